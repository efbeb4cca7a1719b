package com.android.billingclient.api;

/** Stand-in for the Play Billing library (not served), with only the members this project calls. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
