/*
 * Home screen with a rotating three-page banner and a two-column grid of ten feature tiles, each
 * opening a recovery list, the recovery intro or settings. initView builds both lists from
 * parallel arrays read by the same index. onResume restarts the banner and refreshes the chat
 * tile's open flag, and onPause stops the banner. A tap on the chat tile goes through
 * recoverMessageClick, which checks the ROM and the installed backup tool before choosing between
 * dialogs and the recovery intro.
 */
package com.pribevel.wechatrestore.ui3.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.wechatrestore.core.services.backupfilefinder.BackupFinderFactory;
import com.pribevel.wechatrestore.core.services.backupfilefinder.DonothingBackupFinder;
import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.activitys.features.UI3DocumentListActivity;
import com.pribevel.wechatrestore.ui3.activitys.features.UI3ImageListActivity;
import com.pribevel.wechatrestore.ui3.activitys.features.UI3RecoverIntroActivity;
import com.pribevel.wechatrestore.ui3.activitys.features.UI3VideoListActivity;
import com.pribevel.wechatrestore.ui3.activitys.settings.UI3SettingsActivity;
import com.pribevel.wechatrestore.ui3.adapter.UI3BannerAdapter;
import com.pribevel.wechatrestore.ui3.adapter.UI3FeaguresAdapter;
import com.pribevel.wechatrestore.ui3.bean.BannerBean;
import com.pribevel.wechatrestore.ui3.bean.UI3FeaturesBean;
import com.pribevel.wechatrestore.ui4.activitys.features.UI4VoiceListActivity;
import com.pribevel.wechatrestore.ui4.activitys.zhaopian.UI4RecoverActivity;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.PhoneSystemUtil;
import com.pribevel.wechatrestore.utils.Rom;

import java.util.ArrayList;
import java.util.List;

public class UI3MainActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private ConvenientBanner banner;
    private RecyclerView recyclerView;
    private UI3FeaguresAdapter adapter;
    private List<UI3FeaturesBean> list;
    /**
     * These four arrays and titles/contents are read together by index in initView, entry i of
     * each forming banner page i, so each needs at least three entries.
     */
    private int[] rootBacs = {R.color.color_banner1_bac, R.color.color_banner2_bac, R.color.color_banner3_bac};
    private int[] titleBacs = {R.color.color_banner1_title_bac, R.color.color_banner2_title_bac, R.color.color_banner3_title_bac};
    private int[] contentBacs = {R.color.color_banner1_content_bac, R.color.color_banner2_content_bac, R.color.color_banner3_content_bac};
    private int[] bannerImages = {R.drawable.ic_ui3_banner1, R.drawable.ic_ui3_banner2, R.drawable.ic_ui3_banner3};
    private String[] titles = {"恢复率高", "两个服务", "隐私保护"};
    private String[] contents = {"深究移动底层数据库技术，还原微信聊天加密算法，数万个成功案列，恢复成功率高达100%。",
            "核心数据恢复服务\n综合数据恢复服务",
            "深究移动底层数据库技术，还原微信聊天加密算法，数万个成功案列，恢复成功率高达100%。"
    };
    private List<BannerBean> beanList;
    /**
     * Paired by index with ui3_features_name; that string array needs at least ten entries or
     * initView throws ArrayIndexOutOfBoundsException.
     */
    private int[] featuresIcons = {
            R.drawable.ic_ui3_features_1,
            R.drawable.ic_ui3_features_2,
            R.drawable.ic_ui3_features_3,
            R.drawable.ic_ui3_features_4,
            R.drawable.ic_ui3_features_5,
            R.drawable.ic_ui3_features_6,
            R.drawable.ic_ui3_features_7,
            R.drawable.ic_ui3_features_8,
            R.drawable.ic_ui3_features_9,
            R.drawable.ic_ui3_features_10
    };


    @Override
    protected void initView() {
        super.initView();
        banner = findViewById(R.id.banner);
        recyclerView = findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.ui3_features_name);
        // The fixed count of ten matches featuresIcons and the ten positions handled in
        // onItemClick.
        for (int i = 0; i < 10; i++) {
            UI3FeaturesBean featuresBean = new UI3FeaturesBean();
            featuresBean.setImage(featuresIcons[i]);
            featuresBean.setName(names[i]);
            list.add(featuresBean);
        }
        adapter = new UI3FeaguresAdapter(list, this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        beanList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BannerBean bannerBean = new BannerBean(rootBacs[i], titles[i], contents[i], titleBacs[i], contentBacs[i], bannerImages[i]);
            beanList.add(bannerBean);
        }
        // The holder creator binds each BannerBean to item_ui3_banner through UI3BannerAdapter;
        // the indicator array gives the selected drawable first, then the normal one.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public UI3BannerAdapter createHolder(View itemView) {
                return new UI3BannerAdapter(itemView, UI3MainActivity.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_ui3_banner;
            }
        }, beanList)
                .setPageIndicator(new int[]{R.drawable.shape_banner_select, R.drawable.shape_banner_noraml});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner turns only while the screen is visible; stopTurning in onPause is the
        // matching half.
        banner.startTurning();
        refreshRecycler();
    }

    /**
     * Tile 1 is chat recovery: it is marked open only when the factory returns a finder other than
     * DonothingBackupFinder, and only that row is redrawn. Running on every resume keeps the tile
     * current after returning from other screens.
     */
    private void refreshRecycler() {
        UI3FeaturesBean chatBean = list.get(1);
        if (BackupFinderFactory.getBackupFinder() instanceof DonothingBackupFinder) {
            chatBean.setOpen(false);
        } else {
            chatBean.setOpen(true);
        }
        adapter.notifyItemChanged(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // One Bundle serves every case, but only 5, 6 and 8 fill it with EXTRA_SCAN_ALL, opening
        // the same screens as 3, 4 and 2 in scan-all mode.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                goActivity(UI3ImageListActivity.class);
                break;
            case 1:
                // The chat tile never opens a screen directly; recoverMessageClick decides whether
                // recovery is possible first.
                recoverMessageClick();
                break;
            case 2:
                goActivity(UI4VoiceListActivity.class);
                break;
            case 3:
                goActivity(UI3DocumentListActivity.class);
                break;
            case 4:
                goActivity(UI3VideoListActivity.class);
                break;
            case 5:
                bundle.putString("EXTRA_SCAN_ALL", "EXTRA_SCAN_ALL");
                goActivity(UI3DocumentListActivity.class, bundle);
                break;
            case 6:
                bundle.putString("EXTRA_SCAN_ALL", "EXTRA_SCAN_ALL");
                goActivity(UI3VideoListActivity.class, bundle);
                break;
            case 7:
                goActivity(UI4RecoverActivity.class);
                break;
            case 8:
                bundle.putString("EXTRA_SCAN_ALL", "EXTRA_SCAN_ALL");
                goActivity(UI4VoiceListActivity.class, bundle);
                break;
            case 9:
                goActivity(UI3SettingsActivity.class);
                break;
        }

    }

    /**
     * When Rom.isEmui() is true the choice rests on the installed system backup app: none leads to
     * a download dialog, a high version code to an uninstall-or-download dialog, and anything else
     * to the recovery intro. On other ROMs it rests on the backup finder, as in refreshRecycler.
     */
    public void recoverMessageClick() {
        if (Rom.isEmui()) {
            PhoneSystemUtil.AppInfo appInfo = PhoneSystemUtil.getHuaweiBackupAppInfo();
            // 判断是否安装
            if (appInfo == null) {
                showMDialog("温馨提示", "您手机上没有系统备份工具,请先安装系统备份工具.",
                        "下载老版备份工具",
                        (d, w) -> openBackupApkDownloadUrl(),
                        "取消",
                        (d, w) -> dismissDialog(),
                        true
                );
            } else {
                // 判断是否新版备份工具
                if (appInfo.versionCode > 80000304) {
                    // Only versions with a code above 80000304 get this choice; equal or lower
                    // codes go straight to doRecoverMessage.
                    showMDialog("温馨提示", "因为系统限制,只有卸载备份工具,安装老版本的备份工具后才可支持聊天记录恢复",
                            "卸载备份工具",
                            (d, w) -> PhoneSystemUtil.deleteOtherApp("com.huawei.KoBackup"),
                            "下载老版备份工具",
                            (d, w) -> openBackupApkDownloadUrl(),
                            "取消",
                            (d, w) -> dismissDialog(),
                            true
                    );
                } else {
                    doRecoverMessage();
                }
            }
        } else {
            // 判断是否支持聊天记录恢复
            if (BackupFinderFactory.getBackupFinder() instanceof DonothingBackupFinder) {
                // Same DonothingBackupFinder test as refreshRecycler, so a tile shown closed leads
                // here to an information dialog only.
                showMDialog("温馨提示", "您的手机暂时还不支持恢复微信聊天记录功能，你可尝试恢复微信照片和视频。", "我知道了",
                        (d, w) -> dismissDialog(),
                        true
                );
            } else {
                // 可以恢复
                doRecoverMessage();
            }
        }
    }

    public void doRecoverMessage() {
        goActivity(UI3RecoverIntroActivity.class);
    }

    /**
     * Hands the APK address to whichever app handles ACTION_VIEW; the built-in default is used
     * unless the cached login data supplies its own.
     */
    public void openBackupApkDownloadUrl() {
        LoginData loginData = CacheUtil.getLoginData();
        String url = "https://cdn.app.example/app/hw.backup.8.0.0.304.apk";
        // Null login data or an empty URL field both keep the default.
        if (loginData != null && !TextUtils.isEmpty(loginData.getHuaweiBackupApkUrl())) {
            url = loginData.getHuaweiBackupApkUrl();
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }
}
