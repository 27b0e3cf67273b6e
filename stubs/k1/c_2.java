// Stand-in for the billing library's BillingClientStateListener, named k1.c_2 by the callers
// (Google Play Billing, not served).
package k1;

import com.android.billingclient.api.BillingResult;

public interface c_2 {
    /** Setup finished. */
    void b(BillingResult billingResult);

    /** Service disconnected. */
    void c();
}
