/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): RenderersFactory: the player's decoders, which the stand-in leaves to MediaPlayer.
 */
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
