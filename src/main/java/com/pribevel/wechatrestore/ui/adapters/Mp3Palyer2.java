/*
 * Holds at most one MediaPlayer and one icon. playMp3 always stops what was playing first. stop,
 * whether called directly or when playback ends, releases the player and resets the icon to
 * ic_voice.
 */
package com.pribevel.wechatrestore.ui.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.pribevel.wechatrestore.ui.R;

import java.io.File;

/**
 * Plays one voice file at a time and marks the row's icon while it plays.
 */
public class Mp3Palyer2 {
    private MediaPlayer mediaPlayer;
    private ImageView playingView;
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private Object currenViewHolder;

    public void playMp3(Context context, String path, ImageView imageView) {
        stop();
        mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        // MediaPlayer.create returns null when the file can't be prepared. Nothing then plays and
        // no icon changes, since stop has already cleared the old state.
        if (mediaPlayer == null) {
            return;
        }
        playingView = imageView;
        playingView.setImageResource(R.drawable.ic_voice_playing);
        // Resets the icon and frees the player as soon as the clip ends.
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingView != null) {
            playingView.setImageResource(R.drawable.ic_voice);
            playingView = null;
        }
    }

    public void setCurrenViewHolder(Object viewHolder) {
        this.currenViewHolder = viewHolder;
    }

    public Object getCurrenViewHolder() {
        return currenViewHolder;
    }
}
