/*
 * Shows a swipeable gallery of match-point images and lets the user share the current one with a
 * QR code stamped in its bottom-right corner, or open the link attached to it. onCreate injects
 * views, then loadMatchPoints restores matchPointBean and imageUrls from cached JSON, hooks the
 * indicator's page-change listener, and calls requestMatchPoints. The server reply replaces the
 * bean, re-caches it, rebuilds imageUrls and fills the indicator. matchPointBean.matchpoint and
 * imageUrls are kept in the same reversed order, so an indicator index maps straight to a list
 * entry. Composed images are saved to a file, and the path is left as the page view's tag, which
 * the share click reads.
 */
package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.FileUtils;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.utils.SharedPreferencesHelper;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.data.SharePlatForm;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.business.view.ShareViewMain;
import com.elrevan.ticket.data.beans.MatchPointBean;
import com.elrevan.ticket.data.beans.MatchPointBean.MatchPoint;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.show.ShowReportHelper.LabelId;
import com.elrevan.ticket.utils.BitmapTools;
import com.elrevan.ticket.utils.StatisticsEventUtils;
import com.widget.imageplay.ImageIndicatorView;
import com.widget.imageplay.NetworkImageIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShowMatchPointActivity extends Activity implements View.OnClickListener {
	public String logTag = "matchPoint";
	/**
	 * Image URLs for the indicator, one per match point, in the same reversed order as
	 * matchPointBean.matchpoint.
	 */
	ArrayList<String> imageUrls=new ArrayList<String>();
	@InjectView(R.bool.img_ad)
	ImageView imageView;
	@InjectView(R.bool.back)
	ImageView backView;
	@InjectView(R.bool.share)
	ImageView shareView;
	@InjectView(R.bool.actionShare)
	ImageView openView;
	@InjectView(R.bool.ivKnow)
	ImageView yindView;
	@InjectView(R.bool.tv_skip)
	TextView skipView;
	@InjectView(R.bool.shareViewMain)
	ShareViewMain shareViewMain;
	SharedPreferencesHelper preferencesHelper;
	/**
	 * Set to the size of the last source bitmap that composeQrOverlay drew on.
	 */
	int bitmapWidth=0;
	int bitmapHeight=0;
	int bannerHeightRef=180;
	int bannerWidthRef=160;
	/**
	 * Holds the match points, first from the preference cache and then from the server. It is set
	 * to null when the server reply fails the dealNewFail check in requestMatchPoints.
	 */
	MatchPointBean matchPointBean;
	/**
	 * Looked up in initImageIndicator rather than injected. Until then it is null, and
	 * getCurrentMatchPoint treats that as no current point.
	 */
	private NetworkImageIndicatorView imageIndicator;
	
	
	
	
	/**
	 * Returns a copy of src with the two match_pos drawables along a bottom strip and a QR code of
	 * url inside a white frame in the bottom-right corner. It returns null for a null src, and src
	 * itself if any drawing step throws. The strip height scales 180 against a height of 1136, so
	 * a 1136-high image gets a 180-pixel strip and a 568-high one a 90-pixel strip.
	 */
	private Bitmap composeQrOverlay(Bitmap src,String url) 
	{  
		try {
			if(src!=null){
	            int dst_w,dst_h ;  
	            dst_w = bitmapWidth = Math.abs(src.getWidth());
	            dst_h = bitmapHeight = Math.abs(src.getHeight());
	            int bottom=180*dst_h/1136;
	            Bitmap dst =  Bitmap.createBitmap(dst_w, dst_h, src.getConfig()); //创建一个新的和SRC长度宽度一样的位图  
	            Canvas canvas = new Canvas(dst);
	            Rect rect = new Rect(0,0,dst_w,dst_h);
	            Paint paint=new Paint();  
	            paint.setColor(Color.BLACK);  
	            canvas.drawBitmap(src.copy(Config.ARGB_8888, true), null,rect, paint);
            	//左右下图
	            paint=new Paint();
            	paint.setAntiAlias(true);
            	
            	Bitmap bitmapRight=BitmapFactory.decodeResource(getResources(),R.drawable.match_pos_right);
            	if(bitmapRight!=null){
		            // match_pos_right fills a bottom-by-bottom square at the left end of the
		            // strip. match_pos_left fills the span from bottom to dst_w-bottom, leaving
		            // the right-hand square for the QR code.
		            Rect rect2 = new Rect(0, dst_h-bottom, bottom, dst_h);
		            canvas.drawBitmap(bitmapRight, null,rect2,paint);  
            	}
            	
            	Bitmap bitmapLeft=BitmapFactory.decodeResource(getResources(),R.drawable.match_pos_left);
            	if(bitmapLeft!=null){
		            Rect rect3 = new Rect(bottom, dst_h-bottom, dst_w-bottom, dst_h);
		            canvas.drawBitmap(bitmapLeft, null,rect3,paint);
            	}
            	
            	//绘制二维码
            	bitmapLeft = BitmapTools.createQrCodeBitmap(url, 140);
            	if(bitmapLeft!=null){
		            int rlength=140;
		            // x is the inset of the code from the right and bottom edges. With bottom 180,
		            // x is (180-140-10)/2 = 15. When the strip is short enough for this to go
		            // negative, x is clamped to 0 so the code stays inside the image.
		            int x=(bottom-rlength-10)/2;
		            if(x<0){
		            	x=0;
		            }
		          //留白
		            paint=new Paint();
		            paint.setColor(Color.WHITE);
		            // The white square is 2 pixels larger than the code, and the code is drawn 1
		            // pixel inside it, leaving a one-pixel white border. On a 640×1136 image with
		            // x 15, the frame spans 483 to 625 across and 979 to 1121 down.
		            Rect rect3 = new Rect(dst_w-(x+rlength+2), dst_h-(rlength+x+2), dst_w-x, dst_h-x);
		            canvas.drawRect(rect3, paint);
		            
		            rect3 = new Rect(dst_w-(x+rlength+1), dst_h-(rlength+x+1), dst_w-(x+1), dst_h-(x+1));
		            canvas.drawBitmap(bitmapLeft, null,rect3,paint);
            	}
            	
	            return dst;
			}else{
				return null;
			}
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the unmarked source is returned, so saveQrImageToView saves the plain
            // image instead.
            return src;
        }
		
    }
	/**
	 * Every page change calls loadCurrentQrCode, so the newly shown page gets its shareable image
	 * prepared and the open button follows the new match point.
	 */
	public void initImageIndicator() {
		imageIndicator = (NetworkImageIndicatorView) this.findViewById(R.id.imageIndicator);
		imageIndicator.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {

			@Override
			public void onPageScroll(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onItemChange(int position, int previousPosition) {
				loadCurrentQrCode();
			}
		});
	}
	/**
	 * Composes the QR overlay onto the bitmap shown in imageView, saves it to the path from
	 * FileUtils.getImageFilePath, and stores that path as the view's tag. A non-bitmap drawable or
	 * any exception leaves the tag null, which makes the share click compose again. It is called
	 * from loadCurrentQrCode's worker thread and also directly from onClick.
	 */
	public void saveQrImageToView(final ImageView imageView,String qrUrl)
	{
		try {
			LogUtil.log("matchPoint", "code:"+qrUrl);
			Drawable drawable=imageView.getDrawable();
			if(drawable instanceof BitmapDrawable){
				Bitmap bitmap=composeQrOverlay(((BitmapDrawable) drawable).getBitmap(),qrUrl);
				String filePath=FileUtils.getImageFilePath(ShowMatchPointActivity.this);
				ImageUtils.saveBitmap(bitmap, filePath, true);
				imageView.setTag(filePath);
			}else{
				imageView.setTag(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			imageView.setTag(null);
		}
	}
	public void updateIndicatorVisibility(boolean isDefaultImage)
	{
		try {
			// The argument is true when there are no match points. In that case, or when imageUrls
			// is empty, the indicator, open and share views are hidden.
			if(imageUrls.size()>0&&!isDefaultImage){
				imageIndicator.setVisibility(View.VISIBLE);
				if (isDefaultImage) {
					imageIndicator.setupImages(imageUrls, null,R.drawable.match_point_default);
				}else{
					imageIndicator.setupImages(imageUrls, null,R.drawable.default_view_400);
				}
				imageIndicator.setAutoPlay(false);
				// Opens on the last index, which after the reversal is the first entry of the list
				// as the server sent it.
				imageIndicator.getViewPager().setCurrentItem(imageUrls.size()-1);
			}else{
				imageIndicator.setVisibility(View.GONE);
				openView.setVisibility(View.GONE);
				shareView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prepares the shared image for the page now showing, at most once per view. A null tag is
	 * replaced by a placeholder object before the thread starts, so later page changes do not
	 * start a second composition. The thread then overwrites the tag with the saved path or null.
	 * An empty QR code falls back to a fixed URL.
	 */
	public void loadCurrentQrCode(){
		try {
			if(matchPointBean!=null&&matchPointBean.matchpoint!=null&&matchPointBean.matchpoint.size()>0){
				final View currentView=imageIndicator.getCurrentView();
				final MatchPointBean.MatchPoint point=getCurrentMatchPoint();
				if(currentView instanceof ImageView && point!=null){
					final ImageView view=(ImageView)currentView;
					if(view.getTag()==null){
						currentView.setTag(new Object());
						LogUtil.log("matchPoint","code:getTag:"+currentView.getTag()+";"+currentView);
						new Thread(){
							@Override
							public void run() {
								String qrCode=point.getQrCode();
								if(TextUtils.isEmpty(qrCode)){
									qrCode="https://static.ticketapp.example/fe_common_static/a/appdownload/index.html?from=2";
								}
								saveQrImageToView(view,qrCode);
							}
						}.start();
					}
					// The open button is refreshed on every page change, whether or not a
					// composition started.
					updateOpenButton();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showMatchHintIfNeeded(){
		if(matchPointBean!=null||matchPointBean.matchpoint!=null){
			//有值
			if(matchPointBean.matchpoint.size()>=2&&!BaseActivity.getBooleanPreference(ShowMatchPointActivity.this, "PREFERENCES_MATCH_MUCH")){
			}
		}
	}
	/**
	 * Returns true after closing an open share panel, so the back key is consumed. Otherwise it
	 * logs the back event and returns false, leaving the caller to finish.
	 */
	public boolean hideShareViewIfShown()
	{
		if (shareViewMain != null && shareViewMain.isShowing()) {
			shareViewMain.hide();
			return true;
		}
		TCAgent.onEvent(this, LabelId.matchPointBack);
		return false;
	}
	/**
	 * The cache holds the list in server order, because requestMatchPoints stores it before
	 * reversing. Reversing here therefore gives the same order a fresh reply produces.
	 */
	protected void loadMatchPoints() {
		String baseDataValue = preferencesHelper.getString("matchPointKey", "");
		matchPointBean =JsonParser.fromJson(baseDataValue, MatchPointBean.class);
		if(matchPointBean!=null){
			try {
				if(matchPointBean.matchpoint!=null){
					Collections.reverse(matchPointBean.matchpoint);
					for (MatchPoint point : matchPointBean.matchpoint) {
						imageUrls.add(point.getImgUrl());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		backView.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.VISIBLE);
		skipView.setVisibility(View.GONE);
		List<SharePlatForm> forms=new ArrayList<SharePlatForm>();
		forms.add(new SharePlatForm(6));
		forms.add(new SharePlatForm(7));
		forms.add(new SharePlatForm(8));	
		forms.add(new SharePlatForm(2));
		forms.add(new SharePlatForm(9));
		shareViewMain.setSharePlatForm(forms);
		// initImageIndicator must run before updateOpenButton, which reads the indicator's index
		// through getCurrentMatchPoint. The indicator is still empty at that point, so the open
		// button stays hidden until the server reply arrives.
		initImageIndicator();
		updateOpenButton();
		requestMatchPoints();
	}
	/**
	 * Returns the current point's schema URL, or an empty string when there is no current point.
	 * Callers use emptiness to decide whether opening applies.
	 */
	public String getCurrentSchemaUrl() {
		try {
			MatchPoint point=getCurrentMatchPoint();
			if(point!=null){
				return point.getSchemaUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Uses the indicator's current index directly as an index into matchpoint. A null bean throws
	 * inside the try and yields null, as does an out-of-range index.
	 */
	public MatchPoint getCurrentMatchPoint() {
		try {
			if(imageIndicator!=null) {
				int index=imageIndicator.getCurrentIndex();
				if(matchPointBean.matchpoint.size()>index) {
					MatchPoint point=matchPointBean.matchpoint.get(index);
					return point;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Shows the open button and routes its clicks to onClick only when the current point has a
	 * non-empty schema URL. Otherwise it hides the button, and also hides share when there are no
	 * match points at all.
	 */
	public void updateOpenButton()
	{
		try {
			if(matchPointBean!=null&&!TextUtils.isEmpty(getCurrentSchemaUrl())){
				openView.setVisibility(View.VISIBLE);
				openView.setOnClickListener(this);
			}else{
				if(matchPointBean==null||MethodUtils.isEmpty(matchPointBean.matchpoint)){
					shareView.setVisibility(View.GONE);
				}
				openView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A reply that passes dealNewFail and parses to a bean replaces the current one. The new bean
	 * is cached in server order before its list is reversed and imageUrls rebuilt. A passing reply
	 * that parses to null keeps the cached bean. A failing reply clears the bean, which hides the
	 * gallery.
	 */
	public void requestMatchPoints() {
		ApiManager.getInstance().executeRequest(new BaseDataTask(1101) {
			@Override
			public void onResultResonse(Map dataMap) {
				if (dealNewFail(dataMap,ShowMatchPointActivity.this,false)) {
					MatchPointBean matchBean=format2Bean(dataMap.get("result"), MatchPointBean.class);
					if(matchBean!=null){
						matchPointBean=matchBean;
						String value= JsonParser.toJson(matchPointBean);
						preferencesHelper.putString("matchPointKey", value);
						try {
							if(matchPointBean.matchpoint!=null){
								if (imageUrls.size()>0) {
									imageUrls.clear();
								}
								Collections.reverse(matchPointBean.matchpoint);
								for (MatchPoint point : matchPointBean.matchpoint) {
									imageUrls.add(point.getImgUrl());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					matchPointBean=null;
				}
				updateIndicatorVisibility(matchPointBean==null||matchPointBean.matchpoint==null||matchPointBean.matchpoint.size()==0);
				updateOpenButton();
			}

			@Override
			public void putParams() {
				// The request is signed with a signature map built from no extra parameters.
				Map sign = WYSignConstructor.getDefaultSigner().getSignByMap(null);
				putParam("paramKey1", sign);
			}
		});
	}
	/**
	 * Back and share are bound by injection. The open button reaches here through the listener set
	 * in updateOpenButton. Any exception is swallowed, so a failed tap does nothing.
	 */
	@Override
	@OnClick({R.bool.share, R.bool.back})
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		try {
			switch (v.getId()) {
			case R.bool.share:
				StatisticsEventUtils.onEvent(this, LabelId.matchPointShare);
				// If the page's tag is null, the image is composed and saved right here before
				// sharing. Only a String tag, the saved path, is shared. A page still holding
				// loadCurrentQrCode's placeholder object is not shared.
				View currentView=imageIndicator.getCurrentView();
				MatchPoint point=getCurrentMatchPoint();
				if(currentView instanceof ImageView && point!=null){
					String code=point.getQrCode();
					String url=point.getImgUrl();
					if(currentView instanceof ImageView){
						ImageView imageView=(ImageView)currentView;
						if(imageView.getTag()==null){
							if(TextUtils.isEmpty(code)){
								code="https://static.ticketapp.example/fe_common_static/a/appdownload/index.html?from=2";
							}
							saveQrImageToView(imageView,code);
						}
						Object object=imageView.getTag();
						if(object instanceof String){
							shareViewMain.shareImage(this, url, object.toString());
						}
					}
				}
				break;
			case R.bool.back:
				StatisticsEventUtils.onEvent(this, LabelId.matchPointBack);
				finish();
				break;

			case R.bool.actionShare:
				if(matchPointBean!=null&&!TextUtils.isEmpty(getCurrentSchemaUrl())){
					StatisticsEventUtils.onEvent(this, LabelId.matchPointGoto);
					// handleUrl gets the first chance at the schema URL. If it does not handle it,
					// the URL opens with common parameters appended in CommonWebViewActivity,
					// under an empty title.
					if(EventUrlHandler.handleUrl(this,getCurrentSchemaUrl())){
						return;
					}
					Intent intent=null;
					intent=new Intent(this,CommonWebViewActivity.class);
					intent.putExtra("WebTitleKey","");
					intent.putExtra("WebUrlKey", BaseActivity.appendCommonParams(getCurrentSchemaUrl()));
					this.startActivity(intent);
				}
				break;
			case R.bool.ivKnow:
				yindView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	    
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The status bar is made translucent on API 19 and above.
			if(Build.VERSION.SDK_INT>=19){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			// Preferences must exist before loadMatchPoints reads the cache, and injection must
			// come before it because it touches the injected views. Any exception during setup is
			// swallowed.
			preferencesHelper = SharedPreferencesHelper.getInstance(this);
		    setContentView(R.layout.activity_show_match_point);
		    ButterKnife.inject(this);
		    loadMatchPoints();
		    showMatchHintIfNeeded();
		} catch (Exception e) {
		}
	}
	/**
	 * Back first closes an open share panel and consumes the key. Otherwise it finishes the
	 * activity itself and returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (hideShareViewIfShown()) {
				return true;
			}else{
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
