/*
 * Robolectric test: it launches ExampleGame on edited meta-data, pins the random choice in its
 * utils, sends message 31 through WJUtils and checks the string that message 118 returns.
 */
package com.fenvabex.utils;

import android.os.Bundle;

import com.fenvabex.example.ExampleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import wj.utils.WJUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A manifest whose AdMob interstitial unit id is still a placeholder; the ids are read at the first start. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderAdIdTest {

    @Test
    public void interstitialWithNothingReadyAsksNoLoadOfAnUnsetUnit() throws Exception {
        Bundle metaData = LBGoogleFamilyUtilsTest.metaData();
        metaData.putString("GOOGLE_ADMOB_INTERSTITIAL_ID", "ca-app-pub-****/****");
        metaData.remove("CHUANSJ_INTERACTION_ID");
        metaData.remove("ADCOLONY_APP_ID");
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        // Idling runs the callbacks that the stubs post to the main looper, such as load results,
        // before the random generator is swapped.
        shadowOf(getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Field random = LBGoogleFamilyUtils.class.getDeclaredField("mRandom");
        random.setAccessible(true);
        // Every nextInt(bound) now answers 1 whatever the bound, which fixes the branch a random
        // choice takes; reflection reaches mRandom as a declared field of LBGoogleFamilyUtils.
        random.set(game.utils, new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        });
        WJUtils.sendMessage(31, "");
        shadowOf(getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertEquals("0", WJUtils.getStringMessage(118, ""));
    }
}
