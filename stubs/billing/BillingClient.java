/* Stand-in for the Play billing client: the store can't be had, so it answers unpaid. Purchases
   exist only when a test sets them with setPurchasesForTest. */
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static BillingClient instance;
    private static List<String> purchases = new ArrayList<>();

    public static synchronized BillingClient getInstance(Context context) {
        if (instance == null) instance = new BillingClient();
        return instance;
    }

    /** No store to pay in: every purchase fails. */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }

    /** The product ids bought, empty unless a test set them. */
    public List<String> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public static void setPurchasesForTest(List<String> productIds) {
        purchases = new ArrayList<>(productIds);
    }
}
