/* Stand-in for the ad SDK's full-screen show error (no network). */
package ads;

public class AdError {
}
