/*
 * Bundles an int status, an audio path string and an ImageView reference, each set and read on its
 * own.
 */
package com.alnoria.toefl.entity;

import android.widget.ImageView;

public class ListenEntity {
    private int status;
    private String audioPath;
    /**
     * An ImageView holds its Context, so while this object is reachable, that view and its Context
     * stay in memory.
     */
    private ImageView iv;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }
}
