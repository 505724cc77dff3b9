/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultRenderersFactory.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
