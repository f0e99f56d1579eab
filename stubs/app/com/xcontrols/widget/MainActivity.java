/* Stand-in for the xcontrols push-ad SDK's activity: a plain screen. */
package com.xcontrols.widget;

import android.app.Activity;

public class MainActivity extends Activity {
}
