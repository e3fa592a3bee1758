/* Stand-in for the ad SDK's initialisation event (no network). */
package initialization;

public class AdEvent {
}
