package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstub.StubAd;

/**
 * Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls.
 * The banner is a plain view of one colour; a load with a unit id fills, a tap clicks it.
 */
public class AdView extends View {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(230, 160, 0));
        setOnClickListener(v -> adListener.onAdClicked());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StubAd.load(adUnitId, () -> {
            adListener.onAdLoaded();
            adListener.onAdImpression();
        }, () -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public void destroy() {
        adListener = new AdListener() {
        };
    }
}
