package com.alnoria.toefl.utils;

import com.alnoria.toefl.http.CallBackDown;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * Static helpers that download a remote file into a local audio folder. If a file already exists
 * at the target path, it is reported instead of being downloaded again.
 */
public class DownLoadUtils {

	private static final String TAG = "DownLoadUtils";
	/**
	 * Holds the handler of the most recent download started by downFileBaofen or
	 * downFileTPOListen. Each new call overwrites it.
	 */
	private static HttpHandler<File> http;

	/**
	 * Reports AVAILABLE with the local path when the file exists or finishes downloading, and
	 * UNAVAILABLE on failure. A partly written file is left in place.
	 */
	public static void downFile(final String url, final CallBackInterfaceZdy callBack) {
		final String fileName = url.substring(url.lastIndexOf("/"));// 得到文件名称
		// The global folder is set before the existence check, so it is updated even when no
		// download happens.
		GloableParameters.audioPigaiPath = FileOperate.createAudioFolder("pigai");
		final String filePath = FileOperate
				.createAudioFolder("pigai") + fileName;
		if (FileOperate.isFile(filePath)) {
			Logger.i(TAG, "文件存在");
			callBack.callBack(AVAILABLE, filePath);
		} else {
			SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							Logger.i(TAG, "下载成功" + t.getAbsolutePath());
							callBack.callBack(AVAILABLE, filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Logger.i(TAG, "下载失败" + strMsg);
							callBack.callBack(UNAVAILABLE, filePath);
						}
					});
		}
	}

	/**
	 * Same lookup as the callback version, but an existing file goes to fileAlreadyExists and
	 * failures pass the library's error details through.
	 */
	public static void downFile(final String url, final CallBackResponse call) {
		final String fileName = url.substring(url.lastIndexOf("/"));// 得到文件名称
		GloableParameters.audioPigaiPath = FileOperate.createAudioFolder("pigai");
		final String filePath = FileOperate
				.createAudioFolder("pigai") + fileName;
		if (FileOperate.isFile(filePath)) {
			call.fileAlreadyExists(filePath);
		} else {
			SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							call.success(filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Logger.i(TAG, "下载失败" + strMsg);
							call.failure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * 下载听力练习
	 */
	public static final String LISTENNING_EXERCISES_FILE_PATH = "listenningExercises";

	/**
	 * The file is named by id, not by url: id 7 becomes "<folder>/7.mp3". Two urls with the same
	 * id therefore share one file.
	 */
	public static void downLisningEserciseFile(int id, final String url, final CallBackResponse call) {
		final String filePath = FileOperate
				.createAudioFolder(LISTENNING_EXERCISES_FILE_PATH) + "/" + id + ".mp3";
		if (FileOperate.isFile(filePath)) {
			call.fileAlreadyExists(filePath);
		} else {
			SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							call.success(filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Logger.i(TAG, "下载失败" + strMsg);
							// Removes the partial file so that a later isFile check does not take
							// it for a finished download.
							FileOperate.deleteFile(filePath);
							call.failure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * 下载音频课程 AUDIO_COURSE_FILE_PATH
	 */
	public static final String AUDIO_COURSE_FILE_PATH = "audioCourse";

	public static void downAudioCourseFile(final String url, final CallBackResponse call) {
		final String fileName = url.substring(url.lastIndexOf("/"));
		final String filePath = FileOperate
				.createAudioFolder(AUDIO_COURSE_FILE_PATH) + fileName;
		if (FileOperate.isFile(filePath)) {
			call.fileAlreadyExists(filePath);
		} else {
			SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							call.success(filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Logger.i(TAG, "下载失败" + strMsg);
							FileOperate.deleteFile(filePath);
							call.failure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * 下载微课音频 MICRO_COURSE_AUDIO_FILE_PATH
	 */
	public static final String MICRO_COURSE_AUDIO_FILE_PATH = "microCourseAudio";
	public static final int AVAILABLE = 1;
	public static final int UNAVAILABLE = 2;

	/**
	 * Same as downAudioCourseFile, but it also forwards progress as a whole percent.
	 */
	public static void downMicroCourseAudioFile(final String url, final CallBackDown call) {
		final String fileName = url.substring(url.lastIndexOf("/"));
		final String filePath = FileOperate
				.createAudioFolder(MICRO_COURSE_AUDIO_FILE_PATH) + fileName;
		if (FileOperate.isFile(filePath)) {
			call.fileAlreadyExists(filePath);
		} else {
			SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							// Multiplying before dividing keeps precision: current 512 of count
							// 2048 gives 51200 / 2048 = 25. The long arithmetic also keeps large
							// byte counts from overflowing before the cast.
							int ii = (int) (current * 100 / count);
							call.onLoading(ii);
						}

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							call.success(filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Logger.i(TAG, "下载失败" + strMsg);
							FileOperate.deleteFile(filePath);
							call.failure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * Builds the path the same way downMicroCourseAudioFile does, so callers can find a file it
	 * stored.
	 */
	public static String getMicroCourseAudioFilePath(final String url) {
		final String fileName = url.substring(url.lastIndexOf("/"));
		final String filePath = FileOperate
				.createAudioFolder(MICRO_COURSE_AUDIO_FILE_PATH) + fileName;
		return filePath;
	}

	public static boolean existsMicroCourseAudio(final String url) {
		final String fileName = url.substring(url.lastIndexOf("/"));
		final String filePath = FileOperate
				.createAudioFolder(MICRO_COURSE_AUDIO_FILE_PATH) + fileName;
		return FileOperate.isFile(filePath);
	}

	/**
	 * Returns 0 if the size lookup throws. The size is narrowed to int.
	 */
	public static int getMicroCourseAudioFileSize(final String path) {
		int size = 0;
		try {
			File file = new File(path);
			size = (int) FileOperate.getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Same as the first downFile, but the folder is chosen by the caller and a failed download's
	 * file is deleted.
	 */
	public static void downFile(final String url, String folderName, final CallBackInterfaceZdy callBack) {
		final String fileName = url.substring(url.lastIndexOf("/"));// 得到文件名称
		GloableParameters.audioPigaiPath = FileOperate.createAudioFolder(folderName);
		final String filePath = FileOperate.createAudioFolder(folderName) + fileName;
		if (FileOperate.isFile(filePath)) {
			Logger.i(TAG, "文件存在");
			callBack.callBack(AVAILABLE, filePath);
		} else {
			SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							Logger.i(TAG, "下载成功" + t.getAbsolutePath());
							callBack.callBack(AVAILABLE, filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							File file = new File(filePath);
							if (file.exists()) {
								file.delete();
							}
							Logger.i(TAG, "下载失败" + strMsg);
							callBack.callBack(UNAVAILABLE, filePath);
						}
					});
		}
	}

	/**
	 * Always downloads, with no existence check. Right after starting, it hands the running
	 * handler to the callback with code 3; AVAILABLE or UNAVAILABLE follow when the download ends.
	 */
	public static void downFileBaofen(final String url, String folderName, final CallBackInterfaceZdy callBack) {
		final String fileName = url.substring(url.lastIndexOf("/"));// 得到文件名称
		
		GloableParameters.audioPigaiPath = FileOperate.createAudioFolder(folderName);
		
		final String filePath = FileOperate.createAudioFolder(folderName) + fileName;
		
		http = SingleInstance.getFinalHttpInstance().download(url, filePath, false,
				new AjaxCallBack<File>() {

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						Logger.i(TAG, "下载成功" + t.getAbsolutePath());
						callBack.callBack(AVAILABLE, filePath);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
						Logger.i(TAG, "下载失败" + strMsg);
						callBack.callBack(UNAVAILABLE, filePath);
					}
				});

		// 发送下载对象到fg中去。
		callBack.callBack(3, http);
		
	}

	public static void downFileTPOListen(final String url, String folderName, final CallBackInterfaceZdy callBack) {
	
		// The name comes from DataProcess.getAudioChangePath rather than the url tail, so it must
		// match whatever other callers use to find this file.
		final String fileName = DataProcess.getAudioChangePath(url);// 得到文件名称
		final String filePath = FileOperate.createAudioFolder(folderName+ "/") + fileName;
		if (FileOperate.isFile(filePath)) {
			Logger.i(TAG, "文件存在");
			callBack.callBack(AVAILABLE, filePath);
		} else {
			http = SingleInstance.getFinalHttpInstance().download(url, filePath, false,
					new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							Logger.i(TAG, "下载成功" + t.getAbsolutePath());
							callBack.callBack(AVAILABLE, filePath);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);

							File file = new File(filePath);
							if (file.exists()) {
								file.delete();
							}
							Logger.i(TAG, "下载失败" + strMsg);
							callBack.callBack(UNAVAILABLE, filePath);
						}
					});

			// 发送下载对象到fg中去。
			callBack.callBack(3, http);

		}
	}
}
