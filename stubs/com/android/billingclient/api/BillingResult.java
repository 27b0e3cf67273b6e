// Stand-in for com.android.billingclient.api.BillingResult (Google Play Billing, not served).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** The debug message. */
    public String a() {
        return debugMessage;
    }

    /** The response code, one of BillingClient.BillingResponseCode. */
    public int b() {
        return responseCode;
    }
}
