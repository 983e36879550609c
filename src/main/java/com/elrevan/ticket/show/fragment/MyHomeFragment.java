package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.SharedPreferencesHelper;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.my.HiCardActivity;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.business.my.MyAccountSettingActivity;
import com.elrevan.ticket.business.my.MySettingActivity;
import com.elrevan.ticket.business.my.RedPacketActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.MyVideoButtonRequest;
import com.elrevan.ticket.net.request.MyVideoButtonResponse;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.model.MyVideoButton;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.zhy.m.permission.R;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * "My" page: user header, entry buttons, server-configured video buttons cached in preferences, a
 * banner ad and a native express ad. It reacts to local broadcasts for new messages and login
 * success.
 */
public class MyHomeFragment extends ShowBaseFragment implements View.OnClickListener {

    private LinearLayout videoButtonRowOne;
    private LinearLayout videoButtonRowTwo;
    RelativeLayout bannerAdContainer;
    RelativeLayout nativeAdContainer;
    NativeExpressADView nativeExpressAdView;
    private LinearLayout orderButton;
    private LinearLayout ticketButton;
    private LinearLayout hiCardButton;
    private LinearLayout settingsButton;
    private LocalBroadcastManager messageBroadcastManager;
    private LocalBroadcastManager loginBroadcastManager;
    private TextView nicknameText;
    private View messageIcon;
    private View unreadDot;
    private View loggedInArrow;
    private View redPacketButton;
    private View myVideoButton;
    private ImageView avatarImage;
    private View callServiceView;

    LoginFrom pendingLoginFrom = LoginFrom.FROM_NORMAL;
    boolean videoRequestPending = true;
    private int screenWidth;
    private int screenHeight;

    String bannerAdPlaceId = "YOUR_BAIDU_AD_PLACE_ID";

    // 原生模板-视频
    String nativeAdAppId = "YOUR_GDT_APP_ID";
    String nativeAdPosId = "YOUR_GDT_POS_ID";
    private NativeExpressAD nativeExpressAd;
    private AdView bannerAdView;

    private void initViews(View rootView) {
        orderButton = (LinearLayout) rootView.findViewById(R.id.home_order_layout);
        // 呼叫客服按钮
        callServiceView = rootView.findViewById(R.id.call_service_button_layout);
        TextView tvCallNumberText = (TextView)rootView.findViewById(R.id.tv_number);
        SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getResources().getString(R.string.my_service_number_title) +
                " " + getContext().getResources().getString(R.string.my_service_number_number));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.business_color_4d4d4d));
        // Colours only the title part, from 0 to the title's length; the space and the number
        // after it keep the default colour. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        builder.setSpan(blackSpan,0,getContext().getResources().getString(R.string.my_service_number_title).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCallNumberText.setText(builder);
        settingsButton = (LinearLayout) rootView.findViewById(R.id.setting_button_layout);
        ticketButton = (LinearLayout) rootView.findViewById(R.id.preferential_layout);
        hiCardButton = (LinearLayout) rootView.findViewById(R.id.hi_card_button_layout);
        rootView.findViewById(R.id.home_hi_card_layout).setOnClickListener(this);
        nicknameText = (TextView)rootView.findViewById(R.id.nickname);
        avatarImage = (ImageView)rootView.findViewById(R.id.avatar);

        messageIcon = (ImageView)rootView.findViewById(R.id.message_view);
        unreadDot = (ImageView)rootView.findViewById(R.id.unread_dot);
        loggedInArrow = (ImageView)rootView.findViewById(R.id.login_arrow);

        redPacketButton = (LinearLayout) rootView.findViewById(R.id.red_packet_button_layout);
        myVideoButton = (LinearLayout) rootView.findViewById(R.id.my_video_button_layout);

        videoButtonRowOne = (LinearLayout) rootView.findViewById(R.id.video_button_layout_one);
        videoButtonRowTwo = (LinearLayout) rootView.findViewById(R.id.video_button_layout_two);

        bannerAdContainer = (RelativeLayout) rootView
                .findViewById(R.id.banner_ad_container);

        nativeAdContainer = (RelativeLayout) rootView
                .findViewById(R.id.native_ad_container);

        // Runs last, after unreadDot has been assigned above.
        updateUnreadBadge();

    }

    final void loadVideoButtons() {
        try {
            // Nothing to fill before the views exist. This return skips the reset below, so
            // videoRequestPending keeps its current value.
            if (videoButtonRowOne == null || videoButtonRowTwo == null)
                return;
            String json_diqudata = SharedPreferencesHelper.getInstance(getHostContext()).getString(
                    "video_button_config", "");
            if (!TextUtils.isEmpty(json_diqudata)) {
                Gson gson = new Gson();
                final List<MyVideoButton> buttonList;
                Type type = new TypeToken<List<MyVideoButton>>() {
                }.getType();
                // Returns null for an empty JSON document; the size check below then leaves the
                // rows untouched.
                buttonList = gson.fromJson(json_diqudata, type);
                if (buttonList != null && buttonList.size() > 0) {
                    // Rows are emptied before rebuilding, so repeated loads never stack duplicate
                    // buttons.
                    if (videoButtonRowOne.getChildCount() > 0)
                        videoButtonRowOne.removeAllViews();
                    if (videoButtonRowTwo.getChildCount() > 0)
                        videoButtonRowTwo.removeAllViews();
                    // Slot count is 4 for up to four buttons and 8 for more. Three buttons give
                    // four slots with the last one INVISIBLE, which keeps its weighted space so
                    // the row stays evenly spaced. Ten buttons give eight slots, and items 8 and 9
                    // are not shown.
                    int buttonCount = 4;
                    if (buttonList.size() > 4)
                        buttonCount = 8;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    for (int i = 0; i < buttonCount; i++) {
                        View detailView = LayoutInflater.from(getHostContext()).inflate(R.layout.layout_my_video_item, null, false);
                        detailView.setLayoutParams(lp);
                        ImageView photoView = (ImageView) detailView.findViewById(R.id.icon);
                        TextView textView = (TextView) detailView.findViewById(R.id.title);
                        if (i < 4)
                            videoButtonRowOne.addView(detailView);
                        else
                            videoButtonRowTwo.addView(detailView);
                        if (i < buttonList.size()) {
                            // Final copy of the index for the click listener. The link is read
                            // from the list when the button is clicked.
                            final int temp = i;
                            String url = buttonList.get(i).imgUrl;
                            ImageUtils.displayImage(url, photoView, R.mipmap.placeholder_small, new ImageLoadingListener[0]);
                            textView.setText(buttonList.get(i).text);
                            detailView.setVisibility(View.VISIBLE);
                            detailView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Login is checked again at click time, since the buttons stay
                                    // on screen after a logout until the next refresh.
                                    if (BaseActivity.isLoggedIn()) {
                                        WYUserInfo mUserInfo = LoginManager.getInstance().getUserInfo();
                                        if (mUserInfo != null) {
                                            String link = buttonList.get(temp).link;
                                            // 给链接追加当前用户的uid
                                            String newLink;
                                            // Appends the user id as one more query parameter,
                                            // e.g. "page" becomes "page?uid=42" and "page?t=1"
                                            // becomes "page?t=1&uid=42".
                                            if (link.indexOf("?") >= 0)
                                                newLink = link + "&uid=" + mUserInfo.getUserId();
                                            else
                                                newLink = link + "?uid=" + mUserInfo.getUserId();
                                            Intent intent = new Intent(getHostContext(), CommonWebViewActivity.class);
                                            intent.putExtra("WebTitleKey", "");
                                            intent.putExtra("WebUrlKey", newLink);
                                            intent.putExtra("IsIndexCome", false);
                                            startActivity(intent);
                                        } else {
                                            startLogin(v);
                                        }
                                    } else {
                                        startLogin(v);
                                    }
                                }
                            });
                        } else {
                            detailView.setVisibility(View.INVISIBLE);
                        }
                    }
                    videoButtonRowOne.setVisibility(View.VISIBLE);
                    // Row two is only made visible here, when there are eight slots; with four
                    // slots its visibility is left as it was.
                    if (buttonCount == 8)
                        videoButtonRowTwo.setVisibility(View.VISIBLE);
                }
            }
            // Any completed pass clears the gate again, so the next resume or login sends a fresh
            // request; the catch below does the same, so a malformed cached JSON never blocks
            // later requests.
            videoRequestPending = true;
        } catch (Exception e) {
            videoRequestPending = true;
        }
    }

    private void bindClickListeners() {
        orderButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        ticketButton.setOnClickListener(this);
        hiCardButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        callServiceView.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        redPacketButton.setOnClickListener(this);
        myVideoButton.setOnClickListener(this);

    }

    private void refreshUserInfo() {
        WYUserInfo mUserInfo = LoginManager.getInstance().getUserInfo();
        if (mUserInfo == null) {
            nicknameText.setText(getString(R.string.login_with_appname));
            nicknameText.setBackgroundResource(R.drawable.login_button_bg);
            avatarImage.setImageResource(R.mipmap.avatar_not_logged);
            avatarImage.setTag("");

            loggedInArrow.setVisibility(View.GONE);
        } else {
            loggedInArrow.setVisibility(View.VISIBLE);
            nicknameText.setBackgroundDrawable(null);
            // An empty nickname leaves the text that was already in the view.
            if (!TextUtils.isEmpty(mUserInfo.getNickName())) {
                nicknameText.setText(mUserInfo.getNickName());
            }
            if (!TextUtils.isEmpty(mUserInfo.getHeadImgUrl()))
            {
                // The tag holds the URL of the avatar on screen, so the same image is not loaded
                // again on every resume. It is reset to "" whenever a placeholder is shown, so the
                // next real URL never matches and is loaded.
                if (!mUserInfo.getHeadImgUrl().equals(avatarImage.getTag()))
                {
                    avatarImage.setTag(mUserInfo.getHeadImgUrl());
                    ImageUtils.displayHeadImage(mUserInfo.getHeadImgUrl(), avatarImage,R.mipmap.ic_default_loading, false);
                }

            } else {
                avatarImage.setImageResource(R.mipmap.ic_default_loading);
                avatarImage.setTag("");
            }
        }
    }

    final void openTicketOrders() {

        HybridUtils.openMyOrders(getHostContext());

    }

    final void updateUnreadBadge() {
        try {
            // A failed database read is only logged, and the dot keeps whatever state it had.
            if (SqLite_DB_Utile.getInstance(getHostContext()).hasUnreadMessage())
                unreadDot.setVisibility(View.VISIBLE);
            else
                unreadDot.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void requestVideoButtons() {
        WYUserInfo mUserInfo = LoginManager.getInstance().getUserInfo();
        // Logged out: both rows are hidden and the gate is reopened, so the request goes out as
        // soon as a user is present.
        if (mUserInfo == null) {
            videoButtonRowOne.setVisibility(View.GONE);
            videoButtonRowTwo.setVisibility(View.GONE);
            videoRequestPending = true;
            return;
        }

        // Gate for the video button request: true means a new request may go out. It is cleared
        // while one is in flight, so onResume and onResumeCallBack firing together send only one.
        // Every end path (failure, empty body, detached fragment, empty list, finished load) sets
        // it back to true.
        if (videoRequestPending) {
            videoRequestPending = false;

            String userid = mUserInfo.getUserId();
            MyVideoButtonRequest request = new MyVideoButtonRequest(userid);
            ApiManager.getAPIService().getMyVideoButtonInfo(request.toMap(),request.getSign()).enqueue(new MyBaseCallback<MyVideoButtonResponse>() {
                @Override
                public void onFailure(Throwable t) {
                    videoRequestPending = true;
                }

                @Override
                public void onResponse(Response<MyVideoButtonResponse> response, Retrofit retrofit) {
                    // A null activity means the fragment is detached and there is no context for
                    // the preferences, so the result is dropped.
                    if(response.body() == null || response.body().data == null || getActivity() == null) {
                        videoRequestPending = true;
                        return;
                    }

                    // A non-empty list is stored under the same key that loadVideoButtons reads,
                    // then the rows are rebuilt from it. An empty list keeps the old cache and
                    // rows as they are.
                    if (response.body().data.size() > 0) {
                        String json = JsonParser.toJson(response.body().data);
                        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getActivity().getApplicationContext());
                        sharedPreferencesHelper.putString("video_button_config", json);
                        loadVideoButtons();
                    } else {
                        videoRequestPending = true;
                    }
                }
            });
        }
    }

    private void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getHostContext().getSystemService("window"))
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void loadBannerAd() {
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        bannerAdView = new AdView(getHostContext(), bannerAdPlaceId);
        bannerAdView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");
            }

            public void onAdReady(AdView adView) {
                Log.w("", "onAdReady " + adView);
            }

            public void onAdShow(JSONObject info) {
                Log.w("", "onAdShow " + info.toString());
            }

            public void onAdClose(JSONObject info) {
                Log.w("", "onAdClose");
                // Only clears and hides when something is shown, so a repeated close does nothing.
                if (bannerAdContainer != null && bannerAdContainer.getChildCount() > 0) {
                    bannerAdContainer.removeAllViews();
                    bannerAdContainer.setVisibility(View.GONE);
                }
            }

            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                // A failed banner leaves no empty space in the layout.
                bannerAdContainer.setVisibility(View.GONE);
            }

            public void onAdClick(JSONObject info) {
            }
        });

        // The banner uses the shorter screen side, so it has the same width in portrait and
        // landscape, and a 20:3 shape. On a 1080x1920 screen it is 1080 px wide and 3*1080/20 =
        // 162 px high.
        int adWidth = Math.min(screenWidth, screenHeight);
        int adHeight = (3 * adWidth) / 20;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                adWidth, adHeight);
        // The container gets LinearLayout params, so its parent must be a LinearLayout. The top
        // margin is 20 dp converted to pixels.
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                adWidth, adHeight);
        containerLp.setMargins(0, DeviceUtil.dip2px(getActivity(), 20), 0, 0);
        bannerAdContainer.setLayoutParams(containerLp);
        if (bannerAdContainer.getChildCount() > 0)
            bannerAdContainer.removeAllViews();
        if (bannerAdContainer.getVisibility() != View.VISIBLE)
            bannerAdContainer.setVisibility(View.VISIBLE);
        bannerAdContainer.addView(bannerAdView, lp);

    }

    private void loadNativeAd() {
        try {
            // Converts the pixel width to dp units; 1080 px at density 3.0 gives 360.
            int nativeAdWidth = (int) (screenWidth / getResources().getDisplayMetrics().density);
            nativeExpressAd = new NativeExpressAD(getActivity(),
                    new ADSize(nativeAdWidth, ADSize.AUTO_HEIGHT), nativeAdAppId,
                    nativeAdPosId, new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    if (nativeAdContainer != null && nativeAdContainer.getChildCount() > 0) {
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adViews) {
                    // Each load replaces the previous ad view, so the old one is destroyed first.
                    // Index 0 is the only ad, because loadAD(1) asks for one.
                    if (nativeExpressAdView != null) {
                        nativeExpressAdView.destroy();
                    }

                    nativeExpressAdView = adViews.get(0);
                    // 视频类广告需要设置视频监听
                    if (nativeExpressAdView.getBoundData().getAdPatternType() == 2) {
                        nativeExpressAdView.setMediaListener(nativeMediaListener);
                    }

                    // The container may have been hidden by an earlier close, so it is shown again
                    // before the new ad is added.
                    if (nativeAdContainer.getVisibility() != View.VISIBLE)
                        nativeAdContainer.setVisibility(View.VISIBLE);
                    if (nativeAdContainer.getChildCount() > 0)
                        nativeAdContainer.removeAllViews();

                    nativeAdContainer.addView(nativeExpressAdView);
                    nativeExpressAdView.render();
                }

                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {

                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {

                }
            });
            nativeExpressAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true).build());
            // Any exception while building or loading the native ad is swallowed, and the
            // container keeps its current state.
            nativeExpressAd.loadAD(1);
        } catch (Exception e) {

        }
    }

    NativeExpressMediaListener nativeMediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoStart(NativeExpressADView adView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {

        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {

        }

        @Override
        public void onVideoInit(NativeExpressADView adView) {

        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError adError) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {

        }

    };

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            updateUnreadBadge();
        }
    };

    // 登录成功后按登录来源继续跳转，并重新请求视频按钮接口
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // pendingLoginFrom is set by the click that started the login and stays until another
            // such click changes it. Every branch ends by requesting the video buttons, since they
            // are only shown to a logged-in user.
            switch (pendingLoginFrom) {
                case FROM_ORDER:
                    openTicketOrders();
                    requestVideoButtons();
                    break;
                case FROM_HI_CARD:
                    HiCardActivity.start(getActivity());
                    requestVideoButtons();
                    break;
                case FROM_RED_PACKET:
                    RedPacketActivity.start(getActivity());
                    requestVideoButtons();
                    break;
                case FROM_MY_VIDEO:
                    requestVideoButtons();
                    break;
                // FROM_NORMAL has no break and falls through to default, which only breaks.
                case FROM_NORMAL:
                    requestVideoButtons();
                default:
                    break;
            }

        }
    };

    @Override
    public void onResumeCallBack() {
        // Same refresh as onResume; the video request gate keeps the two paths from sending two
        // requests.
        try
        {
            super.onResumeCallBack();
            LogUtil.log("onResumeCallBack","my:onResumeCallBack");
            refreshUserInfo();
            requestVideoButtons();
            updateUnreadBadge();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void registerReceivers() {
        messageBroadcastManager = LocalBroadcastManager.getInstance(getHostContext());

        IntentFilter messageIntentFilter = new IntentFilter("MESSAGE_ACTION");
        messageBroadcastManager.registerReceiver(messageReceiver, messageIntentFilter);

        loginBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter loginIntentFilter = new IntentFilter("com.weisai.ticket.LOGIN_SUCCESS_ACTION");
        loginBroadcastManager.registerReceiver(loginReceiver, loginIntentFilter);
    }

    @Override
    public void refreshLoginState() {
        refreshUserInfo();
        requestVideoButtons();
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.home_order_layout:
                    // The login source is recorded before the login check, so a login that starts
                    // here can go on to the orders page when the success broadcast arrives.
                    pendingLoginFrom = LoginFrom.FROM_ORDER;
                    TCAgent.onEvent(getHostContext(),"ticket_mine_ticket_order");
                    if (LoginManager.getInstance().isLogin())
                    {
                        openTicketOrders();
                        TCAgent.onEvent(getHostContext(), ShowReportHelper.LabelId.showMyOrderClickPageBar);
                    }
                    else
                        startLogin(view);
                    break;
                case R.id.setting_button_layout:
                    MySettingActivity.start(getActivity());
                    TCAgent.onEvent(getHostContext(),"ticket_mine_systemsettings");
                    break;
                case R.id.home_hi_card_layout:
                    //跳转到HI券界面
                    pendingLoginFrom = LoginFrom.FROM_HI_CARD;
                    if (BaseActivity.isLoggedIn()) {
                        HiCardActivity.start(getActivity());
                    } else {
                        startLogin(view);
                    }
                    break;
                case R.id.nickname:
                case R.id.avatar:
                    pendingLoginFrom = LoginFrom.FROM_NORMAL;
                    if (!LoginManager.getInstance().isLogin()) {
                        startLogin(view);
                        TCAgent.onEvent(getHostContext(),"ticket_mine_site");
                    }else {
                        MyAccountSettingActivity.start(getActivity());
                        TCAgent.onEvent(getHostContext(),"ticket_mine_site");
                    }
                    break;
                case R.id.message_view:
                    MessageListActivity.start(getActivity());
                    TCAgent.onEvent(getHostContext(),"message");
                    break;
                case R.id.call_service_button_layout: {
                    TCAgent.onEvent(getHostContext(),"TICKET_MINE_CALL");
                    Uri number = Uri.parse("tel:" + "400-000-0000");
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                    break;
                }
                case R.id.red_packet_button_layout: {
                    pendingLoginFrom = LoginFrom.FROM_RED_PACKET;
                    if (BaseActivity.isLoggedIn()) {
                        HybridUtils.openRedPacket(getHostContext());
                    } else {
                        startLogin(view);
                    }
                    //跳转到红包
                    break;
                }
                // When already logged in, this click has no other effect; when not, the login it
                // starts comes back through loginReceiver and loads the video buttons.
                case R.id.my_video_button_layout:
                    pendingLoginFrom = LoginFrom.FROM_MY_VIDEO;
                    if (!BaseActivity.isLoggedIn()) {
                        startLogin(view);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_home, container,
                false);

        // initViews must come before bindClickListeners and refreshLoginState, which use the view
        // fields it assigns and would throw on null otherwise.
        registerReceivers();
        initViews(rootView);
        bindClickListeners();
        refreshLoginState();

        // readScreenSize must run before both ad loads, because they size themselves from
        // screenWidth and screenHeight, which are still 0 until then.
        readScreenSize();
        loadBannerAd();
        loadNativeAd();

        return rootView;
    }

    /**
     * Ad views are torn down before super.onDestroy. The receivers stay registered for the
     * fragment's whole life, not only while its view exists.
     */
    @Override
    public void onDestroy() {
        if (bannerAdContainer != null && bannerAdContainer.getChildCount() > 0)
            bannerAdContainer.removeAllViews();
        if (bannerAdView != null)
            bannerAdView.destroy();
        if (nativeExpressAdView != null)
            nativeExpressAdView.destroy();
        super.onDestroy();
        if (loginBroadcastManager != null)
            loginBroadcastManager.unregisterReceiver(loginReceiver);
        if (messageBroadcastManager != null)
            messageBroadcastManager.unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        try
        {
            super.onResume();
            refreshUserInfo();
            requestVideoButtons();
            updateUnreadBadge();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Records which entry point started a login, so loginReceiver can continue to that screen.
     */
    enum LoginFrom {
        FROM_NORMAL,
        FROM_ORDER,
        FROM_RED_PACKET,
        FROM_HI_CARD,
        FROM_MY_VIDEO
    }
}
