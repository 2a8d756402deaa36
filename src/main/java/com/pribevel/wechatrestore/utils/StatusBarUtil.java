/*
 * Darkens a colour by an alpha amount and sets the result as the window's status bar colour.
 */
package com.pribevel.wechatrestore.utils;

import android.app.Activity;
import android.graphics.Color;

/**
 * Status bar colouring.
 */
public class StatusBarUtil {

    /**
     * @param alpha 0 (opaque) to 255 (black)
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Alpha 0 keeps the colour and 255 turns it black. For example, a red of 200 with alpha 51
        // gives a factor of 0.8, so 160.
        float a = 1 - alpha / 255f;
        int c = Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
        activity.getWindow().setStatusBarColor(c);
    }
}
