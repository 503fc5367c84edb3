/*
 * Converts dp to pixels with the density of an activity kept in a static field, so InitInstance
 * must run before dip2px, which otherwise throws NullPointerException.
 */
package com.landara.controller.sdk;

import android.app.Activity;

/**
 * Holds the activity given at start-up, whose display density dip2px converts with.
 */
public class CommonUtils {
    private static Activity activity;

    public static void InitInstance(Activity context) {
        activity = context;
    }

    /**
     * @return the pixels for that many dp at the display density of the activity given to InitInstance
     */
    public static int dip2px(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
