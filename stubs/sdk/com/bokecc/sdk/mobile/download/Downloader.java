/*
 * Stand-in for the CC video SDK's downloader, which no registry serves. It downloads the video of
 * an id over HTTP from the video host (the backend stand-in's /cc/video/<id>) into the file,
 * resuming a partial file with a Range request. Status: 100 waiting, 200 downloading, 300 paused,
 * 400 finished.
 */
package com.bokecc.sdk.mobile.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public class Downloader {

	public static final int WAIT = 100;
	public static final int DOWNLOAD = 200;
	public static final int PAUSE = 300;
	public static final int FINISH = 400;
	static final String VIDEO_HOST = "http://media.example/cc/video/";

	private final String videoId;
	private File file;
	private DownloadListener listener;
	private volatile int status = WAIT;
	private volatile boolean cancelled;

	/**
	 * In this stub, userId and apiKey are ignored and the video always comes from the fixed
	 * VIDEO_HOST; the CC SDK uses them to reach its own service.
	 */
	public Downloader(String videoId, String userId, String apiKey) {
		this.videoId = videoId;
	}

	public Downloader(File file, String videoId, String userId, String apiKey) {
		this(videoId, userId, apiKey);
		this.file = file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	public synchronized void start() {
		if (status == WAIT || status == PAUSE) {
			setStatus(DOWNLOAD);
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}, "Downloader-" + videoId).start();
		}
	}

	public void resume() {
		start();
	}

	public void pause() {
		if (status == DOWNLOAD) {
			setStatus(PAUSE);
		}
	}

	public void cancel() {
		cancelled = true;
		status = WAIT;
		if (listener != null) {
			listener.handleCancel(videoId);
		}
	}

	private void setStatus(int status) {
		this.status = status;
		if (listener != null) {
			listener.handleStatus(videoId, status);
		}
	}

	private void download() {
		HttpURLConnection connection = null;
		try {
			long done = file.length();
			connection = (HttpURLConnection) new URL(VIDEO_HOST + videoId).openConnection();
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			if (code != 200 && code != 206) {
				throw new DreamwinException(DreamwinException.ErrorCode.NETWORK_ERROR, "HTTP " + code);
			}
			if (code == 200) {
				done = 0;
			}
			long total = done + connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file, done > 0);
			byte[] buffer = new byte[8192];
			int length;
			while (status == DOWNLOAD && !cancelled && (length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				done += length;
				if (listener != null) {
					listener.handleProcess(done, total, videoId);
				}
			}
			out.close();
			in.close();
			if (status == DOWNLOAD && !cancelled) {
				setStatus(FINISH);
			}
		} catch (DreamwinException e) {
			fail(e);
		} catch (Exception e) {
			fail(new DreamwinException(DreamwinException.ErrorCode.NETWORK_ERROR, e.toString()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void fail(DreamwinException e) {
		status = PAUSE;
		if (listener != null) {
			listener.handleException(e, PAUSE);
		}
	}
}
