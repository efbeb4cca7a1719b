/*
 * Creating the activity starts the family utilities with the activity itself as the interface.
 * Lifecycle calls are forwarded in mirrored order: super first on the way up, utilities first on
 * the way down.
 */
package com.fenvabex.example;

import android.app.Activity;
import android.os.Bundle;

import com.fenvabex.utils.LBGoogleFamilyUtils;

import java.util.ArrayList;
import java.util.List;

import wj.utils.WJUtilsInterface;

/**
 * The game's part: its Activity creates LBGoogleFamilyUtils, starts it, forwards its lifecycle and
 * prints each event it hears back. -Dexample.unity=true makes it a Unity build.
 */
public class ExampleGame extends Activity implements WJUtilsInterface {

    public final LBGoogleFamilyUtils utils = new LBGoogleFamilyUtils();
    /** Each event heard, as "result,param,code". */
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        utils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        utils.onResume();
    }

    @Override
    protected void onPause() {
        utils.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        utils.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        utils.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean isUnity() {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; unset
        // means false.
        return Boolean.getBoolean("example.unity");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void call_cpp_back(int result, String param, int code) {
        // call_cpp_back(0, "coins_100", 1) records "0,coins_100,1".
        events.add(result + "," + param + "," + code);
        System.out.println("call_cpp_back(" + result + ", \"" + param + "\", " + code + ")");
    }
}
