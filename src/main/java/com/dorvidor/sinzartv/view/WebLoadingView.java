/*
 * Wraps a full-size X5WebView and a centred progress-bar view in a FrameLayout, configures the web
 * view, and gives callers loading, navigation, zoom and JavaScript calls. init builds the web
 * view, applies its settings and page client, then adds the progress view on top and links the
 * chrome client to it; creatWeb tears this down and rebuilds it. Page start, finish and title
 * events are passed to an optional OnPageFinished listener. Requests whose URLs match a few fixed
 * patterns are fetched again with OkHttp so that some response headers can be dropped.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebLoadingView extends FrameLayout {
    /**
     * Settings of the current web view, taken in initWebViewSettings and replaced each time init
     * runs.
     */
    private WebSettings settings;
    private X5WebView mWebView;
    private Context mContext;
    /**
     * Reused for both children: match-parent for the web view, then a 48 dp high centred block for
     * the progress bar.
     */
    private FrameLayout.LayoutParams mParams;
    private OnPageFinished onPageFinished;

    /**
     * Listener for events relayed from the page client and the chrome client; each is called only
     * while a listener is set.
     */
    public interface OnPageFinished {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedTitle(String title);
    }

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here with null attrs and style 0, so init runs once per
     * construction.
     */
    public WebLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * The web view is added before the progress bar so the bar is drawn above it. mParams is only
     * reassigned after the first addView, so the web view keeps its match-parent params. The
     * progress layout is inflated with a null root, so the params given to addView set its size.
     */
    private void init() {
        setWillNotDraw(false);
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView = new X5WebView(mContext);
        // Turns on remote debugging of the web content.
        mWebView.setWebContentsDebuggingEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayoutParams(mParams);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        initWebViewSettings(mWebView);
        initWebViewClient(mWebView);
        addView(mWebView, mParams);

        //添加一个进度条
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(App.getInstance(), 48));
        mParams.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_bar, null);
        addView(view, mParams);
        initWebViewChromeClient(mWebView, view);
    }

    /**
     * Removes both children, destroys the old web view and runs init again, giving a fresh web
     * view, settings and progress bar. The listener, needClearHistory and isPlay are fields that
     * are not reset, so they carry over.
     */
    public void creatWeb() {
        removeAllViews();
        if (mWebView != null) {
            mWebView.destroy();
        }
        init();
    }

    private void initWebViewClient(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (!TextUtils.isEmpty(s) && (s.contains("http://") || s.contains("https://"))) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (onPageFinished != null)
                    onPageFinished.onPageStarted(s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (onPageFinished != null)
                    onPageFinished.onPageFinished(s);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
                // clear() sets this flag, so the next history update clears the history once and
                // resets the flag. Calling clear() before a load therefore drops the entries that
                // came before it.
                if (needClearHistory) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                return getNewResponse(url, webResourceRequest.getRequestHeaders());
            }
        });
    }


    /**
     * Fetches the URL synchronously on the calling thread with the original request headers. It
     * returns a response with the same status and body, a cleaned MIME type and some headers
     * removed. It returns null for URLs that don't match the patterns and for any failure.
     */
    private WebResourceResponse getNewResponse(String url, Map<String, String> requestHeaders) {
        Response response = null;
        try {
            // Only these three substring checks lead to a fetch; any other URL falls through to
            // return null.
            if (url.contains("mp.weixin.qq.com")
                    || url.contains("www.zhihu.com/question")
                    || (url.contains("sina.cn") && url.contains(".html"))) {
                OkHttpClient httpClient = new OkHttpClient();
                final Request request;
                Request.Builder builder = new Request.Builder();
                builder = builder.url(url.trim());
                for (String key : requestHeaders.keySet()) {
                    builder = builder.addHeader(key, requestHeaders.get(key));
                }
                request = builder.build();
                response = httpClient.newCall(request).execute();

                // Uses the Content-Type header, or the body's top-level type if the header is
                // absent, and strips a UTF-8 charset and semicolons. For example, "text/html;
                // charset=UTF-8" becomes "text/html; ", then "text/html " and, after trim,
                // "text/html".
                String encoding = response.header("Content-Type", response.body().contentType().type());
                if (encoding.toLowerCase().contains("charset=utf-8")) {
                    encoding = encoding.replaceAll("(?i)charset=utf-8", "");
                }
                if (encoding.contains(";")) {
                    encoding = encoding.replaceAll(";", "").trim();
                }
                HashMap<String, String> headers = new HashMap<>();
                Headers headers1 = response.headers();
                Set<String> namesSet = headers1.names();
                ArrayList<String> names = new ArrayList<>(namesSet);
                for (int i = 0; i < names.size(); i++) {
                    String name = names.get(i);
                    // Header names are lowercased before comparing, so the policy,
                    // strict-transport and last-modified headers are dropped in any case. For the
                    // names that are kept, Headers.get keeps only the last value of a repeated
                    // name.
                    if (!name.toLowerCase().equals("content-security-policy") &&
                            !name.toLowerCase().equals("strict-transport-security") &&
                            !name.toLowerCase().equals("last-modified")) {
                        headers.put(name, headers1.get(name));
                    }
                }
                // The charset comes from the body's content type and falls back to UTF-8 when none
                // is declared. An empty reason phrase is replaced by "ok". The body stream is
                // handed over unread for the web view to consume.
                return new WebResourceResponse(encoding, response.body().contentType().charset(Charset.forName("utf-8")).name(), response.code(),
                        TextUtils.isEmpty(response.message()) ? "ok" : response.message(), headers, response.body().byteStream());

            }
        } catch (Exception e) {
            // If the call failed after a response arrived, it is closed here; the method then
            // returns null and the web view loads the resource itself.
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    /**
     * Posted to the web view's queue so the script runs on the view's thread. Any exception thrown
     * while posting is ignored.
     */
    public void evaluateJavascript(final String js, final ValueCallback<String> callback) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(js, callback);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Each progress update shows the progress bar above the page and dims the page to 0.2 alpha.
     * At 100 the bar is hidden and full opacity restored, and when setPlay(true) was called the
     * page's audio.cutoff(true) is run.
     */
    private void initWebViewChromeClient(final WebView webView, final View progress_bar) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                progress_bar.bringToFront();
                progress_bar.setVisibility(View.VISIBLE);
                mWebView.setAlpha(0.2f);
                if (i == 100) {
                    progress_bar.setVisibility(View.GONE);
                    mWebView.setAlpha(1.0f);
                    if (isPlay)
                        webView.loadUrl("javascript:audio.cutoff(true)");
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (onPageFinished != null)
                    onPageFinished.onReceivedTitle(s);
            }
        });
    }

    /**
     * Stops loading, removes child views, detaches the page client, stops cookie sync (printing
     * any error), then destroys the web view and nulls it. After this, the methods that check
     * mWebView for null do nothing.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();

            mWebView.setWebViewClient(null);

            try {
                CookieSyncManager.getInstance().stopSync();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Switches from the LOAD_NO_CACHE mode set in initWebViewSettings to the default cache
     * behaviour.
     */
    public void setCache() {
        if (mWebView != null) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    /**
     * Before loading, removes any hardware or software layer and enables the drawing cache; the
     * overload with headers does neither.
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            mWebView.setDrawingCacheEnabled(true);
            mWebView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (mWebView != null) {
            mWebView.loadUrl(url, headers);
        }
    }

    /**
     * Disables caching, enables JavaScript, DOM storage, databases, file access and multiple
     * windows, and turns all zooming off.
     */
    private void initWebViewSettings(WebView mWebView) {
        settings = mWebView.getSettings();
        mWebView.requestFocusFromTouch();               //支持获取手势焦点，输入用户名、密码或其他
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);      //支持插件
        settings.setUseWideViewPort(true);                //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);           // 缩放至屏幕的大小
        settings.setSupportZoom(false);                   //不支持缩放
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);           //不能缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局

        settings.supportMultipleWindows();                //多窗口
        settings.setSupportMultipleWindows(true);

        settings.setDomStorageEnabled(true);               //开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);                //开启 database storage API 功能
        settings.setAppCacheEnabled(false);                //关闭 Application Caches 功能

        //文件存储路径
        settings.setAppCachePath(mWebView.getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);               // 启用WebView访问文件数据
        settings.setNeedInitialFocus(true);              //当webview调用requestFocus时为webview设置节点

        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);           //加载图片
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");         //设置编码格式

        try {
            // Video parameters are only sent when the X5 extension is available; errors are
            // printed and the rest of the setup still applies.
            if (mWebView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", true);// true表示标准全屏
                data.putBoolean("supportLiteWnd", false);// false：关闭小窗
                data.putInt("DefaultVideoScreen", 2);// 2:以全屏开始播放
                mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back a page as a side effect and returns true only if it could; canBack only checks.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void setMyBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    /**
     * textSize is a text-zoom percentage. Newlines in content become <br /> before it replaces the
     * ${content} placeholder in format. For example, format "<p>${content}</p>" with "a\nb" gives
     * "<p>a<br />b</p>". The page is loaded with a null base URL and an empty history URL.
     */
    public void loadDataWithBaseURL(String format, String content, int textSize) {
        mWebView.getSettings().setTextZoom(textSize);
        content = format.replace("${content}", content.replace("\n", "<br />"));
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", "");
    }

    public void loadDataWithBaseURL(String content) {
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", "");
    }


    public void reload() {
        mWebView.reload();
    }

    /**
     * Goes forward a page as a side effect and returns whether it did.
     */
    public boolean canNext() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
            return true;
        }
        return false;
    }

    public boolean canBack() {
        if (mWebView != null && mWebView.canGoBack())
            return true;
        return false;
    }

    /**
     * Sets text zoom as a percentage, for example 100 for normal size; does nothing before
     * settings exist.
     */
    public void zoom(int textSize) {
        if (settings != null) {
            settings.setTextZoom(textSize);
        }
    }

    public int getTextZoom() {
        return settings.getTextZoom();
    }

    public WebSettings getSettings() {
        return settings;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    /**
     * Read and reset in doUpdateVisitedHistory on the page client.
     */
    boolean needClearHistory = false;

    public void clear() {
        needClearHistory = true;
    }

    public void setOnPageFinished(OnPageFinished onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    /**
     * Read when page progress reaches 100 to decide whether to call audio.cutoff(true).
     */
    private boolean isPlay = false;

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
