package com.alnoria.toefl.utils;

/**
 * 下载文件的回调，由 DownLoadXmlUtil.downLoadXml(Context, String, GetFileInterFace) 接收。
 */
public interface GetFileInterFace {
}
