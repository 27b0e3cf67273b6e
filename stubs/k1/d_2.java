// Stand-in for the billing library's ProductDetailsResponseListener, named k1.d_2 by the callers
// (Google Play Billing, not served).
package k1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface d_2 {
    void a(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
