// Stand-in for com.android.billingclient.api.QueryProductDetailsParams (Google Play Billing, not served).
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> list;

        /** Sets the products asked for. */
        public Builder b(List<Product> productList) {
            list = productList;
            return this;
        }

        public QueryProductDetailsParams a() {
            // Nothing is checked here, while the library's builder refuses an empty list and
            // products of different types.
            return new QueryProductDetailsParams(list);
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String id;
            private String type;

            /** Sets the product id. */
            public Builder b(String productId) {
                id = productId;
                return this;
            }

            /** Sets the product type. */
            public Builder c(String productType) {
                type = productType;
                return this;
            }

            public Product a() {
                // Nothing is checked here, while the library refuses a missing id or type.
                return new Product(id, type);
            }
        }
    }
}
