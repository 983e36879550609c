/*
 * Builds a ticket share card from an AShareViewTicketData, shows it with an entry animation and
 * shares a screenshot of it as an image. bindData fills the title, two text rows, up to four tags
 * and the preview image, and starts the blurred background. It then stores the activity and the
 * data's ShareEntry before showing the view. When the share bar reports a destination, onShare
 * hands these to ShareManager; the listener captures the card into snapshot in onPrepare and
 * attaches it as a file in onBeforeShare. A successful share calls hide, which clears the stored
 * references and plays the exit animation.
 */
package com.elrevan.ticket.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.utils.ImageUtils;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareHelpler;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdk.platform.share.ShareType;
import com.pribero.sdk.platform.share.Sharer;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.utils.BlurImageHelper;
import com.elrevan.ticket.business.utils.BlurImageHelper.BlurImageListener;
import com.elrevan.ticket.business.utils.ImageUtil;

import java.io.File;
import java.util.List;

public class ShareViewTicket extends FrameLayout implements ShareBarView.ShareBarListener {
    /**
     * Data source for bindData; each instance owns an image-only ShareEntry created at
     * construction.
     */
    public abstract static class AShareViewTicketData{

        public abstract String getEventId();
        /**
         * 照片,大图
         */
        public abstract String getImageUrl();

        /**
         * 照片尺寸比例
         */
        public abstract float getRatio();

        /**
         * 标题
         */
        public abstract String getTitle();

        /**
         * 第一行4个信息
         */
        public abstract String[] getFirstRow();

        /**
         * 第二行3个信息
         */
        public abstract String[] getSecondRow();

        /**
         * 标签
         */
        public abstract List<String> getTags();


        private ShareEntry shareEntry = null;

        public ShareEntry getShareEntry(){
            return shareEntry;
        }

        public abstract void bindShareEntry(ShareEntry se);


        /**
         * bindShareEntry is called from this constructor, so it runs before the subclass's own
         * field initializers and constructor body; an implementation must not rely on those fields
         * yet.
         */
        public AShareViewTicketData(Context context){
            shareEntry = new ShareEntry(context, ShareType.SHARE_IMGAGE_ONLY);
            bindShareEntry(shareEntry);
        }
    }

    FogImageView fogImage;
    ScrollView scrollView;
    private EnhancedImageView imageView;
    private ShareBarView shareBar;
    private TextView titleText;
    private TextView fieldOneText;
    private TextView itemOneText;
    private TextView fieldTwoText;
    private TextView itemTwoText;
    private TextView fieldThreeText;
    private TextView itemThreeText;
    private TextView itemFourText;
    private View dividerView;
    private LinearLayout tagContainer;
    private ImageView logoImage;
    View contentView;

    /**
     * Capture passed from onPrepare to onBeforeShare; null means no image is attached.
     */
    Bitmap snapshot;

    private Activity activity;
    private AShareViewTicketData data;

    private BaseShareListener shareListener;
    private ShareEntry shareEntry;



    public ShareViewTicket(Context context) {
        super(context);
        initViews();
    }

    public ShareViewTicket(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareViewTicket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called last in bindData, so the view only becomes visible after its content has been set.
     */
    private void setShareTarget(Activity activity, ShareEntry shareEntry){
        this.activity = activity;
        this.shareEntry = shareEntry;
        showWithAnimation();
    }

    private void showTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            dividerView.setVisibility(View.VISIBLE);
            tagContainer.removeAllViews();
            // subList returns a view of the first four tags, so the caller's list is not modified;
            // a fifth tag and any after it are not shown.
            if (tags.size() > 4){
                tags = tags.subList(0, 4);
            }
            for (String tag : tags) {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(this.getResources().getColor(R.color.themeColor));
                // getDimension already returns pixels, so the size is applied in PX units to avoid
                // a second density scaling.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size_normal));
                textView.setText(tag);
                // Width 0 with weight 1 gives each tag an equal share of the row; for example,
                // three tags each get one third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tagContainer.addView(textView, params);
            }
        } else {
            // Null or empty tags only hide the divider; the container's views are not touched.
            dividerView.setVisibility(View.GONE);
        }
    }

    private void setSharing(boolean isShow) {
        if (isShow){
            shareBar.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
        }else{
            shareBar.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_ticket_03, this, true);
        contentView = findViewById(R.id.layout_shareview);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        fogImage = (FogImageView) findViewById(R.id.img_bg);
        shareBar = (ShareBarView) findViewById(R.id.shareBar);
        imageView = (EnhancedImageView) findViewById(R.id.img_preview);
        titleText = (TextView) findViewById(R.id.tv_title);
        fieldOneText = (TextView) findViewById(R.id.label_1);
        itemOneText = (TextView) findViewById(R.id.item_1);
        fieldTwoText = (TextView) findViewById(R.id.label_2);
        itemTwoText = (TextView) findViewById(R.id.item_2);
        fieldThreeText = (TextView) findViewById(R.id.label_3);
        itemThreeText = (TextView) findViewById(R.id.item_3);
        itemFourText = (TextView) findViewById(R.id.item_4);
        dividerView = findViewById(R.id.v_divider);
        tagContainer = (LinearLayout) findViewById(R.id.labelParent);
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        // Strong fog covers the background until a blurred image loads; setBg's onLoaded then
        // lowers it to 0x7d.
        fogImage.setFogAlpha(0xf0);
        fogImage.setScaleType(ScaleType.CENTER_CROP);
        shareBar.setTicketMode();
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        setDrawingCacheEnabled(true);
        bindListeners();
    }

    private void bindListeners(){
        shareBar.setShareBarListener(this);
        shareListener = new BaseShareListener(getContext()){
            @Override
            public void onBeforeShare(Sharer sharer, ShareEntry shareEntry){
                if (snapshot!=null) {
                    File file = ShareHelpler.saveBitmap(snapshot, 720f);
                    shareEntry.setImageFile(file, true);
                    // Used once, so each capture goes into at most one share.
                    snapshot = null;
                }
            }
            @Override
            protected void onPrepare(ShareEntry entry) {
                // The capture is taken with the share bar swapped for the logo and the scrollbar
                // off, at the content view's measured width, and the live state is restored right
                // after.
                setSharing(true);
                scrollView.setVerticalScrollBarEnabled(false);
                snapshot = ImageUtil.captureView(ShareViewTicket.this, Bitmap.Config.ARGB_8888, contentView.getMeasuredWidth(), R.id.scrollView);
                scrollView.setVerticalScrollBarEnabled(true);
                setSharing(false);
            }

            @Override
            protected void onShareSuccess(Sharer sharer, ShareEntry shareEntry) {
                hide();
            }
        };
    }

    private void showWithAnimation() {
        // Always resets the bar and logo to the interactive state; the entry animation only plays
        // when the view was not already visible.
        setSharing(false);
        if (!isVisibleNow()) {
            setVisibility(View.VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_in));
        }
    }

    public void bindData(Activity context, AShareViewTicketData data){
        this.data = data;
        this.titleText.setText(data.getTitle());
        // The first row needs at least four entries and the second at least three. A shorter array
        // throws out of the try and the exception is dropped. With a two-item first row, items 1
        // and 2 are set, the rest keep their old text and the second row is skipped, while tags,
        // image and showing still proceed.
        try {
            String[] items = data.getFirstRow();
            if (items != null) {
                itemOneText.setText(items[0]);
                itemTwoText.setText(items[1]);
                itemThreeText.setText(items[2]);
                itemFourText.setText(items[3]);
            }
            String[] labels = data.getSecondRow();
            if (labels != null) {
                fieldOneText.setText(labels[0]);
                fieldTwoText.setText(labels[1]);
                fieldThreeText.setText(labels[2]);
            }
        }catch (Exception e){
        }
        showTags(data.getTags());
        // The compare is an exact float compare, so only a ratio of exactly 1 also switches the
        // preview to square mode before the ratio is applied.
        if (data.getRatio() == 1) {
            imageView.setSquare();
        }
        this.imageView.setRatio(data.getRatio());
        ImageUtils.loadImage(data.getImageUrl(), imageView);
        //高斯模糊
        setBg(data.getImageUrl());
        // The entry comes from the data object, so sharing uses whatever bindShareEntry configured
        // on it.
        setShareTarget(context, data.getShareEntry());

    }

    @Override
    public void onShare(ShareDestination shareDestination, String eventCategory) {
        // Uses the activity and entry stored by bindData; the analytics event is logged with
        // data's event id after the share call.
        ShareManager.getInstance().share(activity, shareDestination, shareEntry, shareListener);
        TCAgent.onEvent(getContext(), data.getEventId(), eventCategory);
    }

    // 外部调用，判断本View是否正在显示
    public boolean isVisibleNow() {
        return getVisibility() == View.VISIBLE;
    }

    //外部调用，隐藏（动画）
    public void hide() {
        // References are cleared on every call; the view is hidden and the exit animation started
        // only if it is currently visible.
        this.clearReferences();
        if (isVisibleNow()){
            setVisibility(View.GONE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_out));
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
        // Children see the touch through super, and returning true consumes it, so nothing under
        // the card reacts.
        super.dispatchTouchEvent(ev);
        return true;
    }
    boolean hasBackground = false;

    public void setBg(final String urlOfIcon){
        if(!hasBackground) {
            // The blur load targets this view rather than fogImage, runs without delay, allows the
            // cache and uses scale 0.75. Only a successful load sets hasBackground, so after a
            // failure the next bindData tries again.
            BlurImageHelper.getInstance().loadBlurImage(urlOfIcon, ShareViewTicket.this, 50, false, new BlurImageListener() {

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
                    fogImage.setFogAlpha(0x7d);
                    fogImage.setImageBitmap(bitmap);
                }

                @Override
                public boolean useCache() {
                    return true;
                }
            });
        }
    }
}
