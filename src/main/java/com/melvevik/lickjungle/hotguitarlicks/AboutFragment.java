/*
 * Builds the about screen from the about layout and wires each link row to open its target after a
 * short highlight. It also hides a revoke-consent text when a BillingManager set through
 * setCallbacks reports hasNoAds or isInEea false. With no callbacks set, the revoke text stays
 * visible and clicking it does nothing. Each row's click paints the row in the primary color, then
 * posts a 200 ms task that checks the fragment is still attached, opens the link through AppUtils
 * and clears the background.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment {
    /**
     * Null until setCallbacks runs; every use checks for null, so the screen still works without
     * billing, only without the consent rules.
     */
    BillingManager callbacks=null;
    /**
     * Must be called before onCreateView for the visibility rules to apply; a manager set later
     * still serves the revoke click, because the click reads the field at click time.
     */
    public void setCallbacks(BillingManager callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View view = inflater.inflate(R.layout.about, container, false);
        // None of these lookups is null-checked, so the about layout must contain every id; a
        // missing one makes its setOnClickListener call throw NullPointerException.
        final LinearLayout layoutAndroid = view.findViewById(R.id.layoutAndroid);
        final LinearLayout layoutDesktop = view.findViewById(R.id.layoutDesktop);
        final LinearLayout layoutYoutube = view.findViewById(R.id.layoutYoutube);
        final LinearLayout layoutFacebook = view.findViewById(R.id.layoutFacebook);
        final LinearLayout layoutTwitter = view.findViewById(R.id.layoutTwitter);
        final LinearLayout layoutGPlus = view.findViewById(R.id.layoutGPlus);
        final LinearLayout layoutMerch = view.findViewById(R.id.layoutMerch);
        final LinearLayout layoutInstagram = view.findViewById(R.id.layoutInstagram);
        final TextView revokeConsentTextView = view.findViewById(R.id.revokeconsentTextView);

        // Two independent checks, each of which can hide the text: hasNoAds false with isInEea
        // true leaves it visible, and any other combination removes it from the layout.
        if (callbacks!=null) {

            if (callbacks.hasNoAds){
                revokeConsentTextView.setVisibility(View.GONE);
            }

            if (!callbacks.isInEea()) {
                revokeConsentTextView.setVisibility(View.GONE);
            }
        }
        layoutAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                // The 200 ms delay keeps the highlight visible before the link opens. The
                // background is cleared afterwards, once the link has been opened. A link whose
                // screen has gone within the delay opens nothing.
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        // getContext is non-null here because isAdded was true just above.
                        AppUtils.moreApps(getContext());
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        // Same highlight, delay and open pattern as the row above; only the target differs, a
        // string resource opened in a browser.
        layoutDesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                       // The URL is read inside the delayed task, after the isAdded check, because
                       // getResources throws once the fragment is detached.
                       AppUtils.openInBrowser(getContext(), getResources().getString(R.string.webamparosoft));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        layoutMerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        AppUtils.openInBrowser(getContext(), getResources().getString(R.string.webmerch));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        layoutYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        AppUtils.openInBrowser(getContext(), getResources().getString(R.string.webyoutube));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        AppUtils.openInBrowser(getContext(), getResources().getString(R.string.webfacebook));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        AppUtils.openInBrowser(getContext(), getResources().getString(R.string.webtwitter));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        layoutGPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        AppUtils.openInBrowser(getContext(), getResources().getString(R.string.webgoogleplus));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        layoutInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Respond to the click
                v.setBackgroundColor(getResources().getColor(R.color.colorPrimary)); //Highlight the item short term
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        // This row goes through AppUtils.openInstagram rather than openInBrowser,
                        // with its own string resource.
                        AppUtils.openInstagram(getContext(), getResources().getString(R.string.webinstagram));
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 200);
            }
        });
        // Unlike the link rows, there is no highlight or delay; the click acts at once.
        revokeConsentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (callbacks!=null){
                    // resetConsent runs before requestConsentUpdate, so the update is requested
                    // after the reset has taken place.
                    callbacks.resetConsent();
                    callbacks.requestConsentUpdate();
                }

            }
        });

        return view;

    }
}
