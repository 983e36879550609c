/*
 * Shows the user's show ticket orders in a paged pull-to-refresh list. Unpaid orders can be
 * cancelled or paid through Alipay or WeChat, and paid orders open a full-screen popup with their
 * ticket codes. Pages come from loadOrders, which shares pageNo with the pull handlers, cancel,
 * payment success and the detail result: page 1 replaces the list and later pages append to it.
 * Each non-empty load restarts a 24-hour countdown, and its elapsed seconds are subtracted from
 * each unpaid order's endTime when rows are drawn. Row clicks reach the activity's onClick by view
 * id and carry the order or order number in view tags, and a successful payment opens the order
 * detail for a result whose return resets the list to page 1.
 */
package com.elrevan.ticket.show.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.elrevan.ticket.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.utils.ImageUtils;
import com.utils.MethodUtils;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.utils.WXPayUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.AlipayRequest;
import com.elrevan.ticket.net.request.AlipayResponse;
import com.elrevan.ticket.net.request.DelUserOrderResponse;
import com.elrevan.ticket.net.request.OrderDetailResponse;
import com.elrevan.ticket.net.request.OrderListRequest;
import com.elrevan.ticket.net.request.OrderListResponse;
import com.elrevan.ticket.net.request.WeChatPayResponse;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.paysdk.beans.AliPayResult;
import com.elrevan.ticket.show.model.ShowOrderInfo;
import com.elrevan.ticket.show.model.ShowTicketInfo;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.show.util.ToastUtil;
import com.elrevan.ticket.show.view.OrderPayButton;
import com.elrevan.ticket.show.view.ShowPayDialog;
import com.elrevan.ticket.utils.ScreenBrightnessUtil;
import com.elrevan.ticket.view.NetLoadingView;
import com.elrevan.ticket.view.WepiaoDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ShowOrderListActivity extends MainBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Key passed to WXPayUtils for its handler and for its release in onDestroy, so the same
     * string must be used in both places.
     */
    String logTag = getClass().getSimpleName();

    /**
     * Opens the order list on a tab ("ACTIVITY_DATA_TAB_INDEX").
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, ShowOrderListActivity.class);
        intent.putExtra("ACTIVITY_DATA_TAB_INDEX", tabIndex);
        context.startActivity(intent);
    }

    @InjectView(R.id.lv_my_show_order)
    PullToRefreshListView lvMyShowOrder;
    /**
     * Created in initData and attached to the list in loadData. It reads orders directly, so
     * orders must exist before the list asks for rows.
     */
    ShowOrderAdapter orderAdapter;

    /**
     * The adapter's backing list. A page-1 response clears it and then adds the filtered page, and
     * later pages only append.
     */
    List<ShowOrderInfo> orders;
    /**
     * One-based page requested by loadOrders. It is set to 1 by pull-down, by a successful cancel,
     * by payment success and by the detail result, and pull-up raises it by one before its
     * request.
     */
    int pageNo = 1;

    private IWXAPI wxApi;
    /**
     * Receiver for WeChat pay results. Each WeChat payment unregisters any earlier one before
     * registering a new one, and onDestroy unregisters the last one.
     */
    private BroadcastReceiver payResultReceiver;
    /**
     * Latest task that sends the WeChat pay request through WXPayUtils' handler. It is kept so a
     * newer payment can remove it before it runs, and so onDestroy can release it.
     */
    Runnable wxPayRunnable;
    /**
     * A Handler made with no looper argument binds to the thread that builds the activity, so
     * Alipay results sent from the pay thread are handled on that thread, where views can be
     * touched.
     */
    Handler payHandler = new AliPayHandler();

    TimeCount countDownTimer;
    /**
     * Seconds since the latest countdown started. Rows subtract it from endTime, so a row drawn
     * later shows the time left and not the time at load.
     */
    long elapsedSeconds;

    /**
     * Pay-method dialog currently shown. It is set to null after a choice so its listener no
     * longer holds it.
     */
    ShowPayDialog payDialog;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_orderlist);
        ButterKnife.inject(this);
        initTitleBar();

        // Without a login the login screen opens with request code 100. onActivityResult then
        // loads orders if the login succeeded, or closes this screen if it did not.
        if (!LoginManager.getInstance().isLogin()) {
            LoginByPhoneActivity.startForResult(this, 100);
        }
        initPage();
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.show_order_list_title));
        // BOTH enables pulling down to reload page 1 and pulling up to request the next page.
        lvMyShowOrder.setMode(PullToRefreshBase.Mode.BOTH);
        setupPullToRefresh();
    }

    @Override
    protected void initData() {
        orders = new ArrayList<>();
        orderAdapter = new ShowOrderAdapter();

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initListeners() {
        lvMyShowOrder.setOnRefreshListener(this);
        // Retry after a failed load asks again for the current pageNo, without the pull indicator.
        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgent.onEvent(ShowOrderListActivity.this, ShowReportHelper.LabelId.showOrderListRetry);
                loadOrders(false);
            }
        });

        // The title bar's button 2 only falls through to opening the main screen with push_dest 4
        // and finishing when handleBackPressed returns false, which happens only when sourceType
        // is neither 1 nor 2.
        titleBar.setButtonListener(2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!handleBackPressed()) {
                    Intent intent = new Intent(ShowOrderListActivity.this, WYMainActivity.class);
                    intent.putExtra("push_dest", 4);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    //来源类型，由启动参数传入
    public int sourceType = 1;

    /**
     * sourceType (default 1) is replaced in loadData by the "ACTIVITY_DATA_FROMTYPE" extra when
     * present. With 1 this opens the main screen without finishing this one, with 2 it finishes,
     * and any other value uses the base behaviour. Returning true marks the press as handled.
     */
    @Override
    public boolean handleBackPressed() {
        //处理返回按钮
        if (sourceType == 1) {
            //跳转到主页面
            Intent intent = new Intent(this, WYMainActivity.class);
            intent.putExtra("push_dest", 4);
            startActivity(intent);
            return true;
        } else if (sourceType == 2) {
            finish();
            return true;
        }
        return super.handleBackPressed();
    }

    /**
     * Label layout of the pull-up end of the list, obtained in setupPullToRefresh and relabelled
     * by setLoadingVisible.
     */
    private ILoadingLayout loadingLayout;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 is the login started in initContentView. Request code 101 is the
            // order detail opened after a successful payment.
            case 100:
                if (LoginManager.getInstance().isLogin()) {
                    loadOrders(false);
                } else
                    finish();
                break;
            case 101:
                // The page is reset before the list enters its refreshing state, so any refresh
                // that state triggers asks for the first page.
                pageNo = 1;
                lvMyShowOrder.setRefreshing();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each id handled here is bound to this activity as listener in getView, together with the
        // tags read below.
        switch (view.getId()) {
            case R.id.fl_main:
                ShowOrderInfo info = (ShowOrderInfo) view.getTag(R.id.fl_main);
                // Every row's frame gets its order under this id key in getView, so info is set
                // for any click that reaches here.
                if (TextUtils.equals(info.paymentStatus, "0") || "50".equals(info.showStatus)) {
                    //未支付或者状态为50
                    return;
                }
                requestOrderDetail(info.orderNo, info);
                break;

            case R.id.bt_order_show_cancel:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketOrderCancel);
                // The cancel and pay buttons carry the order number as their plain tag. It is
                // final so the dialog listeners can capture it.
                final String orderNo = (String) view.getTag();
                WepiaoDialog.Builder builder = new WepiaoDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定要取消该订单吗？");
                // The order is cancelled only after the positive button. The negative button only
                // dismisses the dialog and logs its event.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(orderNo);
                        TCAgent.onEvent(ShowOrderListActivity.this, "ticket_order_cancel_yes");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        TCAgent.onEvent(ShowOrderListActivity.this, "ticket_order_cancel_no");
                    }
                });
                builder.create().show();
                break;

            case R.id.bt_order_show_pay:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketOrderPay);
                final String ticketNo = (String) view.getTag();
                payDialog = new ShowPayDialog(this, R.style.FullHeightDialog,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pay type 1 starts Alipay and 3 starts WeChat. Any other value
                                // only closes the dialog.
                                int i = payDialog.getPayType();
                                if (i == 1) {
                                    payWithAlipay(ticketNo);
                                    TCAgent.onEvent(ShowOrderListActivity.this, "ticket_order_pay_Alipay");
                                } else if (i == 3) {
                                    payWithWeChat(ticketNo);
                                    TCAgent.onEvent(ShowOrderListActivity.this, "ticket_order_pay_WeChatpay");
                                }

                                payDialog.dismiss();
                                payDialog = null;
                            }
                        });
                payDialog.setCanceledOnTouchOutside(true);
                payDialog.show();
                break;

            case R.id.ll_order_show_ticketcode:
                //票码弹框
                TCAgent.onEvent(this, ShowReportHelper.LabelId.showOrderListClickCode);
                // The ticket-code view carries the order under its id key and, as its plain tag,
                // the "1" or "2" flag set in getView that picks the popup kind.
                ShowOrderInfo orderInfo = (ShowOrderInfo) view.getTag(R.id.ll_order_show_ticketcode);
                if (!"50".equals(orderInfo.showStatus)) {
                    showTicketPopup((String) view.getTag(), orderInfo);
                }
                break;
        }
    }

    //释放微信支付相关资源
    @Override
    protected void onDestroy() {
        // Unregistering stops later pay-result broadcasts from reaching this destroyed activity.
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }

        // Hands the handler key and the pending WeChat task to WXPayUtils, so a task not yet run
        // is released with this screen.
        WXPayUtils.getInstance(this).release(logTag, wxPayRunnable);

        // Cancelling stops onTick from writing elapsedSeconds after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Brightness and brightness mode saved when a code popup opens, and put back by that popup's
     * dismiss listener.
     */
    int savedBrightness = 0;
    int savedBrightnessMode = 0;

    //显示票码或取票密码的弹框
    private void showTicketPopup(String viewFlag, final ShowOrderInfo order) {
        //保存当前亮度模式和亮度
        savedBrightnessMode = ScreenBrightnessUtil.getBrightnessMode(this);
        // The mode is switched before the brightness is read and raised to 255. On dismiss the two
        // saved values are restored in the reverse order, brightness first and then mode.
        ScreenBrightnessUtil.setBrightnessMode(this, 0);
        savedBrightness = ScreenBrightnessUtil.getBrightness(this);
        //修改亮度
        ScreenBrightnessUtil.setBrightness(this, 255);

        // Flag "1" shows the e-ticket codes in a swipeable pager. Any other flag shows the pickup
        // code image and the pickup password.
        if (TextUtils.equals(viewFlag, "1")) {
            //电子票码
            final View codeList = View.inflate(this, R.layout.show_order_ticket_popup, null);
            final TextView title = (TextView) codeList.findViewById(R.id.tv_order_show_code_title);
            //底部添加指示器
            final LinearLayout llIndicator = (LinearLayout) codeList.findViewById(R.id.ll_indicator);
            // One indicator dot per ticket, and only the first starts enabled so it matches the
            // pager's first page.
            for (int i = 0; i < order.tickets.size(); i++) {
                //循环创建点点点
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.indicator_selector);
                if (i == 0)
                    imageView.setEnabled(true);
                else imageView.setEnabled(false);
                // LayoutParams sizes and margins are in pixels, so each dot is 14 by 14 pixels
                // with 10 pixels on each side.
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                        14,
                        14);
                llParam.rightMargin = 10;
                llParam.leftMargin = 10;
                llIndicator.addView(imageView, i, llParam);
            }
            // With voteType "1" the title is the area name plus the first ticket's seat name,
            // which requires at least one ticket here.
            if (TextUtils.equals("1", order.voteType)) {
                title.setText(order.areaName + order.tickets.get(0).seatName);
            } else {
                title.setText(getResources().getString(R.string.show_ticket_code_title));
            }
            ViewPager vpCode = (ViewPager) codeList.findViewById(R.id.vp_code);
            vpCode.setAdapter(new CodePagerAdapter(order.tickets));
            vpCode.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The title follows the selected page, and the loop then enables only the dot
                    // whose index equals the selected page.
                    if (TextUtils.equals("1", order.voteType)) {
                        title.setText(order.areaName + order.tickets.get(i).seatName);
                    } else {
                        title.setText(getResources().getString(R.string.show_ticket_code_title));
                    }
                    for (int j = 0; j < llIndicator.getChildCount(); j++) {
                        View v = llIndicator.getChildAt(j);
                        if (j == i) {
                            v.setEnabled(true);
                        } else {
                            v.setEnabled(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Full-screen and focusable. Tapping anywhere on its content dismisses it, and that
            // dismissal restores the saved brightness.
            final PopupWindow window = new PopupWindow(codeList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            codeList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    window.dismiss();
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    ScreenBrightnessUtil.setBrightness(ShowOrderListActivity.this, savedBrightness);
                    ScreenBrightnessUtil.setBrightnessMode(ShowOrderListActivity.this, savedBrightnessMode);
                }
            });
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
        } else {
            final View code = View.inflate(this, R.layout.show_ticket_layout, null);
            ImageView ivCode = (ImageView) code.findViewById(R.id.v_code);
            // The pickup branch shows the order's code image and its pickup password, and closes
            // and restores brightness the same way as the e-ticket branch.
            ImageUtils.displayImage(order.orderCodeUrl, ivCode);
            TextView tvCode = (TextView) code.findViewById(R.id.tv_code);
            tvCode.setText("取票密码：" + order.orderPwd);

            final PopupWindow window = new PopupWindow(code, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    window.dismiss();
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    ScreenBrightnessUtil.setBrightness(ShowOrderListActivity.this, savedBrightness);
                    ScreenBrightnessUtil.setBrightnessMode(ShowOrderListActivity.this, savedBrightnessMode);
                }
            });
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Requests pageNo. A non-empty page is filtered and added, clearing the list first on page 1,
     * and restarts the countdown. An empty page 1 clears the list and shows the empty view. An
     * empty later page toasts and switches the footer to its no-more label. For example, pulling
     * up to page 3 and getting an empty list leaves orders unchanged, shows "没有更多订单！" and calls
     * setLoadingVisible(true). A null body shows a server error and a failure shows a network
     * error.
     */
    private void loadOrders(boolean isPullToRefresh) {
        loadingView.showLoading(isPullToRefresh);
        OrderListRequest request = new OrderListRequest(pageNo);
        ApiManager.getAPIService().getOrderList(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<OrderListResponse>() {
            @Override
            public void onFailure(Throwable t) {
                lvMyShowOrder.onRefreshComplete();
                loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
            }

            @Override
            public void onResponse(Response<OrderListResponse> response, Retrofit retrofit) {
                loadingView.hide();
                lvMyShowOrder.onRefreshComplete();
                OrderListResponse data = response.body();
                if (data != null) {
                    if (data.data != null && data.data.size() > 0) {
                        // Only page 1 replaces the list. Any other page appends below the orders
                        // already shown.
                        if (pageNo == 1)
                            orders.clear();
                        orders.addAll(filterClosedOrders(data.data));

                        // The countdown is restarted on every non-empty page, so elapsedSeconds
                        // returns to 0 when new endTime values arrive.
                        startCountdown();
                    } else if (pageNo == 1) {
                        orders.clear();
                        loadingView.showEmpty(R.drawable.ic_order_empty, getString(R.string.no_order_show_hint));
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "没有更多订单！");
                        setLoadingVisible(true);
                    }
                    orderAdapter.notifyDataSetChanged();
                } else
                    loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
            }
        });
    }

    /**
     * Returns a new list with every order whose showStatus is "40" removed and the rest kept in
     * their order. For example, statuses 10, 40, 13 give 10, 13. The input list is not changed.
     */
    private List<ShowOrderInfo> filterClosedOrders(List<ShowOrderInfo> data) {
        List<ShowOrderInfo> temp = new ArrayList<>();
        for (ShowOrderInfo order : data) {
            if (!TextUtils.equals("40", order.showStatus))
                temp.add(order);
        }

        return temp;
    }

    /**
     * Fetches the order's full detail and opens the detail screen with it and with the list item's
     * voteType. A failure, or a response with no order, only hides the progress view.
     */
    private void requestOrderDetail(String orderNo, final ShowOrderInfo orderSimpleInfo) {
        loadingView.showProgress(true);
        ApiManager.getAPIService().getOrderDetail(orderNo, WYSignConstructor.getDefaultSigner().getSign(null)).enqueue(new MyBaseCallback<OrderDetailResponse>() {
            @Override
            public void onFailure(Throwable t) {
                loadingView.hide();
            }

            @Override
            public void onResponse(Response<OrderDetailResponse> response, Retrofit retrofit) {
                loadingView.hide();
                OrderDetailResponse res = response.body();
                if (res != null && res.data != null && res.data.order != null) {
                    Intent intent = new Intent(ShowOrderListActivity.this, ShowOrderDetailActivity.class);
                    intent.putExtra("DATA", res.data.order);
                    intent.putExtra("LISTDATA", orderSimpleInfo.voteType);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from the first page, so the response replaces the list.
        pageNo = 1;
        loadOrders(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request, so the response is appended as the next page.
        pageNo += 1;
        loadOrders(true);
    }

    @Override
    protected void loadData() {
        // The adapter is attached before the first load so the load's notifyDataSetChanged reaches
        // the list.
        lvMyShowOrder.setAdapter(orderAdapter);

        loadOrders(false);

        // sourceType keeps its default of 1 when the extra is absent. It is read after the load
        // starts and is used only by back handling.
        sourceType = getIntent().getIntExtra("ACTIVITY_DATA_FROMTYPE", sourceType);
    }

    /**
     * Sets up the list through the base class and takes the pull-up end's label layout. Any
     * exception is printed, so the screen still opens without the custom labels.
     */
    public void setupPullToRefresh() {
        try {
            initPullToRefreshList(lvMyShowOrder);
            loadingLayout = lvMyShowOrder.getLoadingLayoutProxy(false, true);
            setLoadingVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with false at setup and with true when a later page comes back empty, to switch
     * between the label strings passed here.
     */
    public void setLoadingVisible(boolean visible) {
        setLoadingLayoutLabels(loadingLayout, visible, R.string.pull_to_refresh_no_more_label, R.string.load_more, R.string.empty);
    }

    /**
     * Deletes the order on the server. Only a body whose data is true reloads from page 1, and any
     * other outcome just hides the loading view.
     */
    final void cancelOrder(String orderNo) {
        loadingView.showLoading(false);
        ApiManager.getAPIService().delUserOrder(orderNo, WYSignConstructor.getDefaultSigner().getSign(null))
                .enqueue(new MyBaseCallback<DelUserOrderResponse>() {
                    @Override
                    public void onFailure(Throwable t) {
                        loadingView.hide();
                    }

                    @Override
                    public void onResponse(Response<DelUserOrderResponse> response, Retrofit retrofit) {
                        loadingView.hide();
                        if (response.body() != null && response.body().data) {
                            pageNo = 1;
                            loadOrders(false);
                        }
                    }
                });
    }

    final void payWithWeChat(final String ticketNo) {
        // Registered again on every WeChat pay tap, replacing the previous registration, and
        // unregistered in onDestroy. The success callback keeps the ticketNo from the latest tap.
        IntentFilter intentFilter = new IntentFilter("wx.pay.result.action");
        if (payResultReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        payResultReceiver = new WXPayUtils.WXPayResultReceiver(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(ShowOrderListActivity.this, "支付成功");
                pageNo = 1;
                openOrderDetail(ticketNo);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, intentFilter);

        // The same params map is sent and signed, so the signature covers exactly the hookerSkip
        // entry.
        Map<String, String> params = new HashMap<>();
        params.put("hookerSkip", "1");

        ApiManager.getAPIService().postWeChatPay(ticketNo, params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
                .enqueue(new MyBaseCallback<Object>() {
                    @Override
                    public void onFailure(Throwable t) {
                        loadingView.hide();
                    }

                    @Override
                    public void onResponse(Response<Object> response, Retrofit retrofit) {
                        loadingView.hide();
                        // Only a non-null result that carries data goes on to build the pay
                        // request. In every other case the method ends after hiding the loading
                        // view.
                        final WeChatPayResponse result = baseDeal(ShowOrderListActivity.this, response.body(), WeChatPayResponse.class, true);
                        if (result != null && result.data != null) {
                            // A task posted by an earlier tap but not yet run is removed first, so
                            // only the newest order's request is sent.
                            if (wxPayRunnable != null)
                                WXPayUtils.getInstance(ShowOrderListActivity.this).getHandler(logTag).removeCallbacks(wxPayRunnable);

                            wxPayRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PayReq req = new PayReq();
                                        req.appId = result.data.appid;
                                        req.partnerId = result.data.partnerid;
                                        req.prepayId = result.data.prepayid;
                                        // The package value is fixed. toPlainString writes the
                                        // timestamp without an exponent, for example 1.5E9 becomes
                                        // "1500000000".
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = result.data.noncestr;
                                        req.timeStamp = new BigDecimal(result.data.timestamp).toPlainString();
                                        req.sign = result.data.sign;
                                        // Any exception while building or sending the request is
                                        // only printed, and the user sees no message.
                                        WXPayUtils.getInstance(ShowOrderListActivity.this).sendPayReq(req);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            WXPayUtils.getInstance(ShowOrderListActivity.this).getHandler(logTag).post(wxPayRunnable);
                        }
                    }
                });
    }

    final void payWithAlipay(final String ticketNo) {
        AlipayRequest request = new AlipayRequest();
        request.hookerSkip = "1";
        // The order string is requested with a signed hookerSkip of "1". A failed request does
        // nothing at all.
        ApiManager.getAPIService().postAlipay(ticketNo, request.toMap(), request.getSign())
                .enqueue(new MyBaseCallback<Object>() {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onResponse(Response<Object> response, Retrofit retrofit) {
                        final AlipayResponse res = baseDeal(ShowOrderListActivity.this, response.body(), AlipayResponse.class, true);
                        if (res != null && res.data != null) {
                            final String orderInfo = res.data.rsa_code;
                            Runnable alipayRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // PayTask.pay blocks until the Alipay flow ends, so it runs on
                                    // the new thread started below, and its result goes back
                                    // through payHandler. The second argument asks the SDK to show
                                    // its own loading view.
                                    try {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(ShowOrderListActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(orderInfo, true);

                                        // what 1 marks an Alipay result for AliPayHandler. The
                                        // order number travels in the bundle because msg.obj
                                        // already holds the result string.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        Bundle bundle = new Bundle();

                                        bundle.putString("order_number",ticketNo);
                                        msg.setData(bundle);

                                        payHandler.sendMessage(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // 在子线程中调用支付
                            Thread payThread = new Thread(alipayRunnable);
                            // A new thread is started for each payment, and nothing holds it after
                            // it starts.
                            payThread.start();
                        }
                    }
                });
    }

    /**
     * Request code 101 makes onActivityResult reset to page 1 and refresh the list when the detail
     * screen returns.
     */
    final void openOrderDetail(final String orderNo) {
        Intent intent = new Intent(this, ShowOrderDetailActivity.class);
        intent.putExtra("orderno", orderNo);
        startActivityForResult(intent, 101);
    }

    /**
     * Reads the activity's orders list directly. Each row's clicks are routed back to the
     * activity's onClick by view id.
     */
    class ShowOrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports no rows while orders is still null, before initData creates it.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so it changes whenever the list is reloaded or filtered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row and holder are built for every call and convertView is not used, so
            // nothing carries over from an earlier row.
            View v = View.inflate(ShowOrderListActivity.this, R.layout.item_show_order_list, null);
            v.setTag(new ViewHolder(v));
            final ViewHolder tag = (ViewHolder) v.getTag();
            final ShowOrderInfo info = orders.get(position);
            //进入详情
            tag.flMain.setOnClickListener(ShowOrderListActivity.this);
            tag.flMain.setTag(R.id.fl_main, info);

            tag.tvOrderShowName.setText(info.itemTitle);
            ImageUtils.displayImage(info.itemPic, tag.ivOrderShowImg);
            tag.tvOrderVenueName.setText(info.venueName);
            tag.tvOrderInfoTime.setText(info.showName);
            // Shows the ticket count, then formatPrice of totalMoney parsed as a long, then "元". A
            // totalMoney that cannot be parsed counts as 0.
            tag.tvOrderInfo.setText(info.ticketsNum + "张    " + CommonUtil.formatPrice(MethodUtils.parseLong(info.totalMoney, 0L)) + "元");
            //默认设置
            tag.btOrderShowPay.setBackgroundResource(R.drawable.btn_red_selector);
            tag.ll_order_show_btn.setVisibility(View.VISIBLE);
            tag.orderStatustext.setVisibility(View.GONE);
            tag.orderStatusView.setVisibility(View.GONE);
            tag.txOrderShowState.setVisibility(View.GONE);
            if (TextUtils.equals("0", info.paymentStatus)) {
                //订单未完成，支付
                if (!TextUtils.isEmpty(info.shouldPay))
                    tag.payPriceView.setText(CommonUtil.formatPrice(MethodUtils.parseLong(info.shouldPay, 0L)));
                // When shouldPay is empty the price text is left as the layout set it, while the
                // label still reads "应付".
                tag.payPriceLableView.setText("应付");

                tag.orderBtnLine.setVisibility(View.VISIBLE);
                tag.btOrderShowPay.setVisibility(View.VISIBLE);
                tag.btOrderShowCancel.setVisibility(View.VISIBLE);
                //"订单超时已取消"
                if (TextUtils.equals("40", info.showStatus)) {// 已超时
                    // A timed-out unpaid order shows only the timeout text, with no pay or cancel
                    // buttons.
                    tag.orderBtnLine.setVisibility(View.GONE);
                    tag.btOrderShowPay.setVisibility(View.GONE);
                    tag.btOrderShowCancel.setVisibility(View.GONE);
                    tag.txOrderShowState.setVisibility(View.VISIBLE);
                    tag.txOrderShowState.setText("超时已取消");
                } else {
                    // When the button's own countdown ends, the pay button, the cancel button and
                    // their divider are hidden. Clicks that already reached this row before then
                    // still go through.
                    tag.btOrderShowPay.setOnTimeFinishListener(new OrderPayButton.OnTimeFinishListener() {
                        @Override
                        public void onTimeFinish() {
                            tag.orderBtnLine.setVisibility(View.GONE);
                            tag.btOrderShowPay.setVisibility(View.GONE);
                            tag.btOrderShowCancel.setVisibility(View.GONE);

                        }
                    });
                    tag.btOrderShowPay.setTag(info.orderNo);
                    tag.btOrderShowPay.setOnClickListener(ShowOrderListActivity.this);
                    tag.btOrderShowCancel.setTag(info.orderNo);
                    tag.btOrderShowCancel.setOnClickListener(ShowOrderListActivity.this);
                    // The time left is endTime minus the seconds since the latest load. For
                    // example, endTime 900 with elapsedSeconds 120 gives 780.
                    tag.btOrderShowPay.setEndTime(info.endTime - (int) elapsedSeconds);

                    // An endTime of exactly 0 also shows the timeout text. The buttons are hidden
                    // only when the pay button's finish listener runs.
                    if (info.endTime == 0) {
                        tag.txOrderShowState.setVisibility(View.VISIBLE);
                        tag.txOrderShowState.setText("超时已取消");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(info.realPay))
                    tag.payPriceView.setText(CommonUtil.formatPrice(MethodUtils.parseLong(info.realPay, 0L)));
                tag.payPriceLableView.setText("实付");
                tag.btOrderShowPay.setVisibility(View.GONE);
                tag.btOrderShowCancel.setVisibility(View.GONE);
                tag.orderBtnLine.setVisibility(View.GONE);
                tag.orderStatusView.setVisibility(View.GONE);
                // A paid order's code: e-ticket codes ("1"), or the pickup password for self pickup.
                View codeView = v.findViewById(R.id.ll_order_show_ticketcode);
                // The code view is made visible only for paid orders, and onClick reads its two
                // tags to choose the popup.
                codeView.setVisibility(View.VISIBLE);
                codeView.setTag(R.id.ll_order_show_ticketcode, info);
                codeView.setOnClickListener(ShowOrderListActivity.this);
                // The flag is "2" only when deliveryMethod is exactly "2". A value of "1", null or
                // any other value gives "1" and shows e-ticket codes.
                if ("1".equals(info.deliveryMethod) || !"2".equals(info.deliveryMethod)) {
                    codeView.setTag("1");
                } else {
                    codeView.setTag("2");
                }
                // Statuses 11, 20, 12, 60 and 13 set the status text. Statuses 30 and 50 show a
                // review image instead, and any other status shows neither.
                if (TextUtils.equals("11", info.showStatus)) {//未发货
                    tag.txOrderShowState.setVisibility(View.VISIBLE);
                    tag.txOrderShowState.setText(" 未发货");
                } else if (TextUtils.equals("20", info.showStatus)) {//已发货
                    tag.txOrderShowState.setVisibility(View.VISIBLE);
                    tag.txOrderShowState.setText(" 已发货");
                } else if (TextUtils.equals("12", info.showStatus)) {//未取票
                    tag.txOrderShowState.setVisibility(View.VISIBLE);
                    tag.txOrderShowState.setText(" 未取票");
                } else if (TextUtils.equals("30", info.showStatus)) {//待评价
                    tag.orderStatustext.setVisibility(View.VISIBLE);
                    tag.orderStatustext.setImageResource(R.drawable.ic_order_wait_review);
                } else if (TextUtils.equals("50", info.showStatus)) {//已评价
                    tag.orderStatustext.setVisibility(View.VISIBLE);
                    tag.orderStatustext.setImageResource(R.drawable.ic_order_has_review);
                } else if (TextUtils.equals("60", info.showStatus)) {//已取部分票
                    tag.txOrderShowState.setVisibility(View.VISIBLE);
                    tag.txOrderShowState.setText(" /部分取票");
                } else if (TextUtils.equals("13", info.showStatus)) {//已付款
                    tag.txOrderShowState.setVisibility(View.VISIBLE);
                    tag.txOrderShowState.setText(" 已付款");
                }
            }

            return v;
        }


        class ViewHolder {

            @butterknife.InjectView(R.id.tv_order_show_name)
            TextView tvOrderShowName;
            @butterknife.InjectView(R.id.iv_order_show_img)
            ImageView ivOrderShowImg;
            @butterknife.InjectView(R.id.tv_order_venue_name)
            TextView tvOrderVenueName;
            @butterknife.InjectView(R.id.tv_order_info)
            TextView tvOrderInfo;
            @butterknife.InjectView(R.id.bt_order_show_cancel)
            Button btOrderShowCancel;
            @butterknife.InjectView(R.id.bt_order_show_pay)
            OrderPayButton btOrderShowPay;
            @butterknife.InjectView(R.id.fl_main)
            FrameLayout flMain;
            @butterknife.InjectView(R.id.tv_order_info_time)
            TextView tvOrderInfoTime;
            @butterknife.InjectView(R.id.ll_order_show_btn)
            LinearLayout ll_order_show_btn;
            @butterknife.InjectView(R.id.order_statusView)
            ImageView orderStatusView;

            @butterknife.InjectView(R.id.order_btn_line)
            View orderBtnLine;
            @butterknife.InjectView(R.id.show_payPrice)
            TextView payPriceView;

            @butterknife.InjectView(R.id.show_payPriceLable)
            TextView payPriceLableView;
            @butterknife.InjectView(R.id.tx_orderShow_state)
            TextView txOrderShowState;

            @butterknife.InjectView(R.id.order_statustext)
            ImageView orderStatustext;


            ViewHolder(View itemView) {
                butterknife.ButterKnife.inject(this, itemView);
            }
        }
    }
    /**
     * Cancels any running timer, resets elapsedSeconds to 0, and starts a 24-hour timer that ticks
     * once per second.
     */
    public void startCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        elapsedSeconds = 0;
        countDownTimer = new TimeCount(60 * 60 * 24 * 1000);
        countDownTimer.start();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture) {
            // The 1000 ms interval makes onTick run about once per second.
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds are the full day minus whole seconds left. For example, 86,340,000
            // ms left gives 86,340 s and an elapsed time of 60. After the day ends, the value
            // stays at its last tick.
            elapsedSeconds = 3600 * 24L - (millisUntilFinished / 1000);
        }
    }


    class AliPayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries an Alipay result string with the order number in its bundle. what 2
            // shows msg.obj in a toast.
            switch (msg.what) {
                case 1:
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the page is reset to 1 before opening the detail, so the
                        // refresh after the detail returns starts from the first page.
                        ToastUtil.showShort(ShowOrderListActivity.this, "支付成功");
                        pageNo = 1;
                        final String orderNo = msg.getData().getString("order_number");
                        openOrderDetail(orderNo);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Both "8000" and any other status leave the list and page unchanged,
                            // and only show a toast.
                            ToastUtil.showShort(ShowOrderListActivity.this, "支付结果确认中");

                        } else {
                            // 其他值按支付取消处理
                            ToastUtil.showShort(ShowOrderListActivity.this, "支付取消");

                        }
                    }
                    break;
                case 2:
                    ToastUtil.showShort(ShowOrderListActivity.this, "检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds all page views once, in the constructor, and only for tickets that have a non-empty
     * ticketCodeUrl. The same views are added to and removed from the pager as pages come and go.
     */
    class CodePagerAdapter extends PagerAdapter {
        List<View> pageViews = new ArrayList<>();

        public CodePagerAdapter(List<ShowTicketInfo> tickets) {
            for (ShowTicketInfo ticket : tickets) {
                if (!TextUtils.isEmpty(ticket.ticketCodeUrl)) {
                    View view = View.inflate(ShowOrderListActivity.this, R.layout.item_show_order, null);
                    ImageView vCode = (ImageView) view.findViewById(R.id.item_ticket_code_img);
                    ImageUtils.displayImage(ticket.ticketCodeUrl, vCode);
                    this.pageViews.add(view);
                }
            }
        }

        @Override
        public int getCount() {
            // The count is the number of tickets that have a code image, which can be fewer than
            // order.tickets.
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key is its own view, so a view matches only the object returned for it
            // by instantiateItem.
            return view == o;
        }

        /**
         * Removes the same view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * Adds the prebuilt view for the position and returns that view as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }
    }
}
