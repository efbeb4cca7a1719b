package com.fenvabex.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public class DeviceUtils {

    /** Google Play services' advertising id. Blocks, so it is called off the main thread. */
    public static String getDeviceIdByGooglePlay(Context context) throws IOException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
