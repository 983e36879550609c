/*
 * Runs as a launch screen. onCreate reads an Advertisement saved as JSON under "AdvertData" in
 * shared preferences, then either shows its image with a countdown on the skip label or opens
 * WYMainActivity at once. In both cases it then requests the ad banner, and the response
 * overwrites that cached JSON, so a new ad is seen only on a later launch. The countdown reaching
 * zero, a skip tap and an image tap all lead to WYMainActivity, and both taps first remove the
 * pending countdown step.
 */
package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.SharedPreferencesHelper;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.bean.WYADBannerRequest;
import com.elrevan.ticket.net.bean.WYADBannerResponse;
import com.elrevan.ticket.net.show.AppNetConstant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Launch screen: shows the cached advertisement for a few seconds, or forwards straight to the
 * main screen, and refreshes the cached advertisement in the background.
 */
public class AdvertisementActivity extends Activity implements View.OnClickListener {
    // the two views carry the injector's ids, which are bool resources in this build's table
    @InjectView(R.bool.img_ad)
    ImageView imageView;
    @InjectView(R.bool.tv_skip)
    TextView skipView;
    int displayState = 1;

    private Handler handler;
    private Runnable countdownRunnable;
    /**
     * The countdown shows 3, 2 and 1 one second apart, then opens the main screen when it reaches
     * 0, about three seconds after showAdvertisement.
     */
    private int countdownSeconds = 3;
    public static final String defaultAdImageUrl = AppNetConstant.getUrlImagePath()+ "010200005722c2ad00001411cf6e7d59.jpg";

    SharedPreferencesHelper preferencesHelper;

    Advertisement advertisement;
    public String matchPointKey = "matchPoint";


    /**
     * Signs the request's parameter map and enqueues the call asynchronously. The callback only
     * rewrites the "AdvertData" preference and never changes what this screen is showing.
     */
    protected void loadAdBanner() {
		Map params = new WYADBannerRequest("131", "-1", "全国").toMap();
		ApiManager.getAPIService().getAdBanner(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
				.enqueue(new MyBaseCallback<WYADBannerResponse>() {

					@Override
					public void onResponse(Response<WYADBannerResponse> response, Retrofit retrofit) {
						// A missing body or advertising block clears the cache, so the next launch
						// skips the ad and opens the main screen directly.
						if (response.body() == null || response.body().advertising == null) {
							preferencesHelper.putString("AdvertData","");
							return;
						}

						// Only the first advertisement is kept. A null or empty list clears the
						// cache, but a null first element leaves the earlier cached value in
						// place.
						List<Advertisement> ads = response.body().advertising.getAdvertisements();
						if (ads != null && ads.size() > 0) {
							// 请求到的实际的广告
							Advertisement ad = ads.get(0);
							if (ad != null) {
								preferencesHelper.putString("AdvertData", JsonParser.toJson(ad));
							}
						} else {
							preferencesHelper.putString("AdvertData","");
						}


					}

					// A failed request leaves the cached advertisement unchanged.
					@Override
					public void onFailure(Throwable t) {
					}
				});
	}

    public void openMainActivity() {
        Intent intent = getIntent();
        Intent siteIntent = new Intent(this, WYMainActivity.class);
        siteIntent.setData(intent.getData());
		// 把推送的原始 Intent 转交给主界面
		if (intent != null && intent.hasExtra("push_dest")) {
			siteIntent.putExtra("next_intent", intent);
		}
        startActivity(siteIntent);

        // finish removes this screen, so pressing back in the main screen does not return to it.
        finish();
    }

    /**
     * Any exception in this handler is caught by the outer try and ignored, so a tap that fails
     * simply does nothing.
     */
    @Override
    @OnClick({R.bool.tv_skip, R.bool.img_ad})
    @Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		try {
			switch (v.getId()) {
				case R.bool.tv_skip: {
					// Removing the pending countdown step stops it from calling openMainActivity a
					// second time after this one.
					handler.removeCallbacks(countdownRunnable);
					openMainActivity();
					TCAgent.onEvent(this, "match_point_skip");
                }
                break;
                case R.bool.img_ad: {
                    try {
                    	if(advertisement != null) {
							handler.removeCallbacks(countdownRunnable);
							Intent intent = new Intent(this, WYMainActivity.class);
							// Unlike openMainActivity, this path does not forward the launch
							// intent's data or its push extra; it passes the Advertisement itself
							// as an extra.
							intent.putExtra("advertisementData", advertisement);
							startActivity(intent);

							TCAgent.onEvent(this, "match_point_click");

							// 上报广告点击
							try {
								// Reports the click with a BaseDataTask built with 7001. putParams
								// puts the advertisement's id, material id and URL in a map under
								// paramKey1, and the response is ignored.
								ApiManager.getInstance().executeRequest(new BaseDataTask(7001) {
									@Override
									public void putParams() {
										try {
											Map<String, String> requestB = new HashMap<>();
											requestB.put("advertisementUuid", advertisement.getId());
											requestB.put("materialId", advertisement.getMaterialId());
											requestB.put("advertisingId", "79");
											requestB.put("url", advertisement.getUrl());
											CityData cityData = AppPreference.getInstance().getCityData();
											// Both branches send city "-1". Only cityName differs:
											// it is the saved city's name when that city has a
											// non-empty id, and "全国" otherwise.
											if (cityData != null && !TextUtils.isEmpty(cityData.getCity_id())) {
												requestB.put("city", "-1");
												requestB.put("cityName", cityData.getCity_name());
											} else {
												requestB.put("city", "-1");
												requestB.put("cityName", "全国");
											}

											putParam("paramKey1", requestB);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onResultResonse(Map response) {
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The report's exception is caught just above, so finish runs whether
							// or not executeRequest threw.
							finish();
        				}
                    } catch (Exception e) {
	        }
                }
                break;

        }
        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions skip it.
			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			preferencesHelper = SharedPreferencesHelper.getInstance(this);
			String data = preferencesHelper.getString("AdvertData","");
			// The advertisement cached by an earlier launch is shown with the skip countdown;
			// without one the main screen opens at once. The banner request only refreshes the
			// cache for a later launch.
			if (!TextUtils.isEmpty(data)) {
				advertisement = JsonParser.fromJson(data, Advertisement.class);
			}
			if (advertisement != null) {
				showAdvertisement();
			} else {
				openMainActivity();
			}
			// On the direct path this runs after openMainActivity has already called finish. The
			// callback only writes preferences, so it can still arrive after the activity is gone.
			loadAdBanner();
		} catch (Exception e) {

		}



    }

    /**
     * Shows the advertisement's image and counts countdownSeconds down on the skip button; at zero
     * the main screen opens.
     */
    private void showAdvertisement() {
        // The layout and view injection happen only when an ad is shown, so imageView, skipView
        // and handler stay null on the direct path. onClick can only fire after this point.
        setContentView(R.layout.activity_advertisement);
        ButterKnife.inject(this);
        ImageUtils.displayImage(advertisement.getImgUrl(), imageView);
        handler = new Handler();
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds <= 0) {
                    openMainActivity();
                    return;
                }
                // Each step writes the current count into R.string.ad_skip, decrements it, then
                // re-posts itself one second later.
                skipView.setText(getString(R.string.ad_skip, countdownSeconds));
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            }
        };
        // The first step is posted rather than run at once, so it executes on the main looper
        // after onCreate returns.
        handler.post(countdownRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the countdown cannot be left this way.
            // Other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
