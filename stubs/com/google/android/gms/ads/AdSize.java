package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
}
