/*
 * Changes an account's mobile number across two pages of a ViewFlipper: the current number, read
 * from the launching intent, is proven with an SMS code, then a new number is checked, sent its
 * own code and bound. Taps reach onClick, which starts network requests whose callbacks move the
 * flow on. The new-number check leads to sendSmsCode, a successful send starts the countdown, and
 * VerifyCallback either flips to the second page or logs the user in and finishes with RESULT_OK.
 * The step and countdown fields are shared by the clicks, the callbacks and countdownHandler,
 * which picks the view to update by step.
 */
package com.elrevan.ticket.business.my;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elrevan.ticket.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.data.Captcha;
import com.elrevan.ticket.business.login.RegUtils;
import com.elrevan.ticket.business.utils.ToastAlone;
import com.elrevan.ticket.business.view.ProgressiveDialog;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.login.utils.LoginHelper;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.bean.MobileStatusRequest;
import com.elrevan.ticket.net.bean.SmsSendRequest;
import com.elrevan.ticket.net.bean.SmsVerifyRequest;
import com.elrevan.ticket.net.request.MobileStatusResponse;
import com.pribero.sdk.login.WYUserInfo;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;

import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ResetTelActivity extends WYBaseTitleActivity implements View.OnClickListener {

    /**
     * 0 while the old-number page is shown and 1 once the old number's code has been accepted;
     * countdownHandler and sendSmsCode read it to choose which send-code view a countdown drives.
     */
    int step = 0;
    private EditText oldCodeEdit;
    private Button confirmButton;
    private Button nextButton;
    private EditText newMobileEdit;
    private EditText newCodeEdit;
    private String mobile;
    private String newMobile;
    private String targetMobile;
    private ProgressiveDialog progressDialog;

    // 倒计时
    int countdown = 0;
    /**
     * Drives the countdown by posting message 2000 to itself once a second while countdown is
     * above zero, so a new code can't be requested from the view being counted down.
     */
    private Handler countdownHandler;
    TextView oldSendCodeView;
    TextView newSendCodeView;

    // 图型验证码相关
    private RelativeLayout captchaLayout;
    private ImageView captchaImage;
    private TextView captchaRefreshView;
    private EditText captchaEdit;
    /**
     * Null until refreshCaptcha first runs and never cleared afterwards, so from then on every
     * send must carry its id and a typed answer.
     */
    private Captcha captcha;

    private ViewFlipper stepFlipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        ensureRightVisible();
        ensureLeftVisible();
    }

    private void ensureLeftVisible() {
        // The current number comes from the "mobile" extra, which is null if the caller didn't put
        // one; it is the number used for old-page sends and the first verification.
        mobile = getIntent().getStringExtra("mobile");
        targetMobile = mobile;
    }

    private void ensureRightVisible() {
        setTitle(R.string.regist_get_verification_code);

        progressDialog = getProgressDialog();

        oldSendCodeView = (TextView) findViewById(R.id.bt_sms_code);
        nextButton = (Button) findViewById(R.id.bt_next);
        oldCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        stepFlipper = (ViewFlipper) findViewById(R.id.vf_steps);
        newMobileEdit = (EditText) findViewById(R.id.et_mobile);
        newCodeEdit = (EditText) findViewById(R.id.et_new_sms_code);
        newSendCodeView = (TextView) findViewById(R.id.bt_new_sms_code);
        confirmButton = (Button) findViewById(R.id.bt_confirm);

        // 图型验证码控件
        captchaLayout = (RelativeLayout) findViewById(R.id.rl_captcha);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaRefreshView = (TextView) findViewById(R.id.tv_captcha_refresh);
        captchaEdit = (EditText) findViewById(R.id.et_captcha);

        captchaRefreshView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        oldSendCodeView.setOnClickListener(this);
        newSendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Each tick redraws the current step's send view: with seconds left it shows the counting
        // text in light gray, and at zero it restores the label, makes the view clickable and
        // drops pending ticks. Starting from 60 the view shows 60, 59 and so on down to 1, and the
        // tick after 1, about 60 seconds after the send, finds 0 and restores the button.
        countdownHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 2000) {
                    // Clamps a negative counter to zero so the restore branch runs instead of
                    // showing a negative count.
                    countdown = Math.max(0, countdown);
                    if( step == 0 ){
                        if (countdown <= 0) {
                            oldSendCodeView.setText(R.string.regist_get_verification_code);
                            oldSendCodeView.setClickable(true);
                            oldSendCodeView.setTextColor(getResources().getColor(R.color.button_color_selector));
                            this.removeMessages(2000);
                        } else {
                            oldSendCodeView.setText(getString(R.string.regist_get_verification_code_sent, countdown));
                            oldSendCodeView.setTextColor(getResources().getColor(R.color.wy_text_light_gray));

                        }
                    }else{
                        if (countdown <= 0) {
                            newSendCodeView.setText(R.string.regist_get_verification_code);
                            newSendCodeView.setClickable(true);
                            newSendCodeView.setTextColor(getResources().getColor(R.color.button_color_selector));
                            this.removeMessages(2000);
                        } else {
                            newSendCodeView.setText(getString(R.string.regist_get_verification_code_sent, countdown));
                            newSendCodeView.setTextColor(getResources().getColor(R.color.wy_text_light_gray));

                        }
                    }

                    // The decrement follows the redraw, so the value just shown is the seconds
                    // left; at zero nothing is posted and the loop ends.
                    if (countdown > 0) {
                        countdown--;
                        this.sendEmptyMessageDelayed(2000, 1000);
                    }
                }
            }
        };
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, view);
        Toast toast = null;
        switch (view.getId()) {
            case R.id.tv_captcha_refresh:
                captchaEdit.setText("");
                refreshCaptcha(true);
                break;
            case R.id.bt_sms_code:
                // Taps during a running countdown are ignored. The first tap only brings up the
                // picture code, because captcha is still null; the user must type the answer and
                // tap again before sendSmsCode runs.
                if (countdown <= 0) {
                    oldCodeEdit.setText("");

                    if (captcha == null) {
                        captchaEdit.setText("");
                        refreshCaptcha(false);
                    } else {
                        sendSmsCode(mobile);
                    }
                }
                break;
            case R.id.bt_next:
                // 校验原手机号的短信验证码
                TCAgent.onEvent(ResetTelActivity.this, "MY_RESET_TEL_NEXT");

                // RegUtils decides whether the code's format is acceptable; a rejected code stops
                // here with a toast and no request is made.
                if (RegUtils.isSmsCodeInvalid(oldCodeEdit.getText().toString())) {
                    toast = Toast.makeText(ResetTelActivity.this, getResources().getString(R.string.regist_sms_null), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }

                // Action 1 sends the old number with its code; on success VerifyCallback moves to
                // the second page.
                verifySmsCode(oldCodeEdit.getText().toString(), mobile, 1);

                break;

            case R.id.bt_confirm:
                // 确定提交修改
                TCAgent.onEvent(ResetTelActivity.this, "MY_RESET_TEL_CONFIRM");

                //检验手机号
                newMobile = newMobileEdit.getText().toString();
                // Only emptiness is tested on this path, and on the untrimmed text; the number and
                // its code then go to verifySmsCode as action 2, which binds them.
                if (TextUtils.isEmpty(newMobile)) {
                    toast = Toast.makeText(ResetTelActivity.this, getResources().getString(R.string.regist_mobile_error), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                targetMobile = newMobile;
                verifySmsCode(newCodeEdit.getText().toString(), newMobile, 2);

                break;
            case R.id.bt_new_sms_code:
                TCAgent.onEvent(ResetTelActivity.this, "MY_RESET_TEL_VERIFY_GET_CODE");

                //检验手机号
                newMobile = newMobileEdit.getText().toString().trim();
                // A number failing RegUtils' check never reaches the server. Unlike the old-number
                // case, countdown isn't tested here; repeat taps are stopped by sendSmsCode making
                // this view unclickable after a send.
                if (!RegUtils.isMobileValid(newMobile)) {
                    toast = Toast.makeText(ResetTelActivity.this, getResources().getString(R.string.regist_mobile_error), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                targetMobile = newMobile;
                checkMobileStatus(newMobile);
        }
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        finish();
    }

    /**
     * 显示加载框并构造手机号码状态请求
     *
     * @param mobile 手机号码
     */
    private void checkMobileStatus(final String mobile) {
        // The dialog shown here is dismissed in both callbacks, so every outcome closes it.
        progressDialog.show();
        MobileStatusRequest mobileStatusRequest = new MobileStatusRequest();
        mobileStatusRequest.mobileNo = mobile;
        Map params = mobileStatusRequest.toMap();
        // The signature computed over the request fields is merged into the same map, so the call
        // carries the fields and their signature together.
        params.putAll(WYSignConstructor.getDefaultSigner().getSignByMap(params));
        ApiManager.getAPIService().getMobileStatus(mobile, params).enqueue(new MyBaseCallback<MobileStatusResponse>() {
            @Override
            public void onResponse(Response<MobileStatusResponse> response, Retrofit retrofit) {
                progressDialog.dismiss();
                MobileStatusResponse body = response.body();
                // only a number no account uses yet can be the new one
                if (body != null && MobileStatusResponse.SUC.equals(body.getCode())) {
                    sendSmsCode(mobile);
                } else {
                    // A reply without a body falls back to the generic network-error text;
                    // otherwise the server's own message is shown.
                    showToast(body != null ? body.getMessage() : getString(R.string.net_error_1));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                showToast(R.string.net_error_1);
            }
        });
    }

    /**
     * 构造短信验证码发送请求，需要图形验证码时先检验是否已填写
     *
     * @param mobile 手机号码
     */
    private void sendSmsCode(String mobile) {
        //图形验证码检验
        String verifyCode = captchaEdit.getText().toString().trim();
        // While a picture code is on screen, an empty answer stops the send before any dialog or
        // request; with no picture code this check is skipped.
        if (captcha != null && TextUtils.isEmpty(verifyCode)) {
            ToastAlone.showToast(ResetTelActivity.this, R.string.regist_sms_captcha_blank, 0);

            return;
        }

        SmsSendRequest smsSendService = new SmsSendRequest();

        smsSendService.setPhoneNumber(mobile);
        // The captcha id and the typed answer are attached only once a picture code exists.
        if (captcha != null) {
            smsSendService.captchaId = captcha.captchaId;
            smsSendService.captcha = verifyCode;
        }

        progressDialog.show();
        LoginByPhoneActivity.requestSmsCode(this, mobile, smsSendService.toMap(), new HttpBack() {
            @Override
            public void onResult(Object obj) {
                progressDialog.dismiss();
                // A non-null result counts as a successful send. The countdown restarts from 60,
                // the current step's send view is made unclickable, and pending ticks are removed
                // before the immediate first tick so only one tick loop runs.
                if (obj != null) {
                    countdown = 60;
                    (step == 0 ? oldSendCodeView : newSendCodeView).setClickable(false);
                    countdownHandler.removeMessages(2000);
                    countdownHandler.sendEmptyMessage(2000);
                }
            }
        });
    }

    /**
     * 校验短信验证码：验证码为空时提示，否则构造校验请求。
     *
     * @param smscode 短信验证码
     * @param mobile 手机号码
     * @param action 调用来源：1-下一步，2-确认
     */
    private void verifySmsCode(String smscode, String mobile, int action) {
        // An empty code only shows a toast, reusing the get-code label text, and makes no request,
        // so no dialog is opened.
        if (TextUtils.isEmpty(smscode)) {
            ToastAlone.showToast(ResetTelActivity.this, R.string.regist_get_verification_code, 0);
        } else {
            progressDialog.show();
            SmsVerifyRequest smsService = new SmsVerifyRequest();
            smsService.setPhoneNumber(mobile);
            smsService.setCode(smscode);
            Map params = smsService.toMap();
            // The signature is kept in its own map and passed beside the fields, unlike
            // checkMobileStatus, which merges the two.
            Map sign = WYSignConstructor.getDefaultSigner().getSignByMap(params);
            // the old number's code is checked by logging in with it, the new number is bound
            // with its code
            if (action == 1) {
                ApiManager.getAPIService().postUserLogin(params, sign).enqueue(new VerifyCallback(action));
            } else {
                ApiManager.getAPIService().bingUser(params, sign).enqueue(new VerifyCallback(action));
            }
        }
    }

    /**
     * Handles the replies of both verify requests; action, fixed at construction, chooses between
     * moving to the second page (1) and finishing the change (2).
     */
    private class VerifyCallback extends MyBaseCallback<Object> {
        private final int action;

        VerifyCallback(int action) {
            this.action = action;
        }

        @Override
        public void onResponse(Response<Object> response, Retrofit retrofit) {
            progressDialog.dismiss();
            Object body = response.body();
            // Success needs a Map body whose "data" entry is itself a Map and whose "code" passes
            // isOkCode. Any other reply shows the body's "message", read with an empty default, or
            // the network-error text when the body is not a Map at all.
            Map data = body instanceof Map && ((Map) body).get("data") instanceof Map ? (Map) ((Map) body).get("data") : null;
            if (data == null || !isOkCode(MethodUtils.getString((Map) body, "code", ""))) {
                showToast(body instanceof Map ? MethodUtils.getString((Map) body, "message", "") : getString(R.string.net_error_1));
                return;
            }
            if (action == 1) {
                // on to the new number, whose send-code view gets its own countdown
                step = 1;
                // Stops a running countdown, because later ticks pick their view by step and would
                // otherwise carry the old number's count onto the new page's send view.
                countdown = 0;
                countdownHandler.removeMessages(2000);
                stepFlipper.showNext();
            } else {
                // The data map becomes a WYUserInfo through a JSON round trip and goes to
                // LoginHelper; the caller then gets RESULT_OK and the screen closes.
                LoginHelper.login(ResetTelActivity.this, JsonParser.fromJson(JsonParser.toJson(data), WYUserInfo.class));
                showToast(R.string.reset_tel_done);
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            progressDialog.dismiss();
            showToast(R.string.net_error_1);
        }
    }

    /**
     * 显示加载框并清除当前的图形验证码。
     *
     * @param forceRefresh 是否强制刷新
     */
    private void refreshCaptcha(boolean forceRefresh) {
        // The dialog is shown and dismissed within this one call. The picture-code area is made
        // visible here, so after the first call it stays on screen for every later send.
        getProgressDialog().show();
        // A new picture code replaces the old one; the next send-code tap sends it along.
        captcha = Captcha.create();
        captchaLayout.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(captcha.captchaImg, captchaImage);
        getProgressDialog().dismiss();
    }
}
