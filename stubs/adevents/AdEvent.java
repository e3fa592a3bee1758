/* Stand-in for the ad SDK's initialisation event (no network). */
package adevents;

public class AdEvent {
}
