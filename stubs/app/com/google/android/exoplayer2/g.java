/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): ExoPlayerFactory under its short name.
 */
package com.google.android.exoplayer2;

public final class g {
    public static y a(w renderersFactory, com.google.android.exoplayer2.c.h trackSelector, l loadControl) {
        return new y();
    }
}
