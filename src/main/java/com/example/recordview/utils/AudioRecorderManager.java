/*
 * Captures raw audio with AudioRecord and saves it as a WAV file. start reserves a 44-byte header
 * and starts a background thread that copies each read buffer into the file until stop clears
 * isRecording. The thread then writes the real header with the byte count and closes the file.
 * setOutputFile and prepare must be called before start, and release frees the AudioRecord after
 * stop.
 */
package com.example.recordview.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.example.recordview.widget.RecordView;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records PCM with an AudioRecord on a thread of its own and writes it to the output file as a
 * WAV file (RIFF header followed by the samples). Use: setOutputFile, prepare, start, stop,
 * release.
 */
public class AudioRecorderManager {
	private static final String TAG = "AudioRecorderManager";
	private static final int HEADER_SIZE = 44;

	public AudioRecord mAudioRecord;
	private final int audioSource;
	private final int sampleRate;
	private final int channelConfig;
	private final int audioFormat;
	private int bufferSize;
	private String outputFile;
	private OnStartListener mOnStartListener;
	/**
	 * volatile so the recording thread sees the change made by stop.
	 */
	private volatile boolean isRecording;
	private Thread recordThread;

	public AudioRecorderManager(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
		this.audioSource = audioSource;
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	public void setOnStartToRecordAudioListener(OnStartListener listener) {
		this.mOnStartListener = listener;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	/** Creates the AudioRecord; throws IllegalStateException if it cannot be initialised. */
	public void prepare() {
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		if (bufferSize <= 0) {
			// Used when getMinBufferSize reports an error: a tenth of a second of audio, so 16000
			// Hz mono 16-bit gives 3200 bytes.
			bufferSize = sampleRate * getChannels() * getBytesPerSample() / 10;
		}
		mAudioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			throw new IllegalStateException("AudioRecord not initialized");
		}
	}

	public void start(RecordView recordView) throws IOException {
		final RandomAccessFile file = new RandomAccessFile(outputFile, "rw");
		// Truncates any old content and writes zeros where the header goes, so samples start at
		// byte 44.
		file.setLength(0);
		file.write(new byte[HEADER_SIZE]);
		mAudioRecord.startRecording();
		isRecording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				long dataSize = 0;
				try {
					while (isRecording) {
						int read = mAudioRecord.read(buffer, 0, buffer.length);
						if (read > 0) {
							file.write(buffer, 0, read);
							dataSize += read;
						}
					}
					writeHeader(file, dataSize);
				} catch (IOException e) {
					Log.e(TAG, "record: " + e.getMessage());
				} finally {
					try {
						file.close();
					} catch (IOException e) {
						Log.e(TAG, "close: " + e.getMessage());
					}
				}
			}
		}, TAG);
		recordThread.start();
		// The listener runs on the caller's thread once the recording thread has been started.
		if (mOnStartListener != null) {
			mOnStartListener.onStart();
		}
	}

	/** Stops recording and waits until the file is complete. */
	public void stop(RecordView recordView) {
		isRecording = false;
		if (recordThread != null) {
			try {
				// Waits up to 2 s for the thread to write the header and close the file;
				// AudioRecord.stop runs only after that.
				recordThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			recordThread = null;
		}
		if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			mAudioRecord.stop();
		}
	}

	public void release() {
		if (mAudioRecord != null) {
			mAudioRecord.release();
		}
	}

	private int getChannels() {
		// Only CHANNEL_IN_STEREO counts as two channels, and only 8-bit PCM counts as one byte per
		// sample.
		return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
	}

	private int getBytesPerSample() {
		return audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
	}

	private void writeHeader(RandomAccessFile file, long dataSize) throws IOException {
		int channels = getChannels();
		int bitsPerSample = getBytesPerSample() * 8;
		// For example, 16000 Hz mono 16-bit gives 32000 bytes per second and a block align of 2.
		int byteRate = sampleRate * channels * bitsPerSample / 8;
		file.seek(0);
		file.writeBytes("RIFF");
		// RandomAccessFile writes big-endian, so each value is byte-reversed to fit WAV's
		// little-endian fields. The RIFF size is the file length minus 8, which is 36 plus the
		// data, so 32000 data bytes give 32036.
		file.writeInt(Integer.reverseBytes((int) (dataSize + 36)));
		file.writeBytes("WAVE");
		file.writeBytes("fmt ");
		// 16 is the size of the fmt chunk, and the format code 1 written after it means
		// uncompressed PCM.
		file.writeInt(Integer.reverseBytes(16));
		file.writeShort(Short.reverseBytes((short) 1));
		file.writeShort(Short.reverseBytes((short) channels));
		file.writeInt(Integer.reverseBytes(sampleRate));
		file.writeInt(Integer.reverseBytes(byteRate));
		file.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
		file.writeShort(Short.reverseBytes((short) bitsPerSample));
		file.writeBytes("data");
		file.writeInt(Integer.reverseBytes((int) dataSize));
	}
}
