/*
 * Stand-in for ExoPlayer (not served; see stubs/README.md): DefaultBandwidthMeter under its short name.
 */
package com.google.android.exoplayer2.upstream;

public class h extends DefaultBandwidthMeter implements c_2 {
}
