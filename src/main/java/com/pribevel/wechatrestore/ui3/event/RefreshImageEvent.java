package com.pribevel.wechatrestore.ui3.event;

/**
 * Posted when the image filters change: the photo scan runs again.
 */
public class RefreshImageEvent {
}
