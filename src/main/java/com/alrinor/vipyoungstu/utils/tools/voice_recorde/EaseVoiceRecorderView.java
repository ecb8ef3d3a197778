/*
 * Records microphone audio as 16 kHz, 16-bit mono PCM and saves it as a WAV file. clickBtnStar
 * ends any running take, opens an AudioRecord and starts a reader thread that appends every buffer
 * to the shared pcm stream under its lock. ClickBtnStop ends capture through release, copies the
 * bytes, writes a 44-byte header followed by the data, and hands the path and whole seconds to the
 * callback once. The recorder field also serves as the reader's stop signal: release nulls it
 * before stopping, so the loop exits.
 */
package com.alrinor.vipyoungstu.utils.tools.voice_recorde;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音控件：clickBtnStar 开始录音，ClickBtnStop 结束，把录音存成 app 缓存目录下的 wav（16k 16bit 单声道，
 * 科大讯飞评测直接读它的 PCM）并回调文件路径和时长（秒）
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    /**
     * Sample rate in Hz. At 2 bytes per sample, one second is 32000 bytes, which both the duration
     * and the header's byte rate rely on.
     */
    private static final int SAMPLE_RATE = 16000;

    private AudioRecord recorder;
    private Thread reader;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private String voiceFilePath;
    private EaseVoiceRecorderCallback callback;

    public EaseVoiceRecorderView(Context context) {
        super(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clickBtnStar(EaseVoiceRecorderCallback callback) {
        // Ending an earlier take first delivers its file to the old callback, before the new
        // callback is stored.
        ClickBtnStop();
        this.callback = callback;
        File dir = new File(FileUtil.getSdcardRootDirectory() + "voice/");
        dir.mkdirs();
        // Each take gets a file named after the current time in milliseconds.
        voiceFilePath = new File(dir, System.currentTimeMillis() + ".wav").getAbsolutePath();
        pcm.reset();
        try {
            // The buffer is at least 3200 bytes, which is 100 ms of audio at 32000 bytes per
            // second, even when the platform minimum is smaller or is a negative error code.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
            final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            // recorder is assigned only after startRecording returns, so a failure leaves it null
            // and ClickBtnStop returns at once.
            recorder = record;
            final byte[] buffer = new byte[size];
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop runs only while this take's record is still the current one.
                    // release nulling recorder ends it, and so does a negative read result, which
                    // is an error code.
                    while (recorder == record) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            // Locked because ClickBtnStop copies the stream from the UI thread.
                            synchronized (pcm) {
                                pcm.write(buffer, 0, n);
                            }
                        } else if (n < 0) {
                            break;
                        }
                    }
                }
            }, "voice-recorder");
            reader.start();
        } catch (Exception e) {
            LogUtil.e("EaseVoiceRecorderView", e.toString());
            release();
        }
    }

    public void ClickBtnStop() {
        if (recorder == null) {
            return;
        }
        // The reader is stopped and joined for up to one second before copying, so the copy holds
        // every byte it managed to read.
        release();
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        String path = voiceFilePath;
        try {
            writeWav(path, data);
        } catch (IOException e) {
            LogUtil.e("EaseVoiceRecorderView", e.toString());
            path = null;
        }
        EaseVoiceRecorderCallback c = callback;
        callback = null;
        if (c != null) {
            // Duration is the byte count divided by 32000 and truncated, so 80000 bytes gives 2.
            // If writing failed, the path passed on is null.
            c.onVoiceRecordComplete(path, data.length / (SAMPLE_RATE * 2));
        }
    }

    private void release() {
        // recorder is nulled before stop so the reader loop sees the change and ends. The thread
        // is joined before release so that no read runs on a released AudioRecord.
        AudioRecord record = recorder;
        recorder = null;
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            if (reader != null) {
                try {
                    reader.join(1000);
                } catch (InterruptedException ignored) {
                }
            }
            record.release();
        }
    }

    private static void writeWav(String path, byte[] data) throws IOException {
        // Builds the standard 44-byte PCM WAV header with little-endian fields: chunk size is 36
        // plus the data length, format 1, 1 channel, byte rate 32000, block align 2 and 16 bits
        // per sample.
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        intLe(header, 4, 36 + data.length);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        intLe(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        intLe(header, 24, SAMPLE_RATE);
        intLe(header, 28, SAMPLE_RATE * 2);
        header[32] = 2;
        header[34] = 16;
        System.arraycopy("data".getBytes(), 0, header, 36, 4);
        intLe(header, 40, data.length);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header);
            out.write(data);
        }
    }

    /**
     * Writes v as four little-endian bytes, so 16000 (0x3E80) becomes 80 3E 00 00.
     */
    private static void intLe(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops capture without writing a file or calling the callback.
        release();
        callback = null;
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
