/*
 * Its name() is sent as the paytype parameter of HttpManager.pay.
 */
package com.pribevel.wechatrestore.http.response;

/**
 * Payment channels.
 */
public enum PayEnum {
    ALIPAY
}
