/*
 * Imitates an interstitial over StubAd; load sets loaded, which show clears before displaying.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

import adstub.StubAd;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, the request is ignored.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("loadAd called before an ad unit id was set.");
        }
        StubAd.load(adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, () -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StubAd.show(context, Color.rgb(0, 120, 60), adListener::onAdOpened, adListener::onAdClicked, adListener::onAdClosed);
    }
}
