/*
 * Fills each feature tile of the main screen from a UI3FeaturesBean through BaseQuickAdapter's
 * single item layout. convert sets the name, a state label and the icon, and the tile's look
 * depends on the bean's open flag.
 */
package com.pribevel.wechatrestore.ui3.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.bean.UI3FeaturesBean;

import java.util.List;

/**
 * The main screen's feature tiles; a closed feature is dimmed and marked.
 */
public class UI3FeaguresAdapter extends BaseQuickAdapter<UI3FeaturesBean, BaseViewHolder> {

    public UI3FeaguresAdapter(List<UI3FeaturesBean> data, Context context) {
        super(R.layout.item_ui3_features, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UI3FeaturesBean item) {
        // An open feature gets an empty state label, and a closed one gets the not-supported text.
        // The label is set in both cases, so a recycled view can't keep the other's text.
        helper.setText(R.id.tv_features_name, item.getName())
                .setText(R.id.tv_features_state, item.isOpen() ? "" : "暂不支持");
        ImageView icon = helper.getView(R.id.iv_features_icon);
        icon.setImageResource(item.getImage());
        // Alpha is likewise set in both branches: 1 for an open feature and 0.4 for a closed one.
        // Otherwise a reused view could stay dimmed.
        icon.setAlpha(item.isOpen() ? 1f : 0.4f);
    }
}
