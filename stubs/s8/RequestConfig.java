/* Stand-in for the library type of the request settings (package s8 as shipped) and its builder that IconPackConfig names: types only. */
package s8;

public class RequestConfig {

    public static class Builder {

        public Builder(String name) {
        }

        public RequestConfig build() {
            return new RequestConfig();
        }
    }
}
