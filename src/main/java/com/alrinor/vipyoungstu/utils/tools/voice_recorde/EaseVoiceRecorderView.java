package com.alrinor.vipyoungstu.utils.tools.voice_recorde;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;

import java.io.File;

/**
 * 录音控件：clickBtnStar 开始录到 app 缓存目录下的文件，ClickBtnStop 结束并回调文件路径和时长（秒）
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;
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
        ClickBtnStop();
        this.callback = callback;
        File dir = new File(FileUtil.getSdcardRootDirectory() + "voice/");
        dir.mkdirs();
        voiceFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            recorder.setAudioSamplingRate(16000);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            LogUtil.e("EaseVoiceRecorderView", e.toString());
            release();
        }
    }

    public void ClickBtnStop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e("EaseVoiceRecorderView", e.toString());
        }
        release();
        int length = (int) ((System.currentTimeMillis() - startTime) / 1000);
        EaseVoiceRecorderCallback c = callback;
        callback = null;
        if (c != null) {
            c.onVoiceRecordComplete(voiceFilePath, length);
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        callback = null;
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
