/*
 * Treats a metadata value as usable only when it is non-null and non-empty.
 */
package com.fenvabex.libadcolony;

public class AdColonyIsValid {
    public static final AdColonyIsValid AD_COLONY_IS_VALID = new AdColonyIsValid();

    public boolean isValidMetaData(String metaData) {
        return metaData != null && !metaData.isEmpty();
    }

}
