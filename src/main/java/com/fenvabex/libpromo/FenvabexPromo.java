/*
 * Shows a full-screen dialog advertising another game, with a Play button that opens its store
 * page. Callers get the shared instance from promoInter, call load to read the configuration, and
 * show does anything only once both values are non-empty. Events go to one listener: onShow after
 * the dialog appears, onClick on Play, onDismiss when the dialog goes away.
 */
package com.fenvabex.libpromo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvabex.libpromo.view.base.PromoAdActionListener;
import com.fenvabex.utils.MetaDataUtils;

/**
 * The cross-promotion interstitial: one per process, shown on the activity it was last asked for.
 * The promoted game comes from the meta-data FENVABEX_PROMO_GAME_NAME and FENVABEX_PROMO_STORE_URL.
 */
public class FenvabexPromo {

    /**
     * Created on the first request and reused by every later one.
     */
    private static FenvabexPromo promoInter;

    private Activity activity;
    private String gameName;
    private String storeUrl;
    /**
     * Starts as a no-op so show works before any listener is set.
     */
    private PromoAdActionListener listener = new PromoAdActionListener.EmptyListener();

    public static FenvabexPromo promoInter(Activity activity) {
        if (promoInter == null) {
            promoInter = new FenvabexPromo();
        }
        // Rebound on every call, so a dialog built later uses the newest activity.
        promoInter.activity = activity;
        return promoInter;
    }

    /** The listener that hears the events; a later one takes the place of the one before. */
    public void addPromoActionListener(PromoAdActionListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Reread on each load, so removing a key makes isLoaded false after the next load.
        gameName = MetaDataUtils.getValueCaseToString("FENVABEX_PROMO_GAME_NAME");
        storeUrl = MetaDataUtils.getValueCaseToString("FENVABEX_PROMO_STORE_URL");
    }

    public boolean isLoaded() {
        return !TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(storeUrl);
    }

    public void show() {
        // Without load, or with either value empty, nothing is shown and no event fires.
        if (!isLoaded()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(0, 90, 160));

        TextView name = new TextView(activity);
        name.setText(gameName);
        name.setTextColor(Color.WHITE);
        name.setTextSize(32);
        layout.addView(name);

        Button play = new Button(activity);
        play.setText("Play");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play does not dismiss the dialog; onDismiss comes only when it is closed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                listener.onClick();
            }
        });
        layout.addView(play);

        // Each show builds a new dialog, so two calls stack two dialogs.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.show();
        listener.onShow();
    }
}
