// Stand-in for ExoPlayer r1's TrackRenderer: no media engine here, so a renderer renders nothing.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
