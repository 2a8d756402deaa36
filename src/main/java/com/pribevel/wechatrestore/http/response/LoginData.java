package com.pribevel.wechatrestore.http.response;

/**
 * What the sign-in answers: the session token, the user's ID, the service contacts and URLs, and
 * the end of the free time (server time in ms; 0 for none).
 */
public class LoginData {
    /**
     * Sent as the token parameter of every later call.
     */
    private String token;
    private String userid;
    private String kefuqq;
    private String appUrl;
    private String huaweiBackupApkUrl;
    /**
     * When the field is absent, Gson leaves it 0, the same as no free time.
     */
    private long freetimeend;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getKefuqq() {
        return kefuqq;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getHuaweiBackupApkUrl() {
        return huaweiBackupApkUrl;
    }

    public long getFreetimeend() {
        return freetimeend;
    }
}
