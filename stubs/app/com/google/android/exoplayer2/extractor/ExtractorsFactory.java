/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): ExtractorsFactory: the container parsers, which the stand-in leaves to MediaPlayer.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
