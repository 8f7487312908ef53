/*
 * Builds a MediaPlayer that is already prepared for a local file path, and shuts one down by
 * stopping it if it is playing and then releasing it.
 */
package com.daltavia.ui.gift.widget;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

import app.util5.LogHelperKt;

public class MediaPlayerUtils {

    public static MediaPlayer createPrepared(String filepath) {
        // A null or empty path returns null without creating a player.
        if(TextUtils.isEmpty(filepath)) {
            return null;
        }
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filepath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException from setDataSource or prepare, the player is released and null is
            // returned, so callers must null-check.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    public static void releasePlayer(MediaPlayer mediaPlayer) {
        if(mediaPlayer == null) {
            return;
        }
        LogHelperKt.logDebug(SyriVelGiftSendAndEffectView.TAG, "releaseMediaPlayer");

        // isPlaying or stop may throw IllegalStateException in some player states; catching it
        // lets release still run.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
    }
}
