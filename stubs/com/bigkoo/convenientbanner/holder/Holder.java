package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Small replacement for the banner library's page holder (not served): finds its views once, then
 * shows a page's data.
 */
public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
