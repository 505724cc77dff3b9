/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultDataSourceFactory under its short name.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class j extends DefaultDataSourceFactory implements e.a_2 {
    public j(Context context, String userAgent) {
        super(context, userAgent);
    }
}
