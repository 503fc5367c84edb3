/*
 * Stand-in for ShareTrace's Unity plugin (an attribution service), which is not served. Its calls
 * are logged under the tag "Sharetrace"; nothing is sent anywhere.
 */
package com.sharetrace.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class SharetraceWrapper {
    private static final String TAG = "Sharetrace";

    private SharetraceWrapper() {
    }

    public static void startInit(Activity activity) {
        Log.i(TAG, "startInit " + activity.getClass().getSimpleName());
    }

    public static void getWakeup(Intent intent) {
        Log.i(TAG, "getWakeup " + intent);
    }
}
