/*
 * Returns early when the banner zone id is unset; otherwise does nothing.
 */
package com.fenvabex.libadcolony;

public class AdColonyBanner {

    public void onCreate() {
        if (!AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_BANNER_ZONE_ID)) {
            return;
        }
    }
}
