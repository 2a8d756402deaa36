package com.pribevel.wechatrestore.ui;

import com.pribevel.wechatrestore.core.beans.UserData;

/**
 * The data of the current run: the recovered data of the user being looked at. The chat recovery
 * that fills it sets it here.
 */
public class AppData {
    /**
     * Static, so it lasts for the whole process and is null until set.
     */
    private static UserData currentUserData;

    public static UserData getCurrentUserData() {
        return currentUserData;
    }

    public static void setCurrentUserData(UserData userData) {
        currentUserData = userData;
    }
}
