// Stand-in for ExoPlayer r1's subtitle renderer (renders nothing).
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public class TextTrackRenderer extends TrackRenderer {

    public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
    }
}
