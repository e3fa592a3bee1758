/* Stand-in for the ad SDK's initialisation event (no network). */
package adinit;

public class AdEvent {
}
