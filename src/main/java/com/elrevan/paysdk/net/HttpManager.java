/*
 * Builds signed OkHttp requests, sends them asynchronously and returns results on the Android main
 * thread. getInstance(Context) creates the singleton and the shared static client, whose TLS trust
 * comes from two raw certificate resources. init must then be called to set the context and the
 * main-thread handler. fullRequest signs the parameters and puts the s and t values in the URL
 * query. sendHttpRequest reads them back from that URL in decodeRes to derive a key that decrypts
 * a wsEncryptData response field before the result is parsed into a BaseResponse.
 */
package com.elrevan.paysdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrevan.paysdk.R;
import com.elrevan.paysdk.ElrevanPay;
import com.elrevan.paysdk.net.callback.Callback;
import com.elrevan.paysdk.net.encryption.AesEncryptionUtil;
import com.elrevan.paysdk.net.encryption.DESUtils;
import com.elrevan.paysdk.net.encryption.DeviceIdTools;
import com.elrevan.paysdk.net.request.BasePayRequest;
import com.elrevan.paysdk.net.response.BaseResponse;
import com.elrevan.paysdk.net.sign.WYSignConstructor;
import com.elrevan.paysdk.utils.JsonParser;
import com.elrevan.paysdk.utils.MethodUtils;
import com.elrevan.paysdk.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient.Builder;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于OkHttp的网络请求管理类，负责请求签名、证书配置与响应解密
 */
public class HttpManager {
	public static final String Tag = HttpManager.class.getSimpleName();
	private static final String App_Versions_KEY = "AppVersionsKey";// app版本号控制headers
	private static final String CHANNEL_ID_KEY = "ChannelId";// 渠道号
	/**
	 * GET 请求
	 */
	public static final String GET = "Get";
	/**
	 * POST 请求
	 */
	public static final String POST = "Post";
	private static HttpManager mInstance;
	private static OkHttpClient okHttpClient;

	private HttpManager() {
	}

	// 获取已创建的单例对象
	public static HttpManager getInstance() {
		// Returns null until getInstance(Context) has run, because this overload never creates the
		// instance.
		return mInstance;
	}

	// 获取单例对象，保证线程安全
	public static HttpManager getInstance(Context context) {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (mInstance == null) {
			synchronized (HttpManager.class) {
				if (mInstance == null) {
					mInstance = new HttpManager();
					// The client is built only here, so later calls with a different context keep
					// the certificates loaded from the first context.
					initOkHttpClinet(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 取得版本号
	 */
	public static String getVersion(Context context) {
		// Stays empty if the package lookup throws.
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 连接超时时间
	 */
	public static final long CONNECT_TIME = 10;

	/**
	 * 读取超时时间
	 */
	public static final long READ_TIME = 30;

	/**
	 * 错误
	 */
	public static final String ERROR = "ERROR";

	/**
	 * 加载HTTPS证书
	 */
	public static void initHttpsConfig(Context context, Builder builder) {
		try {
			// With a null context the builder is left untouched, so OkHttp's default trust
			// applies.
			if (context == null)
				return;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			// 创建一个PKCS12类型的KeyStore，存储我们信任的证书
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			// load(null) creates an empty store, so only the certificates added below become trust
			// anchors for the factory built from it.
			keyStore.load(null);
			// Each certificate is loaded in its own try block, so if one resource cannot be read
			// or parsed it is skipped and the other is still added.
			try {
				InputStream caInput = context.getResources().openRawResource(R.raw.elrevan_server_new);
				keyStore.setCertificateEntry("elrevan_new", cf.generateCertificate(caInput));
				if (caInput != null) {
					caInput.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				InputStream trustedCertificateIndputStream = context.getResources().openRawResource(R.raw.elrevan_server_old);
				keyStore.setCertificateEntry("elrevan_old", cf.generateCertificate(trustedCertificateIndputStream));
				if (trustedCertificateIndputStream != null) {
					trustedCertificateIndputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);

			SSLContext sslContext = SSLContext.getInstance("TLS");
			// A null key manager array means no client certificate is offered.
			sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
			if (sslContext != null) {
				builder.sslSocketFactory(sslContext.getSocketFactory());
			}
		} catch (Exception e) {
			// Any failure here leaves the builder without a custom socket factory.
			e.printStackTrace();
		}
	}

	/**
	 * A URL is set only when method is GET or POST and the signing steps do not throw. Otherwise
	 * rb has no URL and build() at the end throws.
	 */
	public Request fullRequest(String url, BasePayRequest payp, String method) {
		Request.Builder rb = new Request.Builder();
		try {
			// A null payp gives null params, and the signer is still called with that null.
			Map<String, Object> params = (payp != null) ? payp.toMap() : null;
			MyLog.d(Tag, "params=" + (params == null ? "" : params.toString()) + ";url=" + url);
			if (GET.equals(method)) {
				Map<String, String> ret = WYSignConstructor.getDefaultSigner().getSignByMap(params);
				String sign_s = MethodUtils.getString(ret, "s", "");
				String sign_t = MethodUtils.getString(ret, "t", "");
				StringBuffer strBufs = new StringBuffer();
				if (params != null && params.size() > 0) {
					// start counts the pairs already appended so that & goes before every pair
					// except the first. For example, {a=1, b=null} gives a=1&b=, in the map's
					// iteration order.
					int start = 0;
					Set<Entry<String, Object>> entrys = params.entrySet();
					Iterator<Entry<String, Object>> iterator = entrys.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Object> next = iterator.next();
						String key = next.getKey();
						String value = next.getValue() == null ? "" : next.getValue().toString();
						if (start != 0) {
							strBufs.append("&");
						}
						strBufs.append(key + "=" + value);
						start++;
					}
					url += ("?" + strBufs.toString());
				}
				// 拼接
				url = MethodUtils.appendParam(url, "s=" + sign_s + "&t=" + sign_t);
				rb.url(url);
			} else if (POST.equals(method)) {
				Map<String, String> ret = WYSignConstructor.getDefaultSigner().getSignByMap(params);
				String sign_s = MethodUtils.getString(ret, "s", "");
				String sign_t = MethodUtils.getString(ret, "t", "");
				// For POST, s and t also go in the URL query rather than only in the body, because
				// decodeRes reads them back from the request URL.
				url = MethodUtils.appendParam(url, "s=" + sign_s + "&t=" + sign_t);
				rb.url(url);
				if (params != null && params.size() > 0) {
					// A body is attached only if params are non-empty and both signature values
					// are non-empty. Otherwise the request keeps OkHttp's default method, GET.
					if (!TextUtils.isEmpty(sign_s) && !TextUtils.isEmpty(sign_t)) {
						RequestBody body = BasePayRequest.toRequestBody(params, sign_s, sign_t);
						rb.header("Content-Length", body.contentLength() + "");
						rb.post(body);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ChannelId header is removed and then added, so it is never duplicated. It is set
		// only when wsGatewayAppId is non-empty.
		if (ElrevanPay.a() != null && !TextUtils.isEmpty(ElrevanPay.a().wsGatewayAppId)) {
			rb.removeHeader(CHANNEL_ID_KEY).addHeader(CHANNEL_ID_KEY, ElrevanPay.a().wsGatewayAppId);
		}
		try {
			rb.addHeader("Connection", "close");
			rb.addHeader("Proxy-Connection", "close");
			rb.addHeader(App_Versions_KEY, "ANDROID_1.8.3");
			rb.addHeader("AppDeviceId", DESUtils.getAppDeviceId());
			// An explicit Accept-Encoding stops OkHttp from adding gzip itself, so the body
			// reaches decodeRes exactly as the server sent it.
			rb.addHeader("Accept-Encoding", "none");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rb.build();
	}

	/**
	 * Uses a 10 s connect timeout and a 30 s read timeout. Each call replaces the static client.
	 */
	public static void initOkHttpClinet(Context context) {
		// 创建OKhttpClient对象
		Builder okHttpBuilder = new OkHttpClient.Builder().readTimeout(READ_TIME, TimeUnit.SECONDS)
				.connectTimeout(CONNECT_TIME, TimeUnit.SECONDS);
		try {
			initHttpsConfig(context, okHttpBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		okHttpClient = okHttpBuilder.build();
	}

	/**
	 * UI主线程handler，handler.post()方法
	 */
	Handler handler_UI;
	/**
	 * Set only by init. getDeviceId falls back to a fixed value while it is null.
	 */
	private Context context;

	/**
	 * 初始化上下文与主线程Handler
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Must run before sendHttpRequest. While handler_UI is null, both success and failure
		// paths skip the callback entirely.
		handler_UI = new Handler(Looper.getMainLooper());
	}

	/**
	 * GET请求，暂未实现
	 */
	public void sendGetRequest(String url, BasePayRequest params, final Callback callback) {}

	/**
	 * 按method（GET/POST）发送请求，结果在主线程回调
	 */
	public void sendHttpRequest(String url, BasePayRequest params, String method, final Callback callback) {
		final Request request = fullRequest(url, params, method);
		if (request != null) {
			// enqueue runs the call on OkHttp's background threads, so every result is posted to
			// handler_UI before the callback runs.
			okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					try {
						if (handler_UI != null && callback != null) {
							handler_UI.post(new Runnable() {
								@Override
								public void run() {
									// A network failure is reported as success=false with null
									// json and the ERROR message.
									callback.onComplete(false, null, ERROR);
								}
							});
						}
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						if (handler_UI != null && callback != null) {
							// The body is read and decrypted on the background thread before
							// posting, because reading it performs network I/O.
							final String deStr = decodeRes(request.url().toString(), response.body().string());

							MyLog.d(Tag, "url="+request.url().toString() + ";deStr=" + deStr);
							final BaseResponse baseResponse = JsonParser.fromJson(deStr, BaseResponse.class);
							handler_UI.post(new Runnable() {
								@Override
								public void run() {
									if (baseResponse != null) {
										String msg = baseResponse.getMsg();
										// Success follows isValidate() from the parsed body, not
										// the HTTP status code. json is the decrypted text.
										callback.onComplete(baseResponse.isValidate(), deStr, msg);
									} else {
										// If parsing returns null, the failure is still reported
										// with the decrypted text.
										callback.onComplete(false, deStr, ERROR);
									}
								}
							});
						}
					} catch (Exception e) {
						// Any exception from reading, decrypting or parsing is reported as a
						// failure with null json.
						e.printStackTrace();

						if (handler_UI != null && callback != null) {
							handler_UI.post(new Runnable() {
								@Override
								public void run() {
									callback.onComplete(false, null, ERROR);
								}
							});
						}
					}
				}
			});
		} else {
			if (callback != null)
				callback.onComplete(false, null, "");
		}
	}

	/**
	 * Returns the raw body unchanged unless it is JSON with a non-empty wsEncryptData field and
	 * the URL carries non-empty s and t. In that case it returns the decryption of that field. Any
	 * exception also returns the raw body.
	 */
	final String decodeRes(String url, String realString) {
		String res = realString;
		try {
			String wsEncryptRes = MethodUtils.getString(JsonParser.parseMap(res), "wsEncryptData", "");
			if (!TextUtils.isEmpty(wsEncryptRes)) {
				String s = "";
				String t = "";
				// Parses the query built in fullRequest: for example, a URL ending in ?a=1&s=X&t=Y
				// gives s=X and t=Y.
				if (url.indexOf("?") != -1) {
					String queryStr = url.substring(url.indexOf("?") + 1);
					String[] split = queryStr.split("&");
					if (split != null) {
						for (String string : split) {
							// A later matching pair overwrites an earlier one.
							if (string.startsWith("s=")) {
								s = string.replace("s=", "");
							}
							if (string.startsWith("t=")) {
								t = string.replace("t=", "");
							}
						}
					}
				}
				if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(t)) {
					String decodeKey = DESUtils.getKey(s, t);
					// The derived key must be longer than 16 characters. The whole key is the
					// first key argument, and the part after its first 16 characters is passed as
					// the third argument. For example, a 32-character key passes its last 16
					// characters.
					if (!TextUtils.isEmpty(decodeKey) && decodeKey.length() > 16) {
						res = AesEncryptionUtil.decrypt(wsEncryptRes, decodeKey, decodeKey.substring(16));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public String getDeviceId() {
		String deviceId = "";
		if (context != null)
			deviceId = DeviceIdTools.getMyDeviceId(context);
		// Any id that is empty or shorter than 15 characters, including the case of a null
		// context, is replaced by the fixed 26-letter string.
		if (TextUtils.isEmpty(deviceId) || deviceId.length() < 15) {
			deviceId = "abcdefghijklmnopqrstuvwxyz";
		}
		return deviceId;
	}
}
