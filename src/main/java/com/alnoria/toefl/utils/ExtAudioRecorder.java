/*
 * Records PCM audio from AudioRecord into a WAV file, writing samples on a background thread and
 * posting a loudness level to an ImageView as it goes. Calls must follow setOutputFile, prepare,
 * start, stop, then release: prepare writes a header with a zero data size, the thread appends raw
 * bytes and counts them, and stop rewrites the header with the final count. The header always
 * describes 16-bit samples, whatever audioFormat the constructor received.
 */
package com.alnoria.toefl.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.widget.ImageView;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 用 AudioRecord 录制 16 位 PCM 并写成 wav 文件；录音时按音量设置动画图片的 level。
 * 构造参数：是否不压缩、音源、采样率、声道配置、采样格式（与 AudioRecord 相同）。
 */
public class ExtAudioRecorder {

    public AudioRecord audioRecorder;

    private final int mSampleRate;
    private final int mChannels;
    private final int mBufferSize;
    private String mFilePath;
    private RandomAccessFile mFile;
    /**
     * Volatile because stop() clears it on another thread to end the read loop.
     */
    private volatile boolean mRecording;
    private Thread mThread;
    /**
     * Bytes of sample data written so far; the recording thread updates it and stop() reads it
     * after joining that thread.
     */
    private int mDataSize;

    public ExtAudioRecorder(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        mSampleRate = sampleRate;
        // Any channel configuration other than CHANNEL_IN_STEREO counts as mono.
        mChannels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // At least a tenth of a second of 16-bit audio: at 16000 Hz mono, 16000 / 10 * 2 * 1 =
        // 3200 bytes, unless the platform minimum is larger.
        mBufferSize = Math.max(minBuffer, sampleRate / 10 * 2 * mChannels);
        audioRecorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, mBufferSize);
    }

    public void setOutputFile(String path) {
        mFilePath = path;
    }

    public void prepare() throws IOException {
        mFile = new RandomAccessFile(mFilePath, "rw");
        // Truncates any earlier recording at the same path before writing the placeholder header.
        mFile.setLength(0);
        writeHeader(0);
        mDataSize = 0;
    }

    public void start(final ImageView animView) {
        mRecording = true;
        audioRecorder.startRecording();
        mThread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[mBufferSize];
                while (mRecording) {
                    int read = audioRecorder.read(buffer, 0, buffer.length);
                    // Zero or a negative error code from read is skipped and the loop tries again
                    // while recording is on.
                    if (read <= 0) {
                        continue;
                    }
                    try {
                        mFile.write(buffer, 0, read);
                        mDataSize += read;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A write failure ends the thread, but AudioRecord keeps recording until
                        // stop().
                        return;
                    }
                    if (animView != null) {
                        // Scales the loudest sample to 0 to 10000, e.g. 16384 gives 5000; post
                        // runs setImageLevel on the view's UI thread.
                        final int level = maxAmplitude(buffer, read) * 10000 / 32768;
                        animView.post(new Runnable() {
                            @Override
                            public void run() {
                                animView.setImageLevel(level);
                            }
                        });
                    }
                }
            }
        };
        mThread.start();
    }

    public void stop() {
        mRecording = false;
        try {
            // stop on a recorder in the wrong state throws IllegalStateException, which is printed
            // and ignored so the file still gets finished.
            audioRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mThread != null) {
            try {
                // Waits up to one second for the thread's last write, so mDataSize is final before
                // the header is rewritten.
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mFile != null) {
            try {
                // With 32000 data bytes the RIFF size field becomes 36 + 32000 = 32036.
                writeHeader(mDataSize);
                mFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared so a second stop does not rewrite or close the file again.
            mFile = null;
        }
    }

    public void release() {
        if (audioRecorder != null) {
            audioRecorder.release();
        }
    }

    private static int maxAmplitude(byte[] buffer, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Joins a little-endian byte pair into a signed sample: the low byte is masked, the
            // high byte keeps its sign, and the short cast keeps 16 bits.
            int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
            if (sample > max) {
                max = sample;
            }
        }
        return max;
    }

    /**
     * Writes the 44-byte WAV header at offset 0; RandomAccessFile writes big-endian, so each
     * number is byte-reversed into little-endian.
     */
    private void writeHeader(int dataSize) throws IOException {
        int byteRate = mSampleRate * mChannels * 2;
        mFile.seek(0);
        mFile.writeBytes("RIFF");
        mFile.writeInt(Integer.reverseBytes(36 + dataSize));
        mFile.writeBytes("WAVE");
        mFile.writeBytes("fmt ");
        mFile.writeInt(Integer.reverseBytes(16));
        mFile.writeShort(Short.reverseBytes((short) 1));
        mFile.writeShort(Short.reverseBytes((short) mChannels));
        mFile.writeInt(Integer.reverseBytes(mSampleRate));
        mFile.writeInt(Integer.reverseBytes(byteRate));
        mFile.writeShort(Short.reverseBytes((short) (mChannels * 2)));
        mFile.writeShort(Short.reverseBytes((short) 16));
        mFile.writeBytes("data");
        mFile.writeInt(Integer.reverseBytes(dataSize));
        // Returns to the end of the file so later sample writes append after the header and
        // existing data.
        mFile.seek(mFile.length());
    }
}
