/*
 * Records microphone audio to AMR files, plays local audio files, and reports playback events to a
 * callback; it also uploads and deletes files. startRecorder gives each recording a new file named
 * by a uuid in the "pigai" audio folder, and stopRecorder releases the recorder and returns that
 * path. One MediaPlayer is reused across playAudio, pauseAudio, resumeAudio and stopAudio. The
 * callback receives 1 after playAudio, 2 on resume, 3 on pause, 4 on stop and 5 on completion.
 * Media errors are logged instead of thrown.
 */
package com.alnoria.toefl.engine.impl;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.alnoria.toefl.engine.CorrectEngineCommon;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public class CorrectEngineCommonImpl implements CorrectEngineCommon {
    private static final String TAG = "CorrectEngineImpl";
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the latest recording. It stays set after stopping, so stopRecorder returns it even
     * when stop fails.
     */
    private String audioFilePath;
    private UUID uuid;
    private String audioFolderPath;

    @Override
    public void startRecorder() {
        // 录音文件保存在本地
        try {
                audioFolderPath = FileOperate.createAudioFolder("pigai");
                uuid = UUID.randomUUID();
                audioFilePath = null;
                // Each call makes a new file, named as the folder, a separator, a random uuid and
                // ".amr".
                audioFilePath = audioFolderPath + File.separator + uuid + ".amr";
                if (mediaRecorder == null) {
                    mediaRecorder = new MediaRecorder();
                }
                // reset returns a reused recorder to its initial state. The calls that follow are
                // in the order MediaRecorder requires: source, format, output file, encoder,
                // prepare, start.
                mediaRecorder.reset();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setOutputFile(audioFilePath);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                mediaRecorder.prepare();
                mediaRecorder.start();
                Logger.i(TAG, "正在录音...");
                }


        catch (Exception e) {
            // On failure audioFilePath still names the intended file, which may never have been
            // written.
            Logger.w(TAG,e+"");
        }
    }



    @Override
    public String stopRecorder() {
        if (mediaRecorder != null) {
            Logger.i(TAG, "停止录音...");
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // when it is called right after start. Catching it lets release still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Logger.w(TAG, e+"");
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        return audioFilePath;
    }

    @Override
    public void playAudio(String audioUrl, final CallBackInterfaceZdy cbif) {
        try {
            Logger.i(TAG, audioUrl);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Resetting moves the reused player to the idle state, where setDataSource is allowed.
            mediaPlayer.reset();

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.i(TAG, "what==" + what);
                    Logger.i(TAG, "extra==" + extra);
                    mediaPlayer.reset();
                    // Returning false makes MediaPlayer call the completion listener as well, so
                    // an error also reports 5 and resets the player again.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    cbif.callBack(5);
                    mediaPlayer.reset();

                }

            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            File file = new File(audioUrl);
            // If the file is missing, no data source is set, so prepare throws. The catch below
            // then releases the player.
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                mediaPlayer.setDataSource(fileInputStream.getFD());
                // Closing the stream right after setDataSource is allowed, because MediaPlayer
                // keeps its own reference to the descriptor.
                fileInputStream.close();
            }

            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            Logger.w(TAG, e+"");
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Runs whether or not playback started, so 1 does not mean success.
        cbif.callBack(1);
    }

    @Override
    public void stopAudio(CallBackInterfaceZdy cbif) {
        if (mediaPlayer != null) {
            try {
                // Stopping a player that never started throws IllegalStateException. This is
                // logged, and the player is still released.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.w(TAG, e+"");
            }
            mediaPlayer.release();
            mediaPlayer = null;
            cbif.callBack(4);
        }
    }

    @Override
    public void resumeAudio(CallBackInterfaceZdy cbif) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Logger.w(TAG, e+"");
            }
            // Reports 2 even when start threw.
            cbif.callBack(2);
        }
    }

    @Override
    public void pauseAudio(CallBackInterfaceZdy cbif) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Logger.w(TAG, e+"");
            }
            // Reports 3 even when pause threw.
            cbif.callBack(3);
        }
    }


    @Override
    public void setPlaySpeed(float speed) {

    }

    @Override
    public void uploadFile(String path, String userId, String ossPath, final CallBackInterfaceZdy cbif, int flag) {
        // Hands UploadTask the file path itself, not the file's bytes; results reach cbif from the
        // task.
        UploadTask uploadTask = new UploadTask(path, userId, ossPath, cbif, flag);
        uploadTask.execute();
    }

    @Override
    public void delete(String audioUrl) {
        File file = new File(audioUrl);
        // The boolean returned by delete is ignored, so a failed delete is silent.
        if (file.exists())
            file.delete();
    }

}
