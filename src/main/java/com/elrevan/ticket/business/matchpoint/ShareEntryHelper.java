/*
 * Builds the share sheet: a BottomSheetDialog holding one horizontal row of equally wide text
 * buttons, one for each platform that nameOf knows. A tap dismisses the sheet and then calls the
 * listener with that platform and the share info given at build time. destinationOf separately
 * maps the same platform types to the SDK's ShareDestination values for the code doing the
 * sharing. The caller gets the dialog unshown and has to show it.
 */
package com.elrevan.ticket.business.matchpoint;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.ticket.business.data.EventShareInfo;
import com.elrevan.ticket.business.data.SharePlatForm;
import com.pribero.sdk.platform.share.ShareDestination;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet of web pages ("wssport://share", "shareplatform"): one button per platform,
 * sliding up from the bottom. A tap closes it and hands the platform to the listener.
 */
public class ShareEntryHelper {

    /**
     * Gets the tapped platform together with the unchanged share info passed to createShareDialog.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(SharePlatForm platForm, EventShareInfo shareInfo);
    }

    /**
     * The platforms offered when the page names none.
     */
    private static final int[] DEFAULT_TYPES = {SharePlatForm.TYPE_WECHAT, SharePlatForm.TYPE_WECHAT_FRIEND,
            SharePlatForm.TYPE_SINA_WEIBO, SharePlatForm.TYPE_QQ, SharePlatForm.TYPE_QQ_ZONE};

    public static BottomSheetDialog createShareDialog(Activity activity, final EventShareInfo shareInfo,
            List<SharePlatForm> platForms, final OnShareItemClickListener listener) {
        // Only a null list falls back to the five defaults. An empty list gives a sheet with no
        // buttons.
        if (platForms == null) {
            platForms = new ArrayList<SharePlatForm>();
            for (int type : DEFAULT_TYPES) {
                platForms.add(new SharePlatForm(type));
            }
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        for (final SharePlatForm platForm : platForms) {
            String name = nameOf(platForm.getType());
            // Types without a name get no button, so the row can hold fewer buttons than the list
            // has entries.
            if (name == null) {
                continue;
            }
            TextView button = new TextView(activity);
            button.setText(name);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 40, 0, 40);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and it also closes when there is
                    // no listener.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onShareItemClick(platForm, shareInfo);
                    }
                }
            });
            // Zero width with weight 1 gives each button an equal share of the row. For example,
            // the five defaults each take a fifth.
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.setContentView(bar);
        return dialog;
    }

    /**
     * The share target of a platform type; null for saving to the gallery and unknown types.
     */
    public static ShareDestination destinationOf(int type) {
        // Covers the same five types that nameOf labels. Every other type maps to null.
        switch (type) {
            case SharePlatForm.TYPE_SINA_WEIBO:
                return ShareDestination.SINA_WEIBO;
            case SharePlatForm.TYPE_QQ_ZONE:
                return ShareDestination.QQ_ZONE;
            case SharePlatForm.TYPE_QQ:
                return ShareDestination.QQ;
            case SharePlatForm.TYPE_WECHAT:
                return ShareDestination.WECHAT;
            case SharePlatForm.TYPE_WECHAT_FRIEND:
                return ShareDestination.WECHAT_FRIEND;
            default:
                return null;
        }
    }

    /**
     * The button text of a platform type; null (no button) for types that share nowhere.
     */
    private static String nameOf(int type) {
        switch (type) {
            case SharePlatForm.TYPE_SINA_WEIBO:
                return "新浪微博";
            case SharePlatForm.TYPE_QQ_ZONE:
                return "QQ空间";
            case SharePlatForm.TYPE_QQ:
                return "QQ";
            case SharePlatForm.TYPE_WECHAT:
                return "微信好友";
            case SharePlatForm.TYPE_WECHAT_FRIEND:
                return "朋友圈";
            default:
                return null;
        }
    }
}
