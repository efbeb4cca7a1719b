package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library (not served), with only the members this project calls. */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
