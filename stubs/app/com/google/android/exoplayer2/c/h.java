/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): TrackSelector under its short name.
 */
package com.google.android.exoplayer2.c;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public interface h extends TrackSelector {
}
