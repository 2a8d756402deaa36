package com.pribevel.wechatrestore.ui4.adapter;

import android.content.Context;

import com.pribevel.wechatrestore.ui3.adapter.UI3VipAdapter;
import com.pribevel.wechatrestore.ui3.bean.UI3ServiceBean;

import java.util.List;

/**
 * The UI4 buy screen's services, shown as on the UI3 one.
 */
public class UI4VipAdapter extends UI3VipAdapter<UI3ServiceBean> {

    /**
     * Adds nothing; the row layout and selection mark come from UI3VipAdapter.
     */
    public UI4VipAdapter(List<UI3ServiceBean> data, Context context) {
        super(data, context);
    }
}
