/*
 * Connects a game engine to Google Play ads and billing. Engine requests arrive through
 * onHandleMessage and onHandleRetStringMessage, and ad events go back through call_cpp_back with a
 * group string: "1" from the banner listener, "2" from interstitial sources and "3" from rewarded
 * sources. start builds the AdMob banner and interstitial objects, assigns test or production unit
 * IDs 100 ms later and starts loading, and also sets up cross promotion, ChuanSJ video
 * interstitial and rewarded ads, and AdColony. Interstitial requests share one cooldown and try
 * cross promotion on a random quarter of calls, otherwise ChuanSJ, then AdMob, then AdColony.
 * Readiness queries accept any network, and purchases go through a lazily created BillingManager.
 */
package com.fenvabex.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.fenvabex.billing.google.BillingManager;
import com.fenvabex.changsjads.ChuanSJAdsVideoAd;
import com.fenvabex.changsjads.ChuanSJInteraction;
import com.fenvabex.changsjads.OnEventLisenter;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.JNIAdHandler;
import com.fenvabex.libadcolony.AdColonyIds;
import com.fenvabex.libadcolony.AdColonyInter;
import com.fenvabex.libadcolony.AdColonyIsValid;
import com.fenvabex.libadcolony.AdColonyVideo;
import com.fenvabex.libgametest.FenvabexGameTestServer;
import com.fenvabex.libpromo.FenvabexPromo;
import com.fenvabex.libpromo.view.base.PromoAdActionListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.OpenUDID.OpenUDID_manager;

import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

/**
 * Extends WJUtils for the engine message loop and lifecycle hooks, and is registered with AdUtils
 * as a JNIAdHandler in initGoogleAd.
 */
public class LBGoogleFamilyUtils extends WJUtils implements JNIAdHandler {

    /**
     * Static and written from the background thread started by fetchAdvertisingId; message 105
     * returns an empty string until that thread has set it.
     */
    private static String mAdvertisingId;
    /**
     * Static and created lazily by registerIap; requestIap and message 128 do nothing while it is
     * null.
     */
    private static BillingManager mBillingManager;

    public static void setMoregameEnabled(boolean moregameEnabled) {
        mMoregameEnabled = moregameEnabled;
    }

    private static boolean mMoregameEnabled;

    /**
     * Sentinels for the third field of the showBanner config: showBanner maps -1 to
     * ALIGN_PARENT_TOP and -2 to ALIGN_PARENT_BOTTOM, and passes any other value straight to
     * addRule.
     */
    private static final int BANNER_POS_Y_TOP = -1;
    private static final int BANNER_POS_Y_BOTTOM = -2;

    public LBGoogleFamilyUtils() {
        LogUtils.D("Design for Family Program Utils for Google Play");
    }

    /**
     * Filled in by delaySetUnitId about 100 ms after start; until then all four are null.
     */
    private String mAppId;
    private String mBannerId;
    private String mInterstitialId;
    private String mRewardedId;

    /**
     * Manifest meta-data key read by delaySetUnitId through MetaDataUtils; the value it yields is
     * only logged.
     */
    private static final String ADMOB_APP_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID";
    /**
     * Used when FenvabexGameTestServer.isAdmobTest() is true; otherwise delaySetUnitId takes the
     * unit IDs from LBGoogleIds.
     */
    private static final String ADMOB_TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String ADMOB_TEST_INTER_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String ADMOB_TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Cooldown in milliseconds (45 s), shared by every interstitial source including cross
     * promotion and measured from mLastInterstitialTime.
     */
    private static final long INTERSTITIAL_INTERVAL = 45000;

    /**
     * Created once during start; the readiness and show methods call into them directly, so those
     * methods rely on start having run.
     */
    private ChuanSJInteraction videoInterstitial;
    private ChuanSJAdsVideoAd rewardedVideo;
    private AdColonyInter adColonyInter;
    private AdColonyVideo adColonyVideo;

    /**
     * Order matters: initGoogleAd must create mBannerView and mInterstitial before the delayed
     * delaySetUnitId assigns their unit IDs, and the ChuanSJ and AdColony objects made afterwards
     * must exist before any readiness or show call.
     */
    @Override
    public void start(WJUtilsInterface wjInterface) {
        LogUtils.D("Google Family Utils Start.");
        super.start(wjInterface);

        setMoregameEnabled(true);

        FenvabexGameTestServer.connect(getActivity());

        initGoogleAd();

        // Unit IDs are applied 100 ms later, after the test-server connection above, because the
        // choice between test and production IDs comes from FenvabexGameTestServer.isAdmobTest().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySetUnitId(FenvabexGameTestServer.isAdmobTest());
            }
        }, 100);

        startTestSuite();

        // Initialize Cross Promotion Interstitial
        initPromoInter();
        // Initialize Video Interstitial
        initPangolinVideoInterstitialAd();
        // Initialize Rewarded Video
        initPangolinRewardedVideoAd();
        // Initialize AdColony
        initAdColony();
    }

    /**
     * AdColony initialization
     */
    private void initAdColony() {
        // Collects only the zone IDs that pass the meta-data check, in the order banner,
        // interstitial, rewarded video, so the list holds zero to three entries.
        ArrayList<String> zoneList = new ArrayList<>();

        if (AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_BANNER_ZONE_ID)) {
            zoneList.add(AdColonyIds.ADCOLONY_BANNER_ZONE_ID);
        }

        if (AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_INTER_ZONE_ID)) {
            LogUtils.D("FenvabexAdColony Interstitial ID : " + AdColonyIds.ADCOLONY_INTER_ZONE_ID);
            zoneList.add(AdColonyIds.ADCOLONY_INTER_ZONE_ID);
        }

        if (AdColonyIsValid.AD_COLONY_IS_VALID.isValidMetaData(AdColonyIds.ADCOLONY_VIDEO_ZONE_ID)) {
            LogUtils.D("FenvabexAdColony Rewarded Video ID : " + AdColonyIds.ADCOLONY_VIDEO_ZONE_ID);
            zoneList.add(AdColonyIds.ADCOLONY_VIDEO_ZONE_ID);
        }

        // AdColony is configured only with a non-empty app ID and at least one zone; otherwise a
        // log line is written, yet the interstitial and video wrappers below are still created.
        if (AdColonyIds.ADCOLONY_APP_ID == null || AdColonyIds.ADCOLONY_APP_ID.isEmpty() || zoneList.size() == 0) {
            LogUtils.D("FenvabexAdColony IDs Not Congfigured Properly. Initialization Failed");
        } else {
            // Picks the configure overload by zone count; the list holds at most three entries, so
            // the last branch means exactly three. Example: only interstitial and video valid
            // gives configure(activity, appId, interZone, videoZone).
            if (zoneList.size() == 1) {
                AdColony.configure(WJUtils.getInstance().getActivity(), AdColonyIds.ADCOLONY_APP_ID,
                        zoneList.get(0));
            } else if (zoneList.size() == 2) {
                AdColony.configure(WJUtils.getInstance().getActivity(), AdColonyIds.ADCOLONY_APP_ID,
                        zoneList.get(0), zoneList.get(1));
            } else {
                AdColony.configure(WJUtils.getInstance().getActivity(), AdColonyIds.ADCOLONY_APP_ID,
                        zoneList.get(0), zoneList.get(1), zoneList.get(2));
            }
        }

        // Starting AdColony Interstitial ads
        startAdColonyInter();
        // Starting AdColony Rewarded Video ads
        startAdColonyVideo();
    }

    /**
     * Creating AdColony Video Interstitial Object
     */
    private void startAdColonyVideo() {
        // This single instance is what isRewardedAdReady and showRewardedVideo consult.
        adColonyVideo = new AdColonyVideo();
        adColonyVideo.onCreate();
    }


    /**
     * Creating AdColony Interstitial Object
     */
    private void startAdColonyInter() {
        adColonyInter = new AdColonyInter();
        adColonyInter.onCreate();
    }

    /**
     * Forwards click, close and show with group "2" and the same codes the AdMob interstitial
     * listener uses (122, 120, 119), but only when the engine interface reports Unity; onRewarded
     * stays empty for an interstitial.
     */
    private void initPangolinVideoInterstitialAd() {
        OnEventLisenter videoInterListener = new OnEventLisenter() {
            @Override
            public void onClick() {
                if (getInstance().getInterface().isUnity()) {
                    call_cpp_back(0, "2", 122);
                }
            }

            @Override
            public void onClose() {
                if (getInstance().getInterface().isUnity()) {
                    call_cpp_back(0, "2", 120);
                }
            }

            @Override
            public void onShow() {
                if (getInstance().getInterface().isUnity()) {
                    call_cpp_back(0, "2", 119);
                }
            }

            @Override
            public void onRewarded() {

            }
        };

        // Created, given its listener and asked to load once here; showInterstitial later relies
        // on its show() result to decide whether to fall through to AdMob.
        videoInterstitial = new ChuanSJInteraction(getActivity());
        videoInterstitial.onCreate();
        videoInterstitial.setLisenter(videoInterListener);
        videoInterstitial.load();
    }

    /**
     * Unlike the video interstitial listener, these events reach the engine regardless of isUnity,
     * with group "3" and the codes the AdMob rewarded callback also sends: 54 shown, 53 rewarded,
     * 55 closed, 122 clicked.
     */
    private void initPangolinRewardedVideoAd() {
        OnEventLisenter rewardedListener = new OnEventLisenter() {
            @Override
            public void onClick() {
                call_cpp_back(0, "3", 122);
            }

            @Override
            public void onClose() {
                call_cpp_back(0, "3", 55);
            }

            @Override
            public void onShow() {
                call_cpp_back(0, "3", 54);
            }

            @Override
            public void onRewarded() {
                call_cpp_back(0, "3", 53);
            }
        };

        rewardedVideo = new ChuanSJAdsVideoAd(getActivity());
        rewardedVideo.onCreate();
        rewardedVideo.setOnAdListener(rewardedListener);
        rewardedVideo.load();
    }

    /**
     * promoInter(activity) is looked up for each use; the listener sends group "2" with the same
     * click, show and dismiss codes as the other interstitial sources, so the engine sees one
     * interstitial event stream.
     */
    private void initPromoInter() {

        FenvabexPromo.promoInter(getActivity()).load();

        FenvabexPromo.promoInter(getActivity()).addPromoActionListener(new PromoAdActionListener.EmptyListener() {
            @Override
            public void onClick() {
                call_cpp_back(0, "2", 122);
            }

            @Override
            public void onShow() {
                call_cpp_back(0, "2", 119);
            }

            @Override
            public void onDismiss() {
                call_cpp_back(0, "2", 120);
            }
        });
    }

    /**
     * Registers this object with AdUtils, initializes AppLovin and Mobile Ads, then builds the
     * banner view and interstitial object without loading anything; delaySetUnitId later supplies
     * the IDs and first loads.
     */
    private void initGoogleAd() {
        AdUtils.addAdJniListener(this);

        AppLovinSdk.initializeSdk(getActivity());
        // The completion callback only logs each adapter's state and description; no ad load waits
        // for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    LogUtils.D("Google Family Admob Initialization - " + adapterClass + " : " +
                            status.getInitializationState().toString() + ", " + status.getDescription());
                }
            }
        });

        startBanner();
        startInterstitial();
    }

    // Picks the test or production Admob ad unit IDs and starts loading the ads
    private void delaySetUnitId(boolean useTestMode) {

        // Read only for logging; the app ID is not passed to any SDK in this class.
        mAppId = MetaDataUtils.getStringValue(ADMOB_APP_ID_KEY);

        if (useTestMode) {
            LogUtils.D("Admob Ads In Test Mode.");
            mBannerId = ADMOB_TEST_BANNER_ID;
            mInterstitialId = ADMOB_TEST_INTER_ID;
            mRewardedId = ADMOB_TEST_REWARDED_ID;
        } else {
            LogUtils.D("Admob Ads In Production Mode.");
            mBannerId = LBGoogleIds.GOOGLE_ADMOB_BANNER_ID;
            mInterstitialId = LBGoogleIds.GOOGLE_ADMOB_INTERSTITIAL_ID;
            mRewardedId = LBGoogleIds.GOOGLE_ADMOB_VIDEO_ID;
        }

        LogUtils.D("Admob App ID : " + mAppId);
        LogUtils.D("Admob Banner ID : " + mBannerId);
        LogUtils.D("Admob Interstitial ID : " + mInterstitialId);
        LogUtils.D("Admob Rewarded Video ID : " + mRewardedId);

        // Each unit gets its ID and first load only if the ID passes isValidAdUnitId; a rejected
        // ID leaves that unit unloaded, so its ready flag stays false and mRewardedAd stays null.
        if (isValidAdUnitId(mBannerId)) {
            mBannerView.setAdUnitId(mBannerId);
            loadBanner();
        }

        if (isValidAdUnitId(mInterstitialId)) {
            mInterstitial.setAdUnitId(mInterstitialId);
            loadInterstitial();
        }

        if (isValidAdUnitId(mRewardedId)) {
            createAndLoadRewardedAd();
        }
    }

    /**
     * Rejects null or empty IDs and any ID containing four asterisks.
     */
    private boolean isValidAdUnitId(String id) {
        return !(id == null || TextUtils.isEmpty(id) || id.contains("****"));
    }

    @Override
    protected void onActivityStart() {
    }

    @Override
    protected void onActivityStop() {
    }

    @Override
    protected void onActivityCreate() {
        // The advertising ID lookup runs on its own thread, so activity creation does not wait for
        // it.
        fetchAdvertisingId();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // removeBanner may already have destroyed and nulled the view, hence the check before
        // destroy.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResume() {
    }

    @Override
    protected void onActivityPause() {
    }

    @Override
    protected boolean canExitGame() {
        return true;
    }

    @Override
    public void registerNotification() {
    }

    /**
     * Divisor for the draw in isShowPromoInter; one draw in four selects cross promotion.
     */
    private static final int CROSS_PROMOTION_FILTER = 4;

    //Google admob
    private boolean mBannerDisplayed = false;
    /**
     * Requested visibility: set by showBanner, cleared by hideBanner, and checked in onAdLoaded so
     * a banner that finishes loading after a hide stays hidden.
     */
    private boolean mBannerVisible = false;
    private AdView mBannerView;
    private RelativeLayout mBannerViewContainer;

    /**
     * Tracks the AdMob interstitial only: set on load, cleared on close and on load failure.
     */
    private boolean mInterstitialLoaded = false;
    private InterstitialAd mInterstitial;
    /**
     * Time in ms of the last interstitial that started the cooldown; its initial 0 lets the first
     * request pass.
     */
    private long mLastInterstitialTime = 0;

    private boolean mRewardedAdLoaded = false;
    private RewardedAd mRewardedAd;

    private Random mRandom = new Random();

    private AdListener mBannerAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            LogUtils.D("Google Family Banner Clicked.");
            // Banner clicks are the only banner event forwarded to the engine, with group "1".
            call_cpp_back(0, "1", 122);
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogUtils.D("Google Family Banner Failed to Load. Error Code : " + errorCode);
        }

        @Override
        public void onAdImpression() {
            LogUtils.D("Google Family Banner Impression.");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtils.D("Google Family Banner Leave Application.");
        }

        // Reveals the container only if showBanner was the most recent visibility call;
        // requestLayout makes the container lay out again around the loaded ad.
        @Override
        public void onAdLoaded() {
            LogUtils.D("Google Family Banner Loaded.");
            mBannerDisplayed = true;
            if (mBannerVisible) {
                mBannerViewContainer.setVisibility(View.VISIBLE);
                mBannerViewContainer.requestLayout();
            }
        }

        @Override
        public void onAdOpened() {
            LogUtils.D("Google Family Banner Opened.");
        }
    };

    private AdListener mInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            LogUtils.D("Google Family Interstitial Clicked.");
            call_cpp_back(0, "2", 122);
        }

        // The cooldown is measured from the close, not the show: a close at 200000 ms allows the
        // next interstitial from 245000 ms. A reload is scheduled 1 s later so the next ad is
        // ready.
        @Override
        public void onAdClosed() {
            LogUtils.D("Google Family Interstitial Closed.");
            mInterstitialLoaded = false;
            call_cpp_back(0, "2", 120);
            mLastInterstitialTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            }, 1000);
        }

        // Failed loads retry every 5 s with no limit.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogUtils.D("Google Family Interstitial Failed to Load. Error Code : " + errorCode);
            mInterstitialLoaded = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            }, 5000);
        }

        @Override
        public void onAdImpression() {
            LogUtils.D("Google Family Interstitial Impression.");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtils.D("Google Family Interstitial Leave Application.");
        }

        @Override
        public void onAdLoaded() {
            LogUtils.D("Google Family Interstitial Loaded.");
            mInterstitialLoaded = true;
        }

        @Override
        public void onAdOpened() {
            LogUtils.D("Google Family Interstitial Opened.");
            call_cpp_back(0, "2", 119);
        }
    };


    /**
     * mBannerId is normally still null when start calls this; delaySetUnitId sets the real ID.
     * LEADERBOARD is used on screens of 7 inches or more and BANNER otherwise, matching the 728x90
     * and 320x50 dp container sizes in showBanner.
     */
    public void startBanner() {
        mBannerView = new AdView(getActivity());
        mBannerView.setAdUnitId(mBannerId);
        if (isTabletDevice()) {
            mBannerView.setAdSize(AdSize.LEADERBOARD);
        } else {
            mBannerView.setAdSize(AdSize.BANNER);
        }
        mBannerView.setAdListener(mBannerAdListener);
    }

    /**
     * Only the listener is attached here; the unit ID and first load come from delaySetUnitId.
     */
    public void startInterstitial() {
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdListener(mInterstitialAdListener);
    }

    /**
     * Each call builds a new RewardedAd and replaces mRewardedAd, covering the first load and
     * every reload after a close or failure; mRewardedAdLoaded describes only the latest instance.
     */
    public void createAndLoadRewardedAd() {
        mRewardedAd = new RewardedAd(activityObj, mRewardedId);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                LogUtils.D("Admob Rewarded Video Loaded.");
                mRewardedAdLoaded = true;
            }

            // Load failures retry every 5 s with no limit.
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                LogUtils.D("Admob Rewarded Video Load Failed. Error Code : " + errorCode);
                mRewardedAdLoaded = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createAndLoadRewardedAd();
                    }
                }, 5000);
            }
        };

        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * config is comma-separated and its third field is the vertical position; fewer than three
     * fields or a non-number there throws from the array index or parseInt. Example: the default
     * ",-2,-1,0,0,0,0,0" has -1 in the third field, so the banner is centred at the top.
     */
    protected void showBanner(String config) {
        if (mBannerView == null) {
            return;
        }
        LogUtils.D("Google Family Show Banner.");
        String[] tokens = config.split(",");
        int pos = Integer.parseInt(tokens[2]);

        int bannerWidth;
        int bannerHeight;

        // The container size is the dp size of the chosen AdSize, converted to pixels by dip2px.
        if (isTabletDevice()) {
            bannerWidth = (int) dip2px(getActivity(), 728);
            bannerHeight = (int) dip2px(getActivity(), 90);
        } else {
            bannerWidth = (int) dip2px(getActivity(), 320);
            bannerHeight = (int) dip2px(getActivity(), 50);
        }

        // any other position value is used as the layout rule itself
        int verticalRule;
        if (pos == BANNER_POS_Y_TOP) {
            verticalRule = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (pos == BANNER_POS_Y_BOTTOM) {
            verticalRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else {
            verticalRule = pos;
        }

        mBannerVisible = true;

        // lazy to build the layout of the banner
        if (mBannerViewContainer == null) {
            mBannerViewContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mBannerViewContainer.addView(mBannerView, params);
        }

        // The container is attached only when it has no parent, so repeated show calls do not add
        // it twice; after removeBanner nulls it, a new container is built above.
        if (mBannerViewContainer.getParent() == null) {
            getAbsLayout().addView(mBannerViewContainer);
        }

        // New params on every call replace the earlier position, so a later call with another
        // position moves the banner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(verticalRule);
        mBannerViewContainer.setLayoutParams(params);
        // The container becomes visible at once, even before the ad has loaded; onAdLoaded
        // re-applies visibility when loading finishes.
        mBannerViewContainer.setVisibility(View.VISIBLE);
    }

    protected void showBanner() {
        // The third field is -1, which places the banner at the top.
        showBanner(",-2,-1,0,0,0,0,0");
    }

    /**
     * Keeps the view and its loaded ad; only visibility and mBannerVisible change, so showBanner
     * can bring it back without a new load.
     */
    protected void hideBanner() {
        if (mBannerView == null) {
            return;
        }
        LogUtils.D("Google Family Hide Banner");
        mBannerVisible = false;
        if (mBannerViewContainer != null) {
            mBannerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Afterwards mBannerView is null, so showBanner and hideBanner return early and message 57
     * answers "N"; in this class only startBanner, run from initGoogleAd, creates a banner view.
     */
    protected void removeBanner() {
        LogUtils.E("Google Family Remove Banner");
        if (mBannerViewContainer != null) {
            hideBanner();
            getAbsLayout().removeView(mBannerViewContainer);
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerViewContainer = null;
            mBannerView = null;
        }
    }

    protected void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerView.loadAd(adRequest);
    }

    /**
     * True if any of the three sources has an ad, though showInterstitial may still choose cross
     * promotion or refuse during the cooldown.
     */
    protected boolean isInterstitialReady() {
        LogUtils.D("mInterstitialLoaded: " + mInterstitialLoaded);
        return videoInterstitial.isLoaded() || adColonyInter.interstitialIsReady() || mInterstitialLoaded;
    }

    protected void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    /**
     * Checks the cooldown first, then draws for cross promotion, then tries ChuanSJ, AdMob and
     * AdColony in turn; whichever shows restarts the cooldown.
     */
    protected void showInterstitial() {
        if (mInterstitial == null && videoInterstitial == null && adColonyInter == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: last interstitial at 100000 ms and a request at 130000 ms gives 30000 < 45000,
        // so the request ends here with no callback to the engine.
        if ((now - mLastInterstitialTime) < INTERSTITIAL_INTERVAL) {
            LogUtils.E("Google Family Interstitial in CoolDown.");
            return;
        }

        // On this branch the cooldown restarts whether the promo showed or only started loading.
        if (isShowPromoInter()) {
            if (FenvabexPromo.promoInter(getActivity()).isLoaded()) {
                LogUtils.D("Google Family Show Cross Promotion.");
                FenvabexPromo.promoInter(getActivity()).show();
            } else {
                LogUtils.D("Google Family Cross Promotion isn't loaded.");
                FenvabexPromo.promoInter(getActivity()).load();
            }
            mLastInterstitialTime = System.currentTimeMillis();
        } else {
            LogUtils.D("Google Family Show Interstitial.");
            // The boolean result of show() decides whether to fall through to AdMob and then
            // AdColony.
            if (videoInterstitial.show()) {
                LogUtils.D("Google Family Show Pangolin VideoInterstitial.");
                mLastInterstitialTime = System.currentTimeMillis();
            } else if (mInterstitial.isLoaded()) {
                LogUtils.D("Google Family Show Admob VideoInterstitial.");
                mInterstitial.show();
                mLastInterstitialTime = System.currentTimeMillis();
            } else if (adColonyInter.interstitialIsReady()) {
                LogUtils.D("Google Family Show AdColony VideoInterstitial.");
                adColonyInter.showIntersitial();
                mLastInterstitialTime = System.currentTimeMillis();
            } else{
                LogUtils.D("Google Family Interstitial is not ready.");
                // With nothing ready, only the AdMob interstitial is asked to reload, after 2.5 s, and
                // only when its unit ID was set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isValidAdUnitId(mInterstitialId)) {
                            loadInterstitial();
                        }
                    }
                }, 2500);
            }
        }
    }

    /**
     * nextInt(400) yields 0 to 399, and exactly 100 of those values are multiples of 4, so cross
     * promotion is chosen with probability 1/4.
     */
    private boolean isShowPromoInter() {
        return (mRandom.nextInt(100 * CROSS_PROMOTION_FILTER) % CROSS_PROMOTION_FILTER == 0);
    }

    /**
     * Same any-source rule as isInterstitialReady; showRewardedVideo tries ChuanSJ, then AdMob,
     * then AdColony.
     */
    protected boolean isRewardedAdReady() {
        return rewardedVideo.isLoaded() || adColonyVideo.isRewardedVideoReady() || mRewardedAdLoaded;
    }

    /**
     * When no source is ready, only a log line is written and no callback reaches the engine.
     */
    protected void showRewardedVideo(String param) {
        if (rewardedVideo != null && rewardedVideo.isLoaded()) {
            LogUtils.D("Google Family Show Pangolin Rewarded Video.");
            rewardedVideo.show();
        } else if (mRewardedAd != null && mRewardedAd.isLoaded()) {
            // Codes match the ChuanSJ rewarded listener (54 opened, 53 rewarded, 55 closed), so
            // the engine handles both sources alike.
            RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    LogUtils.D("Google Family Rewarded Ad Start.");
                    call_cpp_back(0, "3", 54);
                }

                // Each close starts loading a new RewardedAd at once instead of reusing the one
                // just shown.
                @Override
                public void onRewardedAdClosed() {
                    LogUtils.D("Google Family Rewarded Ad Closed.");
                    call_cpp_back(0, "3", 55);
                    mRewardedAdLoaded = false;
                    createAndLoadRewardedAd();
                }


                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogUtils.D("Google Family Rewarded Ad Reward User.");
                    call_cpp_back(0, "3", 53);
                }

                // A failed show marks the ad not loaded and builds a new one after 2.5 s.
                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    LogUtils.D("Google Family Rewarded Ad Failed to Show : " + errorCode);
                    mRewardedAdLoaded = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createAndLoadRewardedAd();
                        }
                    }, 2500);
                }
            };
            mRewardedAd.show(activityObj, rewardedAdCallback);
        } else if (adColonyVideo != null && adColonyVideo.isRewardedVideoReady()) {
            LogUtils.D("Google Family Show AdColony Rewarded Video.");
            adColonyVideo.showRewardedVideo();
        } else {
            LogUtils.D("Google Family Rewarded Video is not ready.");
        }
    }

    @Override
    protected String getPlatformMoreGameUrl(){
        return "http://www.moregames.example/MoreGame/get.jsp?devicetype=GooglePlay";
    }

    /**
     * Diagonal in inches from the pixel size divided by densityDpi. Example: 1920x1200 at 320 dpi
     * gives 6 and 3.75 inches, sqrt(36 + 14.06) ≈ 7.08, so tablet; 1080x1920 at 420 dpi gives
     * about 5.24, so phone.
     */
    private boolean isTabletDevice() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics, used above Jelly Bean, measures the full display including system bars;
        // the getMetrics fallback can report a smaller area.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        double x = Math.pow((double) metrics.widthPixels / metrics.densityDpi, 2);
        double y = Math.pow((double) metrics.heightPixels / metrics.densityDpi, 2);
        double screenInches = Math.sqrt(x + y);

        // 7" threshold
        return (screenInches >= 7.0);
    }

    /**
     * Dispatches on msg.what using the "param" string from the message data; handled codes return
     * true and unknown ones go to WJUtils. Codes 31 and 135 both show an interstitial, and 22, 41,
     * 42 and 124 are consumed so WJUtils never sees them.
     */
    @Override
    protected boolean onHandleMessage(Message msg) {
        int message = msg.what;
        Bundle bundle = msg.getData();
        String param = bundle.getString("param");
        switch (message) {
            case 12:
                showBanner(param);
                break;
            case 13:
                hideBanner();
                break;
            case 22:
            case 41:
            case 42:
            case 124:
                // handled without action
                break;
            case 35:
                removeBanner();
                break;
            case 31:
                LogUtils.D("show interstitial." + param);
                showInterstitial();
                break;
            case 51:
                showRewardedVideo(param);
                break;
            case 135:
                showInterstitial();
                break;
            case 128:
                // The subscription check runs only after registerIap has created the manager; the
                // message is consumed either way.
                if (mBillingManager != null) {
                    mBillingManager.checkSubscriptionStatus();
                }
                break;
            default:
                return super.onHandleMessage(msg);
        }
        return true;
    }

    /**
     * Answers engine queries synchronously as strings; codes not listed go to WJUtils.
     */
    @Override
    protected String onHandleRetStringMessage(int message, String param) {
        switch (message) {
            // 36 reports the requested state, while 57 needs a loaded banner whose container is
            // visible; after showBanner but before the ad loads, 36 gives "Y" and 57 gives "N".
            case 36:
                return mBannerVisible ? "Y" : "N";
            case 57:
                if (mBannerDisplayed && mBannerViewContainer != null && mBannerViewContainer.getVisibility() == View.VISIBLE) {
                    return "Y";
                } else {
                    return "N";
                }
            case 118:
                return isInterstitialReady() ? "1" : "0";
            case 52:
                return isRewardedAdReady() ? "1" : "0";
            case 105:
                return mAdvertisingId == null ? "" : mAdvertisingId;
            // Returns "{width,height}" for the banner area: the screen width and the 90 or 50 dp
            // height used by showBanner, both passed through dip2px.
            case 102:
                return "{" + dip2px(getActivity(), getScreenSize().x) + ","
                        + dip2px(getActivity(), isTabletDevice() ? 90 : 50) + "}";
            case 136:
                return "N";
            case 78:
            case 126:
                return getAppFenvabexChannel();
            case 112:
                String openUDID = OpenUDID_manager.getOpenUDID();
                return openUDID == null ? "" : openUDID;
            default:
                return super.onHandleRetStringMessage(message, param);
        }
    }

    /**
     * The finally block falls back to OpenUDID whenever the Google Play lookup threw or returned
     * an empty value, so an exception still ends with an ID if OpenUDID provides one.
     */
    public void fetchAdvertisingId() {
        Thread fetchThread = new Thread() {
            @Override
            public void run() {
                try {
                    mAdvertisingId = DeviceUtils.getDeviceIdByGooglePlay(activityObj);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (TextUtils.isEmpty(mAdvertisingId) && OpenUDID_manager.getOpenUDID() != null) {
                        mAdvertisingId = OpenUDID_manager.getOpenUDID();
                    }
                }
            }
        };
        fetchThread.start();
    }

    @Override
    public void registerIap() {
        // Only the first call creates the manager; later calls keep the existing instance.
        if (mBillingManager == null) {
            mBillingManager = new BillingManager(this);
        }
    }

    @Override
    protected void requestIap(String info) {
        // Purchases requested before registerIap are dropped without any callback.
        if (mBillingManager == null) {
            return;
        }
        mBillingManager.initiatePurchaseFlow(info);
    }

    @Override
    public void unRegisterIap() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
    }

    @Override
    public void extractObbFile() {
    }

    @Override
    public String getPlatformName() {
        return "googleplay";
    }

    @Override
    public String getStoreName() {
        return "google";
    }

    /**
     * Picture and loading-out-of-game levels request an interstitial directly; resume does so only
     * when onResumeTime minus onPausedTime exceeds 90000, and other levels do nothing. The
     * interstitial cooldown still applies to each request.
     */
    @Override
    public void showChartboost(ChartboostLevel level) {
        switch (level){
            case LEVEL_PICTURE:
            case LEVEL_LOADING_OUT_GAME:
                showInterstitial();
                break;
            case LEVEL_RESUME:
                if(onResumeTime - onPausedTime > 1000*90){
                    showInterstitial();
                }
                break;
        }
    }

    private void startTestSuite(){
    }
}
