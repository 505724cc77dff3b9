/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): ExtractorsFactory under its short name.
 */
package com.google.android.exoplayer2.extractor;

public interface h extends ExtractorsFactory {
}
