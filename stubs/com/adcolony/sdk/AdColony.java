package com.adcolony.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import adstub.StubAd;

/**
 * Stand-in for the AdColony SDK (not served), with only the members this project calls. Only the
 * zones given to configure fill; the zones that the meta-data ADCOLONY_STUB_REWARDED_ZONES lists
 * (comma-separated) reward the user when their ad is dismissed.
 */
public class AdColony {

    static Activity activity;
    static AdColonyRewardListener rewardListener;
    static final Set<String> rewardedZones = new HashSet<>();
    private static final Set<String> zones = new HashSet<>();

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        AdColony.activity = activity;
        zones.clear();
        rewardedZones.clear();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        zones.addAll(Arrays.asList(zoneIds));
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String rewarded = metaData == null ? null : metaData.getString("ADCOLONY_STUB_REWARDED_ZONES");
            if (rewarded != null) {
                rewardedZones.addAll(Arrays.asList(rewarded.split(",")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Here a request fills or fails on the next main-looper turn from the configured zone list
     * alone, and it always returns true, while the real SDK fetches the ad from its servers.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        StubAd.load(zones.contains(zoneId) ? zoneId : null,
                () -> listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener)),
                () -> listener.onRequestNotFilled(new AdColonyZone()));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }
}
