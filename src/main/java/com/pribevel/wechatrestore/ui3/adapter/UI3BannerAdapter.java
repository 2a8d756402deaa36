/*
 * Binds one BannerBean to a banner page view for the ConvenientBanner holder. initView looks up
 * the title, content and image views once. updateUI then fills them, plus the page, title and
 * content background colours, for each page shown. updateUI relies on initView having set the
 * three view fields first.
 */
package com.pribevel.wechatrestore.ui3.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.bean.BannerBean;

/**
 * A page of the main screen's banner.
 */
public class UI3BannerAdapter extends Holder<BannerBean> {
    /**
     * Kept only to turn the bean's colour resource IDs into colours in updateUI.
     */
    private final Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivImage;

    public UI3BannerAdapter(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        // These lookups are done once per holder, so updateUI does no view searching per page.
        tvTitle = itemView.findViewById(R.id.tv_banner_title);
        tvContent = itemView.findViewById(R.id.tv_banner_content);
        ivImage = itemView.findViewById(R.id.iv_banner_image);
    }

    @Override
    public void updateUI(BannerBean data) {
        // The bean holds colour resource IDs, not colour values, so each ID is resolved through
        // ContextCompat against the stored context before use.
        itemView.setBackgroundColor(ContextCompat.getColor(context, data.getRootBac()));
        tvTitle.setText(data.getTitle());
        tvTitle.setBackgroundColor(ContextCompat.getColor(context, data.getTitleBac()));
        tvContent.setText(data.getContent());
        tvContent.setBackgroundColor(ContextCompat.getColor(context, data.getContentBac()));
        // The image is also a resource ID and is loaded straight from resources.
        ivImage.setImageResource(data.getImage());
    }
}
