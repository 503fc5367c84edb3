/*
 * Stand-in for ShareTrace's Unity plugin activity, which is not served: a plain Activity.
 */
package com.sharetrace.unityplugin;

import android.app.Activity;

public class SharetraceActivity extends Activity {
}
