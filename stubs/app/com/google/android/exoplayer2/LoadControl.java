/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): LoadControl: the player's buffering policy, which the stand-in leaves to MediaPlayer.
 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
