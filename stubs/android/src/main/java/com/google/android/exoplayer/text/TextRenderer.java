// Stand-in for ExoPlayer r1's subtitle output.
package com.google.android.exoplayer.text;

public interface TextRenderer {
}
