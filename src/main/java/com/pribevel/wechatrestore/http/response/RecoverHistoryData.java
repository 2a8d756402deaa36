package com.pribevel.wechatrestore.http.response;

/**
 * A past recovery order (the pay screens keep an unused list of them).
 */
public class RecoverHistoryData {
}
