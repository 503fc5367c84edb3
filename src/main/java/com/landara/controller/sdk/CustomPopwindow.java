/*
 * Turns every call to dismiss() into a no-op, so the window stays up until userDismiss is called.
 */
package com.landara.controller.sdk;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that only the user's choice closes: a plain dismissal (the back key, a touch
 * outside) leaves it open, and userDismiss closes it.
 */
public class CustomPopwindow extends PopupWindow {

    public CustomPopwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Left empty, so any caller of dismiss(), the framework included, leaves the window showing.
     */
    @Override
    public void dismiss() {
    }

    public void userDismiss() {
        // This is the only way to reach the base dismissal.
        super.dismiss();
    }
}
