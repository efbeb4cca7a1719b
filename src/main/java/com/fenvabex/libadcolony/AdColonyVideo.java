/*
 * Loads and shows AdColony rewarded video ads for the video zone, and reports reward, open, close
 * and click events to the game through WJUtils. onCreate registers a reward listener with the SDK
 * and a load listener whose callbacks share the cached ad, its loaded flag and a retry count.
 * Failed requests are retried after a delay that grows with each failure, up to ten times. Closing
 * an ad triggers the next request, so the cache normally refills after each show.
 */
package com.fenvabex.libadcolony;

import android.os.Handler;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.fenvabex.utils.LogUtils;

import wj.utils.WJUtils;

public class AdColonyVideo {
    /**
     * Retry delay is this unit times the retry count, for example 2 × 5000 = 10000 ms on the
     * second retry.
     */
    private static final int RETRY_TIME_UNIT = 5000;
    private static final int MAX_RETRY_COUNT = 10;

    private AdColonyInterstitialListener rewardedVideoListener;
    private boolean rewardedVideoLoaded;
    private int rewardedVideoRetryCount;

    /**
     * Delayed retries are posted to the Looper of the thread that constructs this object.
     */
    private Handler retryHandler = new Handler();

    private AdColonyInterstitial rewardedVideo;

    private boolean initialized;

    public void onCreate() {
        if (!AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_VIDEO_ZONE_ID)) {
            this.initialized = false;
            return;
        }
        this.initialized = true;


        // The reward listener is registered with the SDK globally, separate from the per-request
        // listener below.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                LogUtils.D("FenvabexAdColony Reward User.");

                WJUtils.call_cpp_back(1, "",  53);
            }
        });

        rewardedVideoListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                LogUtils.D("FenvabexAdColony Rewarded Video Loaded.");
                // Storing the ad and setting the flag together is what isRewardedVideoReady and
                // showRewardedVideo check.
                rewardedVideo = ad;
                rewardedVideoLoaded = true;
                rewardedVideoRetryCount = 0;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                LogUtils.D("FenvabexAdColony Rewarded Video Load Failed. Try Again");
                // The count is raised before scheduling, so the first retry waits 5000 ms rather
                // than zero.
                rewardedVideoRetryCount++;
                retryLoadRewardedVideo();
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                LogUtils.D("FenvabexAdColony Rewarded Video Opened.");

                // Notify the game user has seen an ad.
                WJUtils.call_cpp_back(0, "",  54);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                LogUtils.D("FenvabexAdColony Rewarded Video Closed.");
                WJUtils.call_cpp_back(0, "",  55);
                // The next request starts as soon as one ad closes.
                loadRewardedVideo();
            }

            @Override
            public void onClicked(AdColonyInterstitial ad)
            {
                LogUtils.D("FenvabexAdColony Rewarded Video Clicked.");
                WJUtils.call_cpp_back(0, "3",  122);
            }
        };

        loadRewardedVideo();
    }

    /**
     * The previous ad is dropped before requesting, so ready checks fail until a new fill arrives.
     */
    private void loadRewardedVideo() {
        this.rewardedVideo = null;
        this.rewardedVideoLoaded = false;
        AdColony.requestInterstitial(AdColonyIds.ADCOLONY_VIDEO_ZONE_ID, rewardedVideoListener);
    }

    private void retryLoadRewardedVideo() {
        // Once the count passes ten, no further retry is scheduled until a close event or a new
        // onCreate.
        if (rewardedVideoRetryCount > MAX_RETRY_COUNT) return;
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewardedVideo();
            }
        }, RETRY_TIME_UNIT * rewardedVideoRetryCount);
    }

    /**
     * Requires onCreate to have succeeded, a valid zone id, and a filled ad.
     */
    public boolean isRewardedVideoReady() {
        return this.initialized && AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_VIDEO_ZONE_ID)
                && this.rewardedVideo != null && this.rewardedVideoLoaded;
    }

    /**
     * Does nothing when no ad is loaded, so callers should check readiness first.
     */
    public void showRewardedVideo() {
        if (rewardedVideo != null && rewardedVideoLoaded) {
            rewardedVideo.show();
        }
    }
}
