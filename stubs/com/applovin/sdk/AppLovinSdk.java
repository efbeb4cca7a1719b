package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK, whose Google dependencies are not served. It only mediates for
 * AdMob, which has no mediation here, so initialising it does nothing.
 */
public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
