package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo from the gallery for an activity and gives back the picked photo as
 * a local file path.
 */
public class PhotoImageUtils {
	/** The request code of the gallery pick. */
	public static final int REQUEST_SELECT_PHOTO = 4001;

	private final Activity activity;

	public PhotoImageUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the gallery; the result comes to the activity's onActivityResult.
	 */
	public void selectPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}

	/**
	 * The path of the photo a pick answered with, or null for another request, a cancelled pick or
	 * an unreadable photo. A content URI without a file path is copied into the cache folder.
	 */
	public String getPhotoPath(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SELECT_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// For media-store URIs the DATA column holds a file path. A provider without it
			// returns no usable row or throws, and both cases fall through to the copy.
			cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				// A path that does not exist as a file falls back to copying the content.
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Also reached when the query throws or finds no row.
		return copyToCache(uri);
	}

	private String copyToCache(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// The timestamp keeps copies apart. The name ends in .jpg whatever the image's format,
			// and copies stay in the cache folder.
			File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
