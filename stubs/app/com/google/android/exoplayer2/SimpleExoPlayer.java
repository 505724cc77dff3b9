/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): SimpleExoPlayer, playing through
 * android.media.MediaPlayer. prepare() fetches the source (BUFFERING, then READY), playback starts once it is
 * ready and playWhenReady is set, setPlayWhenReady(false) pauses, the end of the audio is ENDED, stop() and a
 * failure are IDLE, release() frees the MediaPlayer. Every change goes to the listeners, on the thread that
 * prepared the player.
 */
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            if (playWhenReady) {
                player.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(player -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(mediaSource.getUri().toString());
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        setState(playbackState);
    }

    public void stop() {
        release();
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
