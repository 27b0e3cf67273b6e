// Stand-in for the billing library's AcknowledgePurchaseParams, named k1.a_2 by the callers
// (Google Play Billing, not served).
package k1;

public class a_2 {
    /** Read by the stand-in BillingClient. */
    public final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        /** Sets the purchase token. */
        public Builder b(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public a_2 a() {
            // No null check here; the library's build throws when no token was set.
            return new a_2(token);
        }
    }
}
