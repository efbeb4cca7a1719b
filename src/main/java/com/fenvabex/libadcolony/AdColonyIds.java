/*
 * Reads the AdColony app id and three zone ids once, when the class loads. The zone-id readers
 * pass them to AdColonyIsValid before using them.
 */
package com.fenvabex.libadcolony;

import com.fenvabex.utils.MetaDataUtils;

public class AdColonyIds {

    public static final String ADCOLONY_APP_ID = MetaDataUtils.getValueCaseToString("ADCOLONY_APP_ID");

    public static final String ADCOLONY_BANNER_ZONE_ID = MetaDataUtils.getValueCaseToString("ADCOLONY_BANNER_ZONE_ID");

    public static final String ADCOLONY_INTER_ZONE_ID = MetaDataUtils.getValueCaseToString("ADCOLONY_INTER_ZONE_ID");

    public static final String ADCOLONY_VIDEO_ZONE_ID = MetaDataUtils.getValueCaseToString("ADCOLONY_VIDEO_ZONE_ID");

}
