/* Stand-in for the ad SDK's initialisation listener (no network). */
package initialization;

public interface AdListener {
    void onComplete(AdEvent adEvent);
}
