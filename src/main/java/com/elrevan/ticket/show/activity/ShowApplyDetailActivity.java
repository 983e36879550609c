/*
 * Shows one contest or activity: a banner, name, place, time, a state badge, level tags, an
 * embedded web description and a list of entry types the user can sign up for. On creation it
 * reads the id from the intent and wires the views. It then starts two requests: 2002 loads the
 * detail map into `detailInfo`, and 2003 loads the type list, which chains to 2004 for the types
 * this user has already applied for. `updateTypeList` then renders the types, using `detailInfo`
 * to decide whether more sign-ups are allowed. Applied types are fetched again on resume and when
 * request code 2000 returns, so the list reflects sign-ups made on other screens.
 */
package com.elrevan.ticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.ImageUtils;
import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.view.ShareViewMain;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.show.AppNetConstant;
import com.elrevan.ticket.show.Constant;
import com.elrevan.ticket.show.adapter.ShowApplyTypeAdapter;
import com.elrevan.ticket.show.view.DetailEmptyView;
import com.elrevan.ticket.view.AutoNextLineLinearlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：活动详情页
 */
public class ShowApplyDetailActivity extends MainBaseActivity implements View.OnClickListener {

    /**
     * Overlay shown while the web view loads. The `WebViewClient` casts the background of
     * `iv_loading_dialog` to `AnimationDrawable`, so that background must be a frame animation or
     * the callbacks throw.
     */
    @InjectView(R.id.ll_loading_dialog)
    LinearLayout ll_loading_dialog;
    @InjectView(R.id.iv_loading_dialog)
    ImageView iv_loading_dialog;
    @InjectView(R.id.webview_detail_detail)
    WebView showDetailDetail;
    /**
     * Built by hand in `initViews` rather than injected. It is made visible when the detail
     * request reports error -101.
     */
    DetailEmptyView emptyView;

    // view
    @InjectView(R.id.share_main_layout)
    ShareViewMain shareViewMain;
    @InjectView(R.id.iv_pro_img)
    ImageView proImg;
    @InjectView(R.id.tv_pro_name)
    TextView proName;
    @InjectView(R.id.iv_state)
    ImageView proStateImg;
    @InjectView(R.id.tv_state)
    TextView proState;
    @InjectView(R.id.tv_pro_address)
    TextView proAddress;
    @InjectView(R.id.tv_pro_time)
    TextView proTime;
    @InjectView(R.id.layot_type_top_line)
    View typeLineView;
    @InjectView(R.id.listview_type_list)
    ListView typeListView;
    @InjectView(R.id.linear_levels)
    AutoNextLineLinearlayout levelView;

    // Value
    public List types = new ArrayList();
    /**
     * Types the logged-in user has already applied for, from request 2004. Its size is compared
     * with `limit_number` in `updateTypeList`.
     */
    public List appliedTypes = new ArrayList();
    /**
     * Contest id from the intent. Every request is skipped while it is empty, leaving the page
     * blank.
     */
    public String onlineId;
    /**
     * The `result` map of request 2002, or null until that succeeds. The share button, the state
     * badge, the level tags and the sign-up limit all read it.
     */
    Map detailInfo;

    ShowApplyTypeAdapter typeAdapter;

    /**
     * Does nothing until `detailInfo` is set. The banner is requested at screen width by a third
     * of it, for example 1080 × 360, matching the size set by `adjustBannerSize`.
     */
    final void bindDetail() {
        if (detailInfo != null) {
            String pic_url = MethodUtils.getString(detailInfo, "banner", "");
            pic_url = BaseActivity.getImageUrl(pic_url);
            int width = DeviceUtil.getScreenWidth(this);
            ImageUtils.displayImage(BaseActivity.appendImageSize(pic_url, width, width / 3), proImg);
            proName.setText(MethodUtils.getString(detailInfo, "name", ""));
            proAddress.setText(MethodUtils.getString(detailInfo, "location", ""));
            proTime.setText(MethodUtils.getString(detailInfo, "sdate", ""));

            // The web description is fetched by contest id, not taken from the detail map.
            String url = AppNetConstant.getBaseApplyH5WxUrlElrevan(this) + "app/apicontestdetail?cid=" + onlineId;
            showDetailDetail.loadUrl(url);

            updateStateView();
            bindLevels();
        }
    }

    protected void initViews() {

        // The empty view is set to offer an action, with this activity as its click handler.
        emptyView = new DetailEmptyView(this, R.id.rll_page_empty_show_detail);
        emptyView.setActionVisibility(0);
        emptyView.setActionClickListener(this);

        emptyView.setIconResource(R.drawable.empty_no_item);
        emptyView.setMessageText(R.string.empty_no_data);

        // Must run after injection, because `proImg` is an injected field.
        adjustBannerSize(proImg);

        typeAdapter = new ShowApplyTypeAdapter(this);
        typeListView.setAdapter(typeAdapter);

        // Shows the loading overlay and runs its frame animation from page start until the page
        // finishes.
        showDetailDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                /* 停止帧动画 */
                ((AnimationDrawable) iv_loading_dialog.getBackground()).stop();
                ll_loading_dialog.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ll_loading_dialog.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_loading_dialog.getBackground()).start();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the web view is given an empty HTML page, so the failed page is
                // not left on screen.
                view.loadData("<html><body></body></html>", "text/html", "UTF-8");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load instead of proceeding.
                try {
                    handler.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Request 2002 sends the bare id as `paramKey1`, whereas 2003 and 2004 send a map.
     */
    private void loadDetail() {
        // 有活动id才获取数据
        if (!TextUtils.isEmpty(onlineId)) {
            loadingView.showLoading(false);
            ApiManager.getInstance().executeRequest(new BaseDataTask(2002) {

                @Override
                public void putParams() {
                    putParam("paramKey1", onlineId);
                }

                @SuppressWarnings("rawtypes")
                @Override
                public void onResultResonse(Map result) {

                    loadingView.hide();
                    if (result != null) {
                        String errorStr = MethodUtils.getString(result, "error", "");
                        // 兼容浮点格式
                        if (!TextUtils.isEmpty(errorStr) && errorStr.matches("[0-9]+\\.0+")) {
                            errorStr = errorStr.replaceAll("\\.0+", "");
                        }
                        // Error -101 shows the empty view and returns before `dealNewFail`, so no
                        // detail is bound.
                        if ("-101".equals(errorStr)) {
                            emptyView.setRootVisible(true);
                            loadingView.hide();
                            return;
                        }
                    }
                    if (dealNewFail(result, ShowApplyDetailActivity.this)) {
                        Object detailObj = result.get("result");

                        // If `result` is not a map, `detailInfo` keeps its earlier value, and
                        // `bindDetail` re-binds that value or does nothing when it is null.
                        if (detailObj != null && detailObj instanceof Map) {

                            detailInfo = (Map) detailObj;
                        }
                        bindDetail();
                        // The adapter receives the same project map, which may be null.
                        typeAdapter.setProject(detailInfo);
                        typeAdapter.notifyDataSetChanged();
                    } else {
                        loadingView.showError();
                    }
                }

            });
        }
    }

    /**
     * Request 2003 only fills `types`. Rendering waits until `loadAppliedTypes` finishes, so
     * sign-up limits are applied once the applied list is known.
     */
    private void loadTypeList() {
        if (!TextUtils.isEmpty(onlineId)) {
            loadingView.showLoading(false);
            ApiManager.getInstance().executeRequest(new BaseDataTask(2003) {

                @Override
                public void putParams() {
                    Map param = new HashMap();
                    param.put("cid", onlineId);
                    putParam("paramKey1", param);
                }

                @SuppressWarnings("rawtypes")
                @Override
                public void onResultResonse(Map result) {
                    loadingView.hide();
                    if (dealNewFail(result, ShowApplyDetailActivity.this)) {

                        Object typeObj = result.get("data");

                        // A `data` value that is not a list leaves the previous types in place,
                        // but the applied-types load still runs.
                        if (typeObj != null && typeObj instanceof List) {
                            types.clear();
                            List typesTemp = (List) typeObj;
                            types.addAll(typesTemp);
                        }
                        loadAppliedTypes();
                    } else {
                        loadingView.showError();
                    }
                }

            });
        }
    }

    /**
     * Without a contest id or a logged-in user there is no applied list to fetch, so the types are
     * rendered straight away with the limit still enabled. Otherwise it requests the first page of
     * up to 100 applied entries.
     */
    final void loadAppliedTypes() {

        final String uid = getLoginUserId();
        if (TextUtils.isEmpty(onlineId) || TextUtils.isEmpty(uid)) {
            updateTypeList();
            return;
        }
        loadingView.showLoading(false);
        ApiManager.getInstance().executeRequest(new BaseDataTask(2004) {

            @Override
            public void putParams() {
                Map param = new HashMap();
                param.put("cid", onlineId);
                param.put("uid", uid);
                param.put("size", "100");
                param.put("page", "1");

                putParam("paramKey1", param);
            }

            @SuppressWarnings("rawtypes")
            @Override
            public void onResultResonse(Map result) {
                loadingView.hide();
                if (dealNewFail(result, ShowApplyDetailActivity.this)) {

                    Object typeObj = result.get("data");

                    // Only a `data` list refreshes the view. Any other successful response leaves
                    // both the applied list and the type list as they were.
                    if (typeObj instanceof List) {
                        appliedTypes.clear();
                        List appliedTypesTemp = (List) typeObj;
                        appliedTypes.addAll(appliedTypesTemp);
                        updateTypeList();
                        typeAdapter.setAppliedItems(appliedTypes);
                    }
                } else {
                    loadingView.showError();
                }
            }
        });
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.show_apply_detail_activity);
        // Injection has to come before `initTitleBar` and `initViews`, which use the injected
        // fields.
        ButterKnife.inject(this);

        // Read before `loadData`, because every request depends on this id.
        onlineId = getIntent().getStringExtra("show_detail_item_online_id");

        initTitleBar();
        initViews();
        loadData();
    }

    /**
     * Back while the share panel is open only closes the panel and blocks finishing. A failing
     * analytics call is ignored.
     */
    @Override
    public boolean shouldBlockFinish() {
        if (shareViewMain != null && shareViewMain.isShowing()) {
            shareViewMain.hide();
            try {
                TCAgent.onEvent(this, "contest_detail_share_back");
            }catch (Exception e){}
            return true;
        } else {
            return super.shouldBlockFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 2000 reloads applied types, whatever `resultCode` says.
        if (requestCode == 2000) {
            loadAppliedTypes();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            TCAgent.onEvent(this, "contest_detail_back");
        }catch (Exception e){}
    }

    // 详情事件
    public static void start(Context event, String onlineId) {
        Intent intent = new Intent(event, ShowApplyDetailActivity.class);
        intent.putExtra("show_detail_item_online_id", onlineId);
        AnimaUtils.startActivity(event, intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only the back id is handled. Other clicks, including the empty view's action, do nothing
        // here.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_activity_detail_back:
                AnimaUtils.applyTransition(this, 15);
                finish();
                break;
        }
    }

    /**
     * Retries both loads, not just the one that failed.
     */
    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * `types` stays empty until `loadTypeList` succeeds, so this refresh does nothing before the
     * first load. Exceptions are swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (types != null && types.size() > 0) {
                loadAppliedTypes();
            }
        } catch (Exception e) {

        }
    }

    /**
     * States 3, 6 and 8 each get their own label, color and icon. Any other value, including a
     * missing key (read as -1), hides the badge and label. Text and color are still set in that
     * case: an empty string and -1, which as an ARGB int is opaque white.
     */
    public void updateStateView() {
        String proStateStr = "";
        int proStateColor = -1;

        int flag = MethodUtils.getInteger(detailInfo, "state", -1);
        switch (flag) {
            // 3	报名中
            case 3:
                proStateStr = "报名中";
                proStateColor = getResources().getColor(R.color.show_apply_progress_state_in_signup_color);
                proStateImg.setVisibility(View.VISIBLE);
                proState.setVisibility(View.VISIBLE);
                proStateImg.setImageResource(R.drawable.ic_show_apply_in_signup);
                break;
            case 6:
                // 6	抽签中
                proStateStr = "抽签中";
                proStateColor = getResources().getColor(R.color.show_apply_progress_state_in_drawing_color);
                proStateImg.setVisibility(View.VISIBLE);
                proState.setVisibility(View.VISIBLE);
                proStateImg.setImageResource(R.drawable.ic_show_apply_in_drawing);
                break;
            case 8:
                // 8	装备领取中
                proStateStr = "装备领取中";
                proStateColor = getResources().getColor(R.color.show_apply_progress_state_in_obtain_color);
                proStateImg.setVisibility(View.VISIBLE);
                proState.setVisibility(View.VISIBLE);
                proStateImg.setImageResource(R.drawable.ic_show_apply_in_obtain);
                break;
            default:
                proStateImg.setVisibility(View.GONE);
                proState.setVisibility(View.GONE);
                break;
        }

        proState.setText(proStateStr);
        proState.setTextColor(proStateColor);

    }

    public void initTitleBar() {
        titleBar.setCenterText(getResources().getString(R.string.str_title_apply_detail));
        titleBar.setRightImage(R.drawable.ic_share);
        // When the detail has not loaded, the share button shows nothing, but the share event is
        // still logged. The share content text is always empty. The page URL and the WeChat URL
        // differ only in their base.
        titleBar.setButtonListener(6, new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (detailInfo != null) {
                    String shareTitleStr = "", shareImageStr = "", shareContentStr = "", shareH5UrlStr = "", shareWxUrlStr = "";
                    // 名字
                    shareTitleStr = MethodUtils.getString(detailInfo, "name", "");
                    shareImageStr = MethodUtils.getString(detailInfo, "poster", "");
                    shareImageStr = BaseActivity.getImageUrl(shareImageStr);
                    shareH5UrlStr = AppNetConstant.getBaseApplyH5MUrlElrevan(ShowApplyDetailActivity.this)
                            + "contest/detail?cid=" + onlineId;
                    shareWxUrlStr = AppNetConstant.getBaseApplyH5WxUrlElrevan(ShowApplyDetailActivity.this)
                            + "contest/detail?cid=" + onlineId;
                    shareViewMain.show(ShowApplyDetailActivity.this, shareTitleStr, shareImageStr, shareH5UrlStr,
                            shareWxUrlStr, shareContentStr);
                }
                try {
                    TCAgent.onEvent(ShowApplyDetailActivity.this, "contest_detail_share");
                }catch (Exception e){}
            }
        });
    }

    /**
     * Both requests run at once and share one `loadingView`, so whichever finishes first hides it.
     */
    protected void loadData() {
        loadDetail();
        loadTypeList();
    }

    /**
     * Sets the height to a third of the screen width, for example 720 → 240. The `LinearLayout`
     * params assume the banner's parent is a `LinearLayout`.
     */
    public static void adjustBannerSize(ImageView banner) {
        if (banner != null) {
            int width = DeviceUtil.getScreenWidth(banner.getContext());
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width, width / 3);
            banner.setLayoutParams(lp3);
        }

    }

    /**
     * `level` is a bit mask. Each race type whose flag in column 0 shares a bit with it is shown;
     * for example, level 5 matches flags 1 and 4 but not 2. Columns 1, 2 and 3 hold the
     * description, the title and a background resource id. Old tags are cleared only when at least
     * one type matches, and each tag gets equal width through weight 1.
     */
    public void bindLevels() {
        int flag = MethodUtils.getInteger(detailInfo, "level", -1);
        if (flag > 0) {
            String[][] levelStrs = Constant.getRaceTypes();
            ArrayList targetList = new ArrayList();
            for (String[] item : levelStrs) {
                int itemFlag = MethodUtils.parseInt(item[0], -1);
                if (itemFlag >= 0) {
                    if ((itemFlag & flag) != 0) {
                        targetList.add(item);
                    }
                }
            }
            if (targetList.size() > 0) {
                levelView.removeAllViews();
                for (Object obj : targetList) {

                    String[] levelInfo = (String[]) obj;
                    View v = View.inflate(this, R.layout.app_show_star_tag_item, null);
                    TextView descView = (TextView) v.findViewById(R.id.tv_desc);
                    TextView titleView = (TextView) v.findViewById(R.id.tv_title);

                    titleView.setText(levelInfo[2]);
                    descView.setText(levelInfo[1]);

                    int resId = MethodUtils.parseInt(levelInfo[3], -1);
                    if (resId > 0) {
                        titleView.setBackgroundResource(resId);
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    levelView.addView(v, lp);
                }
            }

        }

    }

    /**
     * The limit starts enabled. It is turned off only when `limit_number` is positive and the user
     * has applied for at least that many types; for example, limit 2 with 2 applied disables it,
     * while limit 0 keeps it on. With no types the top line is hidden and the adapter is left
     * unchanged.
     */
    public void updateTypeList() {
        if (types != null && types.size() > 0) {
            typeLineView.setVisibility(View.VISIBLE);
            typeAdapter.setLimitEnabled(true);
            if (types != null && appliedTypes != null && appliedTypes.size() > 0) {
                int limitNumber = MethodUtils.getInteger(detailInfo, "limit_number", 0);
                if (limitNumber == 0)
                {
                    typeAdapter.setLimitEnabled(true);

                } else if (limitNumber > 0) {
                    if (limitNumber <= appliedTypes.size()) {
                        typeAdapter.setLimitEnabled(false);
                    }
                }
            }
            typeAdapter.updateDataList(types);
            typeAdapter.notifyDataSetChanged();
        } else {
            typeLineView.setVisibility(View.GONE);
        }
    }
}
