package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
