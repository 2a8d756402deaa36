/*
 * Scans for voice files, lists them in a four-column grid and copies the user's selection into the
 * recovered-voice folder. initView picks a finder from the launch intent and registers this
 * activity as its listener, so scan progress comes back through onFileFind and onFindComplete.
 * listSize is set only when the scan completes and feeds every selection prompt. Recovery runs on
 * a worker thread, and its end is signalled through EventBus to a main-thread handler. The
 * EventBus registration in initView is undone in onDestroy, which also destroys the finder.
 */
package com.pribevel.wechatrestore.ui4.activitys.features;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribevel.silk.JNI;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.WxUtil;
import com.pribevel.wechatrestore.core.services.commonfinder.ExtFile;
import com.pribevel.wechatrestore.core.services.commonfinder.FileFinder;
import com.pribevel.wechatrestore.core.services.commonfinder.VoiceFinder;
import com.pribevel.wechatrestore.core.services.commonfinder.WeixinVoiceFinder;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.ui.adapters.Mp3Palyer2;
import com.pribevel.wechatrestore.ui.adapters.VoiceListAdapter;
import com.pribevel.wechatrestore.ui.modules.GlideApp;
import com.pribevel.wechatrestore.ui3.customize.UI3RotateLoading;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.FileUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.pribevel.wechatrestore.utils.ThreadUtil;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能: 微信语音列表
 */
public class UI4VoiceListActivity extends BaseActivity implements FileFinder.FileFindListener, VoiceListAdapter.ImageSelectChangedListener {

    /**
     * Serves both as the extra's key and as its expected value: a caller turns on the
     * all-conversation scan by putting this same string under this key.
     */
    public static final String EXTRA_SCAN_ALL = "EXTRA_SCAN_ALL";
    private VoiceFinder weixinVoiceFinder;
    private View loadingView;
    private UI3RotateLoading rotateLoading;
    private TextView tvLoadingPrompt;
    private TextView tvLoadingTitle;
    private TextView tvLoadingCancel;
    private RecyclerView rvImageList;
    private CheckBox cbSelectAll;
    private TextView tvSelectPrompt;
    private TextView tvPress;
    private TextView tvRestore;
    private VoiceListAdapter adapter;
    /**
     * Shared with the adapter so that long-pressing an item plays the voice; onPause stops it.
     */
    private Mp3Palyer2 mp3Palyer = new Mp3Palyer2();
    /**
     * Stays 0 until onFindComplete, so select-all during the scan reports zero items.
     */
    private int listSize;

    private TextView tvbtnRecoveredImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui4_voicelist;
    }

    @Override
    protected void initView() {
        super.initView();
        // Needed for onImageRecoverComplete to receive the completion event; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        setToolbarTitle("数据检索").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
        tvbtnRecoveredImage = findViewById(R.id.tvbtnRecoveredImage);
        tvLoadingPrompt = findViewById(R.id.tv_loading_prompt);
        rotateLoading = findViewById(R.id.rotateloading);
        tvLoadingTitle = findViewById(R.id.tv_loading_title);
        tvLoadingCancel = findViewById(R.id.tv_loading_cancel);
        rotateLoading.start();
        String title = getResources().getString(R.string.tv_loading_title, "语音");
        tvLoadingTitle.setText(title);
        tvLoadingCancel.setOnClickListener(v -> showBackPressed());
        tvbtnRecoveredImage.setVisibility(View.GONE);
        tvSelectPrompt = findViewById(R.id.tv_select_prompt);
        tvPress = findViewById(R.id.tv_press_prompt);
        tvRestore = findViewById(R.id.tv_restore);
        cbSelectAll = findViewById(R.id.cb_select_all);
        // The adapter is created further down, but this listener only fires on later user toggles,
        // so it is set by then; the label flips between select-all and select-none.
        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                adapter.selectAll();
                tvSelectPrompt.setText("共" + listSize + "个 已选" + listSize + "个");
                cbSelectAll.setText("全不选");
            } else {
                adapter.cancelSelectAll();
                tvSelectPrompt.setText("共" + listSize + "个 已选0个");
                cbSelectAll.setText("全选");
            }
        });
        tvRestore.setOnClickListener(v -> onRecoverClick(v));
        tvPress.setText("长按可播放语音");
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        rvImageList = findViewById(R.id.rvImagelist);
        rvImageList.setLayoutManager(new GridLayoutManager(this, 4));
        getResources().getDisplayMetrics();
        adapter = new VoiceListAdapter(this, false, mp3Palyer);
        adapter.setImageSelectChangedListener(this);
        rvImageList.setAdapter(adapter);
        // Together with the fling listener, this pauses Glide on fast flings and resumes it once
        // scrolling settles.
        rvImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideApp.with(WxRApplication.getContext()).resumeRequests();
                }
            }
        });
        rvImageList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                //降低Glide请求频率,优化滑动时的体验。
                if (Math.abs(velocityY) > 4000) {
                    GlideApp.with(WxRApplication.getContext()).pauseAllRequests();
                }
                return false;
            }
        });

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        if (getIntent() != null && getIntent().getExtras() != null) {
            String string = getIntent().getExtras().getString(EXTRA_SCAN_ALL);
            // The comparison ignores case, so "extra_scan_all" also selects the all-conversation
            // VoiceFinder; a missing extra or any other value falls back to WeixinVoiceFinder.
            if (EXTRA_SCAN_ALL.equalsIgnoreCase(string)) {
//                所有对话语音
                weixinVoiceFinder = new VoiceFinder("allvoicelist");
            } else {
//                微信语音缓存
                weixinVoiceFinder = new WeixinVoiceFinder("wxviocelist");
            }
        } else {
//            微信语音缓存
            weixinVoiceFinder = new WeixinVoiceFinder("wxviocelist");
        }
        // The listener must be set before startFind so that no progress callback is missed.
        weixinVoiceFinder.setFileFindListener(this);
        weixinVoiceFinder.startFind();
        tvbtnRecoveredImage.setOnClickListener(v -> NavigateUtil.goUI4RecoveredVoiceActivity(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // weixinVoiceFinder is always assigned in initView, so here it is non-null whenever
        // initView has run.
        weixinVoiceFinder.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mp3Palyer.stop();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the confirmation dialog, because leaving discards the scan
        // results.
        showBackPressed();
    }

    @Override
    public void onFileFind(File imgFile, int totalCount, UnqliteArray list) {
        // Receives each partial batch while the scan runs; totalCount is the running total shown
        // in the loading prompt.
        adapter.addVoices(list);
        tvLoadingPrompt.setText("已扫描出" + totalCount + "个");
    }

    @Override
    public void onFindComplete(UnqliteArray allImgs) {
        adapter.addVoices(allImgs);
        rotateLoading.stop();
        loadingView.setVisibility(View.GONE);

        tvbtnRecoveredImage.setVisibility(View.VISIBLE);

        // The final array's size becomes the total used by every later "共 N 个" prompt.
        listSize = allImgs.size();
        tvSelectPrompt.setText("共" + listSize + "个 已选0个");

        setToolbarTitle("全部音频");
    }

    @Override
    public void onImageSelectChanged(boolean isSelected, int index, File image, int selectCount) {
        tvSelectPrompt.setText("共" + listSize + "个 已选" + selectCount + "个");
    }

    /**
     * Empty marker event: only its type matters, and it tells the UI that the worker loop has
     * finished.
     */
    public class MessageRecoverImageComplete {

    }

    /**
     * MAIN thread mode delivers this on the UI thread, which lets it dismiss the progress dialog
     * and clear the selection after the background copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageRecoverComplete(MessageRecoverImageComplete data) {
        dismissPgDialog();
        showToast("恢复成功");
        adapter.cancelSelectAll();
    }

    /**
     * Three outcomes: with nothing selected, a toast; when the free period is over and voice
     * recovery is not allowed, the payment screen; otherwise the copy job runs on a worker thread.
     */
    public void onRecoverClick(View v) {
        if (adapter.getSelectedImages().size() == 0) {
            showToast("请选择要恢复的语音。");
        } else if (!CacheUtil.isFreeTime() && !CacheUtil.canRecoverVoice()) {
            goUI4PayActivity(ProductTypeEnum.TYPE_VOICE_RECOVER, false);
        } else {
            showPgDialog("恢复语音", "正在恢复语音，请稍候...");
            ThreadUtil.runOnMulti(() -> {
                for (File f : adapter.getSelectedImages()) {
                    // Assumes the adapter's selected items are ExtFile instances.
                    ExtFile fileWithExt = (ExtFile) f;
                    // Only .amr files whose path starts with the WeChat cache directory take the
                    // conversion path; the prefix check ignores case on both sides.
                    if (".amr".equalsIgnoreCase(fileWithExt.getExtension()) && f.getAbsolutePath().toLowerCase().startsWith(WxUtil.getWxCacheDir().toLowerCase())) {
                        //微信缓存中的amr语音先转成mp3再恢复，已转换过的直接复制

                        String filename = (UUID.randomUUID().toString()).replace("-", "") + ".mp3";
                        String recoveredImgpath = PathUtil.getRecoveredVoiceDir() + File.separator + filename;
                        // The cache name joins the file name and its length, so "msg.amr" of 2048
                        // bytes maps to "msg.amr2048.mp3"; a same-named file of a different size
                        // gets a new conversion.
                        String mp3File = PathUtil.getVoiceFileUnzipDir() + File.separator + f.getName() + f.length() + ".mp3";
                        if (!new File(mp3File).exists()) {
                            // One fixed temporary PCM path is reused by every conversion and
                            // deleted first, so no stale data from an earlier run is left in it.
                            String tempPCM = PathUtil.getVoiceFileUnzipDir() + File.separator + "aaa.pcm";
                            new File(tempPCM).delete();
                            JNI.convert(f.getAbsolutePath(), mp3File, tempPCM);
                            FileUtil.copyFile(mp3File, recoveredImgpath);
                        } else {
                            FileUtil.copyFile(mp3File, recoveredImgpath);
                        }

                    } else {
                        // getExtension includes the leading dot (the check above compares it with
                        // ".amr"), so the extension is appended directly to the hex UUID.
                        String filename = (UUID.randomUUID().toString()).replace("-", "") + fileWithExt.getExtension();
                        String recoveredImgpath = PathUtil.getRecoveredVoiceDir() + File.separator + filename;
                        FileUtil.copyFile(f.getAbsolutePath(), recoveredImgpath);
                    }
                }
                // Sent after every selected file has been handled, whether it was converted or
                // copied.
                postEvent(new MessageRecoverImageComplete());

            });
        }
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference.
     */
    private static void dismissDialog(DialogInterface dlg, int which) {
        dlg.dismiss();
    }

    /**
     * Same shape as dismissDialog; it also opens the payment screen for voice recovery.
     */
    private void dismissDialogAndPay(DialogInterface dlg, int which) {
        dlg.dismiss();
        NavigateUtil.goUI4PayActivity(this, ProductTypeEnum.TYPE_VOICE_RECOVER);
    }

    public void showBackPressed() {
        // The dialog cannot be cancelled, so the user must choose: confirming finishes the
        // activity, and cancelling only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("退出确认")
                .setMessage("确定要退出吗？ 再次进来需要重新扫描哦")
                .setCancelable(false)
                .setPositiveButton("确定", (dlg, w) -> {
                    dlg.dismiss();
                    finish();
                })
                .setNegativeButton("取消", (dlg, w) -> dlg.dismiss())
                .show();
    }

}
