package com.jalrodex.xiaomajni.bean;

/**
 * One recognised word of a recording and how well it matched (likeHood).
 */
public class WordRecognizeResult {
	private String word;
	private double likeHood;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public double getLikeHood() {
		return likeHood;
	}

	public void setLikeHood(double likeHood) {
		this.likeHood = likeHood;
	}
}
