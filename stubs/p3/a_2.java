/* Stand-in for the native templates' style (ad SDK, no network): the default style. */
package p3;

public class a_2 {

    /**
     * Builder; a() builds.
     */
    public static class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }
}
