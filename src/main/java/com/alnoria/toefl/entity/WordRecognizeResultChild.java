/*
 * Holds one recognized word, a second String named word1, and an int likeHood. The three are
 * independent and default to null, null and 0.
 */
package com.alnoria.toefl.entity;

public class WordRecognizeResultChild {
    private String word;
    private String word1;
    private int likeHood;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord1() {
        return word1;
    }

    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public int getLikeHood() {
        return likeHood;
    }

    public void setLikeHood(int likeHood) {
        this.likeHood = likeHood;
    }
}
