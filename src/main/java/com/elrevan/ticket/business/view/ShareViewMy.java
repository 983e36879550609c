/*
 * Shows a full-screen share overlay, a fogged background image under an inflated card with a share
 * bar, and turns the card into an image for sharing. When the share bar reports a destination,
 * onShare passes the held activity, entry and listener to ShareManager. The listener's onPrepare
 * captures the scroll view into a bitmap with the bar hidden and the logo shown, and onBeforeShare
 * saves that bitmap to a file on the entry. A successful share or a tap on the bar container calls
 * hide. The background is set once, from a bitmap or a delayed blur load, and hasBackground guards
 * it.
 */
package com.elrevan.ticket.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareHelpler;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdk.platform.share.Sharer;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.utils.BlurImageHelper;
import com.elrevan.ticket.business.utils.BlurImageHelper.BlurImageListener;
import com.elrevan.ticket.business.utils.ImageUtil;

import java.io.File;

public class ShareViewMy extends FrameLayout implements ShareBarView.ShareBarListener {

    /**
     * Supplies the analytics event id that onShare logs with each chosen share destination.
     */
    public abstract static class AShareViewMyData{
        public abstract String getEventId();
    }

    private Activity activity;
    private ShareEntry shareEntry;
    private ShareBarView shareBar;
    public FogImageView fogImage;
    private View shareBarContainer;
    ScrollView scrollView;
    private TextView titleText;
    private EnhancedImageView previewImage;
    private View contentLayout;
    private TextView dateText;
    private TextView venueText;
    private View footerView;
    private TextView descText;
    private TextView timeText;
    private ImageView qrImage;
    private View ticketInfoView;
    private TextView nameText;
    private View dividerView;
    private TextView priceText;

    private AShareViewMyData data;
    private ImageView logoImage;
    private TextView codeText;

    private ShareListener shareListener;

    /**
     * When set, hide runs this instead of its own exit animation and visibility change.
     */
    private Runnable hideRunnable;

    public ShareViewMy(Context context) {
        super(context);
        initViews();
    }

    public ShareViewMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareViewMy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Switches between the capture look and the interactive look. While sharing, the bar container
     * turns INVISIBLE so it keeps its layout space, the bar itself becomes GONE and the logo
     * appears; false restores the reverse.
     */
    final void setSharing(boolean isSharing) {
        if (isSharing) {
            shareBarContainer.setVisibility(View.INVISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            shareBar.setVisibility(View.GONE);
        } else {
            shareBarContainer.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            shareBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        setForegroundGravity(Gravity.CENTER);
        setBackgroundResource(R.color.black_50_transparent);
        // Added before the layout is inflated so it is the first child and sits beneath the card;
        // -1 by -1 is MATCH_PARENT in both directions.
        fogImage = new FogImageView(getContext());
        fogImage.setFogAlpha(0x7d);
        fogImage.setScaleType(ScaleType.CENTER_CROP);
        addView(fogImage, -1, -1);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_ticket_new, this, true);
        shareBar = (ShareBarView) findViewById(R.id.shareBar);
        shareBarContainer = findViewById(R.id.layout_share_bar_container);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleText = (TextView) findViewById(R.id.tvTitle);
        previewImage = (EnhancedImageView) findViewById(R.id.previewImage);
        contentLayout = findViewById(R.id.contentLayout);
        dateText = (TextView) findViewById(R.id.tvDate);
        venueText = (TextView) findViewById(R.id.tvVenue);
        codeText = (TextView) findViewById(R.id.tvCode);
        footerView = findViewById(R.id.ticketFooter);
        descText = (TextView) findViewById(R.id.tvDesc);
        qrImage = (ImageView) findViewById(R.id.imgQrCode);
        ticketInfoView = findViewById(R.id.ticketInfo);
        nameText = (TextView) findViewById(R.id.tvName);
        dividerView = findViewById(R.id.ticketDivider);
        priceText = (TextView) findViewById(R.id.tvViewPrice);
        timeText = (TextView) findViewById(R.id.tvTime);
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        bindListeners();
    }

    private void bindListeners() {
        shareBar.setShareBarListener(this);
        shareListener = new BaseShareListener(getContext()) {
            // Holds the capture from onPrepare until onBeforeShare uses it, so both callbacks must
            // run on this listener in that order for an image to be attached.
            private Bitmap bitmap;

            @Override
            protected void onPrepare(ShareEntry entry) {
                // The bar is hidden, the logo shown and the scrollbar disabled only around the
                // capture call, so the snapshot has the logo and no scrollbar while the live view
                // returns to its normal state straight after.
                setSharing(true);
                scrollView.setVerticalScrollBarEnabled(false);
                bitmap = ImageUtil.captureView(ShareViewMy.this, Bitmap.Config.ARGB_8888, scrollView.getMeasuredWidth(), R.id.scrollView);
                setSharing(false);
                scrollView.setVerticalScrollBarEnabled(true);
            }

            @Override
            public void onBeforeShare(Sharer sharer, ShareEntry shareEntry) {
                if (bitmap != null) {
                    File file = ShareHelpler.saveBitmap(bitmap, 720f);
                    shareEntry.setImageFile(file, true);
                    // Cleared after use so one capture is attached to at most one share; when it
                    // is null the entry's image is left as it was.
                    bitmap = null;
                }
            }

            @Override
            protected void onShareSuccess(Sharer sharer, ShareEntry shareEntry) {
                // Closing is wired to success here; this listener overrides no other outcome.
                hide();
            }
        };
        shareBarContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    public void onShare(final ShareDestination shareDestination, String eventCategory) {
        // Sends the current activity and entry through ShareManager with the listener above, then
        // records an analytics event under data's event id with the category from the share bar.
        ShareManager.getInstance().share(activity, shareDestination, shareEntry, shareListener);
        TCAgent.onEvent(getContext(), data.getEventId(), eventCategory);
    }

    // 外部调用，判断本View是否正在显示
    public boolean isVisibleNow() {
        return getVisibility() == View.VISIBLE;
    }

    //外部调用，隐藏（动画）
    public void hide() {
        // References are dropped on every hide, before either hide path, so a later share needs
        // them supplied again.
        this.clearReferences();
        if(hideRunnable == null) {
            // The default path only animates and hides when the view is visible, so a repeated
            // hide just clears references; on the custom runnable path this view's visibility is
            // left to the runnable.
            if (getVisibility() == View.VISIBLE) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_out));
                setVisibility(View.GONE);
            }
        }else{
            hideRunnable.run();
        }
    }

    public void clearReferences(){
        activity = null;
        shareEntry = null;
        data = null;
    }

    // 拦截所有触摸事件，不向下层传递
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event through super, but returning true reports it as
        // handled, so touches stop at this overlay instead of reaching views beneath it.
        super.dispatchTouchEvent(ev);
        return true;
    }
    boolean hasBackground = false;

    /**
     * Setting a bitmap directly marks the background as present, which makes later setBg calls
     * skip the blur load; setBgImg does the same.
     */
    public void setBackground(Bitmap bitmap){
        fogImage.setImageBitmap(bitmap);
        hasBackground = true;
    }


    public void setBg(final String urlOfIcon) {
        //设置背景
        if (!hasBackground) {
            postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Loads into fogImage with scale 0.75 and without the cache. A failure changes
                    // nothing, so hasBackground stays false and a later setBg tries again.
                    BlurImageHelper.getInstance().loadBlurImage(urlOfIcon, fogImage, 50, false, new BlurImageListener() {

                        @Override
                        public void onFailed(String url) {
                        }

                        @Override
                        public float getScale() {
                            return 0.75f;
                        }

                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                            hasBackground = true;
                            fogImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public boolean useCache() {
                            return false;
                        }
                    });
                }
            }, 300);
        }
    }

    public void setBgImg(Bitmap bitmap) {
        fogImage.setImageBitmap(bitmap);
        hasBackground = true;
    }


    /**
     * 设置隐藏时代替默认隐藏动画执行的操作
     */
    public void setHideRunnable(Runnable doSomething) {
        // Passing null restores the default animated hide.
        hideRunnable = doSomething;
    }
}
