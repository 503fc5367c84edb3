/*
 * Stand-in for the DJI SDK's packed loader, which can't run on a JVM. Here there is nothing to
 * load, so install only logs that it was called.
 */
package com.cySdkyc.clx;

import android.app.Application;
import android.util.Log;

public final class Helper {
    private Helper() {
    }

    public static void install(Application application) {
        Log.i("Helper", "install " + application.getClass().getName());
    }
}
