/*
 * Builds a dimmed overlay with a bottom bar of text buttons, each tied to a ShareDestination, and
 * keeps the content of the current share in fields set by show or shareImage. A button tap calls
 * share, which builds a ShareEntry from those fields, hands it to ShareManager and hides the
 * panel. When the panel is opened with shareImage, the local picture is sent instead of a link.
 * setSharePlatForm replaces the default buttons and can add a save button that writes that picture
 * to MediaStore. show must run before any tap, because share uses the activity it stores.
 */
package com.elrevan.ticket.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevan.ticket.business.data.SharePlatForm;
import com.elrevan.ticket.business.matchpoint.ShareEntryHelper;

import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdk.platform.share.ShareType;

import java.io.File;
import java.util.List;

/**
 * The share panel over a screen: one button per share target; WeChat targets get the WeChat page
 * link, the others the H5 page link. Hidden until show; a tap outside the buttons hides it.
 */
public class ShareViewMain extends FrameLayout {
    /**
     * DESTINATIONS and NAMES are parallel: NAMES[i] labels DESTINATIONS[i]. setSharePlatForm finds
     * a label by the destination's index in DESTINATIONS.
     */
    private static final ShareDestination[] DESTINATIONS = {ShareDestination.WECHAT, ShareDestination.WECHAT_FRIEND,
            ShareDestination.SINA_WEIBO, ShareDestination.QQ, ShareDestination.QQ_ZONE};
    private static final String[] NAMES = {"微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间"};

    private Activity activity;
    private String title, imageUrl, h5Url, wxUrl, content;
    /** The local picture of shareImage; null for the link shares of show. */
    private String imagePath;
    private final LinearLayout bar;

    public ShareViewMain(Context context) {
        this(context, null);
    }

    public ShareViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A half-transparent black covers the whole view behind the bar. Starting as GONE keeps
        // the panel hidden until show is called.
        setBackgroundColor(0x80000000);
        setVisibility(GONE);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < DESTINATIONS.length; i++) {
            final ShareDestination destination = DESTINATIONS[i];
            TextView button = new TextView(context);
            button.setText(NAMES[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 40, 0, 40);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(destination);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, so the five default buttons take a
            // fifth of the width each.
            bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The overlay's own listener hides the panel for any tap that a button does not take.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show(Activity activity, String title, String imageUrl, String h5Url, String wxUrl, String content) {
        this.activity = activity;
        this.title = title;
        this.imageUrl = imageUrl;
        this.h5Url = h5Url;
        this.wxUrl = wxUrl;
        this.content = content;
        // Cleared so that a link share after a picture share does not send the old picture.
        this.imagePath = null;
        setVisibility(VISIBLE);
        // bringToFront raises the panel above its siblings in the parent, so it covers the screen
        // content.
        bringToFront();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public LinearLayout getShareBar() {
        return bar;
    }

    private void share(ShareDestination destination) {
        // Both WeChat targets get wxUrl, and every other target gets h5Url.
        boolean wechat = destination == ShareDestination.WECHAT || destination == ShareDestination.WECHAT_FRIEND;
        ShareEntry entry;
        // A set imagePath means shareImage opened the panel: the entry carries only the picture
        // file and its address. Otherwise a link entry with title and content is built.
        if (imagePath != null) {
            entry = new ShareEntry(activity, ShareType.SHARE_IMGAGE_ONLY).a(imageUrl);
            entry.setImageFile(new File(imagePath), false);
        } else {
            entry = new ShareEntry(activity, ShareType.SHARE_IMAGE_CONTENT).e(title).f(content)
                    .h(wechat ? wxUrl : h5Url).a(imageUrl);
        }
        ShareManager.getInstance().share(activity, destination, entry, new BaseShareListener(activity) {
        });
        // The panel hides as soon as the entry is handed over, whatever the share's outcome.
        hide();
    }

    /**
     * Offers the given targets, in their order, instead of the default ones; "save to gallery"
     * (type 9) stores the shared picture in the pictures of the device.
     */
    public void setSharePlatForm(List<SharePlatForm> platForms) {
        // The default buttons are removed first, so the bar holds only the given targets. Types
        // that map to no destination and are not save-to-gallery are skipped.
        bar.removeAllViews();
        for (SharePlatForm platForm : platForms) {
            final int type = platForm.getType();
            final ShareDestination destination = ShareEntryHelper.destinationOf(type);
            if (destination == null && type != SharePlatForm.TYPE_SAVETO_GALLERY) {
                continue;
            }
            TextView button = new TextView(getContext());
            // destinationOf must return one of the five DESTINATIONS; any other value gives index
            // -1, and the NAMES lookup then throws.
            button.setText(destination == null ? "保存到相册" : NAMES[java.util.Arrays.asList(DESTINATIONS).indexOf(destination)]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 40, 0, 40);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (destination != null) {
                        share(destination);
                    } else {
                        saveToGallery();
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Opens the panel to share a picture: the local file at path, with imageUrl as its address.
     */
    public void shareImage(Activity activity, String imageUrl, String path) {
        show(activity, null, imageUrl, null, null, null);
        // show clears imagePath, so the path can only be set after show returns.
        this.imagePath = path;
    }

    private void saveToGallery() {
        boolean saved = false;
        try {
            // insertImage returns null when the insert fails. A missing imagePath, as in a link
            // share, also counts as a failure and shows the failure toast.
            saved = imagePath != null && android.provider.MediaStore.Images.Media.insertImage(
                    getContext().getContentResolver(), imagePath, new File(imagePath).getName(), null) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getContext(), saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
        // The panel hides whether the save succeeded or failed.
        hide();
    }
}
