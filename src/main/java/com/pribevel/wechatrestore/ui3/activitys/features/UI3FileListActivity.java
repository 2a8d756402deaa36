/*
 * Shared screen for listing files by extension. A subclass passes a display word, its product type
 * and lower-case extensions, and supplies the permission check and target directory. initView
 * builds the list, then starts a FileFinder rooted at the messenger cache, or at the storage root
 * when the intent has EXTRA_SCAN_ALL. Each found file is appended to the adapter, and the loading
 * overlay closes on completion. The selected set is shared by the row binder, the tap handler and
 * the select-all box. Recovery copies the chosen files on a worker thread under random names and
 * reports back through the UI message handler.
 */
package com.pribevel.wechatrestore.ui3.activitys.features;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.wechatrestore.core.services.WxUtil;
import com.pribevel.wechatrestore.core.services.commonfinder.ExtFile;
import com.pribevel.wechatrestore.core.services.commonfinder.FileFinder;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.customize.UI3RotateLoading;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.EnvironmentUtil;
import com.pribevel.wechatrestore.utils.FileUtil;
import com.pribevel.wechatrestore.utils.ThreadUtil;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * @功能: 微信/全部 文件列表（图片、文档、视频共用）：按扩展名扫描，选择，有权限时恢复
 */
public abstract class UI3FileListActivity extends BaseActivity implements FileFinder.FileFindListener {

    /**
     * Posted by the copy thread when every chosen file has been copied.
     */
    private static final int MSG_RESTORED = 1;
    private final String kind;
    private final ProductTypeEnum productType;
    private final List<String> extensions;
    private final Set<File> selected = new HashSet<>();
    private FileFinder finder;
    private View loadingView;
    private UI3RotateLoading rotateLoading;
    private TextView tvLoadingPrompt;
    private TextView tvSelectPrompt;
    private CheckBox cbSelectAll;
    private BaseQuickAdapter<File, BaseViewHolder> adapter;

    /** @param extensions lower case, with the dot */
    protected UI3FileListActivity(String kind, ProductTypeEnum productType, String... extensions) {
        this.kind = kind;
        this.productType = productType;
        // Arrays.asList gives a fixed-size view of the array.
        this.extensions = Arrays.asList(extensions);
    }

    /** The right to recover this kind of file, beside free time. */
    protected abstract boolean canRecover();

    protected abstract String getRecoveredDir();

    @Override
    protected int getLayoutId() {
        // Reuses the voice-list layout; the recovered-image button it contains is hidden below.
        return R.layout.activity_ui4_voicelist;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the presence of the extra matters, not its value.
        boolean scanAll = getIntent().hasExtra("EXTRA_SCAN_ALL");
        // For example, kind "文档" without the extra gives the title "微信文档".
        setToolbarTitle((scanAll ? "全部" : "微信") + kind).setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
        findViewById(R.id.tvbtnRecoveredImage).setVisibility(View.GONE);
        loadingView = findViewById(R.id.loadingView);
        rotateLoading = findViewById(R.id.rotateloading);
        tvLoadingPrompt = findViewById(R.id.tv_loading_prompt);
        ((TextView) findViewById(R.id.tv_loading_title)).setText(getResources().getString(R.string.tv_loading_title, kind));
        findViewById(R.id.tv_loading_cancel).setOnClickListener(v -> finish());
        rotateLoading.start();
        tvSelectPrompt = findViewById(R.id.tv_select_prompt);
        cbSelectAll = findViewById(R.id.cb_select_all);
        // This listener also runs when processUIMessage unchecks the box, which clears the
        // selection there as well.
        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cbSelectAll.setText(isChecked ? "全不选" : "全选");
            selectAll(isChecked);
        });
        findViewById(R.id.tv_restore).setOnClickListener(v -> onRecoverClick());

        adapter = new BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_ui3_file, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, File item) {
                helper.setText(R.id.tv_file_name, item.getName()).setText(R.id.tvFileSize, FileUtil.formatFileSize(item.length()));
                helper.getView(R.id.selectCheckIcon).setVisibility(selected.contains(item) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            File file = adapter.getData().get(position);
            // remove returns false when the file was not selected, so the first tap adds the file
            // and a second tap removes it.
            if (!selected.remove(file)) {
                selected.add(file);
            }
            adapter.notifyItemChanged(position);
            showSelectPrompt();
        });
        RecyclerView rvFileList = findViewById(R.id.rvImagelist);
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(adapter);

        // The root is picked once, here; switching scope requires a new screen.
        String root = scanAll ? EnvironmentUtil.getSDPath() : WxUtil.getWxCacheDir();
        // The name joins the class name and the scope flag, e.g. "UI3DocumentListActivitytrue" for
        // a full scan, so the two scopes of each subclass get different names.
        finder = new FileFinder(getClass().getSimpleName() + scanAll) {
            @Override
            protected File getRootDir() {
                return new File(root);
            }

            @Override
            protected boolean accept(File file) {
                // Only the file's extension is lower-cased, which is why the constructor's list
                // must already be lower case.
                return extensions.contains(new ExtFile(file.getPath()).getExtension().toLowerCase());
            }
        };
        finder.setFileFindListener(this);
        finder.startFind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy has removed queued UI messages.
        finder.destroy();
    }

    @Override
    public void onFileFind(File file, int totalCount, UnqliteArray list) {
        // Notifies only the new last row instead of redrawing the whole list.
        adapter.getData().add(file);
        adapter.notifyItemInserted(adapter.getData().size() - 1);
        tvLoadingPrompt.setText("已扫描出" + totalCount + "个");
    }

    @Override
    public void onFindComplete(UnqliteArray all) {
        rotateLoading.stop();
        loadingView.setVisibility(View.GONE);
        showSelectPrompt();
    }

    private void showSelectPrompt() {
        // For example, 12 files found with 3 selected shows "共12个 已选3个".
        tvSelectPrompt.setText("共" + adapter.getData().size() + "个 已选" + selected.size() + "个");
    }

    private void selectAll(boolean all) {
        // The set is rebuilt from the rows present now, so files found after a select-all are not
        // selected.
        selected.clear();
        if (all) {
            selected.addAll(adapter.getData());
        }
        adapter.notifyDataSetChanged();
        showSelectPrompt();
    }

    private void onRecoverClick() {
        if (selected.isEmpty()) {
            showToast("请选择要恢复的" + kind + "。");
        } else if (!CacheUtil.isFreeTime() && !canRecover()) {
            // Reached when files are selected but there is neither free time nor the right to
            // recover. This screen stays open behind the pay screen.
            goUI4PayActivity(productType, false);
        } else {
            showPgDialog("恢复" + kind, "正在恢复" + kind + "，请稍候...");
            // Copies the selection so the worker thread never reads the set while the UI changes
            // it.
            List<File> files = new ArrayList<>(selected);
            ThreadUtil.runOnMulti(() -> {
                // Called on the worker thread, once per recovery.
                String dir = getRecoveredDir();
                for (File f : files) {
                    // The cast requires the reported entries to be ExtFile objects. Each copy gets
                    // a 32-character dashless UUID plus the original extension, so two files with
                    // the same name never overwrite each other.
                    String filename = UUID.randomUUID().toString().replace("-", "") + ((ExtFile) f).getExtension();
                    FileUtil.copyFile(f.getAbsolutePath(), dir + File.separator + filename);
                }
                // If the screen is destroyed first, this message is dropped and no toast appears.
                postUIMessage(MSG_RESTORED);
            });
        }
    }

    @Override
    public void processUIMessage(Message msg) {
        if (msg.what == MSG_RESTORED) {
            dismissPgDialog();
            showToast("恢复成功");
            // setChecked(false) fires the listener only when the box was checked, so
            // selectAll(false) is called directly to clear the selection in both cases.
            cbSelectAll.setChecked(false);
            selectAll(false);
        }
    }
}
