/*
 * Shows the photos found by an image scan in a three-column grid, lets the user select them, and
 * then starts recovery or a payment for that selection. onCreate builds the image-scan and pay
 * view models, attaches their observers, finds the views and only then starts loading. Scan state
 * updates arrive through LiveData and drive the loading panel, the bottom bar and the adapter
 * refreshes. Selection state lives in the image-scan view model: bulk select and unselect run on
 * the disk executor and post their UI updates back. A RefreshImageEvent restarts the scan, and
 * leaving by the back key or destruction removes the observers and stops loading.
 */
package com.pribevel.wechatrestore.ui4.activitys.zhaopian;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data9du.zhaopianhuifu.entity.ImageInfo;
import com.data9du.zhaopianhuifu.entity.ImageScan;
import com.data9du.zhaopianhuifu.entity.PayEntry;
import com.data9du.zhaopianhuifu.itf.AdapterDelegate;
import com.data9du.zhaopianhuifu.ui.ImageRecoverApplication;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.data9du.zhaopianhuifu.ui.activity.RecoverYulanActivity;
import com.data9du.zhaopianhuifu.ui.adapter.ImageRecoverAdapter;
import com.data9du.zhaopianhuifu.ui.adapter.RecyclerViewNoBugGridLayoutManager;
import com.data9du.zhaopianhuifu.viewmodel.ImageScanViewModel;
import com.data9du.zhaopianhuifu.viewmodel.PayViewModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.activitys.zhaopian.UI3ImageSettingActivity;
import com.pribevel.wechatrestore.ui3.customize.UI3RotateLoading;
import com.pribevel.wechatrestore.ui3.event.RefreshImageEvent;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.xsl.unqlite.UnqliteArray;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AdapterDelegate so the grid adapter can call back into this screen for selection
 * taps, long presses and the hosting activity.
 */
public class UI4RecoverActivity extends BaseActivity implements AdapterDelegate {

    /**
     * Request code used when the settings screen is opened from the options menu.
     */
    public static final int REQUEST_CODE = 1000;
    private RecyclerView recyclerView;
    private TextView tvLoadingPrompt;
    private TextView tvLoadingCancel;
    private LinearLayout loadingView;
    private LinearLayout llBottom;
    private ImageRecoverAdapter adapter;
    private UI3RotateLoading rotateLoading;
    private CheckBox cbSelectAll;
    private TextView tvPress;
    private TextView tvSelectPrompt;
    private UI4RecoverActivity context;
    private TextView tvRestore;
    private ViewModelProvider provider;
    private ViewModelProvider payProvider;
    private ImageScanViewModel imageScanViewModel;
    private PayViewModel payViewModel;
    /**
     * Lets only one bulk select or unselect job run at a time; a check box change made while a job
     * is running is ignored.
     */
    AtomicBoolean selecting = new AtomicBoolean(false);
    private TextView tvLoadingTitle;
    /**
     * Total item count, taken from the adapter when the scan ends; until END_SCAN arrives it stays
     * 0, so the prompt shows a total of 0.
     */
    private int listSize;
    /**
     * True between onResume and onPause; while it is true, CHECK and CLICK scan states still
     * update the count text but skip adapter refreshes.
     */
    boolean isResume = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui4_recover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().register(this);
        setToolbarTitle("全部照片").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.color_black));
        // initView2 builds the adapter from the image-scan view model's current list, so the view
        // models must exist first, and loading starts only after the views are found.
        initViewModel();
        initView2();

        loadData();
    }
    private void initView2() {
        recyclerView = findViewById(R.id.recyclerView);
        final GridLayoutManager manager = new RecyclerViewNoBugGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new ImageRecoverAdapter(context, imageScanViewModel.getImageInfoData().getValue());
        recyclerView.setAdapter(adapter);
        // Works with the fling listener below: a fast fling pauses Fresco's image pipeline, and it
        // resumes once scrolling settles to idle, so thumbnails that fly past are not fetched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //恢复图片加载
                    Fresco.getImagePipeline().resume();
                }
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                 // Only vertical flings faster than 3000 pixels per second pause loading; for
                 // example -3500 pauses and 2500 does not. Returning false lets RecyclerView still
                 // carry out the fling.
                 if (Math.abs(velocityY)> 3000) {
                    Fresco.getImagePipeline().pause();
                }
                return false;
            }
        });
        tvPress = findViewById(R.id.tv_press_prompt);
        tvPress.setText("长按可预览大图");
        tvSelectPrompt = findViewById(R.id.tv_select_prompt);

        tvLoadingPrompt = findViewById(R.id.tv_loading_prompt);
        tvLoadingCancel = findViewById(R.id.tv_loading_cancel);
        tvLoadingTitle = findViewById(R.id.tv_loading_title);

        rotateLoading = findViewById(R.id.rotateloading);
        // The spinner runs from the start; the loading panel holding it stays visible until
        // END_SCAN hides it.
        rotateLoading.start();

        String title = getResources().getString(R.string.tv_loading_title, "照片");
        tvLoadingTitle.setText(title);

        cbSelectAll = findViewById(R.id.cb_select_all);
        loadingView = findViewById(R.id.loadingView);
        llBottom = findViewById(R.id.ll_bottom);
        tvLoadingCancel = findViewById(R.id.tv_loading_cancel);
        // Cancelling the scan goes through a confirmation dialog rather than finishing at once.
        tvLoadingCancel.setOnClickListener(v -> {
            showBackPressed();
        });

        // The select-all box drives bulk selection; both handlers set the box's checked state
        // again from their posted UI update.
        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                allSelect();
            } else {
                allUnselect();
            }
        });
        tvRestore = findViewById(R.id.tv_restore);
        tvRestore.setOnClickListener(v -> {
            onRecoverClick();
        });
    }

    private void initViewModel() {
        // Both view models come from factories given the application instance and are scoped to
        // this activity through ViewModelProviders.
        ImageScanViewModel.ImageInfoFactory factory = new ImageScanViewModel.ImageInfoFactory(ImageRecoverApplication.getInstance());
        provider = ViewModelProviders.of(this,factory);
        imageScanViewModel = provider.get(ImageScanViewModel.class);

        PayViewModel.PayViewModelFactory payViewModelFactory = new PayViewModel.PayViewModelFactory(ImageRecoverApplication.getInstance());
        payProvider = ViewModelProviders.of(this, payViewModelFactory);
        payViewModel = payProvider.get(PayViewModel.class);

        subViewModel();
    }

    private void subViewModel() {
        // observeForever ignores the lifecycle, so these observers stay attached until clearData
        // removes them, on the back key or in onDestroy.
        imageScanViewModel.getImageInfoData().observeForever(imageInfoObserver);
        imageScanViewModel.getImageScanData().observeForever(imageScanObserver);
        payViewModel.getPayEntryLiveData().observeForever(payEntryObserver);
    }

    /**
     * initViewModel attaches this observer before initView2 assigns tvLoadingPrompt, so the view
     * is looked up here if the field is still null; the prompt shows the current size of the
     * scanned array.
     */
    private Observer<UnqliteArray> imageInfoObserver = new Observer<UnqliteArray>() {
        @Override
        public void onChanged(@Nullable  UnqliteArray imageInfos) {
            int count = imageInfos.size();
            if (tvLoadingPrompt ==null){
                tvLoadingPrompt = findViewById(R.id.tv_loading_prompt);
            }
            tvLoadingPrompt.setText("已扫描出" + count + "张");
        }
    };

    private Observer<ImageScan> imageScanObserver = new Observer<ImageScan>() {
        @Override
        public void onChanged(@Nullable ImageScan imageScan) {
            // START_SCAN and SCANNING clear the view model's data, show the loading panel and hide
            // the bottom bar; CHANGE only redraws; END_SCAN records the total and swaps the
            // panels; CHECK redraws the whole grid; CLICK redraws one cell.
            Log.i("recover",""+imageScan);
            if (imageScan.getImageScanState() == ImageScan.ImageScanState.START_SCAN) {
                //开始扫描
                imageScanViewModel.clearData();
                loadingView.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyChanged();
                }
            } else if (imageScan.getImageScanState() == ImageScan.ImageScanState.SCANNING) {
                imageScanViewModel.clearData();
                loadingView.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyChanged();
                }
            }else if (imageScan.getImageScanState()== ImageScan.ImageScanState.CHANGE){
                if (adapter != null) {
                    adapter.notifyChanged();
                }
            } else if (imageScan.getImageScanState() == ImageScan.ImageScanState.END_SCAN) {
                // The total is stored before the count text is refreshed, so the prompt shows the
                // final number of scanned items.
                listSize = adapter.getItemCount();
                showRecoveryView();
                loadingView.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyChanged();
                }
            } else if (imageScan.getImageScanState() == ImageScan.ImageScanState.CHECK) {
                //显示已选择的数量
                uiShowSelectPotoCount();
                if (adapter != null && !isResume) {
                    adapter.notifyChanged();
                }
            } else if (imageScan.getImageScanState() == ImageScan.ImageScanState.CLICK) {
                uiShowSelectPotoCount();
                if (adapter != null && !isResume) {
                    // Only the cell at the reported position is redrawn, not the whole grid.
                    adapter.notifyItemChanged(imageScan.getP());

                }
            }
        }
    };
    private Observer<PayEntry> payEntryObserver = new Observer<PayEntry>() {
        @Override
        public void onChanged(@Nullable PayEntry payEntry) {
            // A successful pay entry clears every selection.
            if (payEntry.isSuccess()) {
                allUnselect();
            }
        }
    };
    private void allUnselect() {
        if (!selecting.get()) {
            selecting.set(true);
            // The view model's bulk change runs off the main thread, and the text and adapter
            // updates are posted back; selecting is cleared on the worker thread right after
            // posting, not after the posted block has run.
            ImageRecoverApplication.getInstance().appExecutors().diskIO().execute(() -> {
                imageScanViewModel.allUnselect();
                runOnUiThread(() -> {
                    // The zero written here is then replaced by uiShowSelectPotoCount with the
                    // view model's actual count.
                    tvSelectPrompt.setText("共" + listSize + "张 已选" + 0 + "张");
                    cbSelectAll.setText("全选");
                    cbSelectAll.setChecked(false);
                    uiShowSelectPotoCount();
                    adapter.notifyDataSetChanged();
                });
                selecting.set(false);
            });
        }
    }

    private void allSelect() {
        if (!selecting.get()) {
            selecting.set(true);
            ImageRecoverApplication.getInstance().appExecutors().diskIO().execute(() -> {
                imageScanViewModel.allSelect();
                runOnUiThread(() -> {
                    cbSelectAll.setText("全不选");
                    cbSelectAll.setChecked(true);
                    // Shows the full total as selected; uiShowSelectPotoCount then rewrites the
                    // text from the view model's count.
                    tvSelectPrompt.setText("共" + listSize + "张 已选" + listSize + "张");
                    uiShowSelectPotoCount();
                    adapter.notifyDataSetChanged();
                });
                selecting.set(false);
            });
        }
    }

    private void showRecoveryView() {
        uiShowSelectPotoCount();
    }

    private void loadData() {
        imageScanViewModel.loadImageInfos();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 解析菜单文件
        getMenuInflater().inflate(R.menu.activity_recover_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 强制所有的menu显示图标
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Matches the menu class by its simple name and calls its non-public
            // setOptionalIconsVisible(true) through reflection so that overflow items show icons;
            // any failure only prints the stack trace and the menu opens without icons.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first entry opens the recovered-images screen; the second opens the settings screen
        // for a result.
        if (item.getItemId() == R.id.menu_recover_dir) {
            NavigateUtil.goUI4RecoveredImageActivity(this);
        } else if (item.getItemId() == R.id.menu_settings) {
            Intent intent = new Intent(context, UI3ImageSettingActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the settings activity if it is already on top
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, REQUEST_CODE);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread; the running scan is stopped before loadData starts a new one,
     * so two scans do not feed the same LiveData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshImageEvent event) {
        if (event != null) {
            imageScanViewModel.stopLoad();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observers are removed and the view model is torn down after the activity's own
        // cleanup; the EventBus registration from onCreate is removed last.
        clearData();
        // Runs after clearData has detached the observers, so whatever the view model does while
        // shutting down is not delivered to this screen's observers.
        imageScanViewModel.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public AppCompatActivity activity() {
        return this;
    }

    @Override
    public void showSelectPhotoCount(ImageInfo info, int position) {
        // Passes the item's current select flag and its position to the view model, then refreshes
        // the count text without redrawing the grid.
        imageScanViewModel.selectImageInfo(info.isSelect(),position);
        uiShowSelectPotoCount();
    }

    @Override
    public void onItemLongClick(ImageInfo info, int position) {
        Intent intent = new Intent(this, RecoverYulanActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set on the preview intent, and only the grid position is sent
        // as the extra, not the image itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_IMAGEINFO_POINT", position);
        startActivity(intent);
    }

    private void uiShowSelectPotoCount() {
        int count = imageScanViewModel.getSelectCount();
        // For example, with listSize 120 and 5 selected, the prompt reads a total of 120 and 5
        // selected.
        tvSelectPrompt.setText("共" + listSize + "张 已选" + count + "张");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The observers are removed and the scan is stopped at once when leaving by the back key.
        clearData();
    }

    /**
     * Detaches all three observers and stops the scan; leaving by the back key calls it again from
     * onDestroy, and removing an observer that is no longer attached does nothing.
     */
    private void clearData() {
        imageScanViewModel.getImageInfoData().removeObserver(imageInfoObserver);
        imageScanViewModel.getImageScanData().removeObserver(imageScanObserver);
        payViewModel.getPayEntryLiveData().removeObserver(payEntryObserver);
        imageScanViewModel.stopLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Pay status is checked again on every resume, and any result reaches payEntryObserver,
        // which unselects everything on success.
        payViewModel.checkPayAndRecovery(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    public void showBackPressed() {
        // The dialog cannot be dismissed by the back key or an outside tap; only the positive
        // button finishes the activity, and the negative one just closes the dialog.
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

    public void onRecoverClick() {
        // Nothing selected gives a toast; a free period or an allowed recovery from CacheUtil
        // sends the full image list and the selected indices to recoverPay; otherwise the pay
        // screen for image recovery opens.
        if (imageScanViewModel.getSelectCount() == 0) {
            showToast("请选择要恢复的图片。");
        } else if (CacheUtil.isFreeTime() || CacheUtil.canRecoverImage()) {
            payViewModel.recoverPay(context,
                    imageScanViewModel.getImageInfoData().getValue(),
                    imageScanViewModel.selectIndexArray());
        } else {
            goUI4PayActivity(ProductTypeEnum.TYPE_IMAGE_RECOVER, false);
        }
    }


    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference to close a dialog.
     */
    private static void dismissRecoverDialog(DialogInterface dlg, int which) {
        dlg.dismiss();
    }

    /**
     * Closes the dialog first and then opens the pay screen for the image-recovery product.
     */
    private void goToPayDialog(DialogInterface dlg, int which) {
        dlg.dismiss();
        NavigateUtil.goUI4PayActivity(this, ProductTypeEnum.TYPE_IMAGE_RECOVER);
    }
}
