/*
 * Checks the family utilities end to end through the example activity: each test starts a game,
 * sends bridge messages, asks bridge questions, and inspects the recorded events, the Android log,
 * dialogs and started activities. Main-looper time is advanced by hand, and helpers edit the
 * package manager's meta-data and replace the private random draw to steer which branch runs.
 * Meta-data a test removes is put back after it.
 */
package com.fenvabex.utils;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.android.billingclient.api.BillingClient;
import com.fenvabex.example.ExampleGame;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.libadcolony.AdColonyInter;
import com.fenvabex.libgametest.FenvabexGameTestServer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import wj.utils.WJUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives LBGoogleFamilyUtils through the example game, as the game does. */
@RunWith(RobolectricTestRunner.class)
public class LBGoogleFamilyUtilsTest {

    /**
     * Keys a test removed, with their old values, so restore can put them back.
     */
    private final Map<String, Object> removedMetaData = new HashMap<>();
    private ActivityController<ExampleGame> controller;
    private ExampleGame game;

    @After
    public void restore() {
        for (Map.Entry<String, Object> entry : removedMetaData.entrySet()) {
            // Values come back as strings; getValueCaseToString reads both forms the same way
            // through toString.
            metaData().putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Also undoes the paid switch and the Unity property so later tests start from the
        // defaults.
        BillingClient.setPaidForTests(false);
        System.clearProperty("example.unity");
    }

    @Test
    public void startLoadsEveryNetworkWithProductionIdsWhileTheTestServerIsDown() {
        start();
        // 200 ms of main-looper time lets the delayed setup posted by start run.
        idle(200);
        // With no test server answering, the production branch is logged with the id from
        // LBGoogleIds, and questions 118 and 52 must both answer "1".
        assertTrue(logged("Admob Ads In Production Mode."));
        assertTrue(logged("Admob Interstitial ID : " + LBGoogleIds.GOOGLE_ADMOB_INTERSTITIAL_ID));
        assertEquals("1", ask(118));
        assertEquals("1", ask(52));
    }

    @Test
    public void adMobTakesTheTestIdsWhenTheTestServerSaysSo() throws Exception {
        // A local HTTP server answers with a JSON body whose admob_test is true.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/status.json", exchange -> {
            byte[] body = "{\"admob_test\": true}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            start();
            // Polls up to 100 × 50 ms = 5 s of real time for the background fetch to set the flag
            // before idling lets the AdMob setup read it.
            for (int i = 0; i < 100 && !FenvabexGameTestServer.isAdmobTest(); i++) {
                Thread.sleep(50);
            }
            idle(200);
            assertTrue(logged("Admob Ads In Test Mode."));
            assertTrue(logged("Admob Interstitial ID : ca-app-pub-3940256099942544/1033173712"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bannerFollowsThePositionRuleAndHidesAndGoes() {
        start();
        // Message 12 places the banner; its second field picks the vertical rule: -2 bottom, -1
        // top, and a RelativeLayout verb such as CENTER_VERTICAL is used as given.
        send(12, ",-2,-2,0,0,0,0,0");
        // 36 answers "Y" at once, but 57 turns "Y" only after 200 ms of looper time.
        assertEquals("Y", ask(36));
        assertEquals("N", ask(57));
        idle(200);
        assertEquals("Y", ask(57));
        // RelativeLayout rules are indexed by verb and hold TRUE (-1) when set.
        assertEquals(RelativeLayout.TRUE, bannerRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        send(12, ",-2,-1,0,0,0,0,0");
        assertEquals(RelativeLayout.TRUE, bannerRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        send(12, ",-2," + RelativeLayout.CENTER_VERTICAL + ",0,0,0,0,0");
        assertEquals(RelativeLayout.TRUE, bannerRules()[RelativeLayout.CENTER_VERTICAL]);
        // Question 102 answers two numbers in braces, such as "{320,50}".
        assertTrue(ask(102).matches("\\{[0-9.]+,[0-9.]+\\}"));

        banner().performClick();
        // A banner click reports result 0, param "1", code 122.
        assertEquals(Arrays.asList("0,1,122"), game.events);

        // 13 turns both answers back to "N"; after 35 removes the banner view, a new 12 does not
        // bring it back.
        send(13, "");
        assertEquals("N", ask(36));
        assertEquals("N", ask(57));
        send(35, "");
        assertNull(banner());
        send(12, ",-2,-2,0,0,0,0,0");
        assertEquals("N", ask(36));
    }

    @Test
    public void interstitialShowsChuanSJFirstThenCoolsDown() {
        // Set before start so isUnity() reads true during setup.
        System.setProperty("example.unity", "true");
        start();
        idle(200);
        drawPromo(false);
        send(31, "");
        assertTrue(logged("Google Family Show Pangolin VideoInterstitial."));
        tapDialog();
        dismissDialog();
        // Show, click and close arrive as 119, 122 and 120, all with param "2".
        assertEquals(Arrays.asList("0,2,119", "0,2,122", "0,2,120"), game.events);

        send(31, "");
        // A second 31 right away, plus 135, must leave the shown-dialog count at 1.
        send(135, "");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void interstitialFallsBackToAdColonyThenAdMob() {
        // Without this slot id the ChuanSJ interstitial cannot load, leaving the other networks.
        removeMetaData("CHUANSJ_INTERACTION_ID");
        // Before the AdMob ids are set, 100 ms after start, only AdColony is loaded.
        start();
        drawPromo(false);
        assertEquals("1", ask(118));
        send(31, "");
        dismissDialog();
        // The fallback reports show and close with an empty param, and no click since nothing was
        // tapped.
        assertEquals(Arrays.asList("0,,119", "0,,120"), game.events);

        // A second game, idled past 200 ms, has AdMob ready and picks it.
        start();
        idle(200);
        drawPromo(false);
        send(31, "");
        assertTrue(logged("Google Family Show Admob VideoInterstitial."));
    }

    @Test
    public void rewardedVideoPlaysChuanSJFirst() {
        start();
        assertEquals("1", ask(52));
        send(51, "");
        tapDialog();
        dismissDialog();
        // ChuanSJ's sequence is show 54, click 122, reward 53, close 55, all with param "3".
        assertEquals(Arrays.asList("0,3,54", "0,3,122", "0,3,53", "0,3,55"), game.events);
    }

    @Test
    public void rewardedVideoFallsBackToAdColonyWhoseRewardPassesOne() {
        removeMetaData("CHUANSJ_VIDEO_ID");
        start();
        send(51, "");
        dismissDialog();
        // The AdColony path passes result 1 with its reward event 53, where ChuanSJ passes 0.
        assertEquals(Arrays.asList("0,,54", "1,,53", "0,,55"), game.events);
    }

    @Test
    public void promoTurnShowsTheCrossPromotionWhoseTapOpensTheStore() {
        start();
        // Forces the draw onto the cross-promotion.
        drawPromo(true);
        send(31, "");
        tapDialog();
        dismissDialog();
        assertEquals(Arrays.asList("0,2,119", "0,2,122", "0,2,120"), game.events);
        // The Play tap must have started the configured store page.
        assertEquals("market://details?id=com.fenvabex.bubblefarm",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void unconfiguredPromoTurnShowsNothing() {
        // With the store URL gone, isLoaded is false, so only a log line results.
        removeMetaData("FENVABEX_PROMO_STORE_URL");
        start();
        drawPromo(true);
        send(31, "");
        assertTrue(logged("Google Family Cross Promotion isn't loaded."));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void adColonyRetriesAnUnfilledRequestTenTimes() {
        start();
        // The AdColony stand-in fills only the zones it was configured with.
        AdColony.configure(game, "app", "another zone");
        // With the interstitial zone left out of configure, this fresh AdColonyInter's request
        // goes unfilled, logged once the looper idles.
        new AdColonyInter().onCreate();
        shadowOf(getMainLooper()).idle();
        String failed = "FenvabexAdColony Interstitial Load Failed. Try Again";
        assertEquals(1, count(failed));
        // One failure at 0 ms, still one at 4999 ms and a second at 5000 ms, so retries are 5 s
        // apart.
        idle(4999);
        assertEquals(1, count(failed));
        idle(1);
        assertEquals(2, count(failed));
        // An hour later the count stops at 11: the first attempt plus ten retries.
        idle(TimeUnit.HOURS.toMillis(1));
        assertEquals(11, count(failed));
    }

    @Test
    public void answersIdsChannelAndTheFixedQuestions() throws Exception {
        start();
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(game).getId();
        // The advertising id is fetched off the main thread, so the answer is polled for up to 100
        // × 20 ms = 2 s.
        for (int i = 0; i < 100 && !ask(105).equals(adId); i++) {
            Thread.sleep(20);
        }
        assertEquals(adId, ask(105));
        // 112 answers a 36-character id; 78 and 126 answer "1001", and 136 answers "N".
        assertEquals(36, ask(112).length());
        assertEquals("1001", ask(78));
        assertEquals("1001", ask(126));
        assertEquals("N", ask(136));
        // These codes are accepted without producing any event.
        for (int code : new int[] {22, 41, 42, 124}) {
            send(code, "");
        }
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void purchaseAndSubscriptionCheckAnswerOnlyAfterRegisterIap() {
        start();
        // Before registerIap, a purchase and a subscription check (128) produce no event.
        send(WJUtils.MSG_REQUEST_IAP, "coins_100");
        send(128, "");
        assertTrue(game.events.isEmpty());

        game.utils.registerIap();
        send(WJUtils.MSG_REQUEST_IAP, "coins_100");
        send(WJUtils.MSG_REQUEST_IAP, "no_ads");
        send(128, "");
        // Once registered, each failed purchase reports its own sku with result 0 and code 1, and
        // the subscription check reports 0 with empty text.
        assertEquals(Arrays.asList("0,coins_100,1", "0,no_ads,1", "0,,128"), game.events);

        // With the paid switch on, the fourth event is a success for no_ads.
        BillingClient.setPaidForTests(true);
        send(WJUtils.MSG_REQUEST_IAP, "no_ads");
        assertEquals("1,no_ads,1", game.events.get(3));
        game.utils.unRegisterIap();
    }

    @Test
    public void chartboostLevelsShowAnInterstitialButResumeOnlyAfterLongAway() {
        start();
        drawPromo(false);
        // Right after a quick pause and resume, LEVEL_RESUME must show nothing, while
        // LEVEL_PICTURE must show one dialog.
        controller.pause().resume();
        AdUtils.showChartboost(ChartboostLevel.LEVEL_RESUME.ordinal());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, dialogsOfGame());
        AdUtils.showChartboost(ChartboostLevel.LEVEL_PICTURE.ordinal());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, dialogsOfGame());
    }

    @Test
    public void moreGamesOpensItsPageAndExitFinishesTheGame() {
        start();
        send(WJUtils.MSG_MORE_GAME, "");
        // MSG_MORE_GAME must start a view intent for the platform's more-games page.
        assertEquals("http://www.moregames.example/MoreGame/get.jsp?devicetype=GooglePlay",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("googleplay", game.utils.getPlatformName());
        assertEquals("google", game.utils.getStoreName());
        send(WJUtils.MSG_EXIT_GAME, "");
        // canExitGame allows the exit here, so the activity finishes.
        assertTrue(game.isFinishing());
    }

    @Test
    public void destroyDestroysTheBanner() {
        start();
        idle(200);
        send(12, ",-2,-2,0,0,0,0,0");
        View banner = banner();
        // After destroy, clicking the old banner view must report nothing.
        controller.pause().stop().destroy();
        banner.performClick();
        assertTrue(game.events.isEmpty());
    }

    private void start() {
        // Each call builds a new activity; a second call in one test replaces controller and game.
        controller = Robolectric.buildActivity(ExampleGame.class).setup();
        game = controller.get();
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static void send(int code, String param) {
        WJUtils.sendMessage(code, param);
        // Idling after sending makes the message handled before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    private static String ask(int code) {
        // Answered synchronously, without idling.
        return WJUtils.getStringMessage(code, "");
    }

    static Bundle metaData() {
        // The mutable package info the package manager serves, so edits here are what
        // MetaDataUtils reads.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    private void removeMetaData(String key) {
        removedMetaData.put(key, metaData().get(key));
        metaData().remove(key);
    }

    /** Makes the one-in-four draw of showInterstitial land on the cross-promotion, or not. */
    private void drawPromo(boolean promo) {
        try {
            Field random = LBGoogleFamilyUtils.class.getDeclaredField("mRandom");
            random.setAccessible(true);
            random.set(game.utils, new Random() {
                @Override
                public int nextInt(int bound) {
                    // 0 selects the cross-promotion and 1 does not, whatever the bound.
                    return promo ? 0 : 1;
                }
            });
        } catch (ReflectiveOperationException e) {
            // Fails the test when the field is missing or inaccessible.
            throw new AssertionError(e);
        }
    }

    private static void tapDialog() {
        // Clicks the first clickable view of the latest dialog, such as the promo's Play button.
        findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View::hasOnClickListeners).performClick();
    }

    private static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
    }

    private View banner() {
        return findView(game.getWindow().getDecorView(), v -> v instanceof AdView);
    }

    private int[] bannerRules() {
        // The rules sit on the banner's parent, not on the AdView itself.
        return ((RelativeLayout.LayoutParams) ((View) banner().getParent()).getLayoutParams()).getRules();
    }

    private static View findView(View view, java.util.function.Predicate<View> test) {
        return com.fenvabex.example.ExampleMain.find(view, test);
    }

    private int dialogsOfGame() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only dialogs built on this game, since a test may start more than one.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == game) {
                count++;
            }
        }
        return count;
    }

    private static boolean logged(String message) {
        return count(message) > 0;
    }

    private static int count(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Exact match, so a message with extra text is not counted.
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
