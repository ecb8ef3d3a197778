// Stand-in for ExoPlayer r1's SampleSource.
package com.google.android.exoplayer;

public interface SampleSource {
}
