// Stand-in for the billing library's QueryPurchasesParams, named k1.g_2 by the callers
// (Google Play Billing, not served).
package k1;

public class g_2 {
    /** Read by the stand-in BillingClient. */
    public final String productType;

    private g_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String type;

        /** Sets the product type. */
        public Builder b(String productType) {
            type = productType;
            return this;
        }

        public g_2 a() {
            // No null check here; the library's build throws when no product type was set.
            return new g_2(type);
        }
    }
}
