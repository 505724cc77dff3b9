/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultTrackSelector under its short name.
 */
package com.google.android.exoplayer2.c;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class c_2 extends DefaultTrackSelector implements h {
    public c_2(f.a_2 trackSelectionFactory) {
        super(trackSelectionFactory);
    }
}
