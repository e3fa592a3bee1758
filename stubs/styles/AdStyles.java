/* Stand-in for the native templates' style (ad SDK, no network): the default style. */
package styles;

public class AdStyles {

    public static class Builder {
        public AdStyles build() {
            return new AdStyles();
        }
    }
}
