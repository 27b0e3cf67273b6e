// Stand-in for the billing library's PurchasesResponseListener, named k1.e_2 by the callers
// (Google Play Billing, not served).
package k1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface e_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
