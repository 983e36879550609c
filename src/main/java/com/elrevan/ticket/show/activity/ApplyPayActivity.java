/*
 * Shows the order being paid for, lets the user choose Alipay or WeChat Pay, and runs payment
 * against a ten-minute countdown. initContentView binds the views, reads the order id and the
 * project and item maps from the intent, fills the screen and starts TimeCount. Tapping
 * submit_view calls submitPay, which asks the server for prepay data; startPay then passes it to
 * the Alipay PayTask on a worker thread or to the WeChat API. Results come back through
 * AliPayHandler or a local broadcast to WXPayResultReceiver and end in navigateAfterPay, finish or
 * the retry dialog. The timeUp flag, set when the timer runs out, blocks new submits and redirects
 * the cancel branches.
 */
package com.elrevan.ticket.show.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.paysdk.adapter.PayTypeController;
import com.elrevan.ticket.business.utils.ToastAlone;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.show.Constant;
import com.elrevan.paysdk.beans.AliPayResult;
import com.elrevan.ticket.show.util.AppUtil;
import com.elrevan.ticket.view.AutoNextLineLinearlayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class ApplyPayActivity extends MainBaseActivity {

    /** 订单号 */
    String onlineId;
    /** 微信支付渠道代码 :[微信支付]:2 */
    final static int WXPAY_CHANNEL = 2;
    /** 支付宝支渠道代码 :[支付宝]:3 */
    final static int ALIPAY_CHANNEL = 3;
    /** 项目作精信息 */
    public Map projectMap;
    /** 座位项目信息 */
    public Map itemMap;
    /** 支付选择按钮处理类 */
    private PayTypeController payTypeController;

    /**
     * Set by ButterKnife.inject in initContentView, so these views can be used only after
     * setContentView and inject have run.
     */
    @InjectView(R.id.rl_dialog)
    RelativeLayout rlDialog;
    @InjectView(R.id.bt_dialog_ok)
    Button btDialogOk;
    @InjectView(R.id.submit_view)
    View submitView;

	@InjectView(R.id.proName)
	TextView proName;
	@InjectView(R.id.typeName)
	TextView typeName;
	@InjectView(R.id.itemPrice)
	TextView itemPrice;
	@InjectView(R.id.proStatus)
	TextView proStatus;
	@InjectView(R.id.proAddress)
	TextView proAddress;
	@InjectView(R.id.proTime)
	TextView proTime;
	@InjectView(R.id.levelView)
	AutoNextLineLinearlayout levelView;
	@InjectView(R.id.tv_count_time)
	TextView tvCountTime;
	
    /** 选择的支付方式 */
    int payChannel = -1;
    /** 不同支付方式返回的支付数据 */
    Map prepayResult;
    /** 微信接口 */
    IWXAPI wxApi;
    /** 微信接口注册广播接收者 */
    private WXPayResultReceiver wxResultReceiver;
    /** 支付宝支付回调处理句柄 */
    Handler payHandler = new AliPayHandler();
    /**
     * Created in initData, started in fillData, and cancelled and nulled by cancelTimer in
     * onDestroy.
     */
    private TimeCount timeCount;
    /**订单是否失效*/
	private boolean timeUp;
    /**
     * Created during construction on the main thread, so startPay uses it to post the WeChat
     * request onto the main thread.
     */
    private Handler handler = new Handler();
    
    /**
     * 获取支付方式
     */
    final void submitPay() {
		// Without an order id from the intent there is nothing to pay, so the tap is ignored
		// silently.
		if(TextUtils.isEmpty(onlineId)){
			return;
		}
		if (timeUp){
			showToast(R.string.show_order_time_up_text);
			return;
		}
        // Pay type 1 selects channel 3 (Alipay) and type 3 selects channel 2 (WeChat). Any other
        // type leaves payChannel unchanged, so the check below catches it only while no channel
        // has been chosen yet.
        if (payTypeController.getPayType() == 1) {
            payChannel = ALIPAY_CHANNEL;
			try {
				TCAgent.onEvent(ApplyPayActivity.this, "contest_pay_Alipay");
			} catch (Exception e) {
			}
        } else if (payTypeController.getPayType() == 3) {
            payChannel = WXPAY_CHANNEL;
			try {
				TCAgent.onEvent(ApplyPayActivity.this, "contest_pay_WeChatpay");
			} catch (Exception e) {
			}
        }

        if (payChannel == -1) {
            showToast((Object)"请选择支付方式");
            return;
        }

        // The progress stays visible until a callback branch or startPay hides it.
        loadingView.showProgress(true);

        // Sends the order id and chosen channel, and expects the prepay payload under result. Only
        // when dealNewFail returns true and result is a Map does the flow go on to startPay; every
        // other response just hides the progress.
        ApiManager.getInstance().executeRequest(new BaseDataTask(2008) {
            @Override
            public void onResultResonse(Map data) {
                if (dealNewFail(data, getApplicationContext())) {
                    Object result = data.get("result");
                    if (result instanceof Map) {
                        prepayResult = (Map) result;
                     // 启动支付
                        startPay();
                    } else {
                        loadingView.hide();
                    }
                } else {
                    loadingView.hide();
                }
            }

            @Override
            public void putParams() {
                // The server expects both values nested in one map under paramKey1.
                Map params = new HashMap<String, Object>();
                params.put("oid", onlineId);
                params.put("channel_id", payChannel);
                putParam("paramKey1", params);
            }
        });
		// Logged on every submit that passes the checks, including each retry scheduled by
		// startPay, whatever the response turns out to be.
		TCAgent.onEvent(ApplyPayActivity.this, "contest_pay_confirm");
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Builds the payment choice buttons inside paytypelayout; submitPay and startPay read the
        // user's choice back through getPayType.
        payTypeController = new PayTypeController(17, 0);
        payTypeController.render(this, (ViewGroup) findViewById(R.id.paytypelayout));

		proName.setText(MethodUtils.getValue(projectMap, "name", ""));
		proAddress.setText(MethodUtils.getValue(projectMap, "location", ""));
		proTime.setText(MethodUtils.getValue(projectMap, "sdate", ""));
		proStatus.setText(MethodUtils.getValue(projectMap, "status", ""));
		typeName.setText(MethodUtils.getValue(itemMap, "name", ""));
		// The fee is formatted by formatPrice and suffixed with 元.
		itemPrice.setText(formatPrice(MethodUtils.getValue(itemMap, "fee", ""))+"元");
		// The countdown starts as soon as the screen is filled, so the ten minutes run from
		// opening the page, not from the first submit.
		timeCount.start();
		fillLevelTags();
    }
    
    /**
     * Only 1 shows the retry dialog and hides the submit button; any other value does the reverse.
     */
    public void toggleDialog(int visibility){
    	if(visibility == 1){
            rlDialog.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.GONE);
    	}else {
            rlDialog.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
    	}
	}

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The order matters: inject needs the inflated layout, and fillData uses the maps and
        // timeCount that initData sets up.
        setContentView(R.layout.activity_apply_pay);
        ButterKnife.inject(this);
        initData();
        setTitleBar();
        fillData();
    }

    /**
     * 支付结束后跳转
     * @param isSuccesee 是否支付成功
     */
    public void navigateAfterPay(boolean isSuccesee) {
    	// Success opens the order details for onlineId with from-type 1, and failure opens the
    	// order list; both paths finish this page.
    	if (isSuccesee) {
			Intent intent = new Intent(this, ApplyOrderInfoActivity.class);
			intent.putExtra("ACTIVITY_DATA_ONLINE", onlineId);
			intent.putExtra("ACTIVITY_DATA_FROMTYPE", 1);
			startAnimatedActivity(this, intent);
			try {
				TCAgent.onEvent(ApplyPayActivity.this, "contest_pay_succeed");
			} catch (Exception e) {
			}
		} else {
			Intent intent = new Intent(this, ShowApplyOrderListActivity.class);
			startAnimatedActivity(this, intent);
		}
		finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
		try {
			TCAgent.onEvent(ApplyPayActivity.this, "contest_pay_back");
		} catch (Exception e) {
		}
    }

    @OnClick({ R.id.submit_view,R.id.bt_dialog_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_view: {
                // Each manual tap resets the retry budget, so startPay may again poll up to ten
                // times.
                retryCount = 10;
                submitPay();
                break;
            }
            case R.id.bt_dialog_ok:{
            	// OK on the retry dialog abandons this payment and sends the user to the order
            	// list.
            	navigateAfterPay(false);
				try {
					TCAgent.onEvent(ApplyPayActivity.this, "contest_pay_failure");
				} catch (Exception e) {
				}
            	break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot update the views or show its toast after the page
        // is gone.
        cancelTimer();
        try {
            if (null != wxResultReceiver) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(wxResultReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTitleBar() {
        titleBar.setCenterText(getResources().getString(R.string.title_activity_show_apply_pay));
    }

    protected void initData() {
        // startPay registers again, with the appid taken from the prepay data, before each WeChat
        // request.
        wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        onlineId = getIntent().getStringExtra("show_detail_item_online_id");
		projectMap = (Map) getIntent().getSerializableExtra(
				"ACTIVITY_DATA_KEY_MAP_PROJECT");
		itemMap = (Map) getIntent().getSerializableExtra(
				"ACTIVITY_DATA_KEY_MAP_ITEM");
		timeUp = false;
		// 600000 ms is ten minutes, counted down in one-second ticks.
		timeCount = new TimeCount(600000L);

    }

    /**
     * startPay registers this receiver for wx.show.pay.result.action. error_code 0 means success,
     * -1 an error that closes the page, and -2 a cancel. An intent without the extra reads as 0.
     */
    class WXPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int errCode = intent.getIntExtra("error_code", 0);

                if (errCode == 0) {
                    // 支付成功
                    Toast.makeText(ApplyPayActivity.this.getApplicationContext(),
                            AppUtil.getString(ApplyPayActivity.this.getApplicationContext(), R.string.textWeixinPaySuccess),
                            Toast.LENGTH_SHORT).show();
                    navigateAfterPay(true);
                } else if (errCode == -1) {
                    // 支付错误
                    Toast.makeText(ApplyPayActivity.this.getApplicationContext(),
                            AppUtil.getString(ApplyPayActivity.this.getApplicationContext(), R.string.textWXPayError),
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else if (errCode == -2) {

                    // The keyboard is hidden using rlDialog's window token before the dialog is
                    // shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(rlDialog.getWindowToken(), 0); // 强制隐藏键盘
                    }
                    // After the timeout a cancel cannot be retried, so the user is sent to the
                    // order list.
                    if (timeUp){
                    	navigateAfterPay(false);
                    	return;
                    }
                    // 支付取消
                    toggleDialog(1);
                }
            }
        }
    }

    /**
     * 这里写着一些支付宝结果处理的重要代码。
     */
    class AliPayHandler extends Handler {
        /**
         * Message 1 carries the Alipay result string from the pay thread; message 2 appends
         * msg.obj to the call-error toast.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Status 9000 opens the order details; 8000 only closes the page; any other
                    // status counts as unfinished.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), AppUtil.getString(ApplyPayActivity.this,R.string.textWeixinPaySuccess), Toast.LENGTH_SHORT).show();
                        navigateAfterPay(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ApplyPayActivity.this, AppUtil.getString(ApplyPayActivity.this,R.string.textAlipayConfirmallingeAdvance), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(rlDialog.getWindowToken(), 0); // 强制隐藏键盘
                        }
                        // Once timed out this branch opens the order list directly and finishes,
                        // bypassing navigateAfterPay.
                        if (timeUp){
                        	startActivity(new Intent(ApplyPayActivity.this, ShowApplyOrderListActivity.class));
                            finish();
                        	return;
                        }
                        // 支付未完成
                        toggleDialog(1);
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(ApplyPayActivity.this, AppUtil.getString(ApplyPayActivity.this,R.string.textAlipayCallError) + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * Counts the polls left while the server has not yet produced prepay_data.
     */
    public int retryCount = 10;

    public void startPay() {
        try {
            if (null == prepayResult) {
                return;
            }
            // Empty prepay_data means the order is not ready. submitPay is rescheduled one second
            // later while retryCount is above zero; with 10 left that is up to ten more polls,
            // about ten seconds, before the progress is hidden.
            final String PrePayData = MethodUtils.getValue(prepayResult, "prepay_data", "");
            if (TextUtils.isEmpty(PrePayData)) {
                // 支付数据未就绪时延迟重试
                if (retryCount > 0) {
                    // Posting through proName simply uses the main-thread queue of a view.
                    proName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitPay();
                            retryCount--;
                        }
                    }, 1000L);
                } else {
                    loadingView.hide();
                }
                return;
            }

            // The type is read again here instead of from payChannel, so the selection at this
            // moment decides which SDK is used.
            if (payTypeController.getPayType() == 1) {
                // 调起支付宝支付
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the Alipay flow ends, which is why it runs on
                        // its own thread and reports back through payHandler.
                        PayTask aliPay = new PayTask(ApplyPayActivity.this);
                        String result = aliPay.pay(PrePayData, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (payTypeController.getPayType() == 3) {
                // 解析微信支付参数
                final HashMap<String, Object> result = JsonParser.parseJson(PrePayData);
                // 初始化微信结果广播接收者
                IntentFilter filter = new IntentFilter("wx.show.pay.result.action");
                // The receiver is registered once per activity and unregistered in onDestroy.
                if (null == wxResultReceiver) {
                    wxResultReceiver = new WXPayResultReceiver();
                    LocalBroadcastManager.getInstance(this).registerReceiver(wxResultReceiver, filter);
                }
                // 启动微信支付
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            wxApi.registerApp(MethodUtils.getValue(result, "appid", ""));
                            PayReq req = new PayReq();
                            req.appId = MethodUtils.getValue(result, "appid", "");
                            req.partnerId = MethodUtils.getValue(result, "partnerid", "");
                            req.prepayId = MethodUtils.getValue(result, "prepayid", "");
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = MethodUtils.getValue(result, "noncestr", "");
                            // BigDecimal turns a number like 1.7E9 into 1700000000. An empty value
                            // throws, the catch below absorbs it, and no request is sent.
                            req.timeStamp = new BigDecimal(MethodUtils.getValue(result, "timestamp", "")).toPlainString();
                            req.sign = MethodUtils.getValue(result, "sign", "");
                            req.extData = "show";
                            wxApi.sendReq(req);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
        // Runs after either SDK is launched and after a caught exception; the null-result and
        // retry returns skip it, and the retry path keeps the progress visible.
        loadingView.hide();
    }
    
    public void fillLevelTags() {
 		// level is a bit mask: each race type whose code in element 0 shares a bit with it becomes
 		// a label, e.g. level 5 matches codes 1 and 4, while code 0 never matches. Elements 1, 2
 		// and 3 hold the text, the tag and the background resource id.
 		int level = MethodUtils.getValue(projectMap, "level", -1);
 		if(level > 0){
 			ArrayList<String[]> levelDataList = new ArrayList<String[]>();
 			for (String[] lData : Constant.getRaceTypes()) {
 				int lvel = MethodUtils.parseInt(lData[0], -1);
 				if(lvel >=0 && ((lvel & level) != 0)){
 					levelDataList.add(lData);
 				}
 			}
 			
 			// Existing labels are cleared only when at least one race type matches.
 			if(levelDataList.size() > 0){
 				levelView.removeAllViews();
 				for (String[] lData : levelDataList) {
 			        View shareItemlayout = View.inflate(this, R.layout.layout_show_label, null);
 			        TextView shareitemimg = (TextView) shareItemlayout.findViewById(R.id.show_label_tag);
 			        TextView shareitemtext = (TextView) shareItemlayout.findViewById(R.id.show_label_text);
 			        
 			        shareitemimg.setText(lData[2]);
 			        shareitemtext.setText(lData[1]);
 			        
 			        int resId = MethodUtils.parseInt(lData[3], -1);
 			        if(resId > 0){
 			        	shareitemimg.setBackgroundResource(resId);
 			        }
 			        levelView.addView(shareItemlayout);
 				}
 			}
 		}
 	}
    
    
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onFinish() {
			tvCountTime.setText(getString(R.string.show_order_time_text, "00",
					"00"));
			// After this, submitPay refuses to start and the cancel branches go to the order list.
			timeUp = true;
			ToastAlone
					.showToast(getApplicationContext(), R.string.show_order_time_up_text, Toast.LENGTH_LONG);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining time into zero-padded minutes and seconds, e.g. 125999 ms gives
			// 125 s, shown as 02 and 05.
			long time = millisUntilFinished / 1000;
			String second = "";
			if (time % 60 > 9) {
				second = second + time % 60;
			} else {
				second = "0" + time % 60;
			}

			String minute = "";
			if (time / 60 > 9) {
				minute = minute + time / 60;
			} else {
				minute = "0" + time / 60;
			}

			tvCountTime.setText(getString(R.string.show_order_time_text,
					minute, second));
		}
	}
	
	/**
	 * The null check makes a second call do nothing.
	 */
	public void cancelTimer(){
		if(timeCount != null){
			timeCount.cancel();
			timeCount = null;
		}
	}

}
