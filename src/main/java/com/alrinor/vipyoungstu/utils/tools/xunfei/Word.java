/*
 * Public-field holder for one evaluated word, with span, duration and syllables; total_score is a
 * boxed Float, so it may be null.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

import java.util.ArrayList;

/**
 * 单词详情
 */
public class Word {
	public int index;
	public String content;
	public int beg_pos;
	public int end_pos;
	public int time_len;
	public Float total_score;

	public ArrayList<Syll> sylls;

	public int global_index;
	public int dp_message;

	public String symbol;
}
