/*
 * Lists the recovery services from a string array, marks the ones the user already owns as open,
 * and preselects the first one not owned. Tapping an owned row only shows a toast, and tapping any
 * other row selects it. The confirm button opens UI3PayActivity with the product type number that
 * matches the selected row. Row order in the array must therefore match the index cases used both
 * in getData and in the confirm handler.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.adapter.UI3VipAdapter;
import com.pribevel.wechatrestore.ui3.bean.UI3ServiceBean;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.StatusBarUtil;
import com.pribevel.wechatrestore.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UI3BuyVipActivity extends BaseActivity {
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private RecyclerView recyclerView;
    private UI3VipAdapter adapter;
    private List<UI3ServiceBean> list;
    private TextView tvFeaturesPrompt;
    private TextView tvConfirm;
    /**
     * Index of the selected row, or -1 when none. getData and the item click both write it, and
     * the confirm button reads it.
     */
    private int currnetPosition;
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white),0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("购买会员");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setToolbarLeftIcon(R.drawable.ic_ui3_back);

        recyclerView = findViewById(R.id.recyclerView);
        tvFeaturesPrompt = findViewById(R.id.tv_title_prompt);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvFeaturesPrompt.setText("选择你要购买的服务类型");

        list = new ArrayList<>();
        // Reset before getData runs, because rows 1 to 3 there only preselect while this is still
        // -1.
        currnetPosition = -1;
        adapter = new UI3VipAdapter(list, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Does nothing while no row is selected, for example when every service is already open.
        tvConfirm.setOnClickListener(v -> {
            if (currnetPosition != -1) {
                Intent intent = new Intent(this, UI3PayActivity.class);
                // Maps the row index to a product type: 0 image, 1 file, 2 video, 3 voice. Any
                // other index adds no extra, so UI3PayActivity reads its UNKOWN default and
                // finishes at once.
                switch(currnetPosition) {
                    case ZERO:
                        intent.putExtra("producttypeno", ProductTypeEnum.TYPE_IMAGE_RECOVER.getTypeno());
                        break;
                    case ONE:
                        intent.putExtra("producttypeno", ProductTypeEnum.TYPE_FILE_RECOVER.getTypeno());
                        break;
                    case TWO:
                        intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VIDEO_RECOVER.getTypeno());
                        break;
                    case THREE:
                        intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VOICE_RECOVER.getTypeno());
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            UI3ServiceBean serviceBean = list.get(position);
            // Owned services cannot be chosen again, and the previous selection stays as it was.
            if (serviceBean.isOpen()) {
                ToastUtil.showToast("您已开通此服务");
            } else {
                currnetPosition = position;
                this.adapter.toggleSelection(position);
            }
        });

        getData();
    }

    /**
     * 获取所有的服务
     */
    private void getData() {
        // Each array entry becomes one row. Entries past the fourth get a name, but no case here
        // sets their open flag.
        String[] names = getResources().getStringArray(R.array.vip_service_name);
        for (int i = 0, length = names.length; i < length; i++) {
            UI3ServiceBean bean = new UI3ServiceBean();
            bean.setName(names[i]);
            // Row 0 sets the selection whenever the image service is not owned, while rows 1 to 3
            // only set it if nothing was chosen yet, so the first unowned row wins. Example: with
            // image and file owned and video not, rows 0 and 1 are open and currnetPosition ends
            // at 2.
            switch(i) {
                case ZERO:
                    if (!CacheUtil.canRecoverImage()) {
                        currnetPosition = ZERO;
                    }
                    // Row 0 also counts as open during free time, besides when the image service
                    // is owned.
                    bean.setOpen(CacheUtil.isFreeTime() || CacheUtil.canRecoverImage());
                    break;
                case ONE:
                    bean.setOpen(CacheUtil.canRecoverFile());
                    if (currnetPosition == -1) {
                        if (!CacheUtil.canRecoverFile()) {
                            currnetPosition = ONE;
                        }
                    }
                    break;
                case TWO:
                    bean.setOpen(CacheUtil.canRecoverVideo());
                    if (currnetPosition == -1) {
                        if (!CacheUtil.canRecoverVideo()) {
                            currnetPosition = TWO;
                        }
                    }
                    break;
                case THREE:
                    bean.setOpen(CacheUtil.canRecoverVoice());
                    if (currnetPosition == -1) {
                        if (!CacheUtil.canRecoverVoice()) {
                            currnetPosition = THREE;
                        }
                    }
                    break;
                default:
                    break;
            }
            list.add(bean);
        }
        adapter.setNewData(list);
        // If every service is owned, no row is highlighted and confirm does nothing.
        if (currnetPosition != -1) {
            adapter.toggleSelection(currnetPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_buy_vip;
    }
}
