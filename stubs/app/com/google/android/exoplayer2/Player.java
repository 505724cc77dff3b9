/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): Player's playback states and its EventListener.
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}
