package com.elrevan.ticket.business.event;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;

import com.qq.mid.R;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.paysdk.PayListener;
import com.elrevan.paysdk.ElrevanPay;
import com.elrevan.paysdk.beans.PayBean;
import com.elrevan.paysdk.beans.PayInitBean;
import com.elrevan.paysdk.beans.WSPayResult;
import com.elrevan.paysdk.utils.MethodUtils;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.data.Event;
import com.elrevan.ticket.business.data.EventShareInfo;
import com.elrevan.ticket.business.data.IWYADBanner;
import com.elrevan.ticket.business.data.SharePlatForm;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.matchpoint.ShareEntryHelper;
import com.elrevan.ticket.business.my.HiCardActivity;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.business.my.RedPacketActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.business.utils.StringUtils;
import com.elrevan.ticket.business.utils.ThirdAppUtils;
import com.elrevan.ticket.jni.JNIUtils;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.pay.AppPayUtils;
import com.elrevan.ticket.show.activity.ShowOrderListActivity;
import com.elrevan.ticket.show.activity.ShowOrderDetailActivity;
import com.elrevan.ticket.show.activity.ShowSearchActivity;
import com.elrevan.ticket.show.activity.VenueInfoMapActivity;
import com.elrevan.ticket.show.util.ToastUtil;
import com.elrevan.ticket.utils.ListUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler for event url and platform urls
 */
public class EventUrlHandler {
    /**
     * Encrypt value from the latest requestAppLogin response, shared by every caller because it is
     * static. requestAppLogin resets it to empty before each request and sets it from the
     * response's data map. payWithParams writes it as the encrypt parameter of its success and
     * failure URLs, and clears it first when the link carries encrypt=wsHybrid.
     */
    public static String lastEncrypt = "";
    /**
     * Context handed to handleUrl and EventActivity.start by handleBanner; the static methods take
     * their own context instead.
     */
    private Context context;

    public EventUrlHandler(Context context) {
        this.context = context;
        init();
    }

    private void init() {
    }

    /**
     * Returns total untouched when any argument is empty or str1 is absent, otherwise replaces
     * every occurrence. An empty or null replacement therefore leaves the placeholder in the text
     * rather than removing it: replaceText("a<x>b", "<x>", "1") gives "a1b", but
     * replaceText("a<x>b", "<x>", "") gives "a<x>b".
     */
    public static String replaceText(String total, String str1, String str2) {
        if (TextUtils.isEmpty(total) || TextUtils.isEmpty(str1)
                || TextUtils.isEmpty(str2) || total.indexOf(str1) == -1) {
            return total;
        }
        return total.replace(str1, str2);
    }

    /**
     * Substitutes the angle-bracket placeholders used in callback URLs with session and app
     * values. Because replaceText skips empty values, a placeholder whose value is missing, such
     * as <wsToken> with no cached token, stays in the URL literally.
     */
    public static String fillPlaceholders(String mStrUrl) {
        if (TextUtils.isEmpty(mStrUrl)) {
            return mStrUrl;
        }
        mStrUrl = replaceText(mStrUrl, "<wsToken>", MemoryCacheManager.getInstance()
                .getToken());
        mStrUrl = replaceText(mStrUrl, "<wsappVer>",
                DeviceUtil.getVersionName(QQMovieTicketApp.getInstance()));
        mStrUrl = replaceText(mStrUrl, "<wsappType>", "android");
        // <wsPhone> is only filled when a login user object exists; otherwise it remains in the
        // URL as written.
        if (BaseActivity.getLoginUser() != null) {
            mStrUrl = replaceText(mStrUrl, "<wsPhone>", BaseActivity
                    .getLoginUser().getMobileNo());
        }
        mStrUrl = replaceText(mStrUrl, "<wsUUID>", BaseActivity.getLoginUserId());
        return mStrUrl;
    }

    /**
     * Builds a map from the text after the first '?', split on '&' and then '='. A piece that does
     * not split into exactly two parts, such as "flag" or "a=b=c", is skipped, and a later
     * duplicate key overwrites an earlier one. Never returns null; if decoding throws, the pairs
     * gathered so far are returned.
     */
    public static Map parseQuery(String url) {
        Map map = new HashMap();
        try {
            if (!TextUtils.isEmpty(url)
                    && (url.indexOf("?") != -1)) {
                String query = url.substring(url
                        .indexOf("?") + 1);
                if (!TextUtils.isEmpty(query)) {
                    String[] parts = query.split("&");
                    for (String part : parts) {
                        if (TextUtils.isEmpty(part)) {
                            continue;
                        }
                        String[] entry = part.split("=");
                        if (entry.length == 2) {
                            // Keys and values are URL-decoded twice with the platform default
                            // charset, so a doubly encoded "%2520" becomes "%20" and then a space,
                            // and '+' turns into a space.
                            map.put(URLDecoder.decode(URLDecoder
                                    .decode(entry[0])), URLDecoder
                                    .decode(URLDecoder.decode(entry[1])));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
    
    public static void handlePay(Context context,WebView webView,String query){
        if(!(context instanceof Activity) || (webView==null) || TextUtils.isEmpty(query)){
            BaseActivity.showToast(context, R.string.common_error);
            return;
        }
        // A link without '?' gives an empty map, so every value below falls back to "".
        Map paramsMap=parseQuery(query);
        String businessOrderNo=MethodUtils.getString(paramsMap, "businessOrderNo", "");
        String payMode=MethodUtils.getString(paramsMap, "payMode", "");
        final String succUrl=MethodUtils.getString(paramsMap, "url", "");
        final String failUrl=MethodUtils.getString(paramsMap, "failureUrl", "");
        AppPayUtils appPayUtils=new AppPayUtils();
        // onSuccess loads the success URL; onFailure loads failureUrl, falling back to url when no
        // failure URL was given.
        AppPayUtils.AppPayBack back=new AppPayUtils.AppPayBack(){
            @Override
            public void onSuccess(String tipMsg) {
                webView.loadUrl(succUrl);
            }

            @Override
            public void onFailure(String tipMsg) {
                webView.loadUrl(TextUtils.isEmpty(failUrl) ? succUrl : failUrl);
            }
        };
        // payMode "1" uses AppPayUtils.pay and "2" payAlternative, compared ignoring case. Any
        // other value, including a missing one, starts no payment and loads the failure URL
        // straight away, or the success URL if there is none.
        if("1".equalsIgnoreCase(payMode)){
            appPayUtils.pay((Activity)context, businessOrderNo, back);
        }else if("2".equalsIgnoreCase(payMode)){
            appPayUtils.payAlternative((Activity)context, businessOrderNo, back);
        }else{
            webView.loadUrl(!TextUtils.isEmpty(failUrl) ? failUrl : succUrl);
        }
    }
    
    public static boolean payWithParams(Map paramsMap, final WebView webView, final Activity activity) {
        try {
            String appId = MethodUtils
                    .getString(paramsMap, "appId", "");
            String businessOrderNo = MethodUtils.getString(
                    paramsMap, "businessOrderNo",
                    "");
            // moneyBaseFen stays a string here and is parsed to an int with default 0 when the
            // PayBean is built, so a non-numeric amount becomes 0.
            String moneyFen = MethodUtils.getString(
                    paramsMap, "moneyBaseFen", "");
            // showInfo is decoded once more, on top of the two decodes already done by parseQuery.
            String showInfo = URLDecoder.decode(MethodUtils
                    .getString(paramsMap, "showInfo", ""));
            String encrypt = MethodUtils.getString(
                    paramsMap, "encrypt", "");
            // The wsHybrid marker must clear lastEncrypt before the callback URLs below are built,
            // so a token left by an earlier login is not attached to them; the marker itself is
            // later turned into an empty order encrypt.
            if("wsHybrid".equalsIgnoreCase(encrypt)){
                lastEncrypt = "";
            }
            
            // Both callback URLs get their placeholders filled and their encrypt parameter set to
            // lastEncrypt, which may be empty.
            final String failUrl = MethodUtils.setUrlParam(
            		fillPlaceholders(MethodUtils.getString(paramsMap,
                            "failureUrl", "")),"encrypt",lastEncrypt);
            final String succUrl = MethodUtils.setUrlParam(
                    fillPlaceholders(MethodUtils.getString(paramsMap,
                            "url", "")),"encrypt",lastEncrypt);
            // Without encrypt no payment starts: the page gets the failure URL and the caller gets
            // false, although handleLoginOrPay still reports the link as handled.
            if (TextUtils.isEmpty(encrypt)) {
                webView.loadUrl(failUrl);
                return false;
            } else {
                if("wsHybrid".equalsIgnoreCase(encrypt)){
                    encrypt = "";
                }
                try {
                    String goodsTag = MethodUtils.getString(paramsMap, "goodsTag", ""); 
                    String timeExpire = MethodUtils.getString(paramsMap, "timeExpire", ""); 
                    
                    PayInitBean payInitBean = new PayInitBean();
                    payInitBean.wsGatewayAppId = "YOUR_WS_GATEWAY_APP_ID";
                    payInitBean.wxAppId = "YOUR_WX_APP_ID";
                    payInitBean.wsGatewayAppSecret = JNIUtils.getMD5Key();
                    ElrevanPay elrevanPay = new ElrevanPay(activity, payInitBean,
                            new PayListener() {
                                @Override
                                public void onPayResult(
                                        WSPayResult result) {
                                    // The callback only acts on a non-null result and swallows any
                                    // exception, so a failure inside it leaves the page where it
                                    // is.
                                    try {
                                        if (result != null) {
                                            LogUtil.info("loginOther",
                                                    "WSPayResult:succUrl="
                                                            + succUrl
                                                            + ";failUrl="
                                                            + failUrl);
                                            switch (result.payResultStatus) {
                                                // Status 1 loads the success URL with payResult=1
                                                // appended, and does nothing when there is no
                                                // success URL.
                                                case 1:
                                                    if (!TextUtils
                                                            .isEmpty(succUrl)) {
                                                        String newUrl = MethodUtils
                                                                .appendParam(succUrl,
                                                                        "payResult=1");
                                                        webView.loadUrl(newUrl);
                                                    }
                                                    break;
                                                default:
                                                    String url = "";
                                                    if (!TextUtils
                                                            .isEmpty(failUrl)) {
                                                        url = failUrl;
                                                    } else if (!TextUtils
                                                            .isEmpty(succUrl)) {
                                                        url = succUrl;
                                                    }
                                                    String newUrl = MethodUtils
                                                            .appendParam(url,
                                                                    "payResult="
                                                                            + result.payResultStatus);
                                                    webView.loadUrl(newUrl);
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    PayBean payBean = new PayBean(appId, businessOrderNo, MethodUtils.parseInt(moneyFen, 0),
                            showInfo);
                    payBean.setGoodsTag(goodsTag);
                    payBean.setTimeExpire(timeExpire);
                    payBean.setOrderEncrypt(encrypt);
                    // payType defaults to -1, meaning the link named no type, which selects plain
                    // pay; any given type goes through payWithType.
                    int payType = MethodUtils.getInteger(paramsMap, "payType", -1);
                    String cardId = MethodUtils.getString(paramsMap, "cardId",""); 
                    int cardPrice = MethodUtils.getInteger(paramsMap, "cardPrice", 0);
                    
                    if(payType != -1){
                        payBean.setPaymentType(payType);
                        if(payType == 2){
                            // Only the mobile number depends on a login user being present; cardId
                            // and cardPrice are set for payType 2 either way, with defaults "" and
                            // 0.
                            if(BaseActivity.getLoginUser() != null)
                            payBean.setMobile(BaseActivity.getLoginUser().getMobileNo());
                            payBean.setCardId(cardId);
                            payBean.setCardPrice(cardPrice);
                        }
                        elrevanPay.payWithType(payBean);
                    }else{
                        elrevanPay.pay(payBean);
                    }
                } catch (Exception e) {
                    // A failure while building or starting the payment loads the failure URL but
                    // still returns true below.
                    webView.loadUrl(failUrl);
                    e.printStackTrace();
                }
                return true;
            }

        } catch (Exception e) {
            // Errors before payment setup, such as while reading the parameters, only show the
            // common error toast and return false; no callback URL is loaded.
            BaseActivity.showToast(activity, R.string.common_error);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles a link with no WebView. Login and pay links then fail the web view check in
     * handleLoginOrPay, show the error toast and still count as handled.
     */
    public static boolean handleUrl(Context context, String strUrl) {
        return handleUrl(context, strUrl, null);
    }

    /**
     * Decodes the URL once before loading it, so encoded characters in the final URL, including
     * those in parameters added by the callers, are loaded decoded. Empty URLs and a null web view
     * are ignored.
     */
    public static void loadDecodedUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url) || (webView == null)) {
            return;
        }

        url = URLDecoder.decode(url);
        webView.loadUrl(url);
    }

    /**
     * Compared ignoring case against the value from extractScheme, which always ends in "://".
     */
    public static boolean isWssportScheme(String scheme) {
        if ("wssport://".equalsIgnoreCase(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * Asks the server (task 3030) for an encrypt value for appId, then loads url into webView with
     * that value and the session placeholders applied, and reports the value to back. The request
     * carries the mobile number, user id and appId nested under paramKey1. Both webView and back
     * may be null; back still receives lastEncrypt, which is empty when the response was rejected
     * or had no data map.
     */
    public static void requestAppLogin(String appId,
            final WebView webView, final String url,final BaseActivity.HttpBack back) {
        LogUtil.info("loginOther", "appId:" + appId);
        // Cleared before the request so that a failed or malformed response leaves no token from
        // an earlier login.
        lastEncrypt = "";
        ApiManager.getInstance().executeRequest(
                new BaseDataTask(3030) {
                    @Override
                    public void onResultResonse(Map result) {
                        try {
                            LogUtil.info("loginOther", "result:" + result);
                            String temUrl = fillPlaceholders(url);
                            // The encrypt value is read only when dealFail(result, null, false)
                            // returns true and data is a map; otherwise the URL is loaded without
                            // an encrypt parameter.
                            if(dealFail(result, null,false)){
                            	Object obj=result.get("data");
                            	if(obj instanceof Map){
                            		// The assignment stores data.encrypt, defaulting to "", in
                            		// lastEncrypt and sets the same value as the URL's encrypt
                            		// parameter in one step.
                            		temUrl = MethodUtils.setUrlParam(temUrl,"encrypt",lastEncrypt = MethodUtils.getString((Map)obj, "encrypt", ""));
                            		// the app's own web pages (the venues tab) carry it from now on
                            		HybridUtils.setLoginInfo(lastEncrypt);
                            	}
                            }
                            LogUtil.info("loginOther", "temUrl:" + temUrl);
                            
                            if(webView != null){
                                try{
                                    // Hybrid parameters and, when a city with a code is selected,
                                    // cityCode are added; if either step throws, the URL built so
                                    // far is still loaded.
                                    temUrl = HybridUtils.appendHybridParams(temUrl);
                                    if(AppPreference.getInstance().getCityData() != null 
                                            && !TextUtils.isEmpty(AppPreference.getInstance().getCityData().city_code)){
                                        temUrl = BaseActivity.addOptionalQueryParam(temUrl, "cityCode", AppPreference.getInstance().getCityData().city_code);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                // loadDecodedUrl decodes the whole URL once before loading it.
                                loadDecodedUrl(webView,temUrl);
                            }
                            if(back != null){
                                back.onResult(lastEncrypt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void putParams() {
                        Map paramsMap = new HashMap();
                        paramsMap.put("mobile", BaseActivity.getMobileNo2());
                        paramsMap.put("userId", BaseActivity.getLoginUserId());
                        paramsMap.put("appId", appId);
                        this.putParam("paramKey1", paramsMap);
                    }

                });
    }
    
    /**
     * Resumes links that first had to send the user to the login screen; a screen hosting the web
     * view should call this from onActivityResult. Request code 20101 comes from the login branch
     * of handleLoginOrPay and 20103 from openWsUrl, and the saved parameters are read back from
     * the result's ACTIVITY_DATA_INTENT_MAP extra. Returns true when the result was consumed: a
     * cancelled 20101 login that finished the screen, or any 20103 result.
     */
    public static boolean handleActivityResult(Activity act,int requestCode, int resultCode, Intent data, WebView mWebView){
        try{
            if(requestCode == 20101 && data != null){
                HashMap paramsMap = (HashMap) data.getSerializableExtra("ACTIVITY_DATA_INTENT_MAP");
                // A cancelled login with the user still logged out finishes a
                // CommonWebViewActivity whose saved parameters say isFromHome=true; otherwise
                // nothing happens and false is returned.
                if(resultCode == Activity.RESULT_CANCELED && !BaseActivity.isLoggedIn()){
                    if(act instanceof CommonWebViewActivity 
                            && "true".equalsIgnoreCase(MethodUtils.getString(paramsMap, "isFromHome", "false"))){
                        act.finish();
                        return true;
                    }
                }else if(resultCode == Activity.RESULT_OK && BaseActivity.isLoggedIn()){
                    // A successful login repeats the appLogin request with the saved appId and
                    // url; this path returns false.
                    requestAppLogin(MethodUtils.getString(paramsMap,
                                    "appId", ""),
                                    mWebView,MethodUtils.getString(paramsMap, "url", ""),
                                    null);
                }
            }else if(requestCode == 20103){
                // With result data, the saved wsUrl is loaded through loadWsUrl whatever the
                // result code; a 20103 result counts as consumed either way.
                HashMap paramsMap = data != null ? (HashMap) data.getSerializableExtra("ACTIVITY_DATA_INTENT_MAP") : new HashMap();
                if (data != null) {
                    loadWsUrl(mWebView, MethodUtils.getString(paramsMap, "wsUrl", ""));
                }else if(act instanceof CommonWebViewActivity 
                        && "true".equalsIgnoreCase(MethodUtils.getString(paramsMap, "isFromHome", "false"))){
                    act.finish();
                }
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 处理wssport:// 相关
     */
    public static boolean handleLoginOrPay(Context context, final WebView webView,String protoclkey,
            String strUrl) {
        boolean handle = true;
        try{
            if(TextUtils.isEmpty(protoclkey)){
                protoclkey = stripQuery(strUrl).replace("wssport://", "");
            }
            final Activity activity = context instanceof Activity ? (Activity)context : null;
            if (protoclkey.equalsIgnoreCase("login")) {
                if((context instanceof Activity) && (webView != null)){
                    // On the home screen the login link is not run in place: it reopens in
                    // CommonWebViewActivity with isFromHome=true, which handleActivityResult
                    // checks if that login is later cancelled.
                    if(context instanceof WYMainActivity){
                        CommonWebViewActivity.start(context, BaseActivity.addOptionalQueryParam(strUrl, "isFromHome", "true"));
                    }else{
                        final Map tem = parseQuery(strUrl);
                        // For a logged-in user, requestAppLogin runs with the link's appId and url
                        // once BaseActivity.fetchUserPdaList reports success.
                        if(BaseActivity.isLoggedIn()){
                            BaseActivity.fetchUserPdaList(new BaseActivity.CallBack(){
                                @Override
                                public void onSuccess() {
                                    requestAppLogin(MethodUtils.getString(tem,
                                            "appId", ""),
                                            webView,MethodUtils.getString(tem, "url", ""),
                                            null);
                                }});
                        }else{
                            // A logged-out user goes to the login screen with request code 20101
                            // and the link's parameters, which handleActivityResult uses to repeat
                            // the request after login.
                            LoginByPhoneActivity.startForResult(activity, "", 20101, (HashMap) tem);
                        }
                    }
                    return true;
                }
                BaseActivity.showToast(context, R.string.common_error);
            } else if (protoclkey.equalsIgnoreCase("pay")) {
                if((context instanceof Activity) && (webView != null)){
                    final Map tem = parseQuery(strUrl);
                    // The return value of payWithParams is ignored; the link counts as handled
                    // once payment is attempted.
                    payWithParams(tem, webView,activity);
                    return true;
                }
                BaseActivity.showToast(context, R.string.common_error);
            }else{
                return false;
            }
        }catch(Exception e){
            handle = false;
            BaseActivity.showToast(context, R.string.common_error);
            e.printStackTrace();
        }
        return handle;
    }

    /**
     * Enables login and pay links and treats unknown wssport keys as handled.
     */
    public static boolean handleUrl(Context context, String strUrl, WebView mWebView) {
        return handleUrl(context, strUrl, mWebView, true, true);
    }

    public static boolean handleUrl(Context context, String strUrlParam, WebView mWebView,
            boolean isEnableLoginAndPay, boolean isEnableUnHandledQueryProtocol) {
        boolean result = false;
        String mStrUrl = null;
        try {
            String tmp = strUrlParam;
            LogUtil.debug("Event", "url replaced=" + tmp);
            if (!TextUtils.isEmpty(strUrlParam) && strUrlParam.startsWith("http://wssport")) {
                tmp = strUrlParam.replace("http://", "");
            } else if (!TextUtils.isEmpty(strUrlParam) && strUrlParam.startsWith("https://wssport")) {
                tmp = strUrlParam.replace("https://", "");
            }
            // Percent-style template variables are filled before any matching, so the key and
            // parameters are read from the substituted URL.
            mStrUrl = fillTemplateVars(tmp);
            
            if (!TextUtils.isEmpty(mStrUrl) && mStrUrl.startsWith("wssport//")) {
                mStrUrl = mStrUrl.replace("wssport//", "wssport://");
            }

            tmp = extractScheme(mStrUrl);

            String protoclkey = stripQuery(mStrUrl).replace("wssport://", "");
            if (mStrUrl.startsWith("tmast://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mStrUrl));
                ComponentName cn = intent.resolveActivity(context.getPackageManager());
                if (cn == null) {
                    ToastUtil.showShort(context, R.string.txt_qq_entry_tip);
                    return true;
                }
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
                return true;
            }

            if (isWssportScheme(tmp)) {
                if (TextUtils.isEmpty(protoclkey)) {
                    return true;
                }
                // When login and pay are enabled, handleLoginOrPay gets the first chance; it
                // returns false for other keys, so matching continues. With them disabled, "login"
                // and "pay" fall through to the final else.
                if (isEnableLoginAndPay
                        && handleLoginOrPay(context, mWebView,protoclkey, mStrUrl)) {
                    return true;
                }else if (protoclkey.equalsIgnoreCase("appLogin")) {
                    result = true;
                    if(context instanceof WYMainActivity){
                        mStrUrl = BaseActivity.addOptionalQueryParam(mStrUrl, "isFromHome", "true");
                        CommonWebViewActivity.start(context, mStrUrl);
                    }else if(mStrUrl.indexOf("url=") != -1){
                        mStrUrl = mStrUrl.substring(mStrUrl.indexOf("url=") + "url=".length());
                        openWsUrl(context, mWebView, mStrUrl);
                    }
                    return true;
                }else if (protoclkey.equalsIgnoreCase("appPay")) {
                    result = true;
                    handlePay(context, mWebView, mStrUrl);
                    return true;
                } else if (protoclkey.equalsIgnoreCase("openwebview")) {
                    result = true;
                    if ((mStrUrl.indexOf("?") != -1)) {
                        tmp = mStrUrl.substring(mStrUrl.indexOf("?") + 1);
                        tmp = tmp.replace("url=", "");
                        if (!TextUtils.isEmpty(tmp)) {
                            CommonWebViewActivity.start(context, tmp);
                        }
                    }
                    return true;
                } else if (protoclkey.equalsIgnoreCase("back")) {
                    // Closes the current screen unless it is WYMainActivity or context is not an
                    // Activity.
                    if ((context instanceof Activity) && (!(context instanceof WYMainActivity))) {
                        ((Activity) context).finish();
                    }
                    return true;
                } else if (protoclkey.equalsIgnoreCase("home")) {
                    Uri uri = Uri.parse(mStrUrl);
                    // With a type_id, tab 1 is selected with that value; without one, tab 15 is
                    // selected.
                    String typeId =uri.getQueryParameter("type_id");
                    if(TextUtils.isEmpty(typeId)){
                        AnimaUtils.switchTab(context, 15);
                    }else{
                        AnimaUtils.switchTabWithValue(context,1,typeId);
                    }
                    return true;
                } else if(protoclkey.equalsIgnoreCase("sitelist")){
                    AnimaUtils.switchTab(context, 2);
                    return true;
                } else if(protoclkey.equalsIgnoreCase("videolist")){
                    // The video keys below all follow one pattern: the decoded parameter, if
                    // present, is passed with the tab switch; otherwise the tab is switched
                    // without a value.
                    String fkType =  StringUtils.getDecodedParam("fktype", mStrUrl);
                    if(TextUtils.isEmpty(fkType)){
                        AnimaUtils.switchTab(context, 22);
                    }else{
                        AnimaUtils.switchTabWithValue(context, 22,fkType);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("videodetail")){
                    String fkVideo =  StringUtils.getDecodedParam("fkvideo", mStrUrl);
                    if(TextUtils.isEmpty(fkVideo)){
                        AnimaUtils.switchTab(context, 23);
                    }else{
                        AnimaUtils.switchTabWithValue(context, 23,fkVideo);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("videotag")){
                    String fkTag =  StringUtils.getDecodedParam("fktag", mStrUrl);
                    if(TextUtils.isEmpty(fkTag)){
                        AnimaUtils.switchTab(context, 24);
                    }else{
                        AnimaUtils.switchTabWithValue(context, 24,fkTag);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("videopublisher")){
                    String fkPublisher =  StringUtils.getDecodedParam("fkpublisher", mStrUrl);
                    if(TextUtils.isEmpty(fkPublisher)){
                        AnimaUtils.switchTab(context, 25);
                    }else{
                        AnimaUtils.switchTabWithValue(context, 25,fkPublisher);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("video")){
                    String roomId =  StringUtils.getDecodedParam("path", mStrUrl);
                    if(TextUtils.isEmpty(roomId)){
                        AnimaUtils.switchTab(context, 26);
                    }else{
                        AnimaUtils.switchTabWithValue(context, 26,roomId);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("hicardlist")){
                    // Screens that need login send a logged-out user to LoginByPhoneActivity with
                    // code 2000, naming the target class under ACTIVITY_DATA_CLASSPATH. The same
                    // pattern repeats for the message, red packet, order list and order detail
                    // keys, with order-specific extras added for the last two.
                    if(BaseActivity.isLoggedIn()){
                        BaseActivity.startAnimatedActivity(context, new Intent(context, HiCardActivity.class));
                    }else{
                        HashMap addData = new HashMap();
                        addData.put("ACTIVITY_DATA_CLASSPATH", HiCardActivity.class.getName());
                        LoginByPhoneActivity.start(context, "", 2000, addData);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("search")){
                    BaseActivity.startAnimatedActivity(context, new Intent(context, ShowSearchActivity.class));
                    // Besides opening search, the key is recorded as the analytics event
                    // app_search.
                    TCAgent.onEvent(context,"app_search");
                    return true;
                }else if(protoclkey.equalsIgnoreCase("messagelist")){
                    if(BaseActivity.isLoggedIn()){
                        MessageListActivity.start(context);
                    }else{
                        HashMap addData = new HashMap();
                        addData.put("ACTIVITY_DATA_CLASSPATH", MessageListActivity.class.getName());
                        LoginByPhoneActivity.start(context, "", 2000, addData);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("my")){
                    AnimaUtils.switchTab(context, 4);
                    return true;
                }else if(protoclkey.equalsIgnoreCase("app")){
                    // The package parameter names the app to launch; launchApp logs any failure
                    // instead of throwing.
                    launchApp(context, StringUtils.getParam("package", mStrUrl));
                    return true;
                }else if(protoclkey.equalsIgnoreCase("showdetail")){
                    result = true;
                    // result is set before the call, so if openShowDetail throws, handleUrl still
                    // returns true.
                    HybridUtils.openShowDetail(context, StringUtils.getParam("onlineid", mStrUrl));
                    return true;
                }else if(protoclkey.equalsIgnoreCase("hongbaolistshow") || protoclkey.equalsIgnoreCase("redlist")){
                    if(BaseActivity.isLoggedIn()){
                        RedPacketActivity.start(context);
                    }else{
                        HashMap addData = new HashMap();
                        addData.put("ACTIVITY_DATA_CLASSPATH", RedPacketActivity.class.getName());
                        LoginByPhoneActivity.start(context, "", 2000, addData);
                    }
                    return true;
                } else if(protoclkey.equalsIgnoreCase("orderlist")){
                    if(BaseActivity.isLoggedIn()){
                        HybridUtils.openOrderList(context);
                    }else{
                        HashMap addData = new HashMap();
                        addData.put("ACTIVITY_DATA_TAB_INDEX", 0);
                        addData.put("ACTIVITY_DATA_FROMTYPE", 2);
                        addData.put("ACTIVITY_DATA_CLASSPATH", ShowOrderListActivity.class.getName());
                        LoginByPhoneActivity.start(context, "", 2000, addData);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("orderdetail")){
                    String orderNo = StringUtils.getParam("orderNo", mStrUrl);
                    if(BaseActivity.isLoggedIn()){
                        Intent intent = new Intent(context, ShowOrderDetailActivity.class);
                        intent.putExtra("orderno", orderNo);
                        context.startActivity(intent);
                    }else{
                        HashMap addData = new HashMap();
                        addData.put("orderno", orderNo);
                        addData.put("ACTIVITY_DATA_CLASSPATH", ShowOrderDetailActivity.class.getName());
                        LoginByPhoneActivity.start(context, "", 2000, addData);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("downloadapp")){
                    ThirdAppUtils.openOrDownload(context, StringUtils.getParam("pkgname", mStrUrl),StringUtils.getParamToEnd("appurl", mStrUrl));
                    return true;
                }else if(protoclkey.equalsIgnoreCase("openbrowser")){
                    Uri uri = Uri.parse(mStrUrl);
                    // Uri.getQueryParameter decodes the url parameter before it is opened in an
                    // external viewer; an empty or missing url does nothing.
                    String url = uri.getQueryParameter("url");
                    if(!TextUtils.isEmpty(url)){
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("map")){
                    String name = StringUtils.getParam("name", mStrUrl);
                    String latlng = StringUtils.getParam("latlng", mStrUrl);
                    // The map opens only when both name and latlng are present; name is decoded,
                    // while latlng is passed as is.
                    if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(latlng)){
                        VenueInfoMapActivity.start(context, URLDecoder.decode(name), latlng);
                    }
                    return true;
                }else if(protoclkey.equalsIgnoreCase("city")){
                    CityListActivity.start(context);
                    return true;
                }else if(protoclkey.equalsIgnoreCase("share") || protoclkey.equalsIgnoreCase("shareplatform")){
                    // Sharing needs a context that is both an Activity and a share-click listener;
                    // otherwise the link is reported as unhandled.
                    if( (context instanceof Activity) && (context instanceof ShareEntryHelper.OnShareItemClickListener) ){
                        String title = StringUtils.getDecodedParam("title", mStrUrl);
                        String content = StringUtils.getDecodedParam("content", mStrUrl);
                        String icon = StringUtils.getDecodedParam("icon", mStrUrl);
                        
                        EventShareInfo shareInfo = new EventShareInfo();
                        shareInfo.title = title;
                        shareInfo.content = content;
                        shareInfo.icon = icon;
                        // A missing title or content falls back to app string resources, and a
                        // missing icon falls back to the link itself.
                        if(TextUtils.isEmpty(title)){
                            shareInfo.title = context.getResources().getString(R.string.app_name);
                        }
                        if(TextUtils.isEmpty(content)){
                            shareInfo.content = context.getResources().getString(R.string.share_content_default);
                        }
                        if(TextUtils.isEmpty(icon)){
                            shareInfo.icon = mStrUrl;
                        }
                        
                        BottomSheetDialog dlg = null;
                        // share uses the url parameter, or the link itself, as the shared URL.
                        // shareplatform instead parses the platform parameter into a SharePlatForm
                        // list that is stored on the share info and passed to the dialog.
                        if("share".equalsIgnoreCase(protoclkey)){
                            String url = StringUtils.getDecodedParam("url", mStrUrl);
                            shareInfo.url = url;
                            if(TextUtils.isEmpty(url)){
                                shareInfo.url = mStrUrl;
                            }
                            dlg = ShareEntryHelper.createShareDialog((Activity)context,shareInfo,null,(ShareEntryHelper.OnShareItemClickListener)context);
                        }else{
                            String platform = StringUtils.getDecodedParam("platform", mStrUrl);
                            ArrayList platList = ListUtil.parseList(platform, SharePlatForm.class);
                            shareInfo.setPlatFormList(platList);
                            dlg = ShareEntryHelper.createShareDialog((Activity)context,shareInfo,platList,(ShareEntryHelper.OnShareItemClickListener)context);
                        }
                        // The dialog is shown only if it was created and is not already showing.
                        if(dlg != null && !dlg.isShowing()){
                            dlg.show();
                        }
                        return true;
                    }
                    return false;
                }else if(protoclkey.equalsIgnoreCase("hooker") || protoclkey.equalsIgnoreCase("browser")
                        || protoclkey.equalsIgnoreCase("shareplatform") || protoclkey.equalsIgnoreCase("htmllike")){
                    // These keys are explicitly reported as unhandled.
                    return false;
                }else{
                    // Any other wssport key counts as handled or not according to
                    // isEnableUnHandledQueryProtocol, which the shorter overloads set to true.
                    return isEnableUnHandledQueryProtocol;
                }
            }

            // tel: links dial through callPhone and skip the query-flag checks below.
            if (!TextUtils.isEmpty(mStrUrl) && mStrUrl.startsWith("tel:")) {
                com.utils.MethodUtils.callPhone(context, mStrUrl);
                result = true;
            }

            if (!TextUtils.isEmpty(mStrUrl) && !result) {
                // The remaining flags are read from the query of an ordinary URL.
                // elrevanOpenOtherBrowser=yes opens the URL in an external viewer and
                // isSitelist=true switches to tab 2; both can apply to one URL.
                Uri uri = Uri.parse(mStrUrl);
                String open = uri.getQueryParameter("elrevanOpenOtherBrowser");
                if ("yes".equalsIgnoreCase(open)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(mStrUrl)));
                    result = true;
                }
                String isSitelist = uri.getQueryParameter("isSitelist");
                if ("true".equalsIgnoreCase(isSitelist)) {
                    AnimaUtils.switchTab(context, 2);
                    result = true;
                }
                
                String elrevanBrowserCusUA =uri.getQueryParameter("elrevanBrowserCusUA");
                // A custom user agent is set on the web view but does not by itself mark the URL
                // as handled; result stays as the earlier flags left it.
                if(elrevanBrowserCusUA != null && mWebView != null && !TextUtils.isEmpty(elrevanBrowserCusUA)){
                    mWebView.getSettings().setUserAgentString(elrevanBrowserCusUA);
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Loads a wssport target URL, sending a logged-out user through login first. The target is
     * stored under wsUrl in the map passed with request code 20103, and after login
     * handleActivityResult loads it with loadWsUrl.
     */
    public static void openWsUrl(Context context,WebView webView,String url){
        if(context == null || webView == null){
            return;
        }
        Map paramsMap = parseQuery(url);
        if(paramsMap == null){
            paramsMap = new HashMap();
        }
        paramsMap.put("wsUrl", url);
        if(BaseActivity.isLoggedIn()){
            loadWsUrl(webView, url);
        }else{
            LoginByPhoneActivity.startForResult(context, "", 20103, (HashMap) paramsMap);
        }
    }
    
    public static void loadWsUrl(WebView webView, String url) {
        try{
            if(TextUtils.isEmpty(url) || (webView == null)){
                return;
            }
            if((url.indexOf("wsSpecial=true") != -1) && (url.indexOf("url=") != -1)){
                String hyUrl = url.substring(url.indexOf("url=") + "url=".length());
                url = url.replace(hyUrl, BaseActivity.addOptionalQueryParam(BaseActivity.appendCommonParams(URLDecoder.decode(hyUrl)), "encrypt", HybridUtils.getEncrypt()));
            }else{
                url = BaseActivity.appendCommonParams(url);
            }
            loadDecodedUrl(webView,url);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String stripQuery(String url) {
        int pos = url.indexOf('?');
        if (pos >= 0) {
            url = url.substring(0, pos).trim();
        }
        return url;
    }
    
    public static String extractScheme(String url) {
        String tmp = url;
        int pos = url.indexOf("?");
        if (pos >= 0) {
            tmp = tmp.substring(0, pos).trim();
        }
        pos = tmp.indexOf("://");
        if (pos >= 0) {
            tmp = tmp.substring(0, url.indexOf("://")).trim();
        }
        return tmp + "://";
    }

    /**
     * Fills the percent-delimited template variables: fixed values for %appkey% and %app%, the
     * cached channel, and the login token, or an empty string when no user is logged in. Each
     * pattern goes through replaceAll, so every occurrence is replaced.
     */
    public static String fillTemplateVars(String url) {
        url = url.replaceAll("%appkey%", "9");
        url = url.replaceAll("%app%", "1");
        url = url.replaceAll("%channel%", MemoryCacheManager.getInstance().getChannel());
        url = url.replaceAll("%token%", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getToken() : "");

        return url;
    }

    public void postEvent(String url) {
        this.postEvent(url, "");
    }

    /**
     * Wraps the URL in an Event and routes it like a banner; the third Event argument is true only
     * when text is non-empty.
     */
    public void postEvent(String url, String text) {
        handleBanner(new Event(text, url, !TextUtils.isEmpty(text)));
    }

    /**
     * Routes a banner: data must implement IWYADBanner, and any other object or error is only
     * logged. A banner with an empty URL is ignored. When handleUrl, called without a web view,
     * does not consume the URL, EventActivity opens with the banner.
     */
    public void handleBanner(Object data) {
        if (data == null) {
            return;
        }
        try {
            IWYADBanner event = (IWYADBanner) data;
            final String strUrl = event.getUrl();
            if (!TextUtils.isEmpty(strUrl)) {
                LogUtil.debug("Event", "url=" + strUrl + ",title=" + event.getTitle());
                if (!handleUrl(context, strUrl)) {
                    // handleUrl fills template variables only on its own copy, so the banner's URL
                    // is filled here before EventActivity receives it.
                    event.setUrl(fillTemplateVars(strUrl));
                    EventActivity.start(context, data);
                }
            }
        } catch (Exception e) {
            Log.e("Event", "" + e.getMessage(), e);
        }
    }

    /**
     * Builds the package's launch intent and starts it through AnimaUtils; exceptions are logged
     * rather than thrown.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            AnimaUtils.startActivity(context,intent);
        } catch (Exception e) {
            LogUtil.logException("Event" , e.getMessage(), e);
        }
    }
}
