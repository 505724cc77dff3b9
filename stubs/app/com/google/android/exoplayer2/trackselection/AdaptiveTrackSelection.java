/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): AdaptiveTrackSelection and its Factory.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
