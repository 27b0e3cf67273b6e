// Stand-in for the billing library's PurchasesUpdatedListener, named k1.f_2 by the callers
// (Google Play Billing, not served).
package k1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
