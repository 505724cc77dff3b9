/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DataSource and its Factory under their short names.
 */
package com.google.android.exoplayer2.upstream;

public interface e extends DataSource {
    interface a_2 extends DataSource.Factory {
    }
}
