// Stand-in for ExoPlayer r1's buffer allocator.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
