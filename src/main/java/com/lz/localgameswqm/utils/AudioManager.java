/*
 * Keeps at most one MediaPlayer alive for short raw clips: palyVoice stops and releases the
 * current player before it creates the next. A player that finishes releases itself. The singleton
 * is bound to the application context; when a different application context is passed, the old
 * instance's sound is stopped and a new instance replaces it.
 */
package com.lz.localgameswqm.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the game's sound clips (R.raw), one at a time: a new clip stops the one playing.
 * A clip that cannot be played is skipped silently.
 */
public class AudioManager {
    private static final String TAG = "AudioManager";
    private static AudioManager instance;
    private final Context mContext;
    private MediaPlayer mPlayer;

    private AudioManager(Context appContext) {
        mContext = appContext;
    }

    public static AudioManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.mContext != app) {
            if (instance != null) {
                instance.stopVoice();
            }
            instance = new AudioManager(app);
        }
        return instance;
    }

    public void palyVoice(int rawId) {
        stopVoice();
        try {
            final MediaPlayer player = MediaPlayer.create(mContext, rawId);
            // MediaPlayer.create answers null when the resource cannot be prepared, so the clip is
            // skipped and no player is left set.
            if (player == null) {
                return;
            }
            mPlayer = player;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A player started earlier may finish after a newer one was started, so only
                    // the current player may clear the shared field.
                    if (mPlayer == mp) {
                        mPlayer = null;
                    }
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play sound " + rawId, e);
            stopVoice();
        }
    }

    public void stopVoice() {
        // The field is cleared before stop and release, so a throw in either still leaves no
        // player behind. Each step has its own try, so release runs even when stop fails.
        MediaPlayer player = mPlayer;
        mPlayer = null;
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            Log.w(TAG, "stop failed", e);
        }
        try {
            player.release();
        } catch (Exception e) {
            Log.w(TAG, "release failed", e);
        }
    }
}
