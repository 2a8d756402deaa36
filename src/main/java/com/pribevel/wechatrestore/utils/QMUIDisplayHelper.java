package com.pribevel.wechatrestore.utils;

import android.content.Context;

/**
 * Display units.
 */
public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        // Multiplies by density and adds 0.5 so the int cast rounds. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
