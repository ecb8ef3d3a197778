/*
 * Public-field holder for one evaluated sentence: position range, duration, word count, score and
 * words.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

import java.util.ArrayList;

/**
 * 句子
 */
public class Sentence {
	public int beg_pos;
	public int index;
	public String content;
	public int end_pos;
	public int time_len;
	public int word_count;
	public float total_score;
	public ArrayList<Word> words;
}
