/*
 * Plain holder for one syllable's text and symbol, filled in by the parser.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

/**
 * 单词里的一个音节
 */
public class Syll {
	public String content;
	public String symbol;
}
