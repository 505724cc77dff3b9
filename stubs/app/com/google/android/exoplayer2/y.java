/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): SimpleExoPlayer under its short name: a(b) is setPlayWhenReady(b), b(reset) is stop().
 */
package com.google.android.exoplayer2;

public class y extends SimpleExoPlayer {
    public void a(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    public void b(boolean reset) {
        stop();
    }
}
