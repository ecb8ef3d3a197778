/*
 * Adapts the platform MediaPlayer to IMediaPlayer. A prepared flag gates pause, stop, seekTo,
 * isPlaying, position and duration, so outside the prepared state they do nothing or answer false
 * or 0 instead of reaching MediaPlayer. Platform callbacks are forwarded to this wrapper's
 * listeners with the wrapper as their source. release frees the player and builds a new one, so
 * the object stays usable afterwards. The speed is stored and applied on start, or at once while
 * playing.
 */
package com.quaroria.library_exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;

/**
 * IMediaPlayer on the platform MediaPlayer; the speed is applied through PlaybackParams with the
 * pitch kept. The context is not needed by the platform player.
 */
public class ExoMediaPlayer implements IMediaPlayer {
    private static final String TAG = "ExoMediaPlayer";

    private MediaPlayer mediaPlayer;
    /**
     * Kept across reset and release; start applies it each time playback begins.
     */
    private float speed = 1.0f;
    /**
     * True only from onPrepared until the next prepareAsync, stop, reset, release or error.
     */
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    /**
     * The context is unused; the player is built at once.
     */
    public ExoMediaPlayer(Context context) {
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        prepared = false;
        // prepared is set before the listener is called, so that listener may seek or read the
        // duration and get real values.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(ExoMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(ExoMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error clears prepared; returning false when no listener handles the error
                // lets MediaPlayer go on to call its completion listener.
                prepared = false;
                return onErrorListener != null && onErrorListener.onError(ExoMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setDataSource(String path) {
        try {
            // MediaPlayer throws if it is not idle, so reset or a new player must come first; any
            // failure becomes an onError callback with MEDIA_ERROR_UNKNOWN and extra 0.
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "setDataSource " + path + ": " + e);
            if (onErrorListener != null) {
                onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void prepareAsync() {
        prepared = false;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        // applySpeed right after start makes each playback run at the stored speed; at the default
        // 1.0 nothing changes.
        mediaPlayer.start();
        applySpeed();
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            // After stop, MediaPlayer needs preparing again, so prepared is cleared.
            prepared = false;
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        prepared = false;
    }

    @Override
    public void release() {
        mediaPlayer.release();
        prepared = false;
        // A released MediaPlayer can't be reused, so a new one takes its place with the same
        // listener wiring; the caller must set a data source and prepare again.
        createPlayer();
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared) {
            // MediaPlayer takes milliseconds as an int, so positions beyond 2147483647 ms (about
            // 24.8 days) overflow in the cast.
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSonicSpeed(float speed) {
        this.speed = speed;
        // Applied only while playing; otherwise the next start picks up the new speed.
        if (isPlaying()) {
            applySpeed();
        }
    }

    /** PlaybackParams with a speed also starts a paused player, so it is applied while playing. */
    private void applySpeed() {
        // PlaybackParams exists from API 23 (M); below that the stored speed has no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            // Pitch 1.0 keeps the natural pitch while the speed changes; e.g. speed 1.5 plays
            // faster at the same pitch.
            mediaPlayer.setPlaybackParams(params.setSpeed(speed).setPitch(1.0f));
        } catch (Exception e) {
            Log.e(TAG, "setSonicSpeed " + speed + ": " + e);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }
}
