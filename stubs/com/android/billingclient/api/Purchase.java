package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library (not served), with only the members this project calls. */
public class Purchase {

    private final String sku;
    final String skuType;

    /**
     * Built from a sku and a type, not, as in the library, from purchase JSON and a signature.
     */
    Purchase(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
