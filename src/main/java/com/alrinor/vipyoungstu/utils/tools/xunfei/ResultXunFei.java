package com.alrinor.vipyoungstu.utils.tools.xunfei;

import java.util.ArrayList;

/**
 * 讯飞语音评测的结果（XmlXunFeiResultParser 从返回的 xml 解析出来）
 */
public class ResultXunFei {
	/**
	 * 评测种类，如 read_word、read_sentence
	 */
	public String category;
	/**
	 * 语种：en 或 cn
	 */
	public String language;
	public String content;
	public int time_len;
	public float total_score;
	/**
	 * 异常信息（乱读等）
	 */
	public String except_info;
	/**
	 * 是否检测到乱读
	 */
	public boolean is_rejected;
	public ArrayList<Sentence> sentences;

	public ResultXunFei() {
		sentences = new ArrayList<Sentence>();
	}
}
