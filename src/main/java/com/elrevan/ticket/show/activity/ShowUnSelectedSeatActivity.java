/*
 * Runs ticket buying for a show without assigned seats: the user picks a screening and a price,
 * sets a count, sees a total priced by the server and submits. initData reads the intent extras,
 * then loadData asks a BaseDataTask for hooker parameters and, when none apply, loadEventTime
 * fetches screenings, drops paused ones and hands the rest to allPriceView. Its selection callback
 * fills selectedScreening and selectedPrice, and every count change in etNumber runs
 * refreshPriceView, which requests a discount and keeps the returned ticket combination in
 * tickets. Submitting posts those tickets, then requests cart confirmation and opens
 * ShowOrderPayMentActivity. Hooker results come back through onActivityResult, whose reqType cases
 * 1, 2 and 3 match the maps built by loadEventTime, submitNoSeatTickets and loadHookerParams.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrevan.ticket.R;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.DialogUtils;
import com.utils.MethodUtils;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.data.beans.HookerBean;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.CarConfirmationResponse;
import com.elrevan.ticket.net.request.NoSeatEvenTimeRequest;
import com.elrevan.ticket.net.request.NoSeatTicketsRequest;
import com.elrevan.ticket.net.request.NonSeatEventTimeResponse;
import com.elrevan.ticket.net.request.TicketsDiscountRequest;
import com.elrevan.ticket.net.request.TicketsDiscountResponse;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.model.CashPledge;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowNonSeatInfo;
import com.elrevan.ticket.show.model.TicketDiscountInfo;
import com.elrevan.ticket.show.model.Tickets;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.show.view.ShowSelfDialog;
import com.elrevan.ticket.show.view.ShowSessionAndPriceLayout;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类型 : 无座作品
 */
public class ShowUnSelectedSeatActivity extends MainBaseActivity {

    /**
     * Fields marked InjectView stay null until ButterKnife.inject runs in initContentView.
     */
    @InjectView(R.id.tv_limitNum)
    TextView tvLimitNum;
    @InjectView(R.id.iv_number_plus)
    ImageView ivNumberPlus;
    @InjectView(R.id.et_number)
    EditText etNumber;
    @InjectView(R.id.iv_number_add)
    ImageView ivNumberAdd;
    @InjectView(R.id.tv_all_price)
    TextView tvAllPrice;
    @InjectView(R.id.bt_selectOK)
    Button btSelectOk;
    @InjectView(R.id.itemTitle)
    TextView itemTitleView;
    @InjectView(R.id.bottom_price)
    View bottomPriceView;// 底部合计布局
    /**
     * These four views are not injected; initViews looks them up with findViewById.
     */
    private TextView originalPriceView;
    private View tipsLayout;
    private View pledgeView;
    private View tipsRowView;
    @InjectView(R.id.sv_price)
    ScrollView scrollView;
    @InjectView(R.id.allPriceView)
    ShowSessionAndPriceLayout allPriceView;// 场次和价种选择的容器
    @InjectView(R.id.LL_noHasScreenings)
    LinearLayout LLNoHasScreenings;

    private String itemName;// 作品名称
    /**
     * Taken from the LIMITNUM extra or from the item detail; filterAvailableScreenings copies it
     * into every price whose own orderBuyNum is 0, and 0 here leaves those prices unlimited.
     */
    private int limitNum = 0;// 限购张数>0有效
    /**
     * Sent with every request; loadHookerParams does nothing while it is empty, and hooker results
     * only apply when their first parameter equals it.
     */
    String onlineId = "";// 作品的id
    /**
     * Both selections are cleared at the start of each screening response and set again in
     * onPriceSelected; selectedPrice is compared by reference to drop stale discount replies.
     */
    ShowNonSeatInfo selectedScreening;// 当前选中的场次
    ShowNonSeatInfo.Prices selectedPrice;// 当前选中的价种
    ShowItemDetailInfo itemDetail;// 作品详情
    /**
     * Starts from the ACTIVITY_DATA_MAP extra and is replaced by a selectScreen hooker result;
     * showScreenings passes it to allPriceView.
     */
    Map screeningParams = null;// 选择场次返回的参数
    PopupWindow popupWindow = null;// 填写手机号弹框
    /**
     * Half of the display width after 22dp of padding; on a 1080 px wide screen where 22dp is 66
     * px it is (1080 - 66) / 2 = 507.
     */
    int seatWidth;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.inject, since inject looks up the views in
        // the inflated layout; any failure here is only printed.
        try {
            setContentView(R.layout.activity_show_unselected_seat);
            showDefaultToast();
            ButterKnife.inject(this);
            initPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

        originalPriceView = (TextView) findViewById(R.id.tv_originalPrice);
        originalPriceView.getPaint().setAntiAlias(true);
        // Draws the original price struck through, so it reads as the price before the discount.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tipsLayout = findViewById(R.id.tipsLayout);
        expandView = findViewById(R.id.iv_expand);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        pledgeView = findViewById(R.id.pledgeView);
        tipsRowView = findViewById(R.id.tipsRow);
        // Each tap flips the arrow's selected state and toggles whether the tips text is shown.
        expandView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                expandView.setSelected(!expandView.isSelected());
                if (tipsView.getVisibility() == View.VISIBLE) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
        });

        itemTitleView.setText(itemName);
        setTitleText(getString(R.string.show_unselected_seat_title));

        // Puts the cursor after the existing count.
        etNumber.setSelection(etNumber.getText().length());
        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    String text = arg0.toString();
                    if (!TextUtils.isEmpty(text)) {
                        LogUtil.logDebug("debug", "afterTextChanged:" + text);
                        if (text.matches("\\d+")) {
                            int number = MethodUtils.parseInt(text, 1).intValue();
                            if (selectedPrice != null) {
                                // An orderBuyNum of 0 means no limit, so the count is only
                                // refreshed, not capped.
                                if (selectedPrice.orderBuyNum == 0) {
                                    refreshPriceView();
                                    return;
                                }
                                // A ticketNum of 0 or less is raised to 1 on the price object
                                // itself, so the division below cannot be by zero.
                                if (selectedPrice.ticketNum <= 0) {
                                    selectedPrice.ticketNum = 1;
                                }
                                int maxNum = selectedPrice.orderBuyNum / selectedPrice.ticketNum;
                                if (number > maxNum) {
                                    BaseActivity.showToast(getApplicationContext(), "最多购买" + maxNum + "张票");
                                    setNumberText("" + maxNum);
                                }
                                // Only a count of 0 reaches this, since the text is all digits;
                                // "00" becomes "0", and a plain "0" is left as it is.
                                if (number <= 0) {
                                    setNumberText("0");
                                }
                            }
                        } else {
                            setNumberText("1");
                        }
                        etNumber.setSelection(etNumber.getText().length());
                        refreshPriceView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 按钮显示
        btSelectOk.setEnabled(!isPreArrange());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        itemName = intent.getStringExtra("NAME");
        onlineId = intent.getStringExtra("ONLINEID");
        // A missing or unparsable limit falls back to 0, which the check below treats as unknown.
        limitNum = MethodUtils.parseInt(intent.getStringExtra("LIMITNUM"), 0).intValue();

        int padding = CommonUtil.dip2px(getApplicationContext(), 22.0F);
        seatWidth = (CommonUtil.getDisplayWidth(getApplicationContext()) - padding) / 2;
        try {
            Object obj = intent.getSerializableExtra("ACTIVITY_DATA_OBJECT");
            if (obj != null) {
                itemDetail = (ShowItemDetailInfo) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the name or a positive limit is missing, they are taken from the item detail, which
        // comes from the extra or else from loadItemDetail.
        if (TextUtils.isEmpty(itemName) || limitNum <= 0) {
            if (itemDetail == null) {
                itemDetail = loadItemDetail(onlineId);
            }
            if (itemDetail != null && itemDetail.ItemInfo != null) {
                itemName = itemDetail.ItemInfo.itemTitleCN;
                limitNum = MethodUtils.parseInt(itemDetail.ItemInfo.orderBuyNum, 0).intValue();
            }
        }
        // May be null when the extra is absent; showScreenings passes it on as is.
        screeningParams = (Map) intent.getSerializableExtra("ACTIVITY_DATA_MAP");
    }

    @Override
    protected void initListeners() {
        // All three views share the activity's onClick, which switches on the view ID.
        btSelectOk.setOnClickListener(this);
        ivNumberAdd.setOnClickListener(this);
        ivNumberPlus.setOnClickListener(this);
        loadingView.setOnRetryListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry after a network error reloads the screenings without the hooker skip flag.
                loadEventTime(false);
            }
        });
    }

    /** 是否半预约的作品 */
    public boolean isPreArrange() {
        boolean isPre = false;
        try {
            if (itemDetail != null) {
                if (itemDetail.ItemInfo.itemStatus == ShowDetailActivity.ItemStatus.PreArrange.index) {
                    isPre = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPre;
    }

    @Override
    protected void loadData() {
        loadHookerParams();
    }

    /** 获取回调参数 */
    public void loadHookerParams() {
        if (!TextUtils.isEmpty(onlineId)) {
            loadingView.showLoading(false);
            BaseDataTask dataTask = new BaseDataTask(3008) {

                @Override
                public void onResultResonse(Map map) {
                    loadingView.hide();
                    HookerBean bean = (HookerBean) baseDeal(ShowUnSelectedSeatActivity.this, map, HookerBean.class, false);
                    if (bean == null || bean.data == null || !isHashHooker(bean.data.hookerParam)) {
                        loadEventTime(false);
                    } else {
                        Map returnLogin = new HashMap();
                        returnLogin.put("reqType", "3");
                        dealHooker(ShowUnSelectedSeatActivity.this, map, HookerBean.class, returnLogin);
                    }
                }

                @Override
                public void putParams() {
                    super.putParams();
                    Map map = new HashMap();
                    map.put("onlineId", onlineId);
                    // This first request always asks without the skip flag; later requests pass it
                    // only after a hooker result.
                    map.put("hookerSkip", "0");
                    putParam("paramKey1", map);

                }
            };
            ApiManager.getInstance().executeRequest(dataTask);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (!HookerWebActivity.handleActivityResult(this, requestCode, resultCode, data, new HookerWebActivity.HookerCallBack() {

                @Override
                public void onHookerResult(String reqType, String[] params, Object object) {
                    // A selected screening's parameters are kept only when they belong to this
                    // onlineId; otherwise screeningParams stays null, and the screenings reload
                    // with the skip flag either way.
                    if ("selectScreen".equals(reqType)) {
                        screeningParams = null;
                        if (params != null && params.length > 0 && onlineId.equals(params[0])) {
                            screeningParams = (Map) HookerWebActivity.parseHookerParams(reqType, params);
                        }
                        loadEventTime(true);
                    } else if ("skip".equals(reqType)) {
                        // The reqType stored in the object picks the step to retry with the skip
                        // flag: 1 or 3 reloads the screenings and 2 resubmits the tickets. A
                        // non-Map object retries the cart confirmation.
                        if (object instanceof Map) {
                            int type = MethodUtils.getMapInt((Map) object, "reqType", -1).intValue();
                            switch (type) {
                                case 1:
                                case 3:
                                    loadEventTime(true);
                                    break;
                                case 2:
                                    submitNoSeatTickets(true);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            requestCartConfirmation(true);
                        }
                    } else if ("order".equals(reqType)) {
                        // A finished order for this show opens the payment page and closes this
                        // screen.
                        if (params != null && params.length > 0 && onlineId.equals(params[0])) {
                            Intent intent = new Intent(ShowUnSelectedSeatActivity.this, ShowOrderPayMentActivity.class);
                            startActivity(intent);
                            finish();// 下单成功的关闭页面
                        }
                    }
                };
            })) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btWindowBack:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketNoseatBack);
                this.finish();
                break;
            // This button lowers the count by one but not below 1; "3" becomes "2", and setText
            // then runs the watcher, which refreshes the price.
            case R.id.iv_number_plus:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketNoseatNumberCopy);
                int plus = MethodUtils.parseInt(etNumber.getText().toString(), 1).intValue();
                if (plus > 1) {
                    plus--;
                }
                etNumber.setText("" + plus);
                break;
            case R.id.iv_number_add:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketNoseatNumber);
                // Raising the count needs a selected price with an ID. With an orderBuyNum of 6
                // and a ticketNum of 2, the count stops at 3; with an orderBuyNum of 0 it has no
                // cap.
                if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.priceId)) {
                    return;
                }
                int count = MethodUtils.parseInt(etNumber.getText().toString(), 1).intValue();
                if (selectedPrice.orderBuyNum > 0) {
                    if (count < (selectedPrice.orderBuyNum / selectedPrice.ticketNum)) {
                        count++;
                        etNumber.setText("" + count);
                    }
                } else {
                    count++;
                    etNumber.setText("" + count);
                }
                break;
            case R.id.bt_selectOK:
                submitNoSeatTickets(false);
                break;
            default:
                break;
        }
    }

    /** 提交商品列表信息 */
    public void submitNoSeatTickets(boolean isSkip) {
        // The event is logged for every attempt, including ones that fail the checks.
        TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketNoseatNext);
        if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.priceId) || selectedScreening == null) {
            showMessageDialog("请选择张数!");
            return;
        }
        // check validity
        int count = MethodUtils.parseInt(etNumber.getText().toString(), 0).intValue();
        if (count <= 0) {
            showMessageDialog("请输入购票张数");
            return;
        }
        if (count > selectedPrice.stockNum) {
            showMessageDialog("库存不足，请重新选择!");
            return;
        }
        // commit data
        if (tickets == null || tickets.size() <= 0) {
            if (TextUtils.isEmpty("" + count) || TextUtils.isEmpty(selectedPrice.priceId)) {
                showMessageDialog(getString(R.string.show_choose_price_first));
                return;
            }
            tickets = new ArrayList<Tickets>();
            Tickets ticket = new Tickets(count, selectedPrice.priceId);
            tickets.add(ticket);
        }
        // 没登录
        if (!LoginManager.getInstance().isLogin()) {
            loginByPhone(this);
            return;
        }
        // 去网络层接口
        btSelectOk.setEnabled(false);
        loadingView.showProgress(true);
        NoSeatTicketsRequest request = new NoSeatTicketsRequest(onlineId, selectedScreening.screeningsId, tickets);
        request.hookerSkip = isSkip ? "1" : "0";
        ApiManager.getAPIService().postNoSeatTickets(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<Object>() {

            @Override
            public void onResponse(Response<Object> response, Retrofit arg1) {
                try {
                    loadingView.hide();
                    Map returnLogin = new HashMap();
                    // reqType "2" lets a hooker result resubmit through onActivityResult with the
                    // skip flag.
                    returnLogin.put("reqType", "2");
                    BaseShowResponse obj = dealHooker(ShowUnSelectedSeatActivity.this, response.body(), BaseShowResponse.class, returnLogin);
                    if (obj == null || !isOkCode(obj.getCode())) {
                        btSelectOk.setEnabled(!isPreArrange());
                        return;
                    }
                    // Only an accepted submit goes on to cart confirmation, which leads to the
                    // payment page.
                    requestCartConfirmation(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                btSelectOk.setEnabled(!isPreArrange());
                loadingView.hide();
            }
        });
    }

    /** 弹出填写手机号弹框 */
    public void showPhoneInputDialog(final ShowNonSeatInfo.Prices prices,final ShowNonSeatInfo info) {
        try {
            View contentView = View.inflate(this, R.layout.lay_show_phone_input, null);
            int direction = DeviceUtil.getScreenHeight(this);
            direction = direction * 5 / 5;
            int width = DeviceUtil.getScreenWidth(this);
            width = width * 5 / 5;
            popupWindow = DialogUtils.createPopupWindow(this, contentView, width, direction);
            // The popup is anchored to the root view of this activity's layout.
            popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_bodySscan);//提示标题
            TextView tvWindowHint = (TextView) contentView.findViewById(R.id.tv_window_hint);//提示内容
            // Items not in PreArrange status get the out-of-stock registration texts; PreArrange
            // items keep the layout's texts.
            if(itemDetail == null||itemDetail.ItemInfo.itemStatus!=ShowDetailActivity.ItemStatus.PreArrange.index){
                tvWindowHint.setText(R.string.show_outstock_register_title);
                tvInfo.setText(R.string.show_outstock_register_hint);
            }
            final EditText phoneInput = (EditText) contentView.findViewById(R.id.phoneInput);
            // Fills in the logged-in user's mobile number with the cursor at its end.
            if (getLoginUser() != null && !TextUtils.isEmpty(getLoginUser().getMobileNo())) {
                phoneInput.setText(getLoginUser().getMobileNo());// 默认显示已绑定的手机号码
                phoneInput.setSelection(getLoginUser().getMobileNo().length());
            }
            View ivClearPhone = (View) contentView.findViewById(R.id.ivClearPhone);//清除手机号
            ivClearPhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneInput.setText("");
                }
            });
            TextView  btCancel= (TextView) contentView.findViewById(R.id.tv_btCancel);
            TextView   btOK= (TextView) contentView.findViewById(R.id.tv_btOK);

            OnClickListener dialogClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        switch (v.getId()) {
                            case R.id.tv_btCancel:
                                popupWindow.dismiss();
                                break;
                            // Only a number that passes MethodUtils.isMobileNumber is sent,
                            // together with the price ID and the screening ID; any other input
                            // shows an error toast.
                            case R.id.tv_btOK:
                                String phone = phoneInput.getText().toString().trim();
                                if (MethodUtils.isMobileNumber(phone)) {
                                    submitPhoneNumber(phone, prices.priceId, info.screeningsId);
                                } else {
                                    showToast(R.string.msg_phone_error);
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            btCancel.setOnClickListener(dialogClickListener);
            btOK.setOnClickListener(dialogClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 提交手机号到后台 */
    public void submitPhoneNumber(final String mobile, final String priceId, final String showId) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(priceId) || TextUtils.isEmpty(onlineId) || itemDetail == null
                || TextUtils.isEmpty(showId)) {
            return;
        }
        BaseDataTask task = new BaseDataTask(1201) {
            @Override
            public void onResultResonse(Map map) {
                // The popup closes with a success toast only when dealFail returns true for
                // returnInfo; a null map or a false result shows the failure toast.
                if (map != null) {
                    Map returnLogin = (Map) map.get("returnInfo");
                    if (dealFail(returnLogin, getApplicationContext(), true)) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        showToast(R.string.show_outstock_register_success);
                        return;
                    }
                }
                showToast(R.string.show_outstock_register_failed);
            }

            @Override
            public void putParams() {
                super.putParams();
                Map paramKey1 = new HashMap();
                paramKey1.put("mobile", mobile);
                paramKey1.put("priceId", priceId);
                paramKey1.put("showId", showId);
                paramKey1.put("itemId", itemDetail.ItemInfo.itemId);
                // The booking type sent is the item's status.
                paramKey1.put("bookType", itemDetail.ItemInfo.itemStatus);
                paramKey1.put("bookSrc","8");
                putParam("paramKey1", paramKey1);
            }

        };

        ApiManager.getInstance().executeRequest(task);
    }

    /** 请求当前场次、价格信息 */
    private void loadEventTime(boolean isSkip) {
        loadingView.showLoading(false);
        NoSeatEvenTimeRequest request = new NoSeatEvenTimeRequest(onlineId);
        request.hookerSkip = isSkip ? "1" : "0";
        ApiManager.getAPIService().postNonSeatEventTime(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<Object>() {

            @Override
            public void onResponse(Response<Object> response, Retrofit arg1) {
                try {
                    loadingView.hide();
                    if (response != null && response.body() != null) {
                        // The code and message from returnInfo are handed to dealHooker with
                        // reqType "1", which onActivityResult answers by reloading with the skip
                        // flag.
                        Map returnLogin = (Map) ((Map) response.body()).get("returnInfo");
                        Map retMap = new HashMap();
                        retMap.put("reqType", "1");
                        selectedScreening = null;
                        selectedPrice = null;
                        NonSeatEventTimeResponse obj = dealHooker(ShowUnSelectedSeatActivity.this, response.body(), NonSeatEventTimeResponse.class,
                                MethodUtils.getString(returnLogin, "code", ""), MethodUtils.getString(returnLogin, "message", ""), true, retMap);
                        if (obj != null && obj.screeningsPrices != null) {
                            ArrayList<ShowNonSeatInfo> screenings = filterAvailableScreenings(obj.screeningsPrices);
                            if(screenings.size()>0){
                                LLNoHasScreenings.setVisibility(View.GONE);
                                showScreenings(screenings);
                            }else{
                                LLNoHasScreenings.setVisibility(View.VISIBLE);
                            }

                        } else {
                            LLNoHasScreenings.setVisibility(View.VISIBLE);
                        }
                    } else {
                        LLNoHasScreenings.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                // A network failure shows the error view, whose retry button calls
                // loadEventTime(false).
                loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
            }
        });
    }

    /** 选择场次和价种 */
    public void showScreenings(List<ShowNonSeatInfo> screenings) {
        allPriceView.setScreenings(screenings, this.screeningParams, this.itemDetail, this, new ShowSessionAndPriceLayout.RefreshCallBack() {

            @Override
            public void onLayoutSizeChanged(int width, int height) {
                try {
                    int direction = DeviceUtil.getScreenHeight(getApplicationContext());
                    // When the layout grows past three quarters of the screen height, the view
                    // scrolls down by half a screen; on a 1920 px screen that is above 1440,
                    // scrolled by 960.
                    if (height > (direction * 3 / 4)) {
                        scrollView.scrollBy(0, (direction / 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestPhoneInput(ShowNonSeatInfo.Prices price,ShowNonSeatInfo info) {
                // 手机号弹框
                showPhoneInputDialog(price,info);
            }

            @Override
            public void onPriceSelected(ShowNonSeatInfo screen, ShowNonSeatInfo.Prices price) {
                try {
                    // The screening is set first, because the refresh that follows uses its ID in
                    // the discount request.
                    selectedScreening = screen;
                    // A different price object resets the count to "1", and the watcher then
                    // refreshes; picking the same price again only refreshes, with the count kept.
                    if (selectedPrice != price) {
                        selectedPrice = price;
                        etNumber.setText("1");
                    } else {
                        selectedPrice = price;
                        refreshPriceView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the ticket combination from the last discount response; it is set to null when a
     * request starts or fails, so submit falls back to building it from the count.
     */
    List<Tickets> tickets;// 参数更新

    /** 刷新底部合计金额和购票张数 */
    final void refreshPriceView() {
        if (selectedPrice == null) {
            bottomPriceView.setVisibility(View.GONE);
        } else {
            bottomPriceView.setVisibility(View.VISIBLE);
            int count = MethodUtils.parseInt(etNumber.getText().toString(), 0).intValue();
            // The decrease button is disabled at a count of 1 or less.
            if (count <= 1) {
                ivNumberPlus.setEnabled(false);
            } else {
                ivNumberPlus.setEnabled(true);
            }
            if (selectedPrice != null && selectedPrice.orderBuyNum >= 0 && selectedPrice.ticketNum != 0) {
                if (selectedPrice.orderBuyNum == 0) {
                    tvLimitNum.setText(R.string.goods_buy_no_limit);
                } else {
                    // The two strings are joined by a space, and only the limit part, from the end
                    // of msg to the end, is drawn in grey.
                    String msg = getString(R.string.goods_buy_no_limit);
                    String limit = getString(R.string.just_can_buy_n, selectedPrice.orderBuyNum);
                    SpannableString limitStr = new SpannableString(msg + " " + limit);
                    limitStr.setSpan(new ForegroundColorSpan(0XFF999999), msg.length(), limitStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLimitNum.setText(limitStr);
                }
                // With an orderBuyNum of 6 and a ticketNum of 2, a count of 3 or more disables the
                // increase button. The outer check already rules out a ticketNum of 0 here.
                if (selectedPrice.orderBuyNum != 0 && count >= (selectedPrice.orderBuyNum / selectedPrice.ticketNum)) {
                    ivNumberAdd.setEnabled(false);
                } else {
                    ivNumberAdd.setEnabled(true);
                }
            } else {
                tvLimitNum.setText(R.string.goods_buy_no_limit);
            }
            // A price without an ID disables both count buttons, whatever was set above.
            if (selectedPrice != null && TextUtils.isEmpty(selectedPrice.priceId)) {
                ivNumberPlus.setEnabled(false);
                ivNumberAdd.setEnabled(false);
            }
            requestTicketsDiscount();
        }

    }

    /** 从接口获取票数、价格、折扣等信息 */
    private void requestTicketsDiscount() {
        final int count = MethodUtils.parseInt(etNumber.getText().toString(), 0).intValue();
        if (count > 0) {
            tickets = null;
            // The price and count are captured so the reply can be checked against the current
            // state.
            final ShowNonSeatInfo.Prices requestPrice = selectedPrice;
            loadingView.showProgress(true);
            TicketsDiscountRequest request = new TicketsDiscountRequest(onlineId, selectedScreening.screeningsId,selectedPrice.priceId,"" + count);
            ApiManager.getAPIService().getTicketsDiscount(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<Object>() {


                @Override
                public void onResponse(Response<Object> response, Retrofit arg1) {
                    loadingView.hide();
                    // A reply is dropped if the price or the count has changed since the request;
                    // when the count goes from 1 to 2 before the reply for 1 arrives, that reply
                    // is ignored.
                    if (requestPrice != selectedPrice || count != MethodUtils.parseInt(etNumber.getText().toString(), 0).intValue()) {
                        return;
                    }
                    TicketsDiscountResponse obj = dealHooker(ShowUnSelectedSeatActivity.this, response.body(), TicketsDiscountResponse.class);
                    if (obj != null && obj.data != null) {
                        tickets = obj.data.getTicket_combine();
                        updateDiscountInfo(obj.data);
                    } else {
                        tickets = null;
                    }

                }

                @Override
                public void onFailure(Throwable arg0) {
                    loadingView.hide();
                    if (requestPrice == selectedPrice && count == MethodUtils.parseInt(etNumber.getText().toString(), 0).intValue()) {
                        tickets = null;
                    }
                }
            });
        }
    }

    /**
     * The original price is shown only when it is above the total; a show price of 200 and a total
     * of 180 shows a struck-through 200 with the yuan suffix.
     */
    public void updateDiscountInfo(TicketDiscountInfo info) {
        try {
            String total = CommonUtil.formatPrice(info.getTotal_price());
            tvAllPrice.setText(total);
            originalPriceView.setText(CommonUtil.formatPrice(info.getShow_price())+getString(R.string.show_price_yuan));
            if (info.getShow_price() > info.getTotal_price()) {
                originalPriceView.setVisibility(View.VISIBLE);
            } else {
                originalPriceView.setVisibility(View.GONE);
            }

            if (selectedPrice == null) {
                tipsLayout.setVisibility(View.GONE);
            } else {
                // Collects every non-empty deposit description, each followed by a newline.
                String pStr = "";
                if (selectedPrice.params != null && selectedPrice.params.size() > 0) {
                    for (CashPledge cashPledge : selectedPrice.params) {
                        if (cashPledge != null && !TextUtils.isEmpty(cashPledge.desc)) {
                            pStr = pStr + cashPledge.desc +"\n";
                        }
                    }
                }
                // Tips count only for price types 0 and 1 and only when they are non-empty; the
                // whole layout is hidden when there are neither deposits nor such tips.
                int type = allPriceView.getPriceType();
                if (TextUtils.isEmpty(pStr)
                        && !((type==1||type==0)&& !TextUtils.isEmpty(info.getTips()))) {
                    tipsLayout.setVisibility(View.GONE);
                } else {
                    tipsLayout.setVisibility(View.VISIBLE);
                    pledgeView.setVisibility(TextUtils.isEmpty(pStr) ? View.GONE : View.VISIBLE);
                    tipsRowView.setVisibility((type==1||type==0)&& !TextUtils.isEmpty(info.getTips()) ? View.VISIBLE : View.GONE);
                    if(info.getTips()!=null) {
                        pStr = pStr+info.getTips();
                    }else {//去掉\n
                        // This branch only runs with null tips when pStr is non-empty, so dropping
                        // the last newline cannot fail: "A\nB\n" becomes "A\nB".
                        pStr = pStr.substring(0,pStr.length()-"\n".length());
                    }
                    tipsView.setText(pStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both are looked up in initViews and used by the expand toggle and updateDiscountInfo.
     */
    TextView tipsView;
    View expandView;

    /**
     * Skips null and unchanged text. The watcher calls this from afterTextChanged, and setting the
     * same text would run the watcher again without end.
     */
    public void setNumberText(String text) {
        String currentText = etNumber.getText().toString();
        if (text != null && !text.equals(currentText)) {
            etNumber.setText(text);
        }
    }

    /**
     * Drops paused screenings and those without prices. It also changes the kept price objects in
     * place: with a limitNum of 4, a price with an orderBuyNum of 0 gets 4, while one with 2 keeps
     * 2. A null list throws inside the try and yields an empty list.
     */
    private ArrayList<ShowNonSeatInfo> filterAvailableScreenings(List<ShowNonSeatInfo> screeningsInfos){
        ArrayList<ShowNonSeatInfo> availableScreeningsIds = null;
        try {
            availableScreeningsIds = new ArrayList<ShowNonSeatInfo>();
            for (ShowNonSeatInfo screening : screeningsInfos) {
                if (screening.isPause || screening.prices == null) {
                    continue;
                }
                for (ShowNonSeatInfo.Prices price : screening.prices) {
                    if (price.orderBuyNum == 0 && limitNum != 0) {
                        price.orderBuyNum = limitNum;//赋予限购值
                    }
                }
                availableScreeningsIds.add(screening);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableScreeningsIds;
    }

    /** 请求订单确认信息 */
    private void requestCartConfirmation(boolean isSkip) {
        loadingView.showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("hookerSkip", isSkip ? "1" : "0");
        ApiManager.getAPIService().getCartConfirmation(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
                .enqueue(new MyBaseCallback<Object>() {

                    @Override
                    public void onFailure(Throwable arg0) {
                        loadingView.hide();
                        btSelectOk.setEnabled(!isPreArrange());
                    }

                    @Override
                    public void onResponse(Response<Object> response, Retrofit arg1) {
                        loadingView.hide();
                        btSelectOk.setEnabled(!isPreArrange());
                        CarConfirmationResponse obj = dealHooker(ShowUnSelectedSeatActivity.this, response.body(), CarConfirmationResponse.class);
                        // On success the payment page gets the confirmation data, the selected
                        // price and the item info; this screen stays open.
                        if (obj != null && obj.data != null) {
                            Intent intent = new Intent(ShowUnSelectedSeatActivity.this, ShowOrderPayMentActivity.class);
                            intent.putExtra("GetConfirmationResult", obj.data);
                            intent.putExtra("price", selectedPrice);
                            // A missing itemDetail passes no item info.
                            intent.putExtra("ShowItemDetailInfo", itemDetail != null ? itemDetail.ItemInfo : null);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void showMessageDialog(String msg) {
        ShowSelfDialog dialog = new ShowSelfDialog(this, R.style.dialog, msg, null);
        dialog.show();
    }

    /**
     * Logs the back event, then leaves the decision to the base activity.
     */
    @Override
    public boolean shouldBlockFinish() {
        TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketNoseatBack);
        return super.shouldBlockFinish();
    }
}
