package adstub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in helper, shared by the ad SDK stand-ins in stubs/ (AdMob, AdColony, Pangolin): how a
 * stand-in ad loads and shows. It is no class of any SDK.
 */
public final class StubAd {

    private StubAd() {
    }

    /** A load fills when the id is non-empty and fails otherwise; the callback runs on the main looper. */
    public static void load(String id, Runnable filled, Runnable failed) {
        post(TextUtils.isEmpty(id) ? failed : filled);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Shows a full-screen dialog, a solid colour and the word "Ad": a tap clicks it, dismissing closes it. */
    public static void show(Context context, int color, Runnable opened, Runnable clicked, Runnable closed) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> clicked.run());
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        opened.run();
    }
}
