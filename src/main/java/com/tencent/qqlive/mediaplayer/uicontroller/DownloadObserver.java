/*
 * Content observer that, on each change, queries the DownloadManager row for one download id and
 * sends the caller's handler a progress message with what 7. onChange is dispatched through the
 * same handler that is given to the superclass.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class DownloadObserver extends ContentObserver {
	private Handler handler;
	private Context context;
	private long downid;
	
	private static int UPDATEBANNAR_DOWNLOAD = 7;

	public DownloadObserver(Handler handler, Context context, long downId) {
		super(handler);
		this.handler = handler;
		this.downid = downId;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downid);
		DownloadManager downManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downManager.query(query);
		try {
			while (cursor.moveToNext()) {
				int bytes_down = cursor.getInt(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int bytes_total = cursor.getInt(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// The long cast keeps bytes_down*99 from overflowing, and the factor 99 keeps the
				// value below 100; for example, 5,000 of 10,000 bytes gives 49.
				int progress = (int) ((long) bytes_down*99/bytes_total);

				// 更新进度条
				Message m = new Message();
				m.what = UPDATEBANNAR_DOWNLOAD;
				m.arg1 = progress; 
				handler.sendMessage(m);
			}
		} finally {
			cursor.close();
		}
	}
}
