/*
 * Loads and plays one ChuanSJ rewarded video at a time, holding at most one ready ad. onCreate
 * must run before load, because it initializes the SDK and creates the adNative that load uses. A
 * listener must be set before show, since the interaction callbacks call it without a null check.
 * show hands the held ad off, and its close callback starts the next load.
 */
package com.fenvabex.changsjads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;

/**
 * The ChuanSJ (Pangolin) rewarded video. The app id and the slot id come from the meta-data
 * CHUANSJ_APP_ID and CHUANSJ_VIDEO_ID; the next ad is loaded after one closes.
 */
public class ChuanSJAdsVideoAd {

    private final Activity activity;
    private TTAdNative adNative;
    private TTRewardVideoAd videoAd;
    private OnEventLisenter onAdListener;

    public ChuanSJAdsVideoAd(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(MetaDataUtils.getValueCaseToString("CHUANSJ_APP_ID")).build());
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    public void setOnAdListener(OnEventLisenter onAdListener) {
        this.onAdListener = onAdListener;
    }

    public void load() {
        // The slot id is reread from meta-data on every load.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(MetaDataUtils.getValueCaseToString("CHUANSJ_VIDEO_ID")).build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load only logs, so isLoaded stays false until some later load succeeds.
                LogUtils.D("ChuanSJ Rewarded Video Load Failed : " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.D("ChuanSJ Rewarded Video Loaded.");
                // Replaces any ad already held.
                videoAd = ad;
            }
        });
    }

    public boolean isLoaded() {
        return videoAd != null;
    }

    public void show() {
        if (videoAd == null) {
            return;
        }
        TTRewardVideoAd ad = videoAd;
        // Cleared before showing, so isLoaded reports false while this ad plays and the same ad is
        // never shown twice.
        videoAd = null;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                onAdListener.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                onAdListener.onClick();
            }

            @Override
            public void onAdClose() {
                onAdListener.onClose();
                // The reload starts only after close, so the next ad is not ready until that load
                // finishes.
                load();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // The reward is passed on only when the SDK verifies it; amount and name are not
                // used.
                if (rewardVerify) {
                    onAdListener.onRewarded();
                }
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
