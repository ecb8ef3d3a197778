/*
 * Plain bean for one recognized word: two spellings and a float likelihood, exposed through
 * getters and setters with no checks.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

/**
 * 识别出的一个单词：识别文字（word）、另一种写法（word1）和匹配度（likeHood）
 */
public class WordRecognizeResultChild {
	private String word;
	private String word1;
	private float likeHood;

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

	public float getLikeHood() {
		return likeHood;
	}

	public void setLikeHood(float likeHood) {
		this.likeHood = likeHood;
	}
}
