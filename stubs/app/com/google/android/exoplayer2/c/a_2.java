/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): AdaptiveTrackSelection and its Factory under their short
 * names.
 */
package com.google.android.exoplayer2.c;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

public class a_2 extends AdaptiveTrackSelection {
    public static class a_3 extends AdaptiveTrackSelection.Factory implements f.a_2 {
        public a_3(com.google.android.exoplayer2.upstream.c_2 bandwidthMeter) {
            super(bandwidthMeter);
        }
    }
}
