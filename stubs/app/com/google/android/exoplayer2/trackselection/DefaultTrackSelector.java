/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultTrackSelector.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector implements TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
