/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultLoadControl.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
