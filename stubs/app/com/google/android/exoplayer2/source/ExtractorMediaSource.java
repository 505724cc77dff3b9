/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): ExtractorMediaSource, the audio at one URI, which
 * SimpleExoPlayer hands to MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {
    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
