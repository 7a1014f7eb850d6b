/*
 * Lets an activity's window draw into the display cutout on its short edges; the view is returned
 * unchanged.
 */
package com.games.gp.sdks.screen.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class ScreenManager {

    /**
     * Lets the content use the notch area where the device has one (API 28+), and returns the view
     * to set as content.
     */
    public static View fitNotch(Activity activity, View view) {
        // Below API 28 this layout attribute doesn't exist, so the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        return view;
    }
}
