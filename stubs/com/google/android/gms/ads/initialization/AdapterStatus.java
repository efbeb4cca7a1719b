package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public interface AdapterStatus {

    enum State {
        NOT_READY,
        READY
    }

    State getInitializationState();

    String getDescription();
}
