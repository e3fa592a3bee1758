/* Stand-in for the native templates' style (ad SDK, no network): the default style. */
package adtemplates;

public class AdStyles {

    public static class AdStylesBuilder {
        public AdStyles build() {
            return new AdStyles();
        }
    }
}
