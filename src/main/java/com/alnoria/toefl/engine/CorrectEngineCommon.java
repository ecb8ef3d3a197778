/*
 * A view-free variant in which startRecorder and stopRecorder take no arguments, so an
 * implementation must keep the recording target itself. Playback and upload report through
 * CallBackInterfaceZdy.
 */
package com.alnoria.toefl.engine;

import com.alnoria.toefl.http.CallBackInterfaceZdy;

/**
 * 批改录音引擎（不带录音控件）：录音、播放、上传
 */
public interface CorrectEngineCommon {
    /** 开始录音 */
    void startRecorder();

    /** 停止录音，返回录音文件路径 */
    String stopRecorder();

    void playAudio(String audioUrl, CallBackInterfaceZdy cbif);

    void stopAudio(CallBackInterfaceZdy cbif);

    void resumeAudio(CallBackInterfaceZdy cbif);

    void pauseAudio(CallBackInterfaceZdy cbif);

    /**
     * No range is declared for the speed factor.
     */
    void setPlaySpeed(float speed);

    /** 上传录音文件 */
    void uploadFile(String path, String userId, String ossPath, CallBackInterfaceZdy cbif, int flag);

    /** 删除录音文件 */
    void delete(String audioUrl);
}
