// Stand-in for the billing library's AcknowledgePurchaseResponseListener, named k1.b_2 by the
// callers (Google Play Billing, not served).
package k1;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult billingResult);
}
