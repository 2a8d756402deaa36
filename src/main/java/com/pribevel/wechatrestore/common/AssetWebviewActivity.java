/*
 * Opens a web view on a file from the app's assets, with the title and asset name passed in
 * through the intent by the static starter.
 */
package com.pribevel.wechatrestore.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;

/**
 * Shows a local HTML asset in a web view.
 */
public class AssetWebviewActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ASSET = "asset";

    /**
     * Callers use this starter so the extras carry the keys initView reads.
     */
    public static void startLocalWebview(Context context, String title, String assetFile) {
        Intent intent = new Intent(context, AssetWebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ASSET, assetFile);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitleRight(getIntent().getStringExtra(EXTRA_TITLE)).setToolbarLeftIcon(R.drawable.ic_ui3_back);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra(EXTRA_ASSET));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_webview;
    }
}
