/*
 * Prepares the download of an XML data file. The constructor builds a storage root path. Each
 * downLoadXml overload logs the URL and builds a new ProgressDialog for the given context that
 * cannot be cancelled. The three-argument overload shows that dialog, while the five-argument one
 * instead makes the caller's view visible when one is passed.
 */
package com.alnoria.toefl.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.alnoria.toefl.http.CallBackInterfaceZdy;

import java.io.File;

import net.tsz.afinal.FinalHttp;

/**
 * @description 下载xml数据文件的工具类
 */
public class DownLoadXmlUtil {

	protected static final String TAG = "DownLoadXmlUtil";

	private String MySdpath;
	/**
	 * Each downLoadXml call replaces this, so it holds only the dialog built by the latest call.
	 */
	private ProgressDialog dialog;

	private FinalHttp finalHttp = new FinalHttp();
	private CallBackInterfaceZdy backInterface;

	/**
	 * Root under external storage ending in a separator, "<external>/jalrodex/tuofu/", so file names
	 * can be appended directly.
	 */
	public DownLoadXmlUtil() {
		MySdpath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "jalrodex"
				+ File.separator
				+ "tuofu"
				+ File.separator;
	}

	public void downLoadXml(Context context, String downloadUrl, GetFileInterFace face) {
		this.backInterface = backInterface;
		Logger.i(TAG, "url=" + downloadUrl);
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在连接网络，请稍候");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 
	 * 下载 xml 数据文件
	 * 
	 * @param downloadUrl
	 *            文件的地址
	 * @param pd
	 *            自己的进度条
	 */
	public void downLoadXml(Context context, String downloadUrl,
			int currWhichRead, View pd, final CallBackInterfaceZdy callback) {
		Logger.i(TAG, "url=" + downloadUrl);
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在连接网络，请稍后");
		dialog.setCancelable(false);
		if (pd != null)
			pd.setVisibility(View.VISIBLE);
	}
}
