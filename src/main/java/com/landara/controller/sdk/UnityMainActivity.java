/*
 * Keeps the screen on and holds a full wake lock only while the activity is in the foreground. The
 * lock is created once in onCreate, acquired in onResume and released in onPause.
 */
package com.landara.controller.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.sharetrace.unityplugin.SharetraceActivity;

public class UnityMainActivity extends SharetraceActivity {
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮并创建wakeLock
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Stays null if the power service is unavailable, and then onResume and onPause skip
            // the lock.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取wakeLock
        if (wakeLock != null) {
            // Acquired with no timeout, so each acquire relies on the matching release in onPause.
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 释放wakeLock
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
