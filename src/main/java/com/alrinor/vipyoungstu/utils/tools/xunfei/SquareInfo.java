package com.alrinor.vipyoungstu.utils.tools.xunfei;

/**
 * 评测结果的附加信息（DataProcess.isNull 只判断它是否为空）
 */
public class SquareInfo {
}
