/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultExtractorsFactory.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
