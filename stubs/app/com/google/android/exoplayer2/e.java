/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultRenderersFactory under its short name.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class e extends DefaultRenderersFactory implements w {
    public e(Context context) {
        super(context);
    }
}
