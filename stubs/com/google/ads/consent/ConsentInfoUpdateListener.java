// Stand-in for com.google.ads.consent.ConsentInfoUpdateListener (Google consent SDK, not served).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
