// Stand-in for ExoPlayer r1's AudioCapabilities.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {

    private AudioCapabilities() {
    }

    /**
     * Unlike ExoPlayer, reads no device capabilities.
     */
    public static AudioCapabilities getCapabilities(Context context) {
        return new AudioCapabilities();
    }
}
