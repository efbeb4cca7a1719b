package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;

import adstub.StubAd;

/**
 * Stand-in for the Pangolin ad SDK (not served), with only the members this project calls.
 * Dismissing the video counts as watching it to its end: the reward is verified, then it closes.
 */
public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StubAd.show(activity, Color.rgb(160, 60, 20), listener::onAdShow, listener::onAdVideoBarClick, () -> {
            listener.onRewardVerify(true, 1, "");
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
