/*
 * Wraps a Play Billing client for one activity. It builds the client with itself as listener,
 * tracks readiness in a LiveData flag, loads product details for the given in-app and subscription
 * ids, and starts purchase flows from those details. After an OK result in b, work chains
 * asynchronously: in-app purchases, then subscription purchases, then in-app details, then
 * subscription details, each started from the previous callback. Entitlement handling is left to
 * four subclass hooks that do nothing here. The details callbacks fill the shared productDetails
 * list, and launchPurchaseFlow searches it.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.ImmutableList;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHandler implements k1.c_2, k1.f_2 {

    final String logTag = "billinghandler";
    private final BillingClient billingClient;
    private final Activity activity;
    /**
     * Set to false at construction and in c, and to true via postValue after an OK result in b.
     * postValue delivers its value later on the main thread, so isReady can still read false just
     * after b returns.
     */
    MutableLiveData <Boolean> connected = new MutableLiveData<Boolean> ();
    /**
     * Either id list may be null or empty; queryProductDetails then sends no request for that
     * type.
     */
    List<String> subsProductIds;
    List<String> inappProductIds;

    /**
     * Filled by the details callbacks. It is emptied only when an in-app queryPurchases run
     * starts, so it otherwise keeps growing across queries.
     */
    List<ProductDetails> productDetails;


    public BillingHandler( Activity activity, List<String> inappIds, List<String> subIds ){
        this.activity = activity;
        this.subsProductIds = subIds;
        this.inappProductIds = inappIds;
        // This handler is passed to the builder and then to g. connected and productDetails are
        // initialised before g runs, so the overrides find them set.
        this.billingClient = BillingClient.newBuilder(activity)
                .c(this)
                .b()
                .a();
        connected.setValue(false);
        productDetails = new ArrayList<ProductDetails>();

        billingClient.g(this);
    }


    @Override
    public void a(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.b();

        if(responseCode != BillingClient.BillingResponseCode.OK) {
            return;
        }

        if (purchases == null) {
            return;
        }

        clearEntitlements();
        processInAppPurchases(billingResult,  purchases);
        processSubsPurchases(billingResult,  purchases);

        queryProductDetails(this.inappProductIds, BillingClient.SkuType.INAPP);

    }

    public void processInAppPurchases(BillingResult billingResult, List<Purchase> purchases){
        // Hook for subclasses.
    }

    public void processSubsPurchases(BillingResult billingResult, List<Purchase> purchases){
        // Hook for subclasses.
    }

    /**
     * Acknowledges only a purchase whose c() equals PURCHASED and whose f() is false; null is
     * ignored. Only an OK outcome is logged, and a failed acknowledgement is neither reported nor
     * retried.
     */
    void acknowledgePurchase(Purchase p) {
        if (p == null) {
            return;
        }

        if(p.c() == Purchase.PurchaseState.PURCHASED &&  !p.f()){
            k1.a_2 acknowledgePurchaseParams =
                    k1.a_2.b()
                            .b(p.d())
                            .a();
            billingClient.a(acknowledgePurchaseParams, new k1.b_2() {
                @Override
                public void a(BillingResult billingResult) {
                    int responseCode = billingResult.b();

                    if(responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(logTag, "Purchased has been acknowledged ");
                    }
                }
            });
        }

    }

    @Override
    public void b(BillingResult billingResult) {
        int responseCode = billingResult.b();

        if(responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(logTag, "Billing response OK");
            queryPurchases(BillingClient.SkuType.INAPP);
            connected.postValue(true);
        }
        else {
            Log.d(logTag, billingResult.a());
        }
    }

    @Override
    public void c() {
        Log.d(logTag, "Billing connection disconnected");
        connected.setValue(false);
        billingClient.g(this);
    }

    public void clearEntitlements(){
        // Hook for subclasses.
    }
    /**
     * Searches productDetails for the first entry whose d() equals skuName and launches a flow for
     * it; the entry's own e() value picks the branch. An id whose details have not loaded yet only
     * produces a log line.
     */
    public void launchPurchaseFlow(String skuName, String productType) {

       try {
           if (productDetails != null) {
               for (ProductDetails skuDetails : productDetails) {
                   if (skuName.compareTo(skuDetails.d()) == 0) {

                       BillingFlowParams flowParams;

                       if(skuDetails.e().compareTo(BillingClient.SkuType.INAPP) == 0 ) {
                           ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                   ImmutableList.of(BillingFlowParams.ProductDetailsParams.a()
                                            .c(skuDetails).a()
                                   );

                            flowParams = BillingFlowParams.a()
                                   .b(productDetailsParamsList)
                                   .a();

                            billingClient.launchBillingFlow(activity, flowParams);
                       } else if(skuDetails.e().compareTo(BillingClient.SkuType.SUBS) == 0 ){

                           // A subscription needs an offer token, and the first entry of f()
                           // supplies it. An empty list throws here; the catch logs the exception,
                           // and the product-not-found line is logged as well.
                           String offerToken = skuDetails.f().get(0).a();
                           ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                   ImmutableList.of(   BillingFlowParams.ProductDetailsParams.a()
                                           .c(skuDetails)
                                           .b(offerToken)
                                           .a()
                                   );

                           flowParams = BillingFlowParams.a()
                                   .b(productDetailsParamsList)
                                   .a();

                           billingClient.launchBillingFlow(activity, flowParams);
                       }
                       // Returns after the first match even when e() is neither type, so in that
                       // case no flow starts and nothing is logged.
                       return;
                   }
               }
           }
       }
       catch(Exception ex) {
           Log.d(logTag, "Exception found "+ex.getMessage());
       }
        Log.d(logTag, "product not found "+skuName);
    }

    /**
     * True only when connected holds TRUE; a null value counts as not ready.
     */
    public boolean isReady() {
        return Boolean.TRUE.equals(connected.getValue());
    }

    public void onProductDetailsLoaded(List<ProductDetails> productDetails) {
        // Hook for subclasses.
    }

    /**
     * Builds one product entry per id with productType; a null or empty id list sends no request.
     * The subscription step is only started from the in-app callback, so empty in-app ids also
     * mean subscription details are never fetched in this chain.
     */
    public void queryProductDetails(List<String> productIds, String productType) {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        if(productIds != null) {
            for (String id :productIds) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.a()
                        .b(id)
                        .c( productType)
                        .a();
                productList.add( product);
            }
        }

        if (productList.size() > 0) {
            QueryProductDetailsParams params = QueryProductDetailsParams.a()
                    .b(productList)
                    .a();

            billingClient.queryProductDetailsAsync(params, new k1.d_2() {
                @Override
                public void a(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    int responseCode = billingResult.b();

                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // Each detail is appended to the shared list, while the hook receives only
                        // this batch.
                        for(ProductDetails details : productDetailsList) {
                            Log.d(logTag, details.e() + "," + details.b() + "," + details.d()+ "," +details.a() + "," +details.g());
                            productDetails.add(details) ;
                        }
                        onProductDetailsLoaded(productDetailsList);
                    } else {
                        Log.d(logTag, billingResult.a());
                    }
                    // Chains once from in-app to subscriptions, whatever the result code was. The
                    // subscription callback does not chain further, which ends the recursion.
                    if(productType.compareTo(BillingClient.SkuType.INAPP) == 0) {
                        queryProductDetails(subsProductIds, BillingClient.SkuType.SUBS);
                    }
                }
            });
        }
    }

    /**
     * With INAPP, resets productDetails and entitlements, queries in-app purchases, and on OK
     * passes them to the hook and recurses with SUBS. The SUBS branch then starts the details
     * chain. A result that is not OK stops the chain at that step, and calling directly with SUBS
     * skips the reset.
     */
    public void queryPurchases( String productType) {
        // Returns early when the client's b() check fails, before anything is cleared.
        if (!billingClient.b()) {
            Log.d(logTag, "queryPurchases: BillingClient is not ready");
            return;
        }
        if(productType.compareTo(BillingClient.SkuType.INAPP) == 0) {
            productDetails.clear();
            clearEntitlements();
            billingClient.f(k1.g_2.a().b(BillingClient.SkuType.INAPP).a(),
                    new k1.e_2() {
                        @Override
                        public void a(BillingResult billingResult, List<Purchase> list) {
                            int responseCode = billingResult.b();
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                Log.d(logTag, "purchases inapp " + list);
                                processInAppPurchases(billingResult, list);
                                queryPurchases( BillingClient.SkuType.SUBS);
                            }
                        }
                    });
        }
        if(productType.compareTo(BillingClient.SkuType.SUBS) == 0) {
            billingClient.f(k1.g_2.a().b(BillingClient.SkuType.SUBS).a(),
                    new k1.e_2() {
                        @Override
                        public void a(BillingResult billingResult, List<Purchase> list) {
                            int responseCode = billingResult.b();
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                Log.d(logTag, "purchases subs " + list);
                                processSubsPurchases(billingResult, list);
                                queryProductDetails(inappProductIds, BillingClient.SkuType.INAPP);
                            }
                        }
                    });
        }
    }
}
