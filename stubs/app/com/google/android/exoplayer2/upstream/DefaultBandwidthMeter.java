/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultBandwidthMeter.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
