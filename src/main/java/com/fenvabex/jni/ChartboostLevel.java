package com.fenvabex.jni;

/** The places in the game where the native side asks for an interstitial; it passes the ordinal. */
public enum ChartboostLevel {
    LEVEL_PICTURE,
    LEVEL_RESUME,
    LEVEL_LOADING_OUT_GAME
}
