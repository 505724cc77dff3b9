/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): BandwidthMeter.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
