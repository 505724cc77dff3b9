/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): BandwidthMeter under its short name.
 */
package com.google.android.exoplayer2.upstream;

public interface c_2 extends BandwidthMeter {
}
