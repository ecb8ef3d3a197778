/*
 * Builds the renderers for one URI stream that an extractor can parse. A DefaultUriDataSource
 * feeds a single ExtractorSampleSource, which the video, Sonic audio and text renderers all share.
 * The renderers and the bandwidth meter are then handed to the player's onRenderers. All the work
 * happens synchronously inside buildRenderers, so cancel has nothing to stop.
 */
package com.quaroria.library_exo.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.quaroria.library_exo.sonic.SonicMediaCodecAudioTrackRenderer;

/**
 * A {@link DemoPlayer.RendererBuilder} for streams that can be read using an
 * Extractor.
 */
public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {

	/**
	 * The sample source may buffer 256 segments of 64 KiB each, which is 65536 × 256 = 16,777,216
	 * bytes.
	 */
	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
	private static final int BUFFER_SEGMENT_COUNT = 256;

	private final Context context;
	private final String userAgent;
	private final Uri uri;

	public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
		this.context = context;
		this.userAgent = userAgent;
		this.uri = uri;
	}

	@Override
	public void buildRenderers(DemoPlayer player) {
		Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
		// The sample source and renderers post their events to the player, acting as listener, on
		// this handler.
		Handler mainHandler = player.getMainHandler();
		//DefaultBandwidthMeter 可以用于自适应比特率的重要组件之一
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null );
		// The data source reports its transfers to the meter. The meter itself has a null
		// listener, so it raises no bandwidth events.
		DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
		// 创建一个 MediaFormat 对象的源，它支持DataSource可以使用的所有格式,传递参数uri,dataSource
		ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
				BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, mainHandler, player, 0);

		//创建一个基于 MediaCodec 的视频渲染器
		MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
				sampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
				5000L, mainHandler, player, 50);
		// Audio plays on STREAM_MUSIC, using the device audio capabilities read once from the
		// context here.
		SonicMediaCodecAudioTrackRenderer audioRenderer = new SonicMediaCodecAudioTrackRenderer(sampleSource,
				MediaCodecSelector.DEFAULT, null, true, mainHandler, player,
				AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
		TextTrackRenderer textRenderer = new TextTrackRenderer(sampleSource, player,
				mainHandler.getLooper());

		// Slots are filled by position as video, audio, text, and the fourth entry stays null.
		TrackRenderer[] renderers = new TrackRenderer[4];
		renderers[0] = videoRenderer;
		renderers[1] = audioRenderer;
		renderers[2] = textRenderer;

		player.onRenderers(renderers, bandwidthMeter);
	}

	@Override
	public void cancel() {}

}
