/*
 * Wraps a Google Play BillingClient so the game can buy one-time products and check subscriptions.
 * Each public request goes through executeServiceRequest, which runs it at once when the client is
 * ready and otherwise after the connection comes up. Purchase outcomes arrive in
 * onPurchasesUpdated, which serves both the store's callback and launch failures. Results from
 * purchases and from subscription checks are passed back through WJUtils.call_cpp_back.
 */
package com.fenvabex.billing.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fenvabex.utils.LogUtils;

import java.util.List;

import wj.utils.WJUtils;

/**
 * Google Play in-app purchases. Results go back through call_cpp_back under the code of the message
 * that asked, 1 first on success and 0 otherwise, with the product id as the text.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Reply code for checkSubscriptionStatus; purchase results use WJUtils.MSG_REQUEST_IAP
     * instead.
     */
    private static final int MSG_CHECK_SUBSCRIPTION = 128;

    private final WJUtils wjUtils;
    private final BillingClient billingClient;
    /**
     * The product last passed to initiatePurchaseFlow, reported on failure because the failure
     * callback may carry no purchases; a second request before the first finishes overwrites it.
     */
    private String purchasingSku;

    public BillingManager(WJUtils wjUtils) {
        this.wjUtils = wjUtils;
        billingClient = BillingClient.newBuilder(wjUtils.getActivity()).setListener(this).build();
        // Begins connecting right away with no pending request, so later requests usually find the
        // client ready.
        executeServiceRequest(null);
    }

    public void initiatePurchaseFlow(final String sku) {
        // Stored before the request may wait for the connection, so a failure on either path
        // reports this sku.
        purchasingSku = sku;
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku)
                        .setType(BillingClient.SkuType.INAPP).build();
                int responseCode = billingClient.launchBillingFlow(wjUtils.getActivity(), params);
                // A refused launch never reaches the store's listener, so it is routed into
                // onPurchasesUpdated with a null list, which lands in the failure branch: a
                // rejected "no_ads" yields call_cpp_back(0, "no_ads", 1).
                if (responseCode != BillingClient.BillingResponse.OK) {
                    onPurchasesUpdated(responseCode, null);
                }
            }
        });
    }

    public void checkSubscriptionStatus() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                List<Purchase> subscriptions = result.getPurchasesList();
                // Only the first subscription's sku is reported; an error code, a null list or an
                // empty list all give 0 with empty text.
                if (result.getResponseCode() == BillingClient.BillingResponse.OK && subscriptions != null
                        && !subscriptions.isEmpty()) {
                    WJUtils.call_cpp_back(1, subscriptions.get(0).getSku(), MSG_CHECK_SUBSCRIPTION);
                } else {
                    WJUtils.call_cpp_back(0, "", MSG_CHECK_SUBSCRIPTION);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // On success each purchase produces its own callback, so two purchases mean two calls with
        // result 1.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                WJUtils.call_cpp_back(1, purchase.getSku(), WJUtils.MSG_REQUEST_IAP);
            }
        } else {
            LogUtils.D("Google Billing Purchase Failed. Response Code : " + responseCode);
            WJUtils.call_cpp_back(0, purchasingSku, WJUtils.MSG_REQUEST_IAP);
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }

    /** Runs the request now when connected, else once the connection is set up. */
    private void executeServiceRequest(final Runnable request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        // Every call made while the client is not ready starts its own connection attempt.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LogUtils.D("Google Billing Setup Finished. Response Code : " + responseCode);
                // The request runs whatever responseCode setup reports, so a failed setup surfaces
                // through the request's own billing call; null means connect only.
                if (request != null) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; the next request then finds isReady false and connects again.
                LogUtils.D("Google Billing Service Disconnected.");
            }
        });
    }
}
