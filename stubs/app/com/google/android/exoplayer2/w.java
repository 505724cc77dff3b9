/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): RenderersFactory under its short name.
 */
package com.google.android.exoplayer2;

public interface w extends RenderersFactory {
}
