/*
 * Plain holder for one audio entry as listed in PlanData: an int type, an address, a name and a
 * duration kept as text, so no parsing or validation happens here.
 */
package com.alnoria.toefl.viewmodel;

public class Audio {
    private int type;
    private String audioUrl;
    private String name;
    private String duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
