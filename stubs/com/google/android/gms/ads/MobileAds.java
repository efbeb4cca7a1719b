package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

import adstub.StubAd;

/**
 * Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls.
 * It has no mediation adapters, so the status map it reports is empty.
 */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StubAd.post(() -> listener.onInitializationComplete(HashMap::new));
    }
}
