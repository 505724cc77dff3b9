/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultDataSourceFactory. MediaPlayer fetches the
 * audio itself.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
