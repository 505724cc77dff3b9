/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): LoadControl under its short name.
 */
package com.google.android.exoplayer2;

public interface l extends LoadControl {
}
