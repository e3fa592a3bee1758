/* Stand-in for the ad SDK's AdRequest (no network): wraps the SDK's internal request. */
package adsdk;

public class AdRequest {
    private final com.google.android.gms.ads.AdRequest internalRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

    public com.google.android.gms.ads.AdRequest getInternalRequest() {
        return internalRequest;
    }

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
