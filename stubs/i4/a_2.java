/* Stand-in for the ad SDK's full-screen show error (no network). */
package i4;

public class a_2 {
}
