/* Stand-in for the ad SDK's initialisation listener (no network). */
package adevents;

public interface AdListener {
    void onEvent(AdEvent event);
}
