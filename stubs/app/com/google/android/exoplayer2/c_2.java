/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultLoadControl under its short name.
 */
package com.google.android.exoplayer2;

public class c_2 extends DefaultLoadControl implements l {
}
