/* Stand-in for the native templates' style (ad SDK, no network): the default style. */
package nativestyles;

public class AdStyles {

    public static class AdStylesBuilder {
        public AdStyles build() {
            return new AdStyles();
        }
    }
}
