/*
 * Post-processes each response in the OkHttp chain, building on IntercepterNetwork, whose
 * createRequest rebuilds requests for retries. Before sending, it fails fast with an IOException
 * and a main-thread toast when the device reports no network. After the call, createResponse
 * decrypts a body whose JSON carries wsEncryptData, using a key derived from the request's s and t
 * query parameters. handlerResponse then maps the body's code field to log-out, token refresh or
 * client-credential fetch, and the refresh paths resend a rebuilt request. Because a body can be
 * read only once, every returned response is rebuilt around text that has already been read.
 */
package com.elrevan.ticket.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.utils.DeviceUtil;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.show.util.OAuthHelper;
import com.elrevan.ticket.utils.AesEncryptionUtil;
import com.elrevan.ticket.utils.DESUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Application-level OkHttp interceptor. It decrypts wrapped payloads, reacts to session codes in
 * the JSON body, passes network failures on, and turns other failures into a bare 500 response.
 */
public class IntercepterApplication extends IntercepterNetwork {
    public static final String HttpTap = "IntercepterApplication";
    private static final int LOGIN_OUT = 1; //退出登录
    private static final int REFRESH_TOKEN = 2; //refresh_token
    private static final int REFRESH_TOKEN_ERROR = 3; //refresh_token error
    /**
     * Bound to the main looper so that toasts posted from OkHttp's worker thread show on the UI
     * thread. handleMessage ignores what and shows msg.obj, so every message sent here must carry
     * a non-null obj.
     */
    private final Handler mHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.showToast(QQMovieTicketApp.getInstance(), msg.obj.toString());
        }
    };

    /**
     * Returns the original response unless the JSON has a non-empty wsEncryptData. In that case it
     * returns a new response whose body is the decrypted text, or the unchanged text when no key
     * could be derived. On any exception, including text that is not JSON, it prints the exception
     * and returns the original response, whose body the caller has already read.
     */
    private Response createResponse(Request request, Response response, String resp) {
        Response result = response;
        try {
            JSONObject jsonObject = JsonParser.toJSONObject(resp);
            String wsEncryptData = MethodUtils.getString(jsonObject, "wsEncryptData", "");
            if (!TextUtils.isEmpty(wsEncryptData)) { //解密
                Response.Builder responseBuilder = response.newBuilder();
                String openId = "";
                String timeStamp = "";
                String url = request.url().toString();
                // Parses the raw query string by hand: for ...?s=abc&t=123, openId becomes abc and
                // timeStamp becomes 123. Values are not URL-decoded, a later s= or t= overwrites
                // an earlier one, and replace strips every occurrence of the prefix text, not just
                // the leading one.
                if (url.indexOf("?") != -1) {
                    url = url.substring(url.indexOf("?") + 1);
                    String[] queryParams = url.split("&");
                    if (queryParams != null) {
                        for (String temp : queryParams) {
                            if (temp.startsWith("s=")) {
                                openId = temp.replace("s=", "");
                            }
                            if (temp.startsWith("t=")) {
                                timeStamp = temp.replace("t=", "");
                            }
                        }
                    }
                }
                // Both values are needed to derive the key. If either is missing, resp keeps the
                // wrapper JSON, and that text is what the rebuilt body carries.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(timeStamp)) {
                    String key = DESUtils.generateKey(openId, timeStamp);
                    // The key must be longer than 16 characters because its tail from index 16 is
                    // passed as the third argument; a 32-character key, for example, passes all 32
                    // characters plus its last 16.
                    if (!TextUtils.isEmpty(key) && key.length() > 16) {
                        resp = AesEncryptionUtil.decrypt(wsEncryptData, key, key.substring(16));
                    }
                }
                // The original body has already been consumed, so a fresh ResponseBody with the
                // same media type is built around resp.
                MediaType mediaType = response.body().contentType();
                Response resultUpdate = responseBuilder
                        .body(ResponseBody.create(mediaType, resp))
                        .build();
                result = resultUpdate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the body only for its code and message. Text that Gson cannot turn into
     * BaseShowResponse, and an empty string, which Gson maps to null, both lead to 0.
     */
    private int handlerResponse(String resp) {
        BaseShowResponse baseShowResponse = null;
        // 4 is none of the three action codes, so, like 0, it sends intercept to its default
        // branch; codes 500 and 10027 keep this value.
        int result = 4;
        try {
            baseShowResponse =  new Gson().fromJson(resp, BaseShowResponse.class);
        } catch (Exception e) {
        }
        if (baseShowResponse == null) {
            return 0;
        }
        try {
            if ("10111".equals(baseShowResponse.getCode())) { //登录过期
                result = LOGIN_OUT;
            }
            else if ("10011".equals(baseShowResponse.getCode())) { //refresh_token
                result = REFRESH_TOKEN;
            }
            else if ("10023".equals(baseShowResponse.getCode())) { //refresh_token error
                result = REFRESH_TOKEN_ERROR;
            } else if ("500".equals(baseShowResponse.getCode())) {
            } else if ("10027".equals(baseShowResponse.getCode())) {
                // Code 10027 only shows the server's message as a main-thread toast; the result
                // stays 4, so the response still passes through.
                if (!TextUtils.isEmpty(baseShowResponse.getMessage())) {
                    Message msg = mHander.obtainMessage(0, baseShowResponse.getMessage());
                    mHander.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Synthetic 500 response with an empty body and an empty message, used when the chain throws
     * anything but a network failure.
     */
    public Response getNullResponse(Request request) {
        Response.Builder resultUpdate = new Response.Builder();
        resultUpdate.request(request);
        resultUpdate.protocol(Protocol.HTTP_1_1);
        resultUpdate.code(500);
        resultUpdate.message("");
        resultUpdate.body(ResponseBody.create(null, ""));
        return resultUpdate.build();
    }

    /**
     * Handles a retried call: reads its body once and lets createResponse decrypt it. When
     * createResponse hands back the same object, that body can no longer be read, so the response
     * is rebuilt around the text already read.
     */
    private Response decryptRetry(Request request, Response response) throws IOException {
        String body = response.body().string();
        Response decrypted = createResponse(request, response, body);
        // Reference comparison: createResponse returns a new object whenever wsEncryptData is
        // present, even if no key was derived.
        if (decrypted != response) {
            return decrypted;
        }
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), body))
                .build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response result = null;
        try {
            try {
                // Checked before proceeding. With no network, a toast is queued on the main thread
                // and an IOException carrying the same text ends the call; both catch blocks pass
                // that exception on unchanged.
                if (QQMovieTicketApp.getInstance() != null && !DeviceUtil.isNetworkAvailable(QQMovieTicketApp.getInstance())) {
                    Message msg = new Message();
                    String str = QQMovieTicketApp.getInstance().getString(R.string.net_error_1);
                    msg.obj = str;
                    mHander.sendMessage(msg);
                    throw new IOException(str);
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            //发起请求
            Response response = chain.proceed(chain.request());
            /*
             * 读取响应内容，数据需要开发者自己解析
             */
            String resp = response.body().string();
            response = createResponse(request, response, resp);
            try {
                // If createResponse returned the original response, its body was consumed by the
                // read above, so this read throws and is caught, leaving resp as the first read;
                // otherwise resp becomes the decrypted text.
                resp = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (handlerResponse(resp)) {
                case LOGIN_OUT:
                    // Clears the login info held by HybridUtils, logs the SDK session out and
                    // opens the phone-login screen; the body is still returned, so the caller also
                    // sees the expired-login code.
                    HybridUtils.setLoginInfo("");
                    LoginManager.getInstance().logout();
                    LoginByPhoneActivity.start(QQMovieTicketApp.getInstance());
                    result = response.newBuilder()
                            .body(ResponseBody.create(response.body().contentType(), resp))
                            .build();
                    break;
                case REFRESH_TOKEN: //refresh_token
                    OAuthHelper.getInstance().refreshToken();
                    // The retry request is rebuilt by createRequest after the token call. Its
                    // response goes through decryptRetry only, never back through handlerResponse,
                    // so a second token code is returned to the caller rather than retried again.
                    Request retryRequest = createRequest(chain);
                    result = decryptRetry(retryRequest, chain.proceed(retryRequest));
                    break;
                case REFRESH_TOKEN_ERROR: //refresh_token error
                    OAuthHelper.getInstance().fetchClientCredentials();
                    Request credentialsRequest = createRequest(chain);
                    result = decryptRetry(credentialsRequest, chain.proceed(credentialsRequest));
                    break;
                default:
                    result = response.newBuilder()
                            .body(ResponseBody.create(response.body().contentType(), resp))
                            .build();
                    break;
            }
            try {
                // resp holds the first response's text, so for the two retry paths the log shows
                // the body that triggered the retry, not the retried one.
                if (LogUtil.isDebug) {
                    LogUtil.info("intercept-req", "req=" + request.toString() + ";\n res:" + resp);
                    LogUtil.debug("intercept", "intercept:request=" + request.toString() + "; \n response:" + LogUtil.formatJson(resp));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // A network failure reaches the caller as one, so its onFailure runs.
            throw e;
        } catch (Exception e) {
            // Any other failure becomes the synthetic 500 response instead of an exception passed
            // to the caller.
            LogUtil.error("intercept", "intercept:request=" + request.toString() + "; \n response:" + "Exception" + e.toString());
            e.printStackTrace();
            result = getNullResponse(request);
        }
        return result;
    }
}
