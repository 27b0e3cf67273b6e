// Stand-in for com.google.ads.consent.ConsentFormListener (Google consent SDK, not served).
package com.google.ads.consent;

/**
 * Every callback is abstract here, unlike the SDK's empty default methods.
 */
public abstract class ConsentFormListener {
    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void onConsentFormError(String error);

    /** The form has loaded. */
    public abstract void c();

    /** The form has opened. */
    public abstract void d();
}
