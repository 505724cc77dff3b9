/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): TrackSelection and its Factory under their short names.
 */
package com.google.android.exoplayer2.c;

import com.google.android.exoplayer2.trackselection.TrackSelection;

public interface f extends TrackSelection {
    interface a_2 extends TrackSelection.Factory {
    }
}
