package wj.utils;

import android.app.Activity;

/**
 * What the game hands to WJUtils.start: its Activity, whether it is a Unity build, and where the
 * events of call_cpp_back go.
 */
public interface WJUtilsInterface {

    boolean isUnity();

    Activity getActivity();

    void call_cpp_back(int result, String param, int code);
}
