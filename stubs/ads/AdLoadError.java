/* Stand-in for the ad SDK's load error (no network; loads never fail). */
package ads;

public class AdLoadError {
}
