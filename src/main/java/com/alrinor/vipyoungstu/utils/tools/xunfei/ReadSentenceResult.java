/*
 * A sentence-reading evaluation result whose constructor sets category to "read_sentence".
 * toString builds a report: for language "cn" it adds reading duration and Chinese-format details.
 * Otherwise it uses English-format details, preceded by a rejection notice with except_info when
 * is_rejected is true.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

/**
 * 朗读一句话评测返回
 */
public class ReadSentenceResult extends ResultXunFei {

	public ReadSentenceResult() {
		super();
		this.category = "read_sentence";
	}

	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		if ("cn".equals(language)) {
			result.append("[总体结果]\n");
			result.append("评测内容：" + content + "\n");
			result.append("朗读时长：" + time_len + "\n");
			result.append("总分：" + total_score + "\n\n");
			result.append("[朗读详情]");
			result.append(ResultFormatUtil.formatDetails_CN(sentences));
		} else {
			if (is_rejected == true) {// 乱读
				result.append("检测到乱读，");
				result.append("except_info:" + except_info + "\n\n");
			}
			result.append("[总体结果]\n");
			result.append("评测内容：" + content + "\n");
			result.append("总分：" + total_score + "\n\n");
			result.append("[朗读详情]");
			result.append(ResultFormatUtil.formatDetails_EN(sentences));
		}
		return result.toString();
	}
}
