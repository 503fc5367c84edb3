/*
 * Stand-in for the Unity engine's player, which is not served. It is a plain focusable view that
 * the app can show; each call the app forwards is logged under the tag "UnityPlayer", so a run can
 * see it arrive. Its settings are a SharedPreferences store.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    private final SharedPreferences settings;

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        settings = activity.getSharedPreferences("UnityPlayer", Context.MODE_PRIVATE);
    }

    public View getView() {
        return this;
    }

    public SharedPreferences getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor) {
        Log.i(TAG, "init " + glesMode + " " + trueColor);
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        Log.i(TAG, "onKeyMultiple " + keyCode + " " + repeatCount);
        return true;
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }
}
