/*
 * Lists the purchasable services, preselects the first one that is not yet unlocked, and on
 * confirm opens UI4PayActivity with a product type number picked by the selected row's index.
 * initView sets up the views, the adapter and the listeners, then calls getData, which builds one
 * row per entry of a string array and marks each row open from CacheUtil checks. currnetPosition
 * is shared by getData, the item click listener and the confirm button, with -1 meaning nothing is
 * selected. Row indexes 0 to 5 map to fixed product types, so the order of the string array
 * matters.
 */
package com.pribevel.wechatrestore.ui4.activitys.settings;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribevel.wechatrestore.core.services.backupfilefinder.BackupFinderFactory;
import com.pribevel.wechatrestore.core.services.backupfilefinder.DonothingBackupFinder;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.bean.UI3ServiceBean;
import com.pribevel.wechatrestore.ui4.adapter.UI4VipAdapter;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.Rom;
import com.pribevel.wechatrestore.utils.StatusBarUtil;
import com.pribevel.wechatrestore.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UI4BuyVipActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private TextView tvFeaturesPrompt;
	private TextView tvConfirm;

	@Override
	protected void initView() {
		super.initView();
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white), 0);
		setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
		setToolbarTitleRight("购买会员");
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setToolbarLeftIcon(R.drawable.ic_ui3_back);
		recyclerView = findViewById(R.id.recyclerView);
		tvFeaturesPrompt = findViewById(R.id.tv_title_prompt);
		tvConfirm = findViewById(R.id.tv_confirm);
		tvFeaturesPrompt.setText("选择你要购买的服务类型");
		// Both must be set before getData runs, because getData appends to list and only fills
		// currnetPosition while it is still -1.
		list = new ArrayList<>();
		currnetPosition = -1;
		adapter = new UI4VipAdapter(list, this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);

		// With -1 the button does nothing. Rows 4 and 5 both send TYPE_VIP. Any other index leaves
		// the extra unset, and UI4PayActivity then finishes at once.
		tvConfirm.setOnClickListener(v -> {
			if (currnetPosition != -1) {
				Intent intent = new Intent(UI4BuyVipActivity.this, UI4PayActivity.class);
				switch (currnetPosition) {
					case 0: {//微信图片
						intent.putExtra("producttypeno", ProductTypeEnum.TYPE_IMAGE_RECOVER.getTypeno());
						break;
					}
					case 1: {//文件
						intent.putExtra("producttypeno", ProductTypeEnum.TYPE_FILE_RECOVER.getTypeno());
						break;
					}
					case 2: {//视频
						intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VIDEO_RECOVER.getTypeno());
						break;
					}
					case 3: {//语音
						intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VOICE_RECOVER.getTypeno());
						break;
					}
					case 4: {//查看聊天记录
						intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VIP.getTypeno());
						break;
					}
					case 5: {//导出聊天记录
						intent.putExtra("producttypeno", ProductTypeEnum.TYPE_VIP.getTypeno());
						break;
					}
					default:
						break;
				}
				startActivity(intent);
			}
		});
		// Clicking an open row only shows a toast, so the previous selection and currnetPosition
		// stay as they were.
		adapter.setOnItemClickListener((adapter, view, position) -> {
			UI3ServiceBean serviceBean = list.get(position);
			if (serviceBean.isOpen()) {
				ToastUtil.showToast("您已开通此服务");
				return;
			}
			currnetPosition = position;
			this.adapter.toggleSelection(position);
		});
		getData();
	}

	/**
	 * Index into list of the selected row, or -1 when nothing is selected.
	 */
	private int currnetPosition;
	private UI4VipAdapter adapter;
	private List<UI3ServiceBean> list;

	private void getData() {
		String[] names = getResources().getStringArray(R.array.ui4_vip_service_name);

		int length = names.length;
		for (int i = 0; i < length; i++) {
			UI3ServiceBean bean = new UI3ServiceBean();
			bean.setName(names[i]);
			// Example: image and file are unlocked but video is not. Rows 0 and 1 leave
			// currnetPosition at -1, row 2 sets it to 2, and rows 3 to 5 skip it because it is no
			// longer -1. Row 0 preselects from canRecoverImage alone, while its open flag also
			// takes isFreeTime into account.
			switch (i) {
				case 0: {
					if (!CacheUtil.canRecoverImage()) {
						currnetPosition = 0;
					}
					bean.setOpen(CacheUtil.isFreeTime() || CacheUtil.canRecoverImage());
					break;
				}
				case 1: {
					bean.setOpen(CacheUtil.canRecoverFile());
					if (currnetPosition == -1 && !CacheUtil.canRecoverFile()) {
						currnetPosition = 1;
					}
					break;
				}
				case 2: {
					bean.setOpen(CacheUtil.canRecoverVideo());
					if (currnetPosition == -1 && !CacheUtil.canRecoverVideo()) {
						currnetPosition = 2;
					}
					break;
				}
				case 3: {
					bean.setOpen(CacheUtil.canRecoverVoice());
					if (currnetPosition == -1 && !CacheUtil.canRecoverVoice()) {
						currnetPosition = 3;
					}
					break;
				}
				case 4: {
					bean.setOpen(CacheUtil.isFreeTime() || CacheUtil.canViewChat());
					if (currnetPosition == -1 && !CacheUtil.canViewChat()) {
						currnetPosition = 4;
					}
					break;
				}
				case 5: {
					bean.setOpen(CacheUtil.isFreeTime() || CacheUtil.canExportChat());
					if (currnetPosition == -1 && !CacheUtil.canExportChat()) {
						currnetPosition = 5;
					}
					break;
				}
				default:
					break;
			}
			list.add(bean);
		}
		// Removing index 5 before 4 keeps the remaining index valid; a preselected 4 or 5 goes
		// with its row.
		if (BackupFinderFactory.getBackupFinder() instanceof DonothingBackupFinder && !Rom.isEmui()) {
			// The array must hold at least six names, or remove(5) throws
			// IndexOutOfBoundsException.
			list.remove(5);
			list.remove(4);
			if (currnetPosition >= list.size()) {
				currnetPosition = -1;
			}
		}
		// The data is set first so that toggleSelection highlights a row of the new list.
		adapter.setNewData(list);
		if (currnetPosition != -1) {
			adapter.toggleSelection(currnetPosition);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ui4_buy_vip;
	}
}
