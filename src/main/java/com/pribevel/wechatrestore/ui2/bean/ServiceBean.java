package com.pribevel.wechatrestore.ui2.bean;

import com.pribevel.wechatrestore.ui3.bean.UI3ServiceBean;

/**
 * A service on the UI2 services page, as on the UI3 buy screen.
 */
public class ServiceBean extends UI3ServiceBean {
}
