// Stand-in for com.google.ads.consent.ConsentInformation (Google consent SDK, not served).
// It asks no server: the status is the one last set (UNKNOWN until then), and the user is
// outside the EEA unless a test says otherwise with setInEea.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean inEea = false;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Test seam: whether the user counts as in the EEA. */
    public void setInEea(boolean inEea) {
        this.inEea = inEea;
    }

    /** Whether the user is in the EEA. */
    public boolean h() {
        return inEea;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Publisher ids are ignored and the listener is called at once, where the SDK answers
        // later from a network request.
        listener.onConsentInfoUpdated(consentStatus);
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
