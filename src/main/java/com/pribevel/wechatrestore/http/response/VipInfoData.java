/*
 * Filled by Gson from the vipinfo endpoint, which matches JSON keys to field names. There is one
 * flag per service, and each is false when the server leaves it out, because the primitive keeps
 * its default.
 */
package com.pribevel.wechatrestore.http.response;

/**
 * The services open to the signed-in user, as the server answers them.
 */
public class VipInfoData {
    private boolean imagerecover;
    private boolean filerecover;
    private boolean videorecover;
    private boolean voicerecover;
    private boolean viewchat;
    private boolean exportchat;

    public boolean isImagerecover() {
        return imagerecover;
    }

    public boolean isFilerecover() {
        return filerecover;
    }

    public boolean isVideorecover() {
        return videorecover;
    }

    public boolean isVoicerecover() {
        return voicerecover;
    }

    public boolean isViewchat() {
        return viewchat;
    }

    public boolean isExportchat() {
        return exportchat;
    }
}
