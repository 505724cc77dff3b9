/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DataSource and its Factory.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
