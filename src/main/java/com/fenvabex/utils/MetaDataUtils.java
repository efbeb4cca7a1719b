package com.fenvabex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import wj.utils.WJUtils;

/**
 * Reads the application's meta-data from the manifest, through the activity WJUtils was started
 * with.
 */
public class MetaDataUtils {

    /** Any value (aapt stores numbers as numbers) as text; null when the key is missing. */
    public static String getValueCaseToString(String key) {
        Object value = getMetaData().get(key);
        return value == null ? null : value.toString();
    }

    /** Only a text value; null when the key is missing or holds another type. */
    public static String getStringValue(String key) {
        return getMetaData().getString(key);
    }

    private static Bundle getMetaData() {
        Activity activity = WJUtils.getInstance().getActivity();
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
