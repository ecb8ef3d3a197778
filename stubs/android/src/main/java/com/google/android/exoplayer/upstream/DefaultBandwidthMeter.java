// Stand-in for ExoPlayer r1's DefaultBandwidthMeter (measures nothing).
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public class DefaultBandwidthMeter {

    public interface EventListener {
    }

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
