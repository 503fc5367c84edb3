/*
 * Custom Application that runs Helper.install on itself right after the base context is attached,
 * before onCreate.
 */
package com.landara.controller.sdk;

import android.app.Application;
import android.content.Context;

import com.cySdkyc.clx.Helper;

public class DjApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.install(DjApplication.this);
    }
}
