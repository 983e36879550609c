/*
 * Downloads a URL over a plain HttpURLConnection, on the calling thread, into the external-storage
 * /Download/ file that Download also uses. download opens the stream, which records the content
 * length, and writeToSDFromInput copies it in 1 KB chunks. After each chunk it sends the handler a
 * percentage, and it sends 100 at the end. download returns 0 on success and -1 when opening or
 * writing fails.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.logging.LogUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload {
	
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILENAME = "HttpDownload";
	
	private URL url = null;

	private static int UPDATEBANNAR_DOWNLOAD = 7;
	private Handler mHandler;
	
	/**
	 * Content length from the last opened connection; it is -1 when the server sends none, which
	 * makes every chunk report 0.
	 */
	private int mTotleSize = 0;
	
	public int download(Context context, String urlString, Handler mhandler) {

		isFileExist();
		
		// The handler must be non-null, because progress messages are sent on it with no null
		// check.
		mHandler = mhandler;
		
		InputStream inputStream = null;
		try {
			inputStream = getInputStreamFromUrl(context, urlString);
		} catch (IOException e) {
			LogUtil2.printLog(FILENAME, 0, 50,TAG, "Download failed");
			e.printStackTrace();
			return -1;
		}

		File resultFile = writeToSDFromInput(context, inputStream);
		if (resultFile == null) {
			return -1;
		}
		
		return 0;
	}

	
	public InputStream getInputStreamFromUrl(Context context, String urlStr) throws IOException {
		InputStream inputStream = null;
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		inputStream = urlConn.getInputStream();
		mTotleSize =  urlConn.getContentLength();
		return inputStream;
	}
	
	public void isFileExist() {
		File destinationDir = new File(Environment.DIRECTORY_DOWNLOADS);
		if(!destinationDir.exists())
			destinationDir.mkdir();
	}

	public File writeToSDFromInput(Context context, InputStream inputStream) {
		File file = null;
		OutputStream output = null;

		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/Download/" + Download.DOWNLOADFILENAME);
			// Any old copy is deleted so the new file starts empty.
			if (file.isFile() && file.exists()) {
				file.delete();
			}

			file.createNewFile();
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int temp; 
			int totlesize = 0; 
		
			while ((temp = inputStream.read(buffer)) != -1) {
				totlesize+=temp; 
				output.write(buffer, 0, temp);
				
				Message m = new Message();
				m.what = UPDATEBANNAR_DOWNLOAD;
				// For example, 512,000 of 2,048,000 bytes gives 25; the long cast keeps
				// totlesize*100 from overflowing.
				m.arg1 = mTotleSize > 0 ? (int) ((long) totlesize*100/mTotleSize) : 0; 
				mHandler.sendMessage(m);
			}
			
			output.flush();
		} catch (FileNotFoundException e) {
			LogUtil2.printLog(FILENAME, 0, 50,TAG, "download file not found exception");
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			LogUtil2.printLog(FILENAME, 0, 50,TAG, "IO exception");
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				LogUtil2.printLog(FILENAME, 0, 50,TAG, "close io exception");
				e.printStackTrace();
			}
		}
		
		// Reached only when copying finished without an exception, since each catch returns null.
		Message m = new Message();
		m.what = UPDATEBANNAR_DOWNLOAD;
		m.arg1 = 100; 
		mHandler.sendMessage(m);
		
		LogUtil2.printLog(FILENAME, 0, 50,TAG, "Download finished");

		return file;
	}
}
