/*
 * One download record as DataSet stores it. Title, path and parent name are fixed at construction,
 * while status, progress and progress text change as the download runs. getStatusInfo turns the
 * status code into a display label.
 */
package com.talneren.entivity;

import java.io.Serializable;

import com.bokecc.sdk.mobile.download.Downloader;

/** One row of the download records; status uses the downloader's codes, Downloader.WAIT to FINISH. */
public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String path;
	private String parentName;
	/**
	 * New records count as waiting until a status is set.
	 */
	private int status = Downloader.WAIT;
	private int progress;
	private String progressText;

	public DownloadInfo(String title, String path, String parentName) {
		this.title = title;
		this.path = path;
		this.parentName = parentName;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getParentName() {
		return parentName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public String getStatusInfo() {
		switch (status) {
		case Downloader.WAIT:
			return "等待中";
		case Downloader.DOWNLOAD:
			return "下载中";
		case Downloader.PAUSE:
			return "暂停中";
		case Downloader.FINISH:
			return "已完成";
		// Any code other than the four known states is shown as failed.
		default:
			return "下载失败";
		}
	}
}
