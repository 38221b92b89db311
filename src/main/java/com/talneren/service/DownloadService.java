/*
 * Runs one video download at a time and reports its state through broadcasts, a binder and a
 * database row, with the "title" extra as the key. onStartCommand reuses or builds a Downloader,
 * attaches downloadListener and starts it. The listener then updates the progress fields, writes
 * them through updateDownloadInfoByStatus and tears down with resetDownloadService. The fields
 * title, progress, progressText, stop and downloader are shared by the binder, the listener
 * callbacks and the start path. isRestart can be set by the binder or by the receiver registered
 * in onCreate, and it decides whether an error retries the download or ends the service.
 */
package com.talneren.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.valnoren.app.R;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.util.Const;
import com.talneren.util.ParamsUtil;

import java.io.File;

public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The active task. Null means idle: onStartCommand checks this before it accepts a new task,
     * and resetDownloadService restores it.
     */
    private Downloader downloader;
    /**
     * Key for the Const registry, the DataSet row and every broadcast. When an existing file is
     * resumed, the "name" extra may replace it after videoId has already been taken from the
     * original value.
     */
    private String title;
    private String videoId;
    /**
     * 下载进度
     */
    private int progress;
    /**
     * Holds text such as "x M / y M", built in handleProcess. It is null until the first progress
     * callback and again after a reset.
     */
    private String progressText;
    /**
     * 通知标识
     */
    private final int NOTIFY_ID = 10;
    
    private final String TAG = "DownloaderService";
    /**
     * 网络变化广播
     */
    private NetWorkStatusChangeReceiver receiver;
    /**
     * Downloader的log等级
     */
    HttpUtil.HttpLogLevel level = HttpUtil.HttpLogLevel.DETAIL;
    /**
     * 用来标识是否下载结束
     */
    private boolean stop = true;
    /**
     * 用于Activity和service之间进行数据交换
     */
    private DownloadBinder binder = new DownloadBinder();
    private String name;
    private String path;
    private File file;

    /**
     * Gives bound clients the state and controls of the task. Each control does nothing while
     * downloader is null.
     */
    public class DownloadBinder extends Binder {
    	
    	public String getTitle() {
			return title;
		}
        /**
         * 获取当前下载进度
         * 
         * @return 下载进度（0~100）
         */
        public int getProgress() {
            return progress;
        }

        /**
         * 获取当前下载进度文本
         */
        public String getProgressText() {
            return progressText;
        }

        /**
         * 获取当前的下载状态
         * 
         * @return stop java.lang.Boolean 当前下载状态
         */
        public boolean isStop() {
            return stop;
        }

        /**
         * 暂停下载
         */
        public void pause() {
            if (downloader != null) {
                downloader.pause();
            }
        }

        /**
         * 开始或恢复下载
         */
        public void download() {
            // Each check reads the current status, so a task in WAIT is started and a task in
            // PAUSE is resumed. Any other status is left alone.
            if (downloader != null) {
                if (downloader.getStatus() == Downloader.WAIT) {
                    downloader.start();
                }
                if (downloader.getStatus() == Downloader.PAUSE) {//暂停状态
                    downloader.resume();
                }
            }
        }

        /**
         * 取消下载
         */
        public void cancel() {
            if (downloader != null) {
                downloader.cancel();
            }
        }

        /**
         * 调用具体 Downloader的get方法
         */
        public int getDownloadStatus() {
            // Returns WAIT when no downloader exists, so idle and queued look the same to callers.
            return downloader == null ? Downloader.WAIT : downloader.getStatus();
        }
        public void openAutoDownload(){
        	isRestart=true;
        }
        public void closeAutoDownload(){
        	isRestart=false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The filter uses the app-defined action "DOWNLOADSERVER_NETWORKCHANGE", not a system
        // connectivity action. The receiver only changes isRestart, and onDestroy unregisters it.
        receiver = new NetWorkStatusChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOADSERVER_NETWORKCHANGE");
        registerReceiver(receiver, filter);

    }

    /**
     * Keeps the part before the first '-', so "abc-lesson1" gives "abc". A string without '-' is
     * returned whole, and null stays null.
     */
    private String getVideoId(String url) {
        String videoId = url;
        if (videoId != null) {
            int index = videoId.indexOf('-');
            if (-1 != index) { 
                videoId = videoId.substring(0, index);
            }
        }
        return videoId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// START_STICKY is returned on every early exit. The system may then restart the service
    	// with a null intent, which the first branch only logs.
    	int result = START_STICKY;
    	Log.i("lala", "startService....");
        if (intent == null) {
            Log.i(TAG, "intent is null.");
        } else if (downloader != null) {
            // 判断当前downloader是否存在，若存在表示还有任务在进行
            Log.i(TAG, "downloader exists.");
        } else {

            title = intent.getStringExtra("title");
            if (title == null) {
                Log.i(TAG, "title is null");
            } else {
                path=intent.getStringExtra("path");
                name=intent.getStringExtra("name");
                videoId = getVideoId(title);
                if (videoId == null) {
                    Log.i(TAG, "videoId is null");
                } else {
                	
                    // A downloader already registered under this title is reused instead of being
                    // created again.
                    downloader = Const.get(title);
                    
                    if(downloader==null){

                    	if(path!=null){
                    		// If Const.findFile accepts the path, the downloader writes into that
                    		// file. A non-null "name" extra then replaces title before
                    		// registration.
                    		if(Const.findFile(path)){
                        		File file=new File(path);
                            	downloader = new Downloader(videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
                            	downloader.setFile(file);
                            	Log.i("lrannn", "current downloading file name is "+title);
                            	if(name!=null){
                            		title=name;
                            	}
            					Const.set(title, downloader);
                        	}else{
                        		Log.i("lrannn", "else+++++++");
                        		// If the file cannot be created, the method returns while
                        		// downloader is still null, so a later start can try again.
                        		file=Const.createFile(title);
            					if (file == null) {
            						return result;
            					}
            					downloader = new Downloader(file, videoId, "YOUR_CC_USER_ID",
    									"YOUR_CC_API_KEY");
    							Const.set(title, downloader);
                        	}
                    	}else{
                    		Log.i("lrannn", "else---------");
                    		file=Const.createFile(title);
        					if (file == null) {
        						return result;
        					}
        					downloader = new Downloader(file, videoId, "YOUR_CC_USER_ID",
									"YOUR_CC_API_KEY");
							Const.set(title, downloader);
                    	}
	                    
	
					} else {
						Log.i("lrannn", "else******************");
						Const.set(title, downloader);
					}
					
	                // The listener is attached before start() so no early callback is missed. It
	                // is attached again on reused downloaders because it reads this service's
	                // fields.
	                downloader.setDownloadListener(downloadListener);
	                downloader.start();
	
	                // Announces the task as WAIT, with its title, before any listener status
	                // arrives.
	                Intent intent2 = new Intent("demo.service.downloading");
	                intent2.putExtra("status", Downloader.WAIT);
	                intent2.putExtra("title", title);
	                // 广播通知其他进程，有处理器在下载中
	                sendBroadcast(intent2);
	                // stop becomes false only after start(). Until then handleProcess ignores
	                // progress.
	                stop = false;
	                Log.i(TAG, "Start download service");
	                result = super.onStartCommand(intent, flags, startId);
                
	            }
            }
        }
        return result;
    }
    /**
     * When true, handleException calls binder.download() instead of ending the service. It is
     * changed by openAutoDownload, closeAutoDownload and the receiver.
     */
    private boolean isRestart=false;
    /**
     * 监听Downloader的状态
     */
    private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void handleStatus(String videoId, int status) {
			Intent intent = new Intent("demo.service.downloading");
		    intent.putExtra("status", status);
		    intent.putExtra("title", title);
		    String temp = "";
		    Log.i("lrannn", " -- handlerStatus ---");
		    updateDownloadInfoByStatus(status);
		    switch (status) {
		    case Downloader.DOWNLOAD:
		        temp = "download";
		        Log.i("infd", "等待");
		        sendBroadcast(intent);
		        Log.i(TAG, temp);
		        break;
		    case Downloader.PAUSE:
		        temp = "pause";
		        sendBroadcast(intent);
		        Log.i(TAG, temp);
		        break;
		    case Downloader.FINISH:
		        temp = "finish";
		        // stopSelf only requests a stop, so resetDownloadService clears the fields right
		        // away. Title survives the reset, so Const.remove below still finds its key.
		        stopSelf();
		        resetDownloadService();
		        sendBroadcast(new Intent("demo.service.downloaded"));
		        sendBroadcast(intent);
		        Const.remove(title);
		        Log.i(TAG, "download finished.");
		        break;
		    }
		    Log.i("test", temp);
			
		}
		@Override
		public void handleProcess(long finished, long total, String videoId) {

	    if (!stop) {
	        // Converts bytes to a percent: 5,242,880 of 10,485,760 gives 50. If total is 0 the
	        // division gives NaN or infinity, which the int cast turns into 0 or
	        // Integer.MAX_VALUE. Only the second value skips the text update.
	        progress = (int) (((double) finished / (double) total) * 100);
	        if (progress <= 100) {
	            progressText = ParamsUtil.byteToM(finished).concat(" M / ")
	                    .concat(ParamsUtil.byteToM(total).concat(" M"));
	        }
	    }
		}
		@Override
		public void handleException(DreamwinException e, int errorMessageId) {
			

		    Log.i("lrannn", " ---  isRestart ---"+isRestart);
		   
		   
		    // Without auto-restart the service is asked to stop, the row stores errorMessageId as
		    // its status, and a broadcast carries the error code and title. With auto-restart the
		    // task is started or resumed, depending on its current status.
		    if(!isRestart){
		    	stopSelf();
			    updateDownloadInfoByStatus(errorMessageId);
			    Intent intent = new Intent("demo.service.downloading");
			    intent.putExtra("errorCode", e.getErrorCode().Value());
			    intent.putExtra("title", title);
			    sendBroadcast(intent);
		    }else{
		    	binder.download();
		    }
			
		}
		@Override
		public void handleCancel(String videoId) {
			// Clears the state after any cancel, whether it came from binder.cancel or
			// onTaskRemoved.
			stopSelf();
		    resetDownloadService();
			
		}
	};

    private void setUpNotification() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notice);
        contentView.setTextViewText(R.id.fileName, title);
        new Notification.Builder(getApplicationContext()).setContentTitle("开始下载")// 标题
                .setContent(contentView).setSmallIcon(R.drawable.ic_launcher)// 小图标
                .setWhen(System.currentTimeMillis())// 系统时间
                .setAutoCancel(true);
    }

    /**
     * Returns the service to idle so onStartCommand accepts a new task. Title and videoId keep
     * their last values.
     */
    private void resetDownloadService() {
        progress = 0;
        progressText = null;
        downloader = null;
        stop = true;
    }

    /**
     * 更新数据库
     * 
     * @param status
     */
    private void updateDownloadInfoByStatus(int status) {
        // Looks up the row by title. If no row exists, nothing is saved.
        DownloadInfo downloadinfo = DataSet.getDownloadInfo(title);
        if (downloadinfo != null) {
        	String string = "";
            // The switch only logs. The status itself is written for any value, including error
            // ids passed in from handleException.
            switch (status) {
            case Downloader.DOWNLOAD:
            	string = "d下载";
            	
        		Log.i("test", string);
                break;
            case Downloader.FINISH:
            	string = "d结束";
        		Log.i("test", string);
                break;
            case Downloader.PAUSE:
            	string = "d暂停";
        		Log.i("test", string);
                break;
            }
            downloadinfo.setStatus(status);
            // Skips zero progress and null text so that values already stored are not overwritten.
            if (progress > 0)
                downloadinfo.setProgress(progress);
            if (progressText != null)
                downloadinfo.setProgressText(progressText);
            DataSet.updateDownloadInfo(downloadinfo, downloadinfo.getTitle());
        }
    }

	@Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the running download is cancelled and the state cleared
        // before the default handling.
        if (downloader != null) {
            downloader.cancel();
            resetDownloadService();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    class NetWorkStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// If the "isDownload" extra is missing, auto-restart is turned off.
        	isRestart = intent.getBooleanExtra("isDownload", false);
        }
    }
}
