/*
 * Fetches the test-mode switch once per connect on a background thread and keeps it in a static
 * flag that isAdmobTest reads. Until the fetch finishes, and whenever the URL is missing or the
 * request fails, the flag is false.
 */
package com.fenvabex.libgametest;

import android.content.Context;
import android.text.TextUtils;

import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the game test server, whose URL the meta-data FENVABEX_GAME_TEST_SERVER gives, whether
 * AdMob runs in test mode. The answer is a JSON object such as {"admob_test": true}.
 */
public class FenvabexGameTestServer {

    /**
     * volatile so the value written by the fetch thread is seen by main-thread readers.
     */
    private static volatile boolean admobTest;

    public static void connect(Context context) {
        final String url = MetaDataUtils.getValueCaseToString("FENVABEX_GAME_TEST_SERVER");
        // Reset first so a second connect does not keep an earlier true while the new fetch is
        // pending.
        admobTest = false;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each give up after 3 s, which lands in the catch.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        // Copies 1024-byte chunks until read returns no more bytes.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        // optBoolean gives false when the key is absent, so {} means production
                        // mode; a body that is not JSON throws into the catch.
                        admobTest = new JSONObject(body.toString("UTF-8")).optBoolean("admob_test");
                    }
                } catch (Exception e) {
                    LogUtils.E("Game Test Server not reached: " + e);
                    admobTest = false;
                }
            }
        }.start();
    }

    public static boolean isAdmobTest() {
        return admobTest;
    }
}
