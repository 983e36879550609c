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

import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdk.platform.share.ShareType;

/**
 * The share panel over a screen: one button per share target; WeChat targets get the WeChat page
 * link, the others the H5 page link. Hidden until show; a tap outside the buttons hides it.
 */
public class ShareViewMain extends FrameLayout {
    private static final ShareDestination[] DESTINATIONS = {ShareDestination.WECHAT, ShareDestination.WECHAT_FRIEND,
            ShareDestination.SINA_WEIBO, ShareDestination.QQ, ShareDestination.QQ_ZONE};
    private static final String[] NAMES = {"微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间"};

    private Activity activity;
    private String title, imageUrl, h5Url, wxUrl, content;
    private final LinearLayout bar;

    public ShareViewMain(Context context) {
        this(context, null);
    }

    public ShareViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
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
            bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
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
        setVisibility(VISIBLE);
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
        boolean wechat = destination == ShareDestination.WECHAT || destination == ShareDestination.WECHAT_FRIEND;
        ShareEntry entry = new ShareEntry(activity, ShareType.SHARE_IMAGE_CONTENT).e(title).f(content)
                .h(wechat ? wxUrl : h5Url).a(imageUrl);
        ShareManager.getInstance().share(activity, destination, entry, new BaseShareListener(activity) {
        });
        hide();
    }
}
