// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing, not served).
// Only tests make one (with BillingClient.addPurchase), or the stand-in client when a test's
// product is bought.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productId;
    final String productType;
    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged = false;

    public Purchase(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    /** The product ids. */
    public List<String> b() {
        return Collections.singletonList(productId);
    }

    /** The purchase state. */
    public int c() {
        // This is always PURCHASED here, while the library can also report a pending state.
        return PurchaseState.PURCHASED;
    }

    /** The purchase token. */
    public String d() {
        return purchaseToken;
    }

    /** Whether it is acknowledged. */
    public boolean f() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase " + productId + " (" + productType + ")";
    }
}
