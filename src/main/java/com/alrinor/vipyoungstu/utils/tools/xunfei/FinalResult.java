/*
 * Holds a final evaluation's return code and total score, and prints both as a one-line summary
 * with Chinese labels.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

/**
 * 最终完整的评测结果
 */
public class FinalResult extends ResultXunFei {
	public int ret;
	public float total_score;

	public FinalResult() {
		super();
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("返回值：" + ret + "，总分：" + total_score);
		return result.toString();
	}
}
