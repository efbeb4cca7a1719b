package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public interface RewardItem {
}
