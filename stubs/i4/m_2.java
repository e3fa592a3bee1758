/* Stand-in for the ad SDK's load error (no network; loads never fail). */
package i4;

public class m_2 {
}
