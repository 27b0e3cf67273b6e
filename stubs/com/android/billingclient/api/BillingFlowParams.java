// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing, not served).
// Nothing is bought here, so the products to buy are not kept.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** Sets the products to buy. */
        public Builder b(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            /** Sets the product. */
            public Builder c(ProductDetails productDetails) {
                return this;
            }

            /** Sets the offer token. */
            public Builder b(String offerToken) {
                // The token is dropped here, while the library passes it on to pick the
                // subscription offer to buy.
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams();
            }
        }
    }
}
