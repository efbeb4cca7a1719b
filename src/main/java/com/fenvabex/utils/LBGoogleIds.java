package com.fenvabex.utils;

public class LBGoogleIds {

    /** The production AdMob unit ids, read from meta-data once, at class initialization. */
    public static final String GOOGLE_ADMOB_BANNER_ID = MetaDataUtils.getValueCaseToString("GOOGLE_ADMOB_BANNER_ID");

    public static final String GOOGLE_ADMOB_INTERSTITIAL_ID = MetaDataUtils.getValueCaseToString("GOOGLE_ADMOB_INTERSTITIAL_ID");

    public static final String GOOGLE_ADMOB_VIDEO_ID = MetaDataUtils.getValueCaseToString("GOOGLE_ADMOB_VIDEO_ID");

}
