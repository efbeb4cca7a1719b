package com.adcolony.sdk;

import android.graphics.Color;

import adstub.StubAd;

/** Stand-in for the AdColony SDK (not served), with only the members this project calls. */
public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /**
     * Always returns true and shows a local tinted dialog instead of the served ad.
     */
    public boolean show() {
        StubAd.show(AdColony.activity, Color.rgb(200, 30, 60), () -> listener.onOpened(this),
                () -> listener.onClicked(this), () -> {
                    if (AdColony.rewardedZones.contains(zoneId) && AdColony.rewardListener != null) {
                        AdColony.rewardListener.onReward(new AdColonyReward());
                    }
                    listener.onClosed(this);
                });
        return true;
    }
}
