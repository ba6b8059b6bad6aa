/*
 * Process-wide wrapper around a single MediaPlayer, created lazily through a holder class on the
 * first getInstance call. play always stops and releases any earlier player first, so at most one
 * clip is active. It records the path so that isPlaying(path) can tell which clip is playing. Both
 * normal completion and a load failure release the player and then call the listener.
 */
package com.syvovio.ipp.activity.chat.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    private MediaPlayer mPlayer;
    /**
     * Starts empty rather than null, so isPlaying can call equals before any clip has played.
     */
    private String mPath = "";
    private boolean mPlaying;

    private AudioPlayer() {

    }

    public static AudioPlayer getInstance() {
        return Holder.sAudioPlayer;
    }

    /**
     * The JVM builds the instance on the first access to this class, which makes creation lazy and
     * thread-safe.
     */
    private static class Holder {
        private static AudioPlayer sAudioPlayer = new AudioPlayer();
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying(String path) {
        return mPath.equals(path) && mPlaying;
    }

    public void stop() {
        mPath = "";
        mPlaying = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void play(String path, final OnCompletionListener listener) {
        // Releases any current player and clears the path and flag before a new clip starts.
        stop();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            this.mPath = path;
            mPlaying = true;
        } catch (IOException e) {
            e.printStackTrace();
            // Clears the partly set-up player, then calls the listener so callers can reset their
            // UI as if playback had ended.
            stop();
            listener.onCompletion();
            return;
        }

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                stop();
                listener.onCompletion();
            }
        });
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

}
