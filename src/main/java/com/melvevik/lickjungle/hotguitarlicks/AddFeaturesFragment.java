/*
 * Shows five purchase buttons (four memberships and a speed trainer) and keeps their labels and
 * enabled state in step with the entitlement flags of the BillingManager given to
 * setPurchaseState. A click starts a purchase flow through that manager's billing client, or shows
 * a toast when the client is not ready. The handle methods mark an item as pending and relabel its
 * button once the matching flag is true. refreshAllButtons runs on each resume; it relabels every
 * product id the manager lists and replays the pending handlers. All four membership buttons
 * follow hasAllContent, while the speed trainer button follows hasSpeedTrainer.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;

public class AddFeaturesFragment extends Fragment {

    /**
     * The host activity implements this, and onAttach casts the activity to it. Each membership
     * handler calls it with type 3 and message id 0; the speed trainer handler does not call it.
     */
    public interface OnSnackBarMessageListener {
        public void showSnackBar(Context context, int type, int messageId);
    }

    /**
     * These are assigned in onCreateView, so they are null until the view exists. The handle
     * methods wrap their setText calls in try blocks that swallow the resulting exception.
     */
    Button buttonSemester, buttonYearly, buttonMonthly, buttonLifetime, buttonSpeedTrainer;
    /**
     * Stays null when the fragment is attached to a context that is not an Activity, because
     * casting null never throws. The handle methods check for this before calling it.
     */
    OnSnackBarMessageListener snackBarListener = null;

    BillingManager purchaseState = null;

    /**
     * Each flag is raised by its handle method and is never cleared in this class. Once a flag is
     * set, every refreshAllButtons call with hasAllContent true replays that handler, including
     * its snack bar.
     */
    boolean lifetimePending = false;
    boolean yearlyPending = false;
    boolean semesterPending = false;
    boolean monthlyPending = false;
    boolean speedTrainerPending = false;

    @Override
    public void onResume() {
        // Buttons are relabeled from the flags as they stand at this moment, before the new
        // purchase query is sent, so they show the last known state.
        super.onResume();
        this.refreshAllButtons();
        this.purchaseState.queryInAppPurchases();
    }

    /**
     * Notifies the host and relabels the lifetime button as done, but only once hasAllContent is
     * true. It also runs the speed trainer handler and marks lifetime pending, so a later refresh
     * can finish the relabel.
     */
    public void handleLifetimePurchase() {
        if (snackBarListener != null) {
            snackBarListener.showSnackBar(getContext(), 3, 0);
        }

        try {
            if(purchaseState.hasAllContent == true) {
                buttonLifetime.setText(R.string.feature_done);
            }
        }
        catch(Exception ex) {
        }
        // Every membership handler makes this call, which sets speedTrainerPending even when only
        // a membership was bought.
        this.handleSpeedTrainerPurchase();
        lifetimePending = true;
    }

    /**
     * Follows the same steps as the lifetime handler, applied to the monthly button.
     */
    public void handleMonthlyPurchase() {
        if (snackBarListener != null) {
            snackBarListener.showSnackBar(getContext(), 3, 0);
        }

        try {
            if(purchaseState.hasAllContent == true) {
                buttonMonthly.setText(R.string.feature_done);
            }
        }
        catch(Exception ex) {
        }
        this.handleSpeedTrainerPurchase();
        monthlyPending = true;
    }

    /**
     * Follows the same steps as the lifetime handler, applied to the semester button.
     */
    public void handleSemesterPurchase() {
        if (snackBarListener != null) {
            snackBarListener.showSnackBar(getContext(), 3, 0);
        }

        try {
            if(purchaseState.hasAllContent == true) {
                buttonSemester.setText(R.string.feature_done);
            }
        }
        catch(Exception ex) {
        }
        this.handleSpeedTrainerPurchase();
        semesterPending = true;
    }
    /**
     * Relabels the speed trainer button as done only when hasSpeedTrainer is true, and always sets
     * the pending flag. It shows no snack bar.
     */
    public void handleSpeedTrainerPurchase() {
        try {
            if(purchaseState.hasSpeedTrainer == true) {
                buttonSpeedTrainer.setText(R.string.feature_done);
            }
        }
        catch(Exception ex) {
        }
        speedTrainerPending = true;
    }



    /**
     * Follows the same steps as the lifetime handler, applied to the yearly button.
     */
    public void handleYearlyPurchase() {
        if (snackBarListener != null) {
            snackBarListener.showSnackBar(getContext(), 3, 0);
        }

        try {
            if(purchaseState.hasAllContent == true) {
                buttonYearly.setText(R.string.feature_done);
            }
        }
        catch(Exception ex) {
        }
        this.handleSpeedTrainerPurchase();
        yearlyPending = true;
    }

    /**
     * Writes a fetched price onto the button for skuName, but only while that item is not owned,
     * so an owned button keeps its on or done label. Unknown ids fall through to default and
     * change nothing. A null skuName throws, as a switch on a null String does.
     */
    public void updatePriceText(String skuName, String price) {
        switch(skuName) {
            case "lifetime":
                if(purchaseState.hasAllContent == false) {
                    buttonLifetime.setText(price);
                }
                break;
            case "yearly_member":
                if(purchaseState.hasAllContent == false) {
                    buttonYearly.setText(price);
                }
                break;
            case "semester_member":
                if(purchaseState.hasAllContent == false) {
                    buttonSemester.setText(price);
                }
                break;
            case "monthly_member":
                if(purchaseState.hasAllContent == false) {
                    buttonMonthly.setText(price);
                }
                break;
            case "speedtrainer":
                if(purchaseState.hasSpeedTrainer == false) {
                    buttonSpeedTrainer.setText(price);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables a button exactly when its item is not owned. The text changes to feature_on only
     * when the item is owned; otherwise it keeps whatever was there, such as a price set by
     * updatePriceText. For example, with hasAllContent true, "monthly_member" gets feature_on and
     * is disabled.
     */
    public void refreshButtonState(String skuName) {

        switch(skuName) {
            case "lifetime":
                if(purchaseState.hasAllContent == true) {
                    buttonLifetime.setText(R.string.feature_on);
                }
                buttonLifetime.setEnabled(!purchaseState.hasAllContent);
                break;
            case "yearly_member":
                if(purchaseState.hasAllContent == true) {
                    buttonYearly.setText(R.string.feature_on);
                }
                buttonYearly.setEnabled(!purchaseState.hasAllContent);
                break;
            case "semester_member":
                if(purchaseState.hasAllContent == true) {
                    buttonSemester.setText(R.string.feature_on);
                }
                buttonSemester.setEnabled(!purchaseState.hasAllContent);
                break;
            case "monthly_member":
                if(purchaseState.hasAllContent == true) {
                    buttonMonthly.setText(R.string.feature_on);
                }
                buttonMonthly.setEnabled(!purchaseState.hasAllContent);
                break;
            case "speedtrainer":
                if(purchaseState.hasSpeedTrainer == true) {
                    buttonSpeedTrainer.setText(R.string.feature_on);
                }
                buttonSpeedTrainer.setEnabled(!purchaseState.hasSpeedTrainer);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes every id in the manager's inAppSkus and subSkus lists; ids the switch does not
     * handle are ignored. The pending handlers then run and set feature_done, so for any item
     * marked pending the done label replaces the feature_on written just before.
     */
    void refreshAllButtons() {

        for (String skuName : purchaseState.inAppSkus) {
            refreshButtonState(skuName);
        }

        for (String skuName : purchaseState.subSkus) {
            refreshButtonState(skuName);
        }

        if(purchaseState.hasAllContent == true) {
            if (lifetimePending == true) {
                this.handleLifetimePurchase();
            }
            if (monthlyPending == true) {
                this.handleMonthlyPurchase();
            }
            if (semesterPending == true) {
                this.handleSemesterPurchase();
            }
            if (yearlyPending == true) {
                this.handleYearlyPurchase();
            }
        }
        // This handler runs on ownership alone, whatever speedTrainerPending holds.
        if(purchaseState.hasSpeedTrainer == true) {
            this.handleSpeedTrainerPurchase();
        }
    }


    /**
     * Registers this fragment as the handler's listener. This must happen before the fragment is
     * shown, because onResume and the click listeners use purchaseState.
     */
    public void setPurchaseState(BillingManager handler) {
        this.purchaseState = handler;
        handler.setListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that is not an Activity leaves activity null. The cast of null then succeeds,
        // so the catch only ever sees a real activity that lacks the interface.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            snackBarListener = (OnSnackBarMessageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSnackBarMessageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.addfeatures, container, false);

        // In order, the layout ids buttonBuyFeature1 to buttonBuyFeature5 map to monthly,
        // semester, yearly, lifetime and speed trainer.
        buttonMonthly = view.findViewById(R.id.buttonBuyFeature1);
        buttonSemester = view.findViewById(R.id.buttonBuyFeature2);
        buttonYearly = view.findViewById(R.id.buttonBuyFeature3);
        buttonLifetime = view.findViewById(R.id.buttonBuyFeature4);
        buttonSpeedTrainer = view.findViewById(R.id.buttonBuyFeature5);

        // Speed trainer and lifetime are requested as in-app products. The three memberships are
        // requested as subscriptions.
        buttonSpeedTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Readiness is checked at click time rather than when the view is built, so a
                // client that is not ready gives the failure toast and no flow starts.
                if (purchaseState.billingClient.isReady()) {

                    purchaseState.billingClient.launchPurchaseFlow("speedtrainer", BillingClient.SkuType.INAPP);

                } else {
                    Toast.makeText(getContext(), R.string.feature_failedconnection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonLifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (purchaseState.billingClient.isReady()) {

                    purchaseState.billingClient.launchPurchaseFlow("lifetime", BillingClient.SkuType.INAPP);

                } else {
                    Toast.makeText(getContext(), R.string.feature_failedconnection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (purchaseState.billingClient.isReady()) {

                    purchaseState.billingClient.launchPurchaseFlow("yearly_member", BillingClient.SkuType.SUBS);

                } else {
                    Toast.makeText(getContext(), R.string.feature_failedconnection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (purchaseState.billingClient.isReady()) {

                    purchaseState.billingClient.launchPurchaseFlow("semester_member", BillingClient.SkuType.SUBS);

                } else {
                    Toast.makeText(getContext(), R.string.feature_failedconnection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (purchaseState.billingClient.isReady()) {

                    purchaseState.billingClient.launchPurchaseFlow("monthly_member", BillingClient.SkuType.SUBS);
                } else {
                    Toast.makeText(getContext(), R.string.feature_failedconnection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }


}
