/*
 * Central network layer: one lazily created helper builds the OkHttp clients and a cached Retrofit
 * ApiService, then offers GET and POST helpers. Their Rx streams run on the io scheduler and
 * report to an HttpCallback on the Android main thread. Each client adds a header interceptor that
 * stamps device, session and language headers and may rewrite plain-http URLs to a cached IP. The
 * main client's interceptor also turns 401, 4011, 420 and repeated 5xx responses into logout or
 * EventBus messages. Failures go through onNetError, and subscriptions are grouped under a caller
 * tag so cancelRequests can stop a whole group.
 */
package com.dorvidor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.pdns.DNSResolver;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetUtilsKt;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.DeviceInfoUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.system.UpgradeInfo;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds process-wide static state (both clients and the cached service) next to per-instance state
 * (tag groups and the 5xx counter); getInstance hands out the one instance.
 */
public class RetrofitHelper {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static RetrofitHelper helper;

    /**
     * Built together with mOkHttpClient4Res by setInit; this one backs the cached ApiService and
     * getAdilToken, while the resource client has headers but no status handling.
     */
    public static OkHttpClient mOkHttpClient;
    public static OkHttpClient mOkHttpClient4Res;
    private static ApiService mApiService;
    /**
     * Set only when the first getInstance call passes a non-null context; while it is null, URL
     * constants are not loaded from preferences and onNetError stops before its toast step.
     */
    private Context context;

    /**
     * Read only while a client builder runs, so interceptors registered after setInit are absent
     * from clients already built; they are added ahead of the logging and header interceptors.
     */
    private static final List<Interceptor> extraInterceptors = new ArrayList<>();
    public static void addExtraInterceptor(Interceptor interceptor){
        extraInterceptors.add(interceptor);
    }

    /**
     * Maps each caller-chosen tag to the subscriptions started under it, so a single
     * cancelRequests call can dispose them together.
     */
    private ConcurrentHashMap<Object, CompositeDisposable> mDisposables = new ConcurrentHashMap<>();

    /**
     * Creates the group on the first use of a tag; a null tag or disposable is ignored.
     */
    public void addDisposable(Object tag, Disposable disposable) {
        if (tag == null || disposable == null) return;
        CompositeDisposable disposables = mDisposables.get(tag);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mDisposables.put(tag, disposables);
        }
        disposables.add(disposable);
    }

    /**
     * delete detaches the disposable without disposing it, because it is called from a stream that
     * has already ended; the two-argument remove drops the tag only while it still maps to this
     * same group.
     */
    private void removeDisposable(Object tag, Disposable disposable) {
        if (tag == null || disposable == null) return;
        CompositeDisposable disposables = mDisposables.get(tag);
        if (disposables != null) {
            disposables.delete(disposable);
            if (disposables.size() == 0)
                mDisposables.remove(tag, disposables);
        }
    }

    /**
     * 取消某个请求
     */
    public void cancelRequests(Object tag) {
        // clear disposes every subscription in the group, which stops its stream and its
        // callbacks; removing the tag lets a later addDisposable start a fresh group.
        if (tag == null) return;
        CompositeDisposable disposables = mDisposables.get(tag);
        if (disposables != null) {
            disposables.clear();
            mDisposables.remove(tag);
        }
    }

    /**
     * Counts consecutive responses with status 500 or higher seen by the main client's
     * interceptor; any lower status resets it. Guarded by this instance's monitor because OkHttp
     * runs calls on several threads.
     */
    private int error500Count = 0;

    /**
     * The context argument is stored only when the instance is first created; contexts passed on
     * later calls are ignored.
     */
    public static RetrofitHelper getInstance(Context context) {
        if (helper == null) {
            helper = new RetrofitHelper();
            if (context != null)
                helper.context = context;
        }
        return helper;
    }

    /**
     * Fills the URL constants from the URL_JSON preference store, each with its own fallback, but
     * only while BASE_URL is empty and a context exists; otherwise the constants keep their
     * current values.
     */
    private void initUrlConstants() {
        if (Constants.BASE_URL.isEmpty()) {
            if (context != null) {
                Constants.BASE_URL = SPUtils.getString(context, "URL_JSON", "BASE_URL", "api.tvservice.example");
                Constants.BASE_CDN = SPUtils.getString(context, "URL_JSON", "BASE_CDN", "cdn.tvservice.example");
                Constants.BASE_RES = SPUtils.getString(context, "URL_JSON", "BASE_RES", "res.tvservice.example");
                Constants.RECENT_URL = SPUtils.getString(context, "URL_JSON", "RECENT_URL", "recent.tvservice.example");
                Constants.BASE_SERVER_URL = SPUtils.getString(context, "URL_JSON", "BASE_SERVER_URL", "server.tvservice.example");
                Constants.WEB_SOCKET_URL = SPUtils.getString(context, "URL_JSON", "WEB_SOCKET_URL", "chat.tvservice.example/wss");
                Constants.GPT_SERVER_URL = SPUtils.getString(context, "URL_JSON", "GPT_SERVER_URL", "gpt.tvservice.example/api/v2/chat");
                Constants.BASE_STORAGE_URL = SPUtils.getString(context, "URL_JSON", "BASE_STORAGE_URL", "storage.tvservice.example");
            }
        }
    }

    /**
     * Double-checked creation under the class lock: URL constants and clients are prepared first
     * because Retrofit fixes its base URL and client at build time. Once cached, later changes to
     * Constants or a new setInit do not reach this service.
     */
    private ApiService getBaseApiService() {

        if (mApiService == null) {
            synchronized (RetrofitHelper.class) {
                if (mApiService == null) {
                    initUrlConstants();
                    if (mOkHttpClient == null)
                        setInit();

                    // The scalars converter makes the service hand back raw String bodies, which
                    // the observers below parse or pass on.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constants.getBaseUrl(context))
                            .client(mOkHttpClient)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    mApiService = retrofit.create(ApiService.class);
                }
            }
        }
        return mApiService;
    }

    /**
     * Loads the URL constants the way initUrlConstants does, then re-enters itself to build the
     * service with the new values. Unlike getBaseApiService, it builds a new Retrofit instance on
     * every call and caches nothing.
     */
    private ApiService BaseInfo() {
        if (Constants.BASE_URL.isEmpty()) {
            if (context != null) {
                Constants.BASE_URL = SPUtils.getString(context, "URL_JSON", "BASE_URL", "api.tvservice.example");
                Constants.BASE_CDN = SPUtils.getString(context, "URL_JSON", "BASE_CDN", "cdn.tvservice.example");
                Constants.BASE_RES = SPUtils.getString(context, "URL_JSON", "BASE_RES", "res.tvservice.example");
                Constants.RECENT_URL = SPUtils.getString(context, "URL_JSON", "RECENT_URL", "recent.tvservice.example");
                Constants.BASE_SERVER_URL = SPUtils.getString(context, "URL_JSON", "BASE_SERVER_URL", "server.tvservice.example");
                Constants.WEB_SOCKET_URL = SPUtils.getString(context, "URL_JSON", "WEB_SOCKET_URL", "chat.tvservice.example/wss");
                Constants.GPT_SERVER_URL = SPUtils.getString(context, "URL_JSON", "GPT_SERVER_URL", "gpt.tvservice.example/api/v2/chat");
                Constants.BASE_STORAGE_URL = SPUtils.getString(context, "URL_JSON", "BASE_STORAGE_URL", "storage.tvservice.example");
                return BaseInfo();
            }
        }
        Retrofit.Builder rbuilder = new Retrofit.Builder();
        rbuilder.baseUrl(Constants.getBaseUrl(context));
        rbuilder.client(mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return rbuilder.build().create(ApiService.class);
    }

    /**
     * Fire-and-forget GET: there is no callback, and the URL serves as the tag.
     */
    public void getRequest(String url) {
        getRequest(url, null);
    }

    /**
     * Using the URL as the tag means concurrent GETs to the same URL share one group, so
     * cancelRequests(url) stops all of them.
     */
    public void getRequest(String url, HttpCallback callback) {
        getRequest(url, url, callback);
    }

    /**
     * observeOn puts every callback, and onNetError with its toasts, on the main thread, so
     * callers may touch views directly.
     */
    public void getRequest(String url, Object requestTag, HttpCallback callback) {
        getBaseApiService().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(url, context) {

                    // Kept so that onError and onComplete can detach this subscription from its
                    // tag group.
                    private Disposable requestDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposable = d;
                        if (requestTag != null)
                            addDisposable(requestTag, d);
                    }

                    @Override
                    protected void handleSuccess(BasePojo info) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    // Order matters here: the raw body goes to callback.onNext first, then
                    // BaseObserver's own onNext handling runs, and callback.onComplete is sent
                    // last from here rather than from onComplete.
                    @Override
                    public void onNext(String respone) {
                        if (callback != null) {
                            callback.onNext(respone);
                        }
                        super.onNext(respone);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    // Does not call super, so onNetError is the only error handling; the
                    // subscription is detached from its tag group first.
                    @Override
                    public void onError(Throwable e) {
                        removeDisposable(requestTag, requestDisposable);
                        onNetError(e, callback, url);
                    }

                    // Only detaches the subscription from its tag group, because
                    // callback.onComplete was already sent in onNext.
                    @Override
                    public void onComplete() {
                        removeDisposable(requestTag, requestDisposable);
                    }
                });

    }


    /**
     * Same as postRequest without a callback and without a tag, so cancelRequests cannot reach it.
     */
    public void post(String url, Map<String, Object> body) {
        postRequest(url, body, null);
    }

    public void postRequest(String url, Map<String, Object> body) {
        postRequest(url, body, null);
    }

    /**
     * Passes a null tag, so this request is not tracked for cancelRequests.
     */
    public void postRequest(String url, Map<String, Object> body, HttpCallback<Object> callback) {
        postRequest(url, body, null, callback);
    }

    /**
     * Unlike getRequest, callback.onComplete comes from the stream's onComplete, after onNext has
     * delivered the body.
     */
    public void postRequest(String url, Map<String, Object> body, Object requestTag, HttpCallback<Object> callback) {

        getBaseApiService().post(url, body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(url, context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (requestTag != null)
                            addDisposable(requestTag, d);
                    }

                    @Override
                    public void onNext(String response) {
                        if (callback != null) {
                            callback.onNext(response);
                        }
                        super.onNext(response);
                    }

                    @Override
                    protected void handleSuccess(BasePojo info) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the posted map along so the bug report includes the fields that
                        // were sent.
                        onNetError(e, callback, url, body);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });

    }


    /**
     * Bypasses BaseObserver and onNetError: the callback gets the raw body, and errors go straight
     * to callback.onError with no toast, no DNS clearing and no bug report. The subscription is
     * not tracked under any tag.
     */
    public void anyGetRequest(String url, HttpCallback callback) {
        getBaseApiService().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(String response) {
                        if (callback != null) {
                            callback.onNext(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });

    }

    /**
     * Sends the string as a text/plain RequestBody rather than as a field map.
     */
    public void postRequest(String url, String body, HttpCallback callback) {
        MediaType text = MediaType.parse("text/plain");
        RequestBody requestBody = RequestBody.create(text, body);
        getBaseApiService().post(url, requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(url, context) {

                    // Overrides onSubscribe without calling super, so BaseObserver's subscribe
                    // step is skipped and no tag is recorded for cancelRequests.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        if (callback != null) {
                            callback.onNext(response);
                        }
                        super.onNext(response);
                    }

                    @Override
                    protected void handleSuccess(BasePojo info) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onNetError(e, callback, url);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    private void onNetError(Throwable e, HttpCallback callback, String url) {
        onNetError(e, callback, url, null);
    }

    /**
     * Walks the cause chain for at most 8 levels; for example, an IOException that wraps an
     * UnknownHostException matches at depth 1.
     */
    private boolean isDnsRelatedFailure(Throwable throwable) {
        Throwable current = throwable;
        int depth = 0;
        while (current != null && depth < 8) {
            if (current instanceof SocketTimeoutException
                    || current instanceof ConnectException
                    || current instanceof UnknownHostException
                    || current instanceof NoRouteToHostException
                    || current instanceof PortUnreachableException) {
                return true;
            }
            current = current.getCause();
            depth++;
        }
        return false;
    }


    /**
     * Order: the callback gets onError then onComplete, the DNS cache is reset after
     * connection-level failures so the next lookup is fresh, a bug report is filed, and only with
     * a context does the toast step run.
     */
    private void onNetError(Throwable e, HttpCallback callback, String url, Map<String, Object> body) {
        e.printStackTrace();
        if (callback != null) {
            callback.onError(e);
            callback.onComplete();
        }

        if (isDnsRelatedFailure(e))
            DNSResolver.getInstance().clear();

        NetUtilsKt.sendBugReport(context, url, e, body);

        if (context == null) return;
        boolean netIscon = true;
        // A null message, or one containing 200 or 401, shows no toast. Otherwise there is still
        // no toast when no network is active or the error is an UnknownHostException. A message
        // containing 400 shows the URL, and any other message is shown unless the URL contains
        // smartedu.
        if (e.getMessage() != null && !e.getMessage().contains("200") && !e.getMessage().contains("401")) {
            netIscon = isNetworkConnected(context);
            if (!netIscon) return;
            if (e instanceof UnknownHostException) {
                return;
            } else if (e.getMessage().indexOf("400") >= 0) {
                Toast.makeText(context, "错误:[" + url + "]", Toast.LENGTH_SHORT).show();
            } else {
                if (url.indexOf("smartedu") < 0) {
                    Toast.makeText(context, "网络连接错误:[" + e.getMessage() + "]", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns false when there is no context or no active network; otherwise it reports whether
     * the active network is available.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Replaces both shared clients, but an ApiService already cached keeps the client it was built
     * with.
     */
    public void setInit() {
        mOkHttpClient = getClient();
        mOkHttpClient4Res = getClient4Res();
    }

    /**
     * Exceptions from the resolver are printed and swallowed, so a resolver failure does not reach
     * callers.
     */
    public static void clearDnsCache() {
        try {
            DNSResolver.getInstance().clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds under the class lock, the same lock that getBaseApiService holds while it creates the
     * service.
     */
    private OkHttpClient getClient() {
        synchronized (RetrofitHelper.class) {
            return getClientBuilder().build();
        }
    }

    private OkHttpClient getClient4Res() {
        synchronized (RetrofitHelper.class) {
            return getClientBuilder4Res().build();
        }
    }

    // Platform default trust manager, so server certificates are actually verified
    private static X509TrustManager systemTrustManager() {
        // A null KeyStore makes the factory load the platform's default CA store. The first X509
        // manager found is returned; if none exists or setup fails, IllegalStateException is
        // thrown, so building a client fails.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Main API client. OkHttp runs application interceptors in the order they were added, so the
     * extra interceptors and the BASIC logger see the request before the header interceptor adds
     * headers or rewrites the URL.
     */
    public OkHttpClient.Builder getClientBuilder() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttpDns is the resolver only on KitKat and later; older devices use the default system
        // lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder = builder.dns(OkHttpDns.getInstance());
        }

        final X509TrustManager finalTm = systemTrustManager();

        // The same trust manager goes to the socket factory and to OkHttp, which uses it for its
        // certificate checks.
        builder.sslSocketFactory(new SSL(finalTm), finalTm);
        for(Interceptor interceptor:extraInterceptors)
            builder.addInterceptor(interceptor);

        builder.addInterceptor(logInterceptor)
                .callTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {//自定义header头
                    Request.Builder bb = getRequestBuilder(chain, "eotor");
                    Request request = bb.build();
                    request.headers();
                    try {
                        Response originalResponse = chain.proceed(request);

                        // The status codes below trigger app events, and the response itself is
                        // returned unchanged in every case.
                        int code = originalResponse.code();
                        // Uses the host of the request as it entered this interceptor, before any
                        // IP rewrite, so only the BASE_URL, BASE_SSE_URL or BASE_SERVER_URL hosts
                        // lead to things401; a 401 from any other host is passed through.
                        if (code == 401 && isAuthApiHost(chain.request().url().host())) {
                            things401();
                        }

                        // A 4011 status logs out directly, without posting need_login or
                        // need_re_login.
                        if (code == 4011) {
                            ModelUtils.getInstance().logout();
                        }

                        if (code == 420) {//need check update
                            EventBus.getDefault().post("need_check_update");
                        }
                        boolean needCheckWeihu;
                        // Example: responses 500, 502 and 503 in a row raise the count to 3 and
                        // post need_check_weihu; a fourth 5xx posts again, while any status below
                        // 500 resets the count to 0.
                        synchronized (RetrofitHelper.this) {
                            if (code >= 500) {
                                error500Count++;
                            } else {
                                error500Count = 0;
                            }
                            needCheckWeihu = error500Count >= 3;
                        }
                        if (needCheckWeihu) {
                            EventBus.getDefault().post("need_check_weihu");
                        }
                        return originalResponse;
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        return builder;
    }

    /**
     * Client for server-sent event streams: zero call, read and write timeouts mean no limit, so a
     * stream may stay open indefinitely, and only connecting is bounded, at 30 seconds. It has no
     * logger, no extra interceptors and no status handling.
     */
    public OkHttpClient.Builder getSseClientBuilder() {
        final X509TrustManager finalTm = systemTrustManager();


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder = builder.dns(OkHttpDns.getInstance());
        }
        builder.sslSocketFactory(new SSL(finalTm), finalTm);
        builder
                .addInterceptor(chain -> {//自定义header头
                    Request.Builder bb = getRequestBuilder(chain, "eotor");
                    Request request = bb.build();
                    Response response = chain.proceed(request);
                    return response;
                })
                .retryOnConnectionFailure(true)
                .callTimeout(0, TimeUnit.MILLISECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS);

        return builder;
    }

    /**
     * Resource client with headers but no status handling. Timeouts are set twice and the later
     * calls replace the earlier ones, so connect ends at 30 s, read at 20 s, write at 20 s and
     * call at 15 s.
     */
    public OkHttpClient.Builder getClientBuilder4Res() {

        final X509TrustManager finalTm = systemTrustManager();


        OkHttpClient.Builder builder;
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder = new OkHttpClient.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder = builder.dns(OkHttpDns.getInstance());
        }
        builder.sslSocketFactory(new SSL(finalTm), finalTm);
        builder.addInterceptor(logInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .callTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {//自定义header头
                    Request.Builder bb = getRequestBuilder(chain, "eotor");
                    Request request = bb.build();
                    Response response = chain.proceed(request);
                    return response;
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);

        return builder;
    }

    /**
     * Points a plain-http request at a cached IPv4 address and keeps the name in the Host header.
     * Requests on devices below KitKat, with USE_IP off, over https, or with /sse/ in the URL are
     * returned untouched.
     */
    private Request.Builder ipUrlProcess(Request receivedRequest, Request.Builder bb) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return bb;
        }
        if (!Constants.USE_IP) {
            return bb;
        }
        if (receivedRequest.isHttps()) {
            return bb;
        }
        // A check of greater than 0 is enough here, because a full URL begins with its scheme and
        // cannot start with /sse/.
        if (receivedRequest.url().toString().indexOf("/sse/") > 0) {
            return bb;
        }
        String host = receivedRequest.url().host();

        // Reads only the resolver's cache; on a miss the request keeps its host name.
        String[] ips = DNSResolver.getInstance().getIpv4ByHostFromCache(host, false);
        if (ips == null || ips.length == 0) {
        } else {
            String query = receivedRequest.url().encodedQuery();

            String url0 = "";
            if (ips.length > 1) {
                url0 = "http://" + (ips[1]) + ":" + receivedRequest.url().port() + receivedRequest.url().encodedPath();
            } else {
                url0 = "http://" + (ips[0]) + ":" + receivedRequest.url().port() + receivedRequest.url().encodedPath();
            }
            if (query != null) {
                url0 += "?" + query;
            }

            // When the original host is already a dotted IPv4 address, the Host header comes from
            // the base TV URL instead; a malformed base URL means no Host header is added here.
            if (!Pattern.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}", host)) {
                bb.header("Host", host);
            } else {
                try {
                    URL u = new URL(Constants.getBaseTvUrl(context));
                    bb.header("Host", u.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            bb.url(url0);

        }
        return bb;
    }


    /**
     * Builds the headers shared by every client; .header replaces any value of the same name set
     * by the caller. The token, language and mode are read on each call, so changes to them apply
     * to the next request without rebuilding any client.
     */
    private Request.Builder getRequestBuilder(Interceptor.Chain chain, String channel) {
        String imei = Constants.getSimpleId(context);
        Request receivedRequest = chain.request();

        long x_timestamp = System.currentTimeMillis();

        // x-timestamp is the wall-clock time in milliseconds at interception; modeID sends 2
        // whenever SHOW_KIDS_MODE is set and Constants.modeId otherwise.
        Request.Builder bb = receivedRequest.newBuilder()
                .header("User-Agent", "android-tv")
                .header("terminal", "android-tv")
                .header("x-timestamp", String.valueOf(x_timestamp))
                .header("lang", LangManager.getInstance().lang)
                .header("token", ModelUtils.getInstance().getToken())
                .header("serial-id", imei)
                .header("android-sdk", String.valueOf(Build.VERSION.SDK_INT))
                .header("version", String.valueOf(3130))
                .header("channel", channel)
                .header("modeID", String.valueOf(Constants.SHOW_KIDS_MODE ? 2 : Constants.modeId))
                .header("app-debug", String.valueOf(0))
                .header("sn", DeviceInfoUtils.getDeviceSN());

        String model = android.os.Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // Non-ASCII manufacturer or model names are escaped by encodeHeadInfo, because OkHttp
        // rejects header values outside printable ASCII.
        String manufacturer_model = manufacturer + " " + model;
        if (!TextUtils.isEmpty(manufacturer_model))
            bb.header("model", encodeHeadInfo(manufacturer_model));

        // URL rewriting runs after the headers are set so that it can add its own Host header on
        // top of them.
        bb = ipUrlProcess(receivedRequest, bb);
        if (channel.equalsIgnoreCase("ghalijan")) {
            bb.header("x-debug-ip", "203.0.113.10");
        }

        // This branch replaces the model header with the bare model name and adds device build
        // details.
        if (channel.equalsIgnoreCase("tvbox")) {//tvbox 使用
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            bb
                    .header("brand", upgradeInfo.brand)
                    .header("device", upgradeInfo.device)
                    .header("board", upgradeInfo.board)
                    .header("mac", upgradeInfo.mac)
                    .header("firmware", upgradeInfo.firmware)
                    .header("android", upgradeInfo.android_2)
                    .header("time", upgradeInfo.time)
                    .header("builder", upgradeInfo.builder)
                    .header("fingerprint", upgradeInfo.fingerprint)
                    .header("serialno", DeviceInfoUtils.getDeviceSN())
                    .header("incremental", upgradeInfo.incremental);
            if (context != null) {
                // addHeader appends rather than replaces, so any imei header already on the
                // request stays alongside the new one.
                bb.addHeader("imei", Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            if (!TextUtils.isEmpty(model)) {
                bb.header("model", encodeHeadInfo(model));
            }
        }

        return bb;
    }

    /**
     * A null or empty host never matches.
     */
    private boolean isAuthApiHost(String host) {
        return host != null && !host.isEmpty()
                && (hostMatches(host, Constants.BASE_URL) || hostMatches(host, Constants.BASE_SSE_URL)
                || hostMatches(host, Constants.BASE_SERVER_URL));
    }

    private boolean hostMatches(String requestHost, String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) return false;
        baseUrl = baseUrl.replace("https://", "").replace("http://", "");
        int slash = baseUrl.indexOf('/');
        if (slash >= 0) baseUrl = baseUrl.substring(0, slash);
        int colon = baseUrl.indexOf(':'); // the request's host() carries no port
        if (colon >= 0) baseUrl = baseUrl.substring(0, colon);
        return requestHost.equalsIgnoreCase(baseUrl);
    }

    /**
     * Temporary users stay signed in. For everyone else the token is read before logout, which
     * picks need_login when it is empty and need_re_login when it is present.
     */
    private void things401() {
        UserModel _user = ModelUtils.getInstance().getUser();
        if (_user != null && _user.is_temporary == 1) {
            return;
        }
        if (ModelUtils.getInstance().getToken().isEmpty()) {
            EventBus.getDefault().post("need_login");
        } else {
            EventBus.getDefault().post("need_re_login");
        }
        ModelUtils.getInstance().logout();
    }

    /**
     * 对头验证等信息进行编码
     */
    private String encodeHeadInfo(String str) {
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // 32-126之间的字符无需编码
            if (c > 31 && c < 127)
                sb.append(c);
            else
                sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    /**
     * Result hooks for getAdilToken: onSuccess after a status-0 response has stored the token, and
     * onFailure for any other status, unparseable JSON or a network error.
     */
    public interface SimpleCallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * Requests a translation token from the server base URL through a new Retrofit instance on the
     * shared main client, so the header interceptor and status handling apply. The fields go into
     * a TreeMap, so they are iterated and logged in key order.
     */
    public void getAdilToken(SimpleCallBack callBack) {
        TreeMap headerMap = new TreeMap<>();
        headerMap.put("appVersion", String.valueOf(3130));
        headerMap.put("appLanguage", LangManager.getInstance().lang);
        UserModel _user = ModelUtils.getInstance().getUser();
        if (_user != null) {
            // userId is 0 when no user is signed in; userType is 1 only for a VIP user.
            headerMap.put("userId", String.valueOf(ModelUtils.getInstance().getUser().id));
        } else {
            headerMap.put("userId", String.valueOf(0));
        }
        headerMap.put("userType", (_user != null && _user.isVip()) ? "1" : "0");
        headerMap.put("os", "Android " + android.os.Build.VERSION.RELEASE);
        headerMap.put("osLanguage", LangManager.getInstance().lang);
        headerMap.put("platform", "1");
        headerMap.put("screenSize", "未知");
        // Height comes first: a height of 1080 and a width of 1920 give 1080x1920.
        headerMap.put("resolutionSize", DensityUtil.getScreenHeight() + "x" + DensityUtil.getScreenWidth());
        headerMap.put("phoneModel", android.os.Build.BRAND);
        headerMap.put("cityName", "tv");
        headerMap.put("cityCode", "tv");
        MyLogger.printStr("token-header=" + headerMap.toString());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.getBaseServerUrl(context))
                .client(mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        ApiService service = retrofit.create(ApiService.class);
        service.postAdilRequest("/translate/v2/token", headerMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String str) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int status = jsonObject.optInt("status");
                            MyLogger.printJson(str);
                            // status 0 means success; the token is kept in Constants.ADIL_TOKEN
                            // for this process and also saved to preferences when a context
                            // exists.
                            if (status == 0) {
                                String token = jsonObject.optJSONObject("result").optString("token");
                                Constants.ADIL_TOKEN = token;
                                if (context != null) {
                                    SPUtils.saveString(context, "adilToken", "adilToken", token);
                                }
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFailure();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Interceptor that repeats the request at once, with no delay, while the response is not 2xx;
     * a maxRetry of 0 or less gives a single attempt. Being an inner class, it needs a
     * RetrofitHelper instance to be created.
     */
    public class RetryInterceptor implements Interceptor {
        public RetryInterceptor(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        //最大重试次数
        public int maxRetry;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            //假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
            int retryNum = 0;
            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                // Each unsuccessful response is closed before the next proceed so that its
                // connection and body are released, which OkHttp requires before proceed is called
                // again.
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }
    }

}
