// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing, not served).
// It answers unpaid: it holds no products and no purchases unless a test adds them through
// addProduct/addPurchase (nothing in main code calls these). The purchase flow never creates a
// purchase: it answers USER_CANCELED, and the app learns of a test's purchase through its own
// queries. Answers come later on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    /** Test seam: a product the store offers. */
    public static void addProduct(ProductDetails details) {
        products.add(details);
    }

    /** Test seam: a purchase the user holds. */
    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** Test seam: back to no products and no purchases. */
    public static void clear() {
        products.clear();
        purchases.clear();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final k1.f_2 purchasesListener;
    private boolean ready = false;

    private BillingClient(k1.f_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored; nothing here connects to the Play billing service.
        return new Builder();
    }

    public static class Builder {
        private k1.f_2 listener;

        /** Sets the purchases-updated listener. */
        public Builder c(k1.f_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases (there are none here). */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            // Nothing is checked here, while the library's builder refuses to build without a
            // purchases listener.
            return new BillingClient(listener);
        }
    }

    /** Starts the connection; the state listener hears OK. */
    public void g(k1.c_2 listener) {
        // This always answers OK, whereas the library can report the billing service as
        // unavailable or disconnect later.
        handler.post(() -> {
            ready = true;
            listener.b(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /** Whether the connection is up. */
    public boolean b() {
        return ready;
    }

    /** Acknowledges the held purchase with the params' token. */
    public void a(k1.a_2 params, k1.b_2 listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase p : purchases) {
            if (p.d().equals(params.purchaseToken)) {
                p.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(code, "");
        handler.post(() -> listener.a(result));
    }

    /** Queries the held purchases of the params' product type. */
    public void f(k1.g_2 params, k1.e_2 listener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p.productType.equals(params.productType)) {
                list.add(p);
            }
        }
        handler.post(() -> listener.a(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, k1.d_2 listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            for (ProductDetails d : products) {
                if (d.d().equals(wanted.productId) && d.e().equals(wanted.productType)) {
                    list.add(d);
                }
            }
        }
        handler.post(() -> listener.a(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    /** Nothing is ever bought here: the flow ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are ignored; the library would open the purchase screen for the
        // products in params.
        handler.post(() -> purchasesListener.a(new BillingResult(BillingResponseCode.USER_CANCELED, ""), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
