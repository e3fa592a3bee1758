/* Stand-in for the ad SDK's OnInitializationCompleteListener (no network). */
package o4;

public interface c_2 {
    void a(b_2 status);
}
