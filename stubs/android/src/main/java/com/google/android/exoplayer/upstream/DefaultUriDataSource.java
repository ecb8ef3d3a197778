// Stand-in for ExoPlayer r1's DefaultUriDataSource (reads nothing).
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource implements DataSource {

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter listener, String userAgent) {
    }
}
