package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

import adstub.StubAd;

/**
 * Stand-in for the Pangolin ad SDK (not served), with only the members this project calls. A load
 * fills when the SDK was initialised with an app id and the slot has a code id.
 */
public class TTAdNative {

    private static final int ERROR_NO_AD = 20001;

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StubAd.load(codeId(slot), () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()),
                () -> listener.onError(ERROR_NO_AD, "no ad"));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StubAd.load(codeId(slot), () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()),
                () -> listener.onError(ERROR_NO_AD, "no ad"));
    }

    private static String codeId(AdSlot slot) {
        return TextUtils.isEmpty(TTAdSdk.appId) ? null : slot.codeId;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
