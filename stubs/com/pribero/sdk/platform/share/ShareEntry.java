// Stand-in for the pribero SDK's share content (the share SDKs are not available here): a plain
// holder. The one-letter setters are the names the app's callers use (EventShareInfo); what each
// holds is judged from the arguments passed.
package com.pribero.sdk.platform.share;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public class ShareEntry {

    private final ShareType type;
    private String title;
    private String content;
    private String url;
    private Serializable extra;
    private String imageUrl;
    private boolean defaultImage;
    private File imageFile;
    private boolean deleteImageFileAfterShare;

    public ShareEntry(Context context, ShareType type) {
        this.type = type;
    }

    /** Sets the title. */
    public ShareEntry e(String title) {
        this.title = title;
        return this;
    }

    /** Sets the text. */
    public ShareEntry f(String content) {
        this.content = content;
        return this;
    }

    /** Sets the link. */
    public ShareEntry h(String url) {
        this.url = url;
        return this;
    }

    /** Attaches the caller's own data (the app passes its EventShareInfo). */
    public ShareEntry a(Serializable extra) {
        this.extra = extra;
        return this;
    }

    /** Sets the picture by URL. */
    public ShareEntry a(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /** Uses the default picture, for an entry without a picture URL. */
    public ShareEntry h() {
        this.defaultImage = true;
        return this;
    }

    /** Sets the picture as a local file; temporary marks a file that may be deleted after use. */
    public void setImageFile(File file, boolean temporary) {
        this.imageFile = file;
        this.deleteImageFileAfterShare = temporary;
    }
}
