// Stand-in for ExoPlayer r1's ExtractorSampleSource (reads nothing).
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public class ExtractorSampleSource implements SampleSource {

    public interface EventListener {
    }

    /**
     * Keeps no argument; ExoPlayer r1 extracts samples from the uri.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
                                 Handler eventHandler, EventListener eventListener, int eventSourceId) {
    }
}
