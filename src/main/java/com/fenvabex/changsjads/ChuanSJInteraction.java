/*
 * Loads and shows ChuanSJ full-screen video interstitials, keeping at most one ready ad. The call
 * order matches the rewarded wrapper: onCreate, then setLisenter and load, then show, whose close
 * callback loads the next one. Unlike that wrapper, show reports whether anything was shown, so a
 * caller can try another network on false.
 */
package com.fenvabex.changsjads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;

/**
 * The ChuanSJ (Pangolin) video interstitial. The app id and the slot id come from the meta-data
 * CHUANSJ_APP_ID and CHUANSJ_INTERACTION_ID; the next ad is loaded after one closes.
 */
public class ChuanSJInteraction {

    private final Activity activity;
    private TTAdNative adNative;
    private TTFullScreenVideoAd videoAd;
    private OnEventLisenter lisenter;

    public ChuanSJInteraction(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(MetaDataUtils.getValueCaseToString("CHUANSJ_APP_ID")).build());
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    public void setLisenter(OnEventLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void load() {
        // A missing CHUANSJ_INTERACTION_ID gives a null code id here.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(MetaDataUtils.getValueCaseToString("CHUANSJ_INTERACTION_ID")).build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failure is only logged, so isLoaded remains false.
                LogUtils.D("ChuanSJ VideoInterstitial Load Failed : " + code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.D("ChuanSJ VideoInterstitial Loaded.");
                videoAd = ad;
            }
        });
    }

    public boolean isLoaded() {
        return videoAd != null;
    }

    /** Shows the loaded ad; false when there is none. */
    public boolean show() {
        if (videoAd == null) {
            return false;
        }
        TTFullScreenVideoAd ad = videoAd;
        // Taken out before showing, so a second show while this one plays returns false.
        videoAd = null;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                lisenter.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                lisenter.onClick();
            }

            @Override
            public void onAdClose() {
                lisenter.onClose();
                // Loading the replacement only after close keeps one ad in play at a time.
                load();
            }
        });
        ad.showFullScreenVideoAd(activity);
        return true;
    }
}
