/*
 * Runs an interactive session: a single Robolectric test creates the example game, then reads
 * stdin line by line and turns each line into a bridge message, a question, a placement request, a
 * lifecycle step or a click. After every command the main looper is drained, every activity
 * started is printed, and a finished game is reported. Android log output goes to stdout.
 */
package com.fenvabex.example;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import wj.utils.WJUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric and reads commands on stdin (see README.md).
 * -Dexample.apk=FILE runs it with another manifest (an edited copy, packaged by aapt).
 */
@RunWith(ExampleMain.ExampleRunner.class)
public class ExampleMain {

    /**
     * Lets -Dexample.apk point the resource APK property at another package, so its manifest and
     * meta-data are used.
     */
    public static class ExampleRunner extends RobolectricTestRunner {
        public ExampleRunner(Class<?> testClass) throws Exception {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = super.getBuildSystemApiProperties();
            String apk = System.getProperty("example.apk");
            if (apk != null) {
                properties.setProperty("android_resource_apk", apk);
            }
            return properties;
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // setup() drives create, start and resume, so the bridge is started before the first
        // command.
        ActivityController<ExampleGame> controller = Robolectric.buildActivity(ExampleGame.class).setup();
        ExampleGame game = controller.get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits into at most three parts so the parameter may contain spaces: "msg 1
            // coins_100" gives code 1 and param "coins_100", while "msg 13" gives param "".
            String[] words = line.trim().split(" ", 3);
            String param = words.length > 2 ? words[2] : "";
            switch (words[0]) {
                case "msg":
                    // Only queues the message; the idle after the switch handles it.
                    WJUtils.sendMessage(Integer.parseInt(words[1]), param);
                    break;
                case "ask":
                    System.out.println("answer " + words[1] + ": "
                            + WJUtils.getStringMessage(Integer.parseInt(words[1]), param));
                    break;
                case "level":
                    // The level is given by name: "level LEVEL_PICTURE" passes ordinal 0, and an
                    // unknown name throws.
                    AdUtils.showChartboost(ChartboostLevel.valueOf(words[1]).ordinal());
                    break;
                case "registerIap":
                    game.utils.registerIap();
                    break;
                case "unRegisterIap":
                    game.utils.unRegisterIap();
                    break;
                case "wait":
                    long ms = Long.parseLong(words[1]);
                    // The real sleep lets background threads such as network fetches progress, and
                    // the idle then advances the main looper's clock by the same time so delayed
                    // posts fall due.
                    Thread.sleep(ms);
                    shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
                    break;
                case "tap":
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        // Clicks the first clickable view of the latest showing dialog, depth
                        // first.
                        find(dialog.getWindow().getDecorView(), View::hasOnClickListeners).performClick();
                    }
                    break;
                case "dismiss":
                    if (ShadowDialog.getLatestDialog() != null) {
                        ShadowDialog.getLatestDialog().dismiss();
                    }
                    break;
                case "banner":
                    find(game.getWindow().getDecorView(), v -> v instanceof AdView).performClick();
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "destroy":
                    // Goes through pause and stop first so the lifecycle order holds.
                    controller.pause().stop().destroy();
                    break;
                default:
                    System.out.println("unknown command: " + line);
            }
            // Runs everything now due on the main looper, including callbacks posted by the
            // command.
            shadowOf(Looper.getMainLooper()).idle();
            // Each started activity is taken off the queue and printed with its action and data
            // until none is left.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("started " + intent.getAction() + " " + intent.getDataString());
            }
            if (game.isFinishing()) {
                System.out.println("game finished");
            }
        }
    }

    /** The first view, depth first, that passes the test. */
    public static View find(View view, Predicate<View> test) {
        // Pre-order: the view is tested before its children, children left to right; null when
        // nothing matches.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
