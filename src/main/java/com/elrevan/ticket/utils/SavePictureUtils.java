/*
 * Saves a snapshot of an on-screen View as an image and asks the media scanner to index it.
 * saveViewAsPicture draws the view into a bitmap and hands it to BitmapTools.saveBitmap. The
 * string that call returns goes to notifyMediaScanner, which resolves it to a file path through
 * getPathFromUri and broadcasts a scan request. The method then shows a success toast.
 */
package com.elrevan.ticket.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.android.myapi.R;
import com.elrevan.ticket.show.util.ToastUtil;

public class SavePictureUtils {

    private static Bitmap createBitmapFromView(View view) {
        // Sized to the view's current laid-out width and height, so the view must already be
        // measured; a zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and its children into the bitmap, including transparency, since the
        // config is ARGB_8888.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * With no scheme or a file scheme, returns the Uri path. With a content scheme, returns the
     * MediaStore DATA column of the first row. Any other scheme, or a null Uri, gives null.
     * Example: Uri.parse("/sdcard/a.jpg") has no scheme and returns "/sdcard/a.jpg".
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String pathFromUri = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                pathFromUri = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                pathFromUri = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // An empty result or a query error leaves the path null, because the catch
                    // swallows the exception; the finally block closes the cursor in every case.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = (cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // getColumnIndex returns -1 when the provider lacks the DATA column.
                        if (columnIndex > -1) {
                            pathFromUri = cursor.getString(columnIndex);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return pathFromUri;
    }

    public static void saveViewAsPicture(Activity context, View view) {
        // The third argument is passed as an empty string as it stands.
        String saveBitmap = BitmapTools.saveBitmap(context, createBitmapFromView(view), "");
        notifyMediaScanner(context, saveBitmap);
        ToastUtil.showToast(context, R.string.show_comment_save_success);
    }

    public static void notifyMediaScanner(Context context, String mediaPath) {
        String pathFromUri = getPathFromUri(context, Uri.parse(mediaPath));
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + pathFromUri)));
    }
}
