/* Stand-in for the ad SDK's AdRequest (no network): an empty request. */
package i4;

public class f_2 {

    /**
     * Builder; c() builds.
     */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
