package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
