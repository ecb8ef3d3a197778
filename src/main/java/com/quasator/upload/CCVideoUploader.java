/*
 * Holds one video upload and its status, and runs it through the shared UploadExecutor.
 * initUploadInfo must come first: it stores the listener and builds the UploadInfo and a first
 * UploadTask2. upload then picks a resume task when a VideoInfo without error is present, or a
 * fresh task otherwise, sets the status to waiting, reports it and queues the task. Pause and
 * delete act on the runnable and task from the latest upload.
 */
package com.quasator.upload;

public class CCVideoUploader {
	/**
	 * 上传线程
	 */
	private Runnable uploadRunnable;

	/**
	 * 上传
	 */
	public static int UPLOADING = 1;
	/**
	 * 暂停
	 */
	public static int PAUSE = 2;
	/**
	 * 等待
	 */
	public static int WAITING = 3;
	/**
	 * 完成
	 */
	public static int FINISH = 4;
	/**
	 * 视频上传状态，上传中，暂停，等待，完成
	 */
	private int status;
    
   /**
    * 视频上传信息
    */
	private VideoInfo videoInfo;
	
	UploadTask2 uploadTask;
	
	private  UploadListenner listener;
	
	private UploadInfo uploadInfo;
	
	public CCVideoUploader() {
		
	}

	public CCVideoUploader(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	final void setStatus(int status) {
		this.status = status;
	}

	final void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	/**
	 * 删除视频上传
	 */
	public void deleteUpload() {
		// An uploading video is dequeued and deleted through its task. For a paused or finished
		// one only the listener is told. A waiting one is dequeued and the listener told. Status
		// 0, before any upload, does nothing.
		if(status == UPLOADING){
			UploadExecutor.getInstance().remove(uploadRunnable);
			uploadTask.delete();	
		}else if(status == PAUSE || status == FINISH){
			listener.handleDelete(uploadInfo);
		}else if(status == WAITING){
			UploadExecutor.getInstance().remove(uploadRunnable);
			listener.handleDelete(uploadInfo);
		}
		
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 初始化上传信息
	 * @param userId
	 * @param apiKey
	 * @param title
	 *            视频标题
	 * @param description
	 *            视频描述
	 * @param category
	 *            视频分类
	 * @param keywords
	 *            关键字
	 * @param filePath
	 *            : 上传文件的存放路径
	 */
	public void initUploadInfo(String userId, String apiKey, String title,
			String description, String category, String keywords,
			String filePath, UploadListenner listener) {
		this.uploadInfo = new UploadInfo( userId, apiKey,
				title, description, category, keywords,
				filePath);
		this.listener = listener;
		uploadTask = new UploadTask2(listener,uploadInfo,this);
	}

	public void pauseUpload() {
		UploadExecutor.getInstance().remove(uploadRunnable);
		uploadTask.pause();
	}

	public void upload() {
		if(videoInfo!=null&&videoInfo.getError()==null){
			// In this branch the info is marked with "2" and paired with ResumeUploadTask, so the
			// task carries the saved VideoInfo.
			videoInfo.setFirstOrResume("2");
			uploadTask = new UploadTask2(listener,uploadInfo,this,videoInfo);
			uploadRunnable = new ResumeUploadTask(this);
		}else {
			uploadTask = new UploadTask2(listener,uploadInfo,this);
			uploadRunnable = new FreshUploadTask(this);
		}
		// The status is set and reported before the runnable is queued, so the listener sees
		// waiting first.
		status = WAITING;
		listener.handleStatus(uploadInfo, status);
		UploadExecutor.getInstance().execute(uploadRunnable);
	}

}
