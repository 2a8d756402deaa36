package com.pribevel.wechatrestore.ui2.adapter;

import android.app.Activity;

import com.pribevel.wechatrestore.ui2.bean.ServiceBean;
import com.pribevel.wechatrestore.ui3.adapter.UI3VipAdapter;

import java.util.List;

/**
 * The UI2 services page's list, shown as on the UI3 buy screen.
 */
public class VipServiceAdapter extends UI3VipAdapter<ServiceBean> {

    /**
     * Adds nothing; everything comes from UI3VipAdapter with ServiceBean items.
     */
    public VipServiceAdapter(List<ServiceBean> data, Activity activity) {
        super(data, activity);
    }
}
