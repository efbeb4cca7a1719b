package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public class AdRequest {

    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
