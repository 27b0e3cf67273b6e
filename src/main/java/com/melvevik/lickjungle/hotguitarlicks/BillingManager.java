/*
 * Tracks which products the user owns as boolean entitlement flags and saves them in the
 * activity's private preferences. The nested ManagedBillingClient updates the flags when purchases
 * arrive. The constructor registers two one-time products and three subscriptions, loads the saved
 * flags, and starts an ad-consent check unless no-ads is already granted. Purchase callbacks set
 * flags and notify the AddFeaturesFragment listener, or the PurchaseRefresher when no listener is
 * set; product details push prices to the same listener. onPause saves the flags and onResume
 * re-queries one-time purchases.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import practice.PurchaseRefresher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    /**
     * Receives per-product purchase and price callbacks. It may be null, in which case purchase
     * callbacks go to refreshListener instead.
     */
    private AddFeaturesFragment listener;
    public PurchaseRefresher refreshListener;
    private Activity activity;
    public ManagedBillingClient billingClient;
    /**
     * The entitlement flags below are loaded from and saved to preferences, except adsAllowed,
     * which is recomputed from consent on each run.
     */
    boolean hasNoAds = false;
    boolean hasAllContent = false;
    boolean hasAllFeatures = false;
    boolean adsAllowed = true;
    boolean hasSpeedTrainer = false;
    /**
     * Set together with hasAllContent on every full grant. Unlike hasAllContent, clearEntitlements
     * does not reset it, so it records that full content was owned at some point.
     */
    boolean hasOnceHadAllContent=false;
    /**
     * These product ids are passed to the billing client, and the same strings are matched in the
     * purchase callbacks' switch statements, so a new product must be added in both places.
     */
    List<String> inAppSkus = null;
    List<String> subSkus = null;
    /**
     * Kept as a field so the form listener created in showConsentForm can reach the form it
     * belongs to.
     */
    ConsentForm consentForm;

    /**
     * Preferences are loaded before the test/internal override so that the override wins. The
     * consent request runs only while no-ads is not granted, and any exception it throws is
     * swallowed.
     */
    public BillingManager(Activity act) {
        activity = act;
        Log.d("BillingManager", "Creating Billing Client");
        inAppSkus = new ArrayList<String>();
        subSkus = new ArrayList<String>();

        inAppSkus.add("lifetime");
        inAppSkus.add("speedtrainer");
        subSkus.add("yearly_member");
        subSkus.add("semester_member");
        subSkus.add("monthly_member");

        billingClient = new ManagedBillingClient(activity, inAppSkus, subSkus);

        loadPurchaseState();

        if (AppUtils.isTestVersion() || AppUtils.isInternalVersion()) {
            hasNoAds = true;
            hasAllContent = true;
            hasAllFeatures = true;
            adsAllowed = true;
            hasSpeedTrainer = true;
            hasOnceHadAllContent=true;
            Log.d("BillingManager", "No Ads, internal version");
        }
        Log.d("ads", "Has no ads = " + hasNoAds);
        if (!hasNoAds) {
            try {
                requestConsentUpdate();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Missing keys default to false, so a fresh install starts with no entitlements.
     * Activity.getPreferences is scoped to this activity's class, so other activities do not see
     * these values.
     */
    private void loadPurchaseState() {
        SharedPreferences s = activity.getPreferences(Context.MODE_PRIVATE);
        hasSpeedTrainer = s.getBoolean("has_speedtrainer", false);
        hasNoAds = s.getBoolean("has_noads", false);
        hasAllContent = s.getBoolean("has_allcontent", false);
        hasAllFeatures = s.getBoolean("has_allfeatures", false);
        hasOnceHadAllContent = s.getBoolean("has_once_hadallcontent", false);
    }

    /**
     * apply writes asynchronously. The keys must match loadPurchaseState exactly, or saved flags
     * would load as false.
     */
    private void savePurchaseState() {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_speedtrainer", hasSpeedTrainer);
        editor.putBoolean("has_noads", hasNoAds);
        editor.putBoolean("has_allcontent", hasAllContent);
        editor.putBoolean("has_allfeatures", hasAllFeatures);
        editor.putBoolean("has_once_hadallcontent", hasOnceHadAllContent);
        editor.apply();
    }

    public boolean isInEea() {
        // Looks up the consent singleton on each call; nothing is cached.
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity.getBaseContext());
        return consentInformation.h();
    }

    public void destroy() {
        Log.d("BillingManager", "Destroying helper.");
    }

    /**
     * Flags set during the session are persisted only here, so they survive a restart only if
     * onPause has run.
     */
    public void onPause() {
        savePurchaseState();
    }

    /**
     * Re-queries one-time ("inapp") purchases only; subscriptions are not re-queried here.
     */
    public void onResume() {
        queryInAppPurchases();
    }

    /**
     * Does nothing until the client reports ready. No result is returned here; the query is handed
     * to the client.
     */
    public void queryInAppPurchases() {
        if (billingClient != null && billingClient.isReady())
            billingClient.queryPurchases("inapp");
    }//end query method

    /**
     * A non-static inner class, so its overrides can write the outer entitlement flags and reach
     * listener directly. BillingHandler decides when each override runs.
     */
    public class ManagedBillingClient extends BillingHandler {

        public ManagedBillingClient(Activity a, List<String> _inAppSkus, List<String> _subSkus) {
            super(a, _inAppSkus, _subSkus);
        }

        @Override
        public void processInAppPurchases(BillingResult billingResult, List<Purchase> purchases) {
            Log.d("billinghandler", "Purchases Updated " + purchases);

            BillingResult responseCode = billingResult;

            int billingResponseCode = responseCode.b();
            if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
                return;
            }

            if (purchases != null) {
                try {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(activity.getBaseContext());
                    if (consentInformation.h()) {
                        hasNoAds = true;//in EU, so no ads regardless
                    }
                } catch (Exception ex) {
                }

                for (Purchase p : purchases) {
                    billingClient.acknowledgePurchase(p);
                    List<String> subskus = p.b();
                    for (String s : subskus) {
                        Log.d("billinghandler", "Purchased: Sku " + s);
                        switch (s) {
                            case "speedtrainer":
                                hasSpeedTrainer = true;
                                if (listener != null) {
                                    listener.handleSpeedTrainerPurchase();
                                }
                                break;
                            case "lifetime":
                                hasNoAds = true;
                                hasSpeedTrainer = true;
                                hasAllContent = true;
                                hasAllFeatures = true;
                                hasOnceHadAllContent=true;
                                if (listener != null) {
                                    listener.handleLifetimePurchase();
                                } else {
                                    // Called without a null check, so when no listener is set,
                                    // refreshListener must be set.
                                    refreshListener.refreshPurchases();
                                }
                                break;
                        }//end switch
                    }//nexts
                }//next
            }
        }

        @Override
        public void processSubsPurchases(BillingResult billingResult, List<Purchase> purchases) {
            Log.d("billinghandler", "Purchases Updated " + purchases);

            BillingResult responseCode = billingResult;

            int billingResponseCode = responseCode.b();
            if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
                return;
            }

            if (purchases != null) {
                try {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(activity.getBaseContext());
                    if (consentInformation.h()) {
                        hasNoAds = true;//in EU, so no ads regardless
                    }
                } catch (Exception ex) {
                }

                for (Purchase p : purchases) {
                    billingClient.acknowledgePurchase(p);
                    List<String> subskus = p.b();
                    for (String s : subskus) {
                        Log.d("billinghandler", "Purchased: Sku " + s);
                        switch (s) {
                            case "yearly_member":
                                hasNoAds = true;
                                hasSpeedTrainer = true;
                                hasAllContent = true;
                                hasAllFeatures = true;
                                hasOnceHadAllContent=true;
                                if (listener != null) {
                                    listener.handleYearlyPurchase();
                                } else {
                                    refreshListener.refreshPurchases();
                                }
                                break;
                            case "semester_member":
                                hasNoAds = true;
                                hasSpeedTrainer = true;
                                hasAllContent = true;
                                hasAllFeatures = true;
                                hasOnceHadAllContent=true;
                                if (listener != null) {
                                    listener.handleSemesterPurchase();
                                } else {
                                    refreshListener.refreshPurchases();
                                }
                                break;
                            case "monthly_member":
                                hasNoAds = true;
                                hasSpeedTrainer = true;
                                hasAllContent = true;
                                hasOnceHadAllContent=true;
                                hasAllFeatures = true;
                                if (listener != null) {
                                    listener.handleMonthlyPurchase();
                                } else {
                                    refreshListener.refreshPurchases();
                                }
                                break;
                        }//end switch
                    }//nexts
                }//next
            }
        }

        @Override
        public void clearEntitlements() {
            hasNoAds = false;
            hasSpeedTrainer = false;
            hasAllContent = false;
            hasAllFeatures=false;
            if (AppUtils.isTestVersion() || AppUtils.isInternalVersion()) {
                hasNoAds = true;
                hasAllContent = true;
                hasAllFeatures = true;
                adsAllowed = true;
                hasSpeedTrainer = true;
                hasOnceHadAllContent=true;
            }
        }

        @Override
        public void onProductDetailsLoaded(List<ProductDetails> detailsList) {
            for (ProductDetails details : detailsList) {
                Log.d("billinghandler",details.e() + "," + details.d());
                String sku = details.d();
                String price = "TODO";
                if (details.e().compareTo("inapp") == 0) {
                    price = details.c().a();
                } else if (details.e().compareTo("subs") == 0) {
                    // Subscriptions read the first PricingPhase inside the PricingPhases of the
                    // first list entry. Each level is checked for null or empty before it is
                    // indexed, so a product with no phases keeps the default text instead of
                    // throwing.
                    if (details.f()==null || details.f().size()<=0) {
                        price = "TODO";
                    } else {
                        ProductDetails.PricingPhases pricingPhases = details.f().get(0).b();
                        if (pricingPhases==null) {
                            price = "TODO";
                        } else {
                            List<ProductDetails.PricingPhase> phaseList = pricingPhases.a();
                            if (phaseList == null || phaseList.size()<=0) {
                                price = "TODO";
                            } else {
                                price = details.f().get(0).b().a().get(0).a();
                            }
                        }
                    }
                }
                Log.d("billinghandler","Sku " + sku + ", price=" + price);
                if (listener != null) {
                    listener.updatePriceText(sku,price);
                }
            }//next
            if (listener != null) {
                listener.refreshAllButtons();
            }
        }
    }//class

    /**
     * Requests this app's consent status, using the admob_pubid resource as the only publisher id;
     * the answer arrives on the listener. An UNKNOWN status clears adsAllowed. When h() on the
     * consent information is then true, the form is shown and adsAllowed stays false until the
     * form closes. Every other path sets adsAllowed to true. A failed update leaves adsAllowed
     * unchanged, which is true on a new manager.
     */
    void requestConsentUpdate() {
        String publisherId = activity.getResources().getString(R.string.admob_pubid);
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("ads", "Updated consent info " + consentStatus);
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    adsAllowed = false;
                    ConsentInformation consentInformation = ConsentInformation.getInstance(activity.getBaseContext());
                    if (consentInformation.h()) {
                        Log.d("BillingManager", "User in EU. Requesting consent for ads");
                        showConsentForm();
                        return;
                    } else {
                        Log.d("BillingManager", "User outside EU. Ads are enabled");
                    }
                }
                adsAllowed = true;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                Log.d("ads", "can't get consent info");
            }
        });
    }

    /**
     * Only changes the stored consent status; adsAllowed is not touched here.
     */
    public void resetConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
    }

    /**
     * Passing null routes purchase callbacks to refreshListener instead.
     */
    public void setListener(AddFeaturesFragment l) {
        listener = l;
    }

    public void setRefreshListener(PurchaseRefresher refreshListener) {
        this.refreshListener=refreshListener;
    }

    /**
     * Builds the consent form with a privacy URL and a listener. When the form closes, adsAllowed
     * is set from the returned status: UNKNOWN keeps ads off, and any other status turns them on.
     * The callback that logs "consentform loaded" calls n() on the stored form.
     */
    void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.appvendor.example/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);

        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean bool) {
                Log.d("ads", "consentform closed");

                if (consentStatus == ConsentStatus.UNKNOWN) {
                    adsAllowed = false;
                } else {
                    adsAllowed = true;
                }
            }

            @Override
            public void onConsentFormError(String error) {
                Log.d("ads", "consentform error " + error);
            }

            @Override
            public void c() {
                Log.d("ads", "consentform loaded");
                consentForm.n();
            }

            @Override
            public void d() {
                Log.d("ads", "consentform opened");
            }

        });

        builder.i();

        // consentForm is assigned before m() is called, so the listener's callbacks can use it.
        consentForm = builder.g();
        consentForm.m();

    }
}
