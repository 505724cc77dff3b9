/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultExtractorsFactory under its short name.
 */
package com.google.android.exoplayer2.extractor;

public class c_2 extends DefaultExtractorsFactory implements h {
}
