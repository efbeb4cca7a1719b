/*
 * Fans a native request for a placement interstitial out to every registered JNIAdHandler, on the
 * main thread.
 */
package com.fenvabex.jni;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdUtils {

    private static final List<JNIAdHandler> adJniListeners = new ArrayList<>();

    public static void addAdJniListener(JNIAdHandler listener) {
        adJniListeners.add(listener);
    }

    /** Called by the native side, from any thread, with a ChartboostLevel ordinal. */
    public static void showChartboost(int level) {
        // The level becomes its enum on the caller's thread, so an ordinal outside 0 to 2 throws
        // there before anything is posted.
        final ChartboostLevel chartboostLevel = ChartboostLevel.values()[level];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (JNIAdHandler listener : adJniListeners) {
                    listener.showChartboost(chartboostLevel);
                }
            }
        });
    }
}
