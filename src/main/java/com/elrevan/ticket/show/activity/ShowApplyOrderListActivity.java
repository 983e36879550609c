/*
 * Lists the user's show orders page by page in a pull-to-refresh list, lets the user pay orders
 * that are waiting for payment, and shows ticket codes for paid orders. loadOrders fetches pages
 * through request 2004 and keeps orders, pageIndex and totalCount in step, and the adapter draws
 * each order map according to its state. Payment goes through showPayDialog, then requestPay
 * (request 2008), which stores payData, then startPay, which hands it to Alipay on a worker thread
 * or to WeChat on the main handler. A success result from either one resets to page 1 and reloads.
 * showCodePopup raises screen brightness and restores the saved mode and level when its popup
 * closes.
 */
package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.elrevan.ticket.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DateUtils;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.business.utils.WXPayUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.paysdk.beans.AliPayResult;
import com.elrevan.ticket.show.model.ShowOrderInfo;
import com.elrevan.ticket.show.model.ShowTicketInfo;
import com.elrevan.ticket.show.util.ToastUtil;
import com.elrevan.ticket.show.view.OrderPayButton;
import com.elrevan.ticket.show.view.ShowPayDialog;
import com.elrevan.ticket.utils.ScreenBrightnessUtil;
import com.elrevan.ticket.view.NetLoadingView.ErrorType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ShowApplyOrderListActivity extends MainBaseActivity implements OnClickListener, OnRefreshListener2<ListView> {

	// Adapter over orders, created in initData and attached to the list in loadData.
	ShowOrderAdapter adapter;
	// Raw order maps as returned in the "data" array of request 2004, accumulated across pages and
	// cleared whenever page 1 arrives.
	List orders;
	// Brightness level saved by showCodePopup and written back by the popup's dismiss listener.
	int savedBrightness = 0;
	// Brightness mode (manual or automatic) saved before showCodePopup forces manual mode, and
	// restored on dismiss.
	int savedBrightnessMode = 0;
	// Footer loading layout of the list (pull-up end only), whose labels showLoading switches
	// between "loading" and "no more".
	private ILoadingLayout loadingLayout;
	@InjectView(R.id.show_apply_lv_order)
	PullToRefreshListView lvMyShowOrder;
	// Channel sent to the server and used by startPay: 3 takes the Alipay branch and 2 the WeChat
	// branch. It is set by requestPay from the dialog's pay type.
	int payChannel;
	// The "result" map of the last request 2008 response; startPay reads its "prepay_data" string.
	Map payData;
	// Current pay dialog; the dialog's own click listener clears it after dismissing.
	ShowPayDialog payDialog;
	// WeChat API handle created in initData and used by the WeChat branch of startPay to send the
	// PayReq.
	IWXAPI wxApi;


	/**
	 * 启动订单列表页面
	 * @param context	上下文
	 */
	public static void start2(Activity context){
		// Static entry point that opens this list through AnimaUtils with no extras, so fromType
		// stays at its default of 1.
		AnimaUtils.startActivity(context, new Intent(context, ShowApplyOrderListActivity.class));
	}
	
	// Requests the page held in pageIndex, 20 orders per page. showDialog is passed on to
	// loadingView.showLoading.
	private void loadOrders(boolean showDialog){
		loadingView.showLoading(showDialog);
		// Request 2004 sends a single map under "paramKey1"; "contest_info" set to "1" goes with
		// it, and the adapter reads a "contest_info" map from each order.
		ApiManager.getInstance().executeRequest(new BaseDataTask(2004){
			@Override
			public void putParams() {
				Map param = new HashMap();
				// pageIndex is read when the request builds its parameters, so callers set it
				// before calling loadOrders.
				param.put("page", pageIndex);
				param.put("size", 20);
				param.put("contest_info", "1");
				putParam("paramKey1",param);
			}
			@Override
			public void onFailure(Throwable error) {
				// On a network failure only the error view is shown. The orders list and pageIndex
				// are left as they were, so retry asks for the same page again.
				super.onFailure(error);
				loadingView.showError(ErrorType.NET_ERROR);
			}
			@Override
			public void onResultResonse(Map jsonObject) {
				// Ends the pull-to-refresh animation before anything else, whatever the outcome of
				// the response.
				lvMyShowOrder.onRefreshComplete();
				loadingView.hide();
				// dealNewFail returning true is the success path here: the data is read. A false
				// return shows the server error view.
				if (dealNewFail(jsonObject, getApplicationContext())) {
					totalCount = MethodUtils.getValue(jsonObject, "total", 0);
					// The server's page number replaces pageIndex, and it defaults to 1 when the
					// key is absent. That 1 then decides below whether the list is cleared.
					pageIndex = MethodUtils.getValue(jsonObject, "page", 1);
					Object result = jsonObject.get("data");
					if(result instanceof List){
						List list = (List) result;
						if(list != null && list.size() >0){
							// Page 1 replaces the list and later pages append, so a pull-down
							// refresh does not duplicate rows.
							if(pageIndex == 1){
								orders.clear();
							}
							orders.addAll(list);
						}else if(pageIndex ==1){
							orders.clear();
							loadingView.showEmpty(R.drawable.egg, getString(R.string.no_show_list));
						}else{
							showLoading(true);
							ToastUtil.showShort(getApplicationContext(), "没有更多订单！");
						}

						// Moves pageIndex ahead only while orders remain. Example: total 45 gives
						// page 1 → 20 items, pageIndex 2; page 2 → 40, pageIndex 3; page 3 → 45,
						// so pageIndex stays 3 and onPullUpToRefresh stops.
						if(totalCount >orders.size()){
							pageIndex++;
						}
					}

					// Refreshes the list even when "data" was not a List, so the view reflects
					// whatever orders currently holds.
					adapter.notifyDataSetChanged();
				}else{
					loadingView.showError(ErrorType.SERVER_ERROR);
				}
				
			}
		});
		
	}

	// Key under which this screen's WeChat pay callback is removed from WXPayUtils in onDestroy.
	private String tag = getClass().getSimpleName();

	@Override
	protected void initViews() {
		titleBar.setCenterText(getResources().getString(R.string.my_show));
		// Mode.BOTH enables pull-down (onPullDownToRefresh, reload page 1) and pull-up
		// (onPullUpToRefresh, next page).
		lvMyShowOrder.setMode(Mode.BOTH);
		setupLoadingLayout();
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		LogUtil.log("myActivity", getClass().getName());
		setContentView(R.layout.show_apply_order_list);
		// The list must be bound before initViews and initListeners, which use lvMyShowOrder.
		lvMyShowOrder = (PullToRefreshListView) findViewById(R.id.show_apply_lv_order);
		// initData has to run first because it creates orders and the adapter, and the later steps
		// and loadData use both.
		initData();
		initViews();
		initListeners();

		// Loads the first page immediately, before the login check below.
		loadData();


		// If no user is logged in, the login screen opens with request code 100. onActivityResult
		// then reloads on success or finishes this screen.
		if(!LoginManager.getInstance().isLogin()){
			LoginByPhoneActivity.startForResult(this, 100);
		}
		
	}

	// noMore true sets the footer to the "no more shows" label; false sets the normal loading and
	// pull-to-load-more labels.
	public void showLoading(boolean noMore){
		setLoadingLayoutLabels(loadingLayout, noMore,R.string.no_more_show, R.string.loading, R.string.pull_to_load_more);
	}
	
	
	
	@Override
	protected void initData() {
		orders = new ArrayList();
		adapter = new ShowOrderAdapter();
		// The WeChat API is registered once here. startPay registers again with the "appid" taken
		// from the server's prepay data before sending.
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
	}
	
	// Needs payData from a successful request 2008. A null payData does nothing, and an empty
	// "prepay_data" only shows a toast.
	public void startPay(int payChannel){
		try {
			if(payData != null){
				final String orderInfo = MethodUtils.getValue(payData, "prepay_data", "");
				if(TextUtils.isEmpty(orderInfo)){
					showToast("支付信息为空");
				}else{
					// Channel 3 hands the prepay string to the Alipay PayTask. The call runs on a
					// new thread, and its result comes back through aliPayHandler as message what
					// 1.
					if(payChannel == 3){
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(ShowApplyOrderListActivity.this);
								String result = alipay.pay(orderInfo, true);

								// what is 1 so that aliPayHandler treats it as SDK_PAY_FLAG.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								aliPayHandler.sendMessage(msg);
							}
						};
						// 在子线程中发起支付宝支付
						Thread payThread = new Thread(payRunnable);
						payThread.start();
						try {
							TCAgent.onEvent(this, "contest_order_pay_Alipay");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(payChannel==2){
						// Channel 2 treats the prepay string as JSON and takes the PayReq fields
						// from the parsed map.
						final Map payParams = JsonParser.parseMap(orderInfo);
						IntentFilter intentFilter = new IntentFilter(WXPayResultReceiver.WX_SHOW_PAY_RESULT_ACTION);
						// The receiver is registered only once per activity, however many payments
						// are started, and it is unregistered in onDestroy.
						if (payResultReceiver == null) {
							payResultReceiver = new WXPayResultReceiver();
							LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, intentFilter);
						}
						Runnable wxPayRun=new Runnable() {
							@Override
							public void run() {
								try {
									wxApi.registerApp(MethodUtils.getValue(payParams, "appid", ""));
									PayReq req = new PayReq();
									req.appId = MethodUtils.getValue(payParams, "appid", "");
									req.partnerId = MethodUtils.getValue(payParams, "partnerid", "");
									req.prepayId = MethodUtils.getValue(payParams, "prepayid", "");
									req.packageValue = "Sign=WXPay";
									req.nonceStr = MethodUtils.getValue(payParams, "noncestr", "");
									// BigDecimal.toPlainString removes any exponent form; for
									// example "1.5E9" becomes "1500000000". A missing timestamp
									// ("") makes BigDecimal throw, and the catch below then skips
									// sendReq.
									req.timeStamp = new BigDecimal(MethodUtils.getValue(payParams, "timestamp", "")).toPlainString();
									req.sign = MethodUtils.getValue(payParams, "sign", "");
									// extData "show" tags the request; the result comes back to
									// this screen as a local broadcast with action
									// WX_SHOW_PAY_RESULT_ACTION.
									req.extData = "show";
									wxApi.sendReq(req);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									TCAgent.onEvent(ShowApplyOrderListActivity.this, "contest_order_pay_WeChatpay");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						// wxPayHandler was created with the activity on the main thread, so the
						// WeChat request is sent from the UI thread after the current callback
						// returns.
						wxPayHandler.post(wxPayRun); 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Receiver for WeChat results. It is created lazily by startPay and released in onDestroy.
	private BroadcastReceiver payResultReceiver;
	private Runnable payCallback;
	// Handler bound to the thread that builds the activity (the main thread), used to post the
	// WeChat send.
	private Handler wxPayHandler = new Handler();
	
	// Turns the WeChat result broadcast into a toast, and on success into a reload from page 1.
	class WXPayResultReceiver extends BroadcastReceiver {
		/**
		 * 微信支付结果action
		 */
		public static final String WX_SHOW_PAY_RESULT_ACTION = "wx.show.pay.result.action";

		@Override
		public void onReceive(Context paramContext, Intent intent) {
			if(intent != null){
				// A missing "error_code" extra reads as 0 and so takes the success branch. Codes
				// other than 0, -1 and -2 are ignored.
				int errorCode = intent.getIntExtra("error_code", 0);//0 成功 -1失败 -2取消支付 
				if(errorCode == 0){
					ToastUtil.showShort(ShowApplyOrderListActivity.this, "支付成功");
					pageIndex = 1;
					loadOrders(false);
				}else if(errorCode == -1){
					ToastUtil.showShort(ShowApplyOrderListActivity.this, "支付失败");
				}else if(errorCode == -2){
					ToastUtil.showShort(ShowApplyOrderListActivity.this, "支付取消");
				}
			}
	    }
	}
	
	// Message code posted by the Alipay thread and matched in aliPayHandler.
	private static final int SDK_PAY_FLAG = 1;
	// Opens the channel dialog for one order. Confirming passes the chosen pay type and the order
	// id to requestPay, then dismisses the dialog and drops it.
	public void showPayDialog(final String orderId){
		TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketOrderPay);
		payDialog = new ShowPayDialog(this, R.style.my_dialog,new OnClickListener() {
			@Override
			public void onClick(View v) {
				int paychannelId =payDialog.getPayType();
				requestPay(paychannelId, orderId);
				payDialog.dismiss();
				payDialog = null;
			}
			
		});
		payDialog.setCanceledOnTouchOutside(true);
		payDialog.show();
	try{
			TCAgent.onEvent(this, "contest_order_pay");
			TCAgent.onEvent(this, "contest_order_pay_confirm");
	}catch(Exception e){
		e.printStackTrace();
	}
	}
	
	// An empty order id returns silently. Dialog pay type 1 maps to channel 3 (Alipay) and type 3
	// to channel 2 (WeChat); any other type leaves payChannel at its earlier value.
	private void requestPay(int payType, final String orderId){
		if(TextUtils.isEmpty(orderId)){
			return ;
		}
		switch (payType) {
		case 1:
			payChannel = 3;
			break;
		case 3:
			payChannel = 2;
			break;
		default:
			break;
		}
		if(payChannel== -1){
			showToast("请选择支付方式");
		}else{
			loadingView.showLoading(false);
			// Request 2008 sends "oid" and "channel_id". On success, its "result" map becomes
			// payData and startPay runs with the same channel.
			ApiManager.getInstance().executeRequest(new BaseDataTask(2008) {
				// Copies the order id into the task so that putParams can read it when the request
				// is built.
				final String requestOrderId = orderId;
				@Override
				public void onResultResonse(Map jsonObject) {
					loadingView.hide();
					if(dealNewFail(jsonObject, getApplicationContext())){
						Object result = jsonObject.get("result");
						if(result instanceof Map){
							payData = (Map) result;
							startPay(payChannel);
						}
					}
				}
				@Override
				public void putParams() {
					Map map = new HashMap();
					map.put("oid", requestOrderId);
					map.put("channel_id", payChannel);
					putParam("paramKey1",map);
				}
			});
		}
	
		
	}
	// Receives the Alipay result string from the worker thread on the main thread, where toasts
	// and list reloads can run.
	Handler aliPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Status "9000" shows a success toast and reloads page 1, "8000" shows a "result
				// being confirmed" toast, and every other status shows "payment cancelled".
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showShort(ShowApplyOrderListActivity.this, "支付成功");
					pageIndex = 1;
					pageIndex = 1;
					loadOrders(false);
				}else if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.showShort(ShowApplyOrderListActivity.this, "支付结果确认中");
				}else{
					ToastUtil.showShort(ShowApplyOrderListActivity.this, "支付取消");
				}
				break;
			}
			// what 2 shows msg.obj as a check-result toast.
			case 2: {
				ToastUtil.showShort(ShowApplyOrderListActivity.this, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void initListeners() {
		lvMyShowOrder.setOnRefreshListener(this);
		// Retry from the error or empty view reloads whatever pageIndex currently holds and logs a
		// click event.
		loadingView.setOnRetryListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(ShowApplyOrderListActivity.this, ShowReportHelper.LabelId.showOrderListClickItem);
				loadOrders(false);
			}
		});
	}

	// Chooses what back does in shouldBlockFinish. loadData overwrites it from the
	// "ACTIVITY_DATA_FROMTYPE" extra, defaulting to 1.
	public int fromType = 1;
	// Order count reported by the server; compared with orders.size() to decide whether pull-up
	// loads more.
	public int totalCount = 0;
	// Next page to request. It is 1-based; refreshes and successful payments reset it to 1, and
	// loadOrders advances it.
	public int pageIndex = 1;
	@Override
	public boolean shouldBlockFinish() {
		// fromType 1 opens WYMainActivity with push_dest 4, and fromType 2 finishes this screen;
		// both return true. Any other value falls back to the base class.
		if(fromType ==1){
			Intent intent = new Intent(this, WYMainActivity.class);
			intent.putExtra("push_dest", 4);
			startActivity(intent);
		}else if (fromType == 2) {
			finish();
		}else {
			return super.shouldBlockFinish();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the login screen opened in initContentView: a logged-in user gets the order
		// list reloaded, and otherwise this screen closes.
		case 100:
			if(LoginManager.getInstance().isLogin()){
				loadOrders(false);
			}else{
				// 判断没有登陆，finish掉这个页面
				finish();
			}
			break;
		// Request 101 restarts from page 1 and puts the list into its refreshing state.
		case 101:
			pageIndex = 1;
			lvMyShowOrder.setRefreshing();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The code icon carries two tags, both set in getView: the plain tag holds qryType and the
		// keyed tag holds the ShowOrderInfo bean.
		case R.id.ll_order_show_code:
			TCAgent.onEvent(this, ShowReportHelper.LabelId.showOrderListClickCode);
			ShowOrderInfo order2 = (ShowOrderInfo) v.getTag(R.id.ll_order_show_code);
			// A showStatus of "50" suppresses the code popup; any other value opens it.
			if(!"50".equals(order2.showStatus)){
				String qryType = (String) v.getTag();
				showCodePopup(qryType, order2);
			}
			break;
		default:
			break;
		}
	}
	
	// Builds one page per ticket that has a non-empty ticketCodeUrl, so a position indexes views,
	// not the ticket list.
	class CodePagerAdapter extends PagerAdapter {
		List<View> views = new ArrayList<View>();
		public CodePagerAdapter(List<ShowTicketInfo> data) {
			for(ShowTicketInfo t: data){
				if(!TextUtils.isEmpty(t.ticketCodeUrl)){
					View view = View.inflate(ShowApplyOrderListActivity.this, R.layout.show_pay_code_item, null);
					ImageView codeImgView = (ImageView) view.findViewById(R.id.show_pay_code_item_img);
					ImageUtils.displayImage(t.ticketCodeUrl, codeImgView);
					views.add(view);
				}
			}
		}
		@Override
		public int getCount() {
			// Reports only the pages built in the constructor, which can be fewer than the tickets
			// when some ticket URLs are empty.
			return views==null?0:views.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, because instantiateItem returns the view it adds, so
			// an identity check is enough.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position), 0);
			return views.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}
	
	// Saves the brightness mode before forcing manual mode, then saves and raises the level.
	// Either popup branch restores both values in the same order when it is dismissed.
	private void showCodePopup(String qryType, final ShowOrderInfo order2){
		savedBrightnessMode = ScreenBrightnessUtil.getBrightnessMode(this);
		//先把系统的调亮模式置成手动模式
		ScreenBrightnessUtil.setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		//然后把原来的亮度储存起来，以便恢复
		savedBrightness = ScreenBrightnessUtil.getBrightness(this);
        // 255 is the top of the 0–255 range of Settings.System screen brightness, so the code
        // stays readable.
        ScreenBrightnessUtil.setBrightness(this, 255);
		// qryType "1" shows a swipeable pager of ticket codes with dot indicators; any other value
		// shows a single order code with the pickup password.
		if(TextUtils.equals(qryType, "1")){
			View contentView = View.inflate(this, R.layout.show_qr_code_box_multi, null);
			final TextView areaName = (TextView) contentView.findViewById(R.id.show_qr_area_name);
			final LinearLayout dotsLayout = (LinearLayout) contentView.findViewById(R.id.show_qr_code_dots);
			//添加点
			for(int i=0; i< order2.tickets.size(); i++){
				ImageView dotView = new ImageView(this);
				dotView.setImageResource(R.drawable.show_qr_code_dot_selector);
				// Only the first dot starts enabled, matching the pager's initial page 0.
				if(i==0){
					dotView.setEnabled(true);
				}else{
					dotView.setEnabled(false);
				}
				// Dot size and margins are raw pixel values and are not scaled for screen density.
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(14, 14);
				lp.rightMargin=10;
				lp.leftMargin=10;
				dotsLayout.addView(dotView, i, lp);
			}
			// voteType "1" labels the page with the area name plus the seat of the current ticket;
			// otherwise a default seat label is shown.
			if(TextUtils.equals("1", order2.voteType)){
				areaName.setText(order2.areaName+order2.tickets.get(0).seatName);
			}else{
				areaName.setText(getResources().getString(R.string.show_code_default_seat_name));
			}
			ViewPager codePager = (ViewPager) contentView.findViewById(R.id.show_code_view_pager);
			codePager.setAdapter(new CodePagerAdapter(order2.tickets));
			codePager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Keeps the label and the dots in step with the page: only the dot whose index
					// equals position stays enabled.
					if(TextUtils.equals("1", order2.voteType)){
						areaName.setText(order2.areaName+order2.tickets.get(position).seatName);
					}else{
						areaName.setText(getResources().getString(R.string.show_code_default_seat_name));
					}
					//圆点指示器效果
					for(int i=0; i<dotsLayout.getChildCount(); i++){
						View view = dotsLayout.getChildAt(i);
						if(i == position){
							view.setEnabled(true);
						}else{
							view.setEnabled(false);
						}
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
			// A full-screen popup; a tap anywhere on its content dismisses it, which triggers the
			// brightness restore.
			final PopupWindow codePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					codePopup.dismiss();
				}
			});
			codePopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					ScreenBrightnessUtil.setBrightness(ShowApplyOrderListActivity.this, savedBrightness);
					ScreenBrightnessUtil.setBrightnessMode(ShowApplyOrderListActivity.this, savedBrightnessMode);
				}
			});
			codePopup.setFocusable(true); // 设置PopupWindow可获得焦点
			codePopup.setBackgroundDrawable(new BitmapDrawable()); //设置PopupWindow弹出窗体的背景
			codePopup.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
		}else{//虚拟码
			View codeView = View.inflate(this, R.layout.show_qr_code_dialog, null);
			ImageView codeImg = (ImageView) codeView.findViewById(R.id.show_qr_way_img);
			// The single-code view shows the order's code image and its orderPwd.
			ImageUtils.displayImage(order2.orderCodeUrl, codeImg);
			TextView tv = (TextView) codeView.findViewById(R.id.show_qr_way_code);
			tv.setText("取票密码："+ order2.orderPwd);
			final PopupWindow codePopup = new PopupWindow(codeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			codeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					codePopup.dismiss();
				}
			});
			codePopup.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					ScreenBrightnessUtil.setBrightness(ShowApplyOrderListActivity.this, savedBrightness);
					ScreenBrightnessUtil.setBrightnessMode(ShowApplyOrderListActivity.this, savedBrightnessMode);
				}
			});
			codePopup.setFocusable(true); // 设置PopupWindow可获得焦点
			codePopup.setBackgroundDrawable(new BitmapDrawable()); //设置PopupWindow弹出窗体的背景
			
			codePopup.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * shows表现形式
	 *
	 */
	class ShowOrderAdapter extends BaseAdapter{
		
		class ViewHolder{
			/**
			 * Every field below is filled by findViewById in the constructor, so the annotations
			 * are not what binds them here.
			 */
			@InjectView(R.id.tv_order_show_name)		TextView tvOrderShowName;
			@InjectView(R.id.iv_order_show_img)			ImageView ivOrderShowImg;
			@InjectView(R.id.iv_order_show_xuan_zuo) 	View ivOrderShowXuanZuo;
			@InjectView(R.id.iv_order_show_shi_ming)	View ivOrderShowShiMing;
			@InjectView(R.id.iv_order_show_yu_shou) 	View ivOrderShowYuShou;
			@InjectView(R.id.tv_order_venue_name)		TextView tvOrderVenueName;
			@InjectView(R.id.tv_order_info)				TextView tvOrderInfo;
			@InjectView(R.id.bt_order_show_cancel)		Button btOrderShowCancel;
			@InjectView(R.id.bt_order_show_pay)			OrderPayButton btOrderShowPay;
			@InjectView(R.id.ll_order_show_code)		ImageView ivShowCodeImg;
			@InjectView(R.id.show_apply_order_info)		FrameLayout flMain;
			@InjectView(R.id.tv_order_shij)				TextView tvOrderInfoTime;
			/**状态为支付的状态 和分割线的布局容器*/
			@InjectView(R.id.ll_order_show_btn)			LinearLayout ll_order_show_btn;
			@InjectView(R.id.tv_order_return_tip)		View tvOrderReturnTip;
			@InjectView(R.id.tv_order_show_pay_price)	TextView payPriceView;
			@InjectView(R.id.tv_order_show_pay_price_lable)	TextView payPriceLableView;
			/**订单状态的文本框,成功，或者已经删除*/
			@InjectView(R.id.order_status_text)						TextView orderStatustext;
			@InjectView(R.id.order_status)							ImageView orderStatusView;
			//线
			@InjectView(R.id.order_btn_line)							View orderBtnLine;
			
			
			
			ViewHolder(View view) {
				tvOrderShowName = (TextView) view.findViewById(R.id.tv_order_show_name);
				ivOrderShowImg = (ImageView) view.findViewById(R.id.iv_order_show_img);
				ivOrderShowXuanZuo = view.findViewById(R.id.iv_order_show_xuan_zuo);
				ivOrderShowShiMing = view.findViewById(R.id.iv_order_show_shi_ming);
				ivOrderShowYuShou = view.findViewById(R.id.iv_order_show_yu_shou);
				tvOrderVenueName = (TextView) view.findViewById(R.id.tv_order_venue_name);
				tvOrderInfo = (TextView) view.findViewById(R.id.tv_order_info);
				btOrderShowCancel = (Button) view.findViewById(R.id.bt_order_show_cancel);
				btOrderShowPay = (OrderPayButton) view.findViewById(R.id.bt_order_show_pay);
				ivShowCodeImg = (ImageView) view.findViewById(R.id.ll_order_show_code);
				flMain = (FrameLayout) view.findViewById(R.id.show_apply_order_info);
				tvOrderInfoTime = (TextView) view.findViewById(R.id.tv_order_shij);
				ll_order_show_btn = (LinearLayout) view.findViewById(R.id.ll_order_show_btn);
				tvOrderReturnTip = view.findViewById(R.id.tv_order_return_tip);
				payPriceView = (TextView) view.findViewById(R.id.tv_order_show_pay_price);
				payPriceLableView = (TextView) view.findViewById(R.id.tv_order_show_pay_price_lable);
				orderStatustext = (TextView) view.findViewById(R.id.order_status_text);
				orderStatusView = (ImageView) view.findViewById(R.id.order_status);
				orderBtnLine = view.findViewById(R.id.order_btn_line);
			}
		}

		@Override
		public int getCount() {
			// A null orders list yields an empty list view; otherwise the count follows the
			// accumulated pages.
			return orders == null?0: orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change whenever page 1 replaces the list.
			return position;
		}
		
		/**
		 * 下单后10分钟内剩余的支付秒数，已超时或时间无效返回-1
		 */
		public int getRemainingSeconds(String data){
			// The result is seconds left of a 10-minute (600000 ms) window after the order time.
			// Example: an order 3 minutes old gives p = 180000 and returns (600000 − 180000) /
			// 1000 = 420.
			int ret = -1;
			long curTime = System.currentTimeMillis();
			// A string that does not match "yyyy-MM-dd HH:mm:ss" gives null, and so -1.
			Date orderTime = DateUtils.parseDate(data, "yyyy-MM-dd HH:mm:ss");
			if(orderTime != null){
				long p = curTime - orderTime.getTime();
				// Orders at or past 10 minutes, and order times in the future (p ≤ 0), fall
				// through to -1.
				if(p <  600000L && p>0){
					ret = (int) ((600000L-p)/1000);
				}
			}
			return ret;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the steps below first reset shared views to their default
			// state before applying this order's state.
			if (convertView == null) {
				convertView = View.inflate(ShowApplyOrderListActivity.this, R.layout.show_apply_order_list_item, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			//默认隐藏取票码、取消按钮
			viewHolder.ivShowCodeImg.setVisibility(View.GONE);
			viewHolder.btOrderShowCancel.setVisibility(View.GONE);
			//默认将 btn-line隐藏
			viewHolder.orderBtnLine.setVisibility(View.GONE);
			
			// Each item is a raw order map; "contest_info" supplies name, poster, location and
			// date, and "contest_item_info" supplies the item name and fee.
			final Map order = (Map) getItem(position);
			
			viewHolder.flMain.setOnClickListener(ShowApplyOrderListActivity.this);
			viewHolder.flMain.setTag(R.id.show_apply_order_info,order);
			Map cInfo = (Map) order.get("contest_info");
			Map info = (Map) order.get("contest_item_info");
			viewHolder.tvOrderShowName.setText(MethodUtils.getValue(cInfo, "name", ""));
			String posterUrl = MethodUtils.getValue(cInfo, "poster", "");

			// The poster URL gets the list's width and height dimensions appended before display,
			// with bg_default_home as the placeholder.
			ImageUtils.displayImage(BaseActivity.getImageUrl(BaseActivity.appendImageSize(posterUrl,getResources().getDimensionPixelSize(R.dimen.order_list_width),getResources().getDimensionPixelSize(R.dimen.order_list_height))), viewHolder.ivOrderShowImg,R.drawable.bg_default_home, new ImageLoadingListener[0]);
			viewHolder.tvOrderVenueName.setText(MethodUtils.getValue(cInfo, "location", ""));
			viewHolder.tvOrderInfoTime.setText(MethodUtils.getValue(cInfo, "sdate",""));
			String infoHtml ="<font color ='#666666'>"+ (String) MethodUtils.getValue(info, "name", "")+"</font> "+ "<font color ='#666666'>"+ BaseActivity.formatPrice(MethodUtils.getValue(info, "fee", ""))+ "元</font>";
			viewHolder.tvOrderInfo.setText(Html.fromHtml(infoHtml));
			viewHolder.btOrderShowPay.setBackgroundResource(R.drawable.btn_red_selector);
			viewHolder.ll_order_show_btn.setVisibility(View.VISIBLE);
			//默认情况下退款提示关闭
			viewHolder.tvOrderReturnTip.setVisibility(View.GONE);
			//已经失效或者交易成功
			viewHolder.orderStatustext.setVisibility(View.GONE);
			viewHolder.orderStatusView.setVisibility(View.GONE);
			String orderStatus = MethodUtils.getValue(order, "state", "");

			viewHolder.payPriceView.setText(BaseActivity.formatPrice(MethodUtils.getValue(info, "fee", "")));
			viewHolder.flMain.setOnClickListener(null);
			// A state that is missing or not numeric parses to 0 and takes the default branch,
			// which only hides the pay button.
			switch (MethodUtils.parseInt(orderStatus,0)) {
			// Waiting for payment: the pay button opens the pay dialog for pk_order and counts
			// down the time left in the 10-minute window from "ctime".
			case 2://待支付
				    viewHolder.payPriceLableView.setText("应付");
					viewHolder.btOrderShowPay.setVisibility(View.VISIBLE);
					viewHolder.btOrderShowPay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showPayDialog(MethodUtils.getValue(order, "pk_order", ""));
						}
					});
					int remainingSeconds = getRemainingSeconds(MethodUtils.getValue(order, "ctime", ""));
					if(remainingSeconds > 0){
						viewHolder.btOrderShowPay.setEndTime(remainingSeconds);
						viewHolder.btOrderShowPay.setOnTimeFinishListener(new OrderPayButton.OnTimeFinishListener() {
							@Override
							public void onTimeFinish() {
								viewHolder.btOrderShowPay.setVisibility(View.GONE);
								viewHolder.orderStatustext.setVisibility(View.VISIBLE);
								viewHolder.orderStatustext.setText(R.string.order_effect_end);
								viewHolder.orderStatustext.setTextColor(getResources().getColor(R.color.main_text));
							}
						});
					}else{
						viewHolder.btOrderShowPay.setVisibility(View.GONE);
						viewHolder.orderStatustext.setVisibility(View.VISIBLE);
						viewHolder.orderStatustext.setText(R.string.order_effect_end);
						viewHolder.orderStatustext.setTextColor(getResources().getColor(R.color.main_text));
					}
					break;
				case 3://退款处理中
					viewHolder.payPriceLableView.setText("应付");
					viewHolder.btOrderShowPay.setVisibility(View.GONE);
					viewHolder.orderStatustext.setVisibility(View.VISIBLE);
					viewHolder.orderStatustext.setText(R.string.state_order_refund_deal_check);
					viewHolder.orderStatustext.setTextColor(getResources().getColor(R.color.main_text));
					break;
				// States 4 and 5 are labelled as paid and get the status icon; the code icon
				// appears only when "orderCodeUrl" is non-empty.
				case 4:
				case 5:
					viewHolder.payPriceLableView.setText("实付");
					viewHolder.btOrderShowPay.setVisibility(View.GONE);
					viewHolder.orderStatusView.setVisibility(View.VISIBLE);
					viewHolder.orderStatusView.setImageResource(R.drawable.show_zl_paying_icon);
					// A paid order that carries a code shows the code icon, which opens the code popup.
					if (!TextUtils.isEmpty(MethodUtils.getValue(order, "orderCodeUrl", ""))) {
						viewHolder.ivShowCodeImg.setVisibility(View.VISIBLE);
						viewHolder.ivShowCodeImg.setTag(MethodUtils.getValue(order, "qryType", ""));
						// The order map is converted to a ShowOrderInfo bean and stored under a
						// keyed tag, which onClick reads back for showCodePopup.
						viewHolder.ivShowCodeImg.setTag(R.id.ll_order_show_code, BaseDataTask.format2Bean(order, ShowOrderInfo.class));
						viewHolder.ivShowCodeImg.setOnClickListener(ShowApplyOrderListActivity.this);
					}
					break;
				default:
					viewHolder.btOrderShowPay.setVisibility(View.GONE);
					break;
			}
			// Tapping a row opens ApplyOrderInfoActivity with the order's pk_order and fromType 2.
			viewHolder.flMain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent i = new Intent(ShowApplyOrderListActivity.this,ApplyOrderInfoActivity.class);
					i.putExtra("ACTIVITY_DATA_ONLINE",(String) MethodUtils.getValue(order, "pk_order", ""));
					i.putExtra("ACTIVITY_DATA_FROMTYPE", 2);

					BaseActivity.startAnimatedActivity(ShowApplyOrderListActivity.this, i);
					try{
						TCAgent.onEvent(ShowApplyOrderListActivity.this,"contest_orderDetail");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the WeChat receiver and removes the WXPayUtils callback under tag before
		// super.onDestroy; the try also wraps super.onDestroy.
		try {
			if(payResultReceiver!=null){
				LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
				payResultReceiver = null;
			}
			WXPayUtils.getInstance(this).removeCallback(tag, payCallback);
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1, which makes loadOrders replace the list.
		pageIndex = 1;
		loadOrders(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once every order reported by the server is loaded, no request is sent. The refresh
		// animation is ended after 100 ms and the footer switches to "no more".
		if(orders.size()>= totalCount){
			lvMyShowOrder.postDelayed(new Runnable() {
				@Override
				public void run() {
					lvMyShowOrder.onRefreshComplete();
				}
			}, 100);
			showLoading(true);
		}else{
			// loadOrders already moved pageIndex to the next page
			loadOrders(true);
		}		
	}

	@Override
	protected void loadData() {
		// fromType comes from the launching intent and keeps its current value when the extra is
		// absent.
		fromType = getIntent().getIntExtra("ACTIVITY_DATA_FROMTYPE", fromType);
		lvMyShowOrder.setAdapter(adapter);
		loadOrders(false);

	}

	/**
	 * 设置下拉刷新加载控件
	 */
	public void setupLoadingLayout(){
		try {
			// initPullToRefreshList prepares the list, then the footer layout proxy is kept so
			// that showLoading can relabel it; exceptions are only printed.
			initPullToRefreshList(lvMyShowOrder);
			loadingLayout = lvMyShowOrder.getLoadingLayoutProxy(false, true);
			showLoading(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
