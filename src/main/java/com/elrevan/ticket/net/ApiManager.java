/*
 * Builds a single Retrofit service over OkHttp and sends numbered BaseDataTask requests to it.
 * getInstance creates the client lazily under a lock. executeRequest has the task fill its
 * parameters, picks the endpoint by task key and attaches the signature, either as a separate map
 * (sign) or merged into one map (signed). It then enqueues the task itself as the callback. Task
 * 3002 runs a two-step upload instead, and a key with no endpoint is answered at once on the
 * caller's thread.
 */
package com.elrevan.ticket.net;

import android.os.Handler;
import android.os.Looper;

import com.elrevan.ticket.net.show.AppNetConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, and the dispatcher that sends each BaseDataTask to the
 * endpoint of its task key, signed with the t/s query pair.
 */
public class ApiManager {
    private static ApiManager instance;
    private final IAPIService apiService;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new IntercepterApplication())
                .addNetworkInterceptor(new IntercepterNetwork())
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Enqueued calls hand their callbacks to this executor, so tasks and the upload chain get
        // their answers on the main looper.
        apiService = new Retrofit.Builder()
                .baseUrl(AppNetConstant.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks touch views, so they run on the main thread
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(IAPIService.class);
    }

    /**
     * A lazy singleton; synchronized so that two threads calling it first at the same time cannot
     * build two clients.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public static IAPIService getAPIService() {
        return getInstance().apiService;
    }

    /**
     * Only the signature entries (the t/s pair) come back, computed from params; the params
     * themselves are not included.
     */
    private static Map sign(Map params) {
        return WYSignConstructor.getDefaultSigner().getSignByMap(params);
    }

    /**
     * The params with the signature pair added, for endpoints that take a single query map.
     */
    private static Map signed(Map params) {
        // The copy leaves the task's own map unchanged, and the signature is computed from the
        // params before the copy gets the extra entries.
        Map all = new HashMap(params);
        all.putAll(sign(params));
        return all;
    }

    /**
     * Runs the task: its paramKey1 (a Map, or for some keys a single id String) goes to the
     * endpoint of its key, and the task gets the answer as a Map, or null on failure. A key with no
     * endpoint gets null at once.
     */
    @SuppressWarnings("unchecked")
    public void executeRequest(BaseDataTask task) {
        // putParams must run first, because it is where the task stores the paramKey1 value read
        // on the next line.
        task.putParams();
        Object param = task.getParam(BaseDataTask.paramKey1);
        // A String param (the id of 2002 or 2005, the path of 3002) leaves p as an empty map until
        // its case uses the String.
        Map p = param instanceof Map ? (Map) param : new HashMap();
        IAPIService api = apiService;
        Call call;
        switch (task.getTaskKey()) {
            case 1101:
                // A map that already holds an "s" entry is sent unchanged; any other map gets the
                // signature pair merged in.
                call = api.getMatchPoint(p.containsKey("s") ? p : signed(p));
                break;
            case 1200:
                call = api.getHotWords(signed(p));
                break;
            case 1201:
                call = api.recordOutstock(p, sign(p));
                break;
            case 1203:
                call = api.getUserBonusByPage(p, sign(p));
                break;
            case 1204:
                call = api.webPublickey(signed(p));
                break;
            case 1205:
                call = api.getShowHomeType(signed(p));
                break;
            case 1206:
                call = api.getHotRecommend(p, sign(p));
                break;
            case 1207:
                call = api.getHiCardList(p, sign(p));
                break;
            case 1208:
                call = api.getHiCardRecordList(p, sign(p));
                break;
            case 1209:
                call = api.getHiCardDetail(p, sign(p));
                break;
            case 1302:
                call = api.autoSeatAndAddCart(p, sign(p));
                break;
            case 2002:
                // A String id becomes a one-entry map before signing, e.g. "42" gives {cid=42}, so
                // the signature covers the id.
                p = idParam("cid", param, p);
                call = api.applyInfo(p, sign(p));
                break;
            case 2003:
                call = api.applyItemList(p, sign(p));
                break;
            case 2004:
                call = api.myApplyOrderList(p, sign(p));
                break;
            case 2005:
                p = idParam("itemid", param, p);
                call = api.getItemSubmitInfo(p, sign(p));
                break;
            case 2006:
                call = api.submitApplyOrder(p, sign(p));
                break;
            case 2007:
                call = api.getApplyOrderInfo(p, sign(p));
                break;
            case 2008:
                call = api.getApplyOrderPayInfo(p, sign(p));
                break;
            case 2009:
                call = api.getApplyByCityId(p, sign(p));
                break;
            case 3002:
                // The path comes as the task's String param; anything else becomes "", which fails
                // the isFile check and answers null.
                upload(task, param instanceof String ? (String) param : "");
                return;
            case 3008:
                call = api.doHookerForJava(p, sign(p));
                break;
            case 3012:
                call = api.arrivalMessage(p, sign(p));
                break;
            case 3013:
                call = api.openMessage(p, sign(p));
                break;
            case 3020:
                call = api.getIndexWebViewData(signed(p));
                break;
            case 3030:
                call = api.encryptUser(p, sign(p));
                break;
            case 7001:
                call = api.advertisementClick(p, sign(p));
                break;
            case 7002:
                call = api.advertisementView(p, sign(p));
                break;
            default:
                // This answer arrives synchronously, before executeRequest returns.
                task.onResultResonse(null);
                return;
        }
        // The task serves as the call's callback; the executor set above posts its answer to the
        // main thread.
        call.enqueue(task);
    }

    private static Map idParam(String name, Object param, Map p) {
        if (param instanceof String) {
            Map map = new HashMap();
            map.put(name, param);
            return map;
        }
        return p;
    }

    /**
     * Task 3002: pre_upload announces the upload, then do_upload sends the file at path as a
     * multipart form with the announced file_id; the task gets do_upload's answer (result.file_id),
     * or null when a step fails or the file cannot be read.
     */
    @SuppressWarnings("unchecked")
    private void upload(final BaseDataTask task, final String path) {
        final java.io.File file = new java.io.File(path);
        // A missing path or a directory ends the task with null before any request is made.
        if (!file.isFile()) {
            task.onResultResonse(null);
            return;
        }
        Map params = new HashMap();
        // pre_upload is signed over an empty parameter map, and its callback runs on the main
        // thread like the others.
        apiService.filePreUpload(params, sign(params)).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {
                Object body = response.body();
                Object result = body instanceof Map ? ((Map) body).get("result") : null;
                // Both checks must pass: "result" must be a Map, and the "error" value must be one
                // that isOkNewCode accepts. Otherwise the chain stops with null.
                if (!(result instanceof Map) || !MyBaseCallback.isOkNewCode(String.valueOf(((Map) body).get("error")))) {
                    task.onResultResonse(null);
                    return;
                }
                Map<String, okhttp3.RequestBody> parts = new HashMap<String, okhttp3.RequestBody>();
                parts.put("file_id", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                        String.valueOf(((Map) result).get("file_id"))));
                parts.put("file\"; filename=\"" + file.getName(),
                        okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file));
                // do_upload is signed over an empty map, and its answer goes straight to the task.
                apiService.fileDoUpload(parts, sign(new HashMap())).enqueue(task);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure of pre_upload ends the task with null; do_upload's failures
                // reach the task through its own callback.
                task.onResultResonse(null);
            }
        });
    }
}
