/*
 * Downloads a package file through the system DownloadManager and reports progress to a
 * caller-supplied Handler, as messages with what 7 and arg1 a percentage. The constructor deletes
 * any earlier copy and enqueues the request at once. onResume registers the completion and
 * notification-click receivers, then calls startQuery to start a polling loop: QueryRunnable sends
 * an empty message to handler and reposts itself, and handler reads the download row and forwards
 * the percentage. onPause stops the loop and unregisters the completion receiver.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.qqlive.mediaplayer.logging.LogUtil2;

import java.io.File;

public class Download {
	
	private static final String TAG = "MediaPlayermgr";
	private static final String FILENAME = "Download"; 
	public static final String DOWNLOADFILENAME = "TencentVideo.apk";

	/**
	 * Message code put on every progress message sent to the caller's handler.
	 */
	static int UPDATEBANNAR_DOWNLOAD = 7;

	Context mContext;
	private DownloadManager downloadManager;
	private long mDownloadId;

	/**
	 * Also the polling period, because QueryRunnable reposts itself with this delay.
	 */
	private int step = 100; // query delay in ms

	public Download(Context mContext, String url, Handler mhandler) {
		this.mContext = mContext;
		
		this.mHandler = mhandler;
		
		// Runs before enqueue, so the old file at the destination path is removed first.
		isFileExist();

		// 创建下载请求
		DownloadManager.Request down = new DownloadManager.Request(
				Uri.parse(url));

		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		down.setAllowedOverRoaming(false);

		down.setTitle("腾讯视频");
		down.setDescription("正在下载");
		// The destination is the public Downloads directory under DOWNLOADFILENAME, the same path
		// isFileExist clears.
		down.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, DOWNLOADFILENAME);

		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);

		// The returned id is what startQuery polls and what receiver2 looks up.
		mDownloadId = downloadManager.enqueue(down);
	}
	
	private void stopQuery() {
		// Removing the pending runnable ends the loop, because each run schedules the next one.
		handler.removeCallbacks(runnable);		
	}
	
	public long getmDownloadId() {
		return mDownloadId;
	}
	
	
	public void isFileExist() {
		File destinationDir = new File(Environment.DIRECTORY_DOWNLOADS);
		if(!destinationDir.exists())
			destinationDir.mkdir();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Download/" + DOWNLOADFILENAME);
		if(file.exists())
			file.delete();
	}

	// 查看下载列表
	public void lookDownload() {
		mContext.startActivity(new Intent(
				DownloadManager.ACTION_VIEW_DOWNLOADS));
	}

	// 注册广播监听下载状态
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			DownloadManager downloadManager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);

			// 判断广播是否是广播下载完成的广播
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent
					.getAction())) {

				// The id comes from the broadcast, defaulting to 0, and is queried as given; a
				// successful row makes the caller's handler receive 100.
				long id = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);

				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(id);
				Cursor c = downloadManager.query(query);
				if (c.moveToFirst()) {
					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));

					if (status == DownloadManager.STATUS_SUCCESSFUL) {
						String url = c
								.getString(c
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						LogUtil2.printLog(FILENAME, 0, 50,TAG, "get file complete: "
								+ url);						
						Message m = new Message();
						m.what = UPDATEBANNAR_DOWNLOAD;
						m.arg1 = 100; 
						if(mHandler !=null) {
							mHandler.sendMessage(m);
						}				
					}
				}
			}
		}
	};

	/**
	 * Say the user is clicking the status bar notification
	 */
	BroadcastReceiver receiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Looks up the local file name of this download and shows it in a toast.
			DownloadManager.Query query = new DownloadManager.Query()
					.setFilterById(mDownloadId);
			Cursor c = downloadManager.query(query);
			if (c.moveToFirst()) {
				String uriString = c
						.getString(c
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				LogUtil2.printLog(FILENAME, 0, 50,TAG, "click download: " + uriString);
				Toast.makeText(mContext, "正在下载：" + uriString,
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	
	public void onPause() {
		stopQuery();
		//remove register
		mContext.unregisterReceiver(receiver);
	}

	/**
	 * Queries the progress of the current download
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// DownID is set in startQuery, so this query only has a real id after startQuery has
			// run.
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(runnable.DownID);
			Cursor c = downloadManager.query(query);
			if (c != null) {
				while (c.moveToNext()) {
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
						LogUtil2.printLog(FILENAME, 0, 50,TAG, "get file complete: "
								+ c.getColumnIndex(
										DownloadManager.COLUMN_LOCAL_FILENAME));
					}

					if (DownloadManager.STATUS_RUNNING == c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
						int downloadSize = c.getInt(c
								.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						int totalSize = c.getInt(c
								.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						LogUtil2.printLog(FILENAME, 0, 50,TAG, "total: " + totalSize + ", downloading: "
								+ downloadSize + "---"
								+ downloadSize * 100 / totalSize + "%");
						
						Message m = new Message();
						m.what = UPDATEBANNAR_DOWNLOAD;
						// Percentage is bytes so far times 100 over the total; for example,
						// 2,500,000 of 10,000,000 gives 25.
						m.arg1 = downloadSize * 100 / totalSize; 
						if(mHandler !=null) {
							mHandler.sendMessage(m);
						}				
					} else {
						// Paused and pending states are only logged, and the caller's handler gets
						// no message for them.
						int status = c.getInt(c
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
						if (status == DownloadManager.STATUS_PAUSED) {
							LogUtil2.printLog(FILENAME, 0, 50,TAG, "download pause");
						} else if (status == DownloadManager.STATUS_PENDING) {
							LogUtil2.printLog(FILENAME, 0, 50,TAG, "download pending...");
						}

					}
				}
			}
			c.close();
		}
	};
	
	class QueryRunnable implements Runnable {
		public long DownID;
		@Override
		public void run() {
			// Each run triggers one query and schedules the next after step ms, so the loop
			// continues until stopQuery removes it.
			handler.sendEmptyMessage(0);
			handler.postDelayed(runnable, step);
		}
	}
	
	/**
	 * Registers receiver, then receiver2, then starts polling; onPause undoes the polling and the
	 * receiver registration.
	 */
	public void onResume() {
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// register download success broadcast
		mContext.registerReceiver(receiver, filter);

		IntentFilter filter2 = new IntentFilter(
				DownloadManager.ACTION_NOTIFICATION_CLICKED);
		// register notification click broadcast
		mContext.registerReceiver(receiver2, filter2);

		// querying progress
		startQuery();
	}
	
	Handler mHandler;
	
	QueryRunnable runnable = new QueryRunnable();

	/**
	 * start query download size
	 */
	public void startQuery() {
		// Polling, the toast and the registration happen only for a non-zero id.
		if (mDownloadId != 0) {

			runnable.DownID = mDownloadId;
			handler.postDelayed(runnable, step);
			Toast toast = Toast.makeText(mContext, "开始下载",
					Toast.LENGTH_LONG);
			VdsAgent.showToast(toast);
			LogUtil2.printLog(FILENAME, 0, 50,TAG, "start download !");
			// register download success broadcast
			IntentFilter filter = new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// register download success broadcast
			mContext.registerReceiver(receiver, filter);
		}
	}

	/**
	 * cancel download
	 */
	public int removeDownload(long id) {
		// Returns the number of downloads removed, as reported by DownloadManager.remove.
		return downloadManager.remove(id);
	}
}
