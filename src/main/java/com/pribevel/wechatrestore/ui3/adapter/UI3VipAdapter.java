/*
 * A generic BaseQuickAdapter for any UI3ServiceBean subtype. Each row shows the service name and
 * an opened or not-opened label, and a check icon appears on the one row whose position matches
 * the stored selection.
 */
package com.pribevel.wechatrestore.ui3.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.bean.UI3ServiceBean;

import java.util.List;

/**
 * The services to buy: name, open state, and a mark on the one chosen row.
 */
public class UI3VipAdapter<T extends UI3ServiceBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * -1 means no row carries the mark.
     */
    private int selectedPosition = -1;

    public UI3VipAdapter(List<T> data, Context context) {
        super(R.layout.item_ui3_vip_service, data);
    }

    /**
     * This sets, rather than flips, the selection, so calling it twice with the same position
     * keeps that row marked. Every row is rebound so the old mark hides.
     */
    public void toggleSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_service_name, item.getName())
                .setText(R.id.tv_service_state, item.isOpen() ? "已开通" : "未开通");
        // INVISIBLE instead of GONE keeps the icon's space, so the row's layout stays the same
        // whether or not it is chosen.
        helper.getView(R.id.iv_select).setVisibility(
                helper.getAdapterPosition() == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }
}
