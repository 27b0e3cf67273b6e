// Stand-in for com.android.billingclient.api.ProductDetails (Google Play Billing, not served).
// Only tests make one (for BillingClient.addProduct). An in-app product has a one-time offer at
// the price; a subscription has one offer (its token is the product id) with one phase at the price.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String price;

    public ProductDetails(String productId, String productType, String title, String price) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.price = price;
    }

    /** The description (the title here). */
    public String a() {
        return title;
    }

    /** The name (the title here). */
    public String b() {
        return title;
    }

    /** The one-time offer of an in-app product, else null. */
    public OneTimePurchaseOfferDetails c() {
        return BillingClient.SkuType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    /** The product id. */
    public String d() {
        return productId;
    }

    /** The product type, BillingClient.SkuType.INAPP or SUBS. */
    public String e() {
        return productType;
    }

    /** The offers of a subscription, else null. */
    public List<SubscriptionOfferDetails> f() {
        if (!BillingClient.SkuType.SUBS.equals(productType)) {
            return null;
        }
        // This always gives one offer with one phase, while in the library a subscription can have
        // several base plans and offers, each with its own phases.
        return Collections.singletonList(new SubscriptionOfferDetails(productId, new PricingPhases(price)));
    }

    /** The title. */
    public String g() {
        return title;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price. */
        public String a() {
            return formattedPrice;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        /** The offer token. */
        public String a() {
            return offerToken;
        }

        /** The pricing phases. */
        public PricingPhases b() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(String formattedPrice) {
            list = Collections.singletonList(new PricingPhase(formattedPrice));
        }

        /** The list of phases. */
        public List<PricingPhase> a() {
            return list;
        }
    }

    /**
     * Holds only the formatted price; the library's phase also gives the billing period, cycle
     * count, recurrence mode and price in micros.
     */
    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price. */
        public String a() {
            return formattedPrice;
        }
    }
}
