/* Stand-in for the ad SDK's initialisation listener (no network). */
package adinit;

public interface AdListener {
    void onAdEvent(AdEvent event);
}
