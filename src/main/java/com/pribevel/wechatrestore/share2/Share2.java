package com.pribevel.wechatrestore.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file through ACTION_SEND.
 */
public class Share2 {
    private final Builder builder;

    private Share2(Builder builder) {
        this.builder = builder;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(builder.contentType);
        intent.putExtra(Intent.EXTRA_STREAM, builder.shareFileUri);
        // The read-URI grant lets the receiving app open a content Uri that it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (builder.forcedUseSystemChooser) {
            // The flags added above stay on the inner intent, so NEW_TASK is set again on the
            // chooser intent that is actually started.
            intent = Intent.createChooser(intent, builder.title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without the chooser, startActivity throws ActivityNotFoundException when no app handles
        // ACTION_SEND for this type.
        builder.activity.startActivity(intent);
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*";
        private Uri shareFileUri;
        private String title;
        private boolean forcedUseSystemChooser;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder forcedUseSystemChooser(boolean forced) {
            this.forcedUseSystemChooser = forced;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
