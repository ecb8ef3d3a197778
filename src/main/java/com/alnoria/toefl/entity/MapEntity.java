/*
 * Groups three maps keyed by Integer, two with String values and one with Integer values. It can
 * be serialized because HashMap, Integer and String are all Serializable. Getters return the
 * stored map itself, so any change a caller makes to it is seen by every later reader.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.HashMap;

public class MapEntity implements Serializable {
    private HashMap<Integer,String> audio;
    private HashMap<Integer,Integer> passOrNot;
    private HashMap<Integer,String> colorText;

    public HashMap<Integer,String> getAudio() {
        return audio;
    }

    public void setAudio(HashMap<Integer,String> audio) {
        this.audio = audio;
    }

    public HashMap<Integer,Integer> getPassOrNot() {
        return passOrNot;
    }

    public void setPassOrNot(HashMap<Integer,Integer> passOrNot) {
        this.passOrNot = passOrNot;
    }

    public HashMap<Integer,String> getColorText() {
        return colorText;
    }

    public void setColorText(HashMap<Integer,String> colorText) {
        this.colorText = colorText;
    }
}
