/*
 * Prepares every outgoing OkHttp request before it is sent. When a request has no
 * AppSafeHeaderIgnoreKey header, carries a non-empty form body, and has both `s` and `t` in its
 * URL query, the form fields are rebuilt into a new body by BaseShowRequest.toRequestBody. Fixed
 * headers are then added to every request: channel id, the cached token when one exists,
 * connection close, app version and device id. intercept runs createRequest and passes the result
 * on to the chain.
 */
package com.elrevan.ticket.net;

import android.text.TextUtils;

import com.utils.DeviceUtil;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.net.show.AppNetConstant;
import com.elrevan.ticket.utils.DESUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IntercepterNetwork implements Interceptor {
    private static final String CHANNEL_ID_KEY = "ChannelId";
    private static final String TOKEN_KEY = "Token";
    private static final String App_Versions_KEY = "AppVersionsKey";
    public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";

    /**
     * Starts from a copy of the original request, so any step that is skipped or throws leaves
     * that part of the request as it was. Returns null only if reading the chain or building the
     * request throws.
     */
    protected Request createRequest(Chain chain) {
        Request finalRequestBuilder = null;
        try {
            Request request = chain.request();
            okhttp3.Request.Builder builder = chain.request().newBuilder();
            try {
                // Requests that set the ignore header keep their body untouched but still get the
                // common headers below.
                if (TextUtils.isEmpty(request.header(AppNetConstant.AppSafeHeaderIgnoreKey))) {
                    RequestBody requestBody = request.body();
                    // Only form bodies are rebuilt; JSON, multipart or empty bodies pass through
                    // unchanged.
                    if (requestBody instanceof FormBody) {
                        FormBody body = (FormBody) requestBody;
                        if (body != null && body.size() > 0) {
                            Map<String, Object> params = new HashMap<>();
                            for (int i = 0; i < body.size(); i++) {
                                params.put(body.name(i), body.value(i));
                            }
                            String t = "";
                            String s = "";
                            // Scans the raw query for `s` and `t`; for example
                            // "…/api?s=AB12&t=1700000000" gives s="AB12" and t="1700000000".
                            String url = request.url().toString();
                            int index = url.indexOf("?");
                            if (index != -1) {
                                String paramStr = url.substring(index+1);
                                String[] paramArr = paramStr.split("&");
                                String value;
                                if (paramArr != null) {
                                    for (String aParamArr : paramArr) {
                                        value = aParamArr;
                                        if (value.startsWith("s=")) {
                                            s = value.replace("s=", "");
                                        }
                                        if (value.startsWith("t=")) {
                                            t = value.replace("t=", "");
                                        }
                                    }
                                }
                            }
                            // Both values must be present, otherwise the original body is kept.
                            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(t)) {
                                if (LogUtil.isDebug)
                                    LogUtil.info("intercept-req", "请求参数：url=" + request.url().toString() + ";params=" + params);
                                RequestBody requestBody2 = BaseShowRequest.toRequestBody(params, s, t);
                                // The length header is set from the new body because its size
                                // differs from the original form body.
                                builder.header("Content-Length", requestBody2.contentLength() + "");
                                // Keeps the original verb for PUT; any other method with a rebuilt
                                // body is sent as POST.
                                if ("PUT".equals(request.method())) {
                                    builder.put(requestBody2);
                                } else {
                                    builder.post(requestBody2);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing before adding leaves exactly one ChannelId header even if the caller
            // already set one.
            builder.removeHeader(CHANNEL_ID_KEY).addHeader(CHANNEL_ID_KEY, CHANNEL_ID);
            // The token header is replaced only when the cache holds a non-empty token; otherwise
            // any caller-supplied Token header stays.
            if (!TextUtils.isEmpty(MemoryCacheManager.getInstance().getToken())) {
                builder.removeHeader(TOKEN_KEY);
                builder.addHeader(TOKEN_KEY, MemoryCacheManager.getInstance().getToken());
            }
            try {
                // These headers are added, not replaced, so a request that already carries them
                // ends up with duplicates.
                builder.addHeader("Connection", "close");
                builder.addHeader("Proxy-Connection", "close");
                builder.addHeader(App_Versions_KEY, "ANDROID_" + DeviceUtil.getVersionName(QQMovieTicketApp.getInstance()));
                builder.addHeader("AppDeviceId", DESUtils.getDeviceId());
                // With Accept-Encoding removed, OkHttp adds its own gzip header and decompresses
                // the response transparently.
                builder.removeHeader("Accept-Encoding");
            } catch (Exception e) {
                e.printStackTrace();
            }
            finalRequestBuilder = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalRequestBuilder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // IOExceptions are rethrown so OkHttp reports them to the caller; any other exception is
        // printed and null is returned as the response.
        Response response = null;
        try {
            Request request = createRequest(chain);
            response = chain.proceed(request);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

}
