/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): TrackSelection and its Factory.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
