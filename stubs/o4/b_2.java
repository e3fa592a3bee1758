/* Stand-in for the ad SDK's InitializationStatus (no network). */
package o4;

public class b_2 {
}
