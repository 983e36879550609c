// Stand-in for the pribero SDK's share helper (the share SDKs are not available here), keeping
// the helper's spelling that the callers use. saveBitmap works: it writes the picture, scaled
// down to at most maxWidth pixels wide, as a JPEG file in the temporary directory.
package com.pribero.sdk.platform.share;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ShareHelpler {

    private ShareHelpler() {
    }

    /** Returns the file written, or null if it could not be written. */
    public static File saveBitmap(Bitmap bitmap, float maxWidth) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * maxWidth / bitmap.getWidth()));
            out = Bitmap.createScaledBitmap(bitmap, Math.round(maxWidth), height, true);
        }
        OutputStream stream = null;
        try {
            File file = File.createTempFile("share_", ".jpg");
            stream = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (out != bitmap) {
                out.recycle();
            }
        }
    }
}
