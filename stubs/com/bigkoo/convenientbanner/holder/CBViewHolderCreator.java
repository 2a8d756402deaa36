package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Small replacement for the banner library's holder factory (not served).
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
