// Stand-in for com.google.ads.consent.ConsentForm (Google consent SDK, not served).
// No form is shown: loading reports loaded, showing reports opened, and it never closes.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /** Loads the form. */
    public void m() {
        listener.c();
    }

    /** Shows the form. */
    public void n() {
        listener.d();
    }

    public static class Builder {
        private ConsentFormListener listener;

        /**
         * Both arguments are ignored in this stub, while the SDK's builder uses the URL as the
         * form's privacy policy link.
         */
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads (no effect here). */
        public Builder i() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(listener);
        }
    }
}
