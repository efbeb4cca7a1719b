/*
 * Loads and shows one AdColony interstitial at a time for the configured zone. onCreate builds a
 * listener whose callbacks share the cached ad, its loaded flag and the retry count. A filled
 * request stores the ad. An unfilled one schedules another request after a growing delay. Closing
 * the ad reports back to the game and starts the next load right away, so a fresh ad is normally
 * waiting.
 */
package com.fenvabex.libadcolony;

import android.os.Handler;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.fenvabex.utils.LogUtils;

import wj.utils.WJUtils;

public class AdColonyInter {
    /**
     * The retry delay is this unit times the retry count: retry 1 waits 5000 ms, retry 3 waits
     * 15000 ms.
     */
    private static final int RETRY_TIME_UNIT = 5000;
    private static final int MAX_RETRY_COUNT = 10;

    private AdColonyInterstitialListener interstitialListener;
    private boolean interstitialLoaded;
    private int interstitialRetryCount;

    /**
     * Retry runnables run on the Looper of the thread that creates this object.
     */
    private final Handler retryHandler = new Handler();

    private AdColonyInterstitial interstitial;

    private boolean initialized;

    /**
     * If the zone id is missing, no listener is created and nothing is requested.
     */
    public void onCreate() {
        if (!AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_INTER_ZONE_ID)) {
            this.initialized = false;
            return;
        }
        this.initialized = true;

        interstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                LogUtils.D("FenvabexAdColony Interstitial Loaded.");
                // A successful fill clears the retry count, so a later failure starts again at the
                // shortest delay.
                interstitial = ad;
                interstitialLoaded = true;
                interstitialRetryCount = 0;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                LogUtils.D("FenvabexAdColony Interstitial Load Failed. Try Again");
                // Counting comes before scheduling, because the delay is computed from the new
                // count.
                interstitialRetryCount++;
                retryLoadInterstitial();
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {

                LogUtils.D("FenvabexAdColony Interstitial Opened.");

                // Notify the game user has seen an ad.
                WJUtils.call_cpp_back(0, "", 119);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                LogUtils.D("FenvabexAdColony Interstitial Closed.");
                WJUtils.call_cpp_back(0, "", 120);
                // Reloading here keeps an ad ready for the next show.
                loadInterstitial();
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                LogUtils.D("FenvabexAdColony Interstitial Clicked.");
                WJUtils.call_cpp_back(0, "2",  122);
            }
        };
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Clearing first means the ready checks report false while the request is pending.
        this.interstitial = null;
        this.interstitialLoaded = false;
        AdColony.requestInterstitial(AdColonyIds.ADCOLONY_INTER_ZONE_ID, interstitialListener);
    }

    /**
     * A ready result needs both a stored ad and a loaded flag, which onRequestFilled sets
     * together.
     */
    public boolean interstitialIsReady() {
        return (this.initialized || AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_INTER_ZONE_ID)) && this.interstitial != null && this.interstitialLoaded;
    }

    public void showIntersitial() {
        if (interstitial != null && interstitialLoaded) {
            interstitial.show();
        }
    }

    private void retryLoadInterstitial() {
        // After ten failed retries in a row the eleventh failure schedules nothing. From then on
        // only a close event or a new onCreate requests again.
        if (interstitialRetryCount > MAX_RETRY_COUNT) return;
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        }, RETRY_TIME_UNIT * interstitialRetryCount);
    }
}
