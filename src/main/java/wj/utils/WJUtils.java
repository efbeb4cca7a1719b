/*
 * Gives the game a single Java entry point: start records the subclass instance in a static field
 * that every static method uses, and binds the activity. Messages posted through sendMessage run
 * later on the main thread, where onHandleMessage serves the three base codes and a subclass can
 * add its own. Questions through getStringMessage are answered at once on the caller's thread.
 * Lifecycle calls stamp times and forward to abstract hooks that each store implementation fills
 * in.
 */
package wj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.utils.MetaDataUtils;

import org.OpenUDID.OpenUDID_manager;

/**
 * The Java side of the game's native bridge. The game sends numbered messages (handled on the main
 * thread by onHandleMessage), asks numbered questions (answered by onHandleRetStringMessage) and
 * hears events back through call_cpp_back.
 */
public abstract class WJUtils {

    /** The base's own message codes: a purchase (param: the product id), more games, exit. */
    public static final int MSG_REQUEST_IAP = 1;
    public static final int MSG_MORE_GAME = 2;
    public static final int MSG_EXIT_GAME = 3;

    /**
     * Set by start; until then every static method here throws NullPointerException.
     */
    private static WJUtils instance;

    protected Activity activityObj;
    private WJUtilsInterface wjInterface;
    private RelativeLayout absLayout;

    /**
     * Wall-clock stamps of the latest resume and pause, set before the hooks run so a hook can
     * compare them: a resume at 50000 after a pause at 20000 means 30 s away.
     */
    protected long onResumeTime;
    protected long onPausedTime;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    public static WJUtils getInstance() {
        return instance;
    }

    public void start(WJUtilsInterface wjInterface) {
        // Instance and activity are set before onActivityCreate, because setup reached from it,
        // such as MetaDataUtils, looks them up through getInstance().
        instance = this;
        this.wjInterface = wjInterface;
        activityObj = wjInterface.getActivity();
        OpenUDID_manager.sync(activityObj);
        onActivityCreate();
    }

    public Activity getActivity() {
        return activityObj;
    }

    public WJUtilsInterface getInterface() {
        return wjInterface;
    }

    /** Called by the game, from any thread: message what with its text parameter. */
    public static void sendMessage(int what, String param) {
        // The text travels in the message's Bundle under "param", where onHandleMessage reads it
        // back.
        Message msg = instance.handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        msg.setData(bundle);
        instance.handler.sendMessage(msg);
    }

    /** Called by the game: the answer to question what. */
    public static String getStringMessage(int what, String param) {
        // Runs synchronously on the calling thread, not through the handler.
        return instance.onHandleRetStringMessage(what, param);
    }

    public static void call_cpp_back(int result, String param, int code) {
        instance.wjInterface.call_cpp_back(result, param, code);
    }

    /**
     * Returns true when the code was handled and false otherwise, so an override can take its own
     * codes and defer the rest here; what 1 with "coins_100" calls requestIap("coins_100").
     */
    protected boolean onHandleMessage(Message msg) {
        String param = msg.getData().getString("param");
        switch (msg.what) {
            case MSG_REQUEST_IAP:
                requestIap(param);
                return true;
            case MSG_MORE_GAME:
                activityObj.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlatformMoreGameUrl())));
                return true;
            case MSG_EXIT_GAME:
                // The exit is skipped when the subclass vetoes it.
                if (canExitGame()) {
                    activityObj.finish();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The default answer is the empty string for every question.
     */
    protected String onHandleRetStringMessage(int message, String param) {
        return "";
    }

    /** One full-screen RelativeLayout over the game's content, made on first use. */
    public RelativeLayout getAbsLayout() {
        // Created once and added over the activity's content; onDestroy drops the reference, so a
        // later call adds a fresh layout.
        if (absLayout == null) {
            absLayout = new RelativeLayout(activityObj);
            activityObj.addContentView(absLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return absLayout;
    }

    public Point getScreenSize() {
        Point size = new Point();
        activityObj.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static float dip2px(Context context, float dip) {
        // Scales by display density: 50 dip at density 2.0 gives 100.0 px.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public String getAppFenvabexChannel() {
        return MetaDataUtils.getValueCaseToString("FENVABEX_CHANNEL");
    }

    public void onStart() {
        onActivityStart();
    }

    public void onStop() {
        onActivityStop();
    }

    public void onResume() {
        onResumeTime = System.currentTimeMillis();
        onActivityResume();
    }

    public void onPause() {
        onPausedTime = System.currentTimeMillis();
        onActivityPause();
    }

    public void onDestroy() {
        // Drops queued messages so none is handled after destroy.
        handler.removeCallbacksAndMessages(null);
        absLayout = null;
    }

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityResume();

    protected abstract void onActivityPause();

    protected abstract boolean canExitGame();

    protected abstract String getPlatformMoreGameUrl();

    protected abstract void requestIap(String info);

    public abstract void registerIap();

    public abstract void unRegisterIap();

    public abstract void registerNotification();

    public abstract void extractObbFile();

    public abstract String getPlatformName();

    public abstract String getStoreName();
}
