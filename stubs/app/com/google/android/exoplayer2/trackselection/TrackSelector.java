/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): TrackSelector: an audio URL has one track, so the stand-in selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelector {
}
