package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 (TBS) web view used by the web pages of the app. It reports the page's vertical scroll to a
 * listener (offset and direction), and it can add a stylesheet to every page it loads
 * (writeCssInJava), e.g. padding that keeps page content clear of the app's title bar.
 */
public class X5WebView extends WebView {

    public interface OnScrollListener {
        /** The page's vertical scroll offset in pixels; 0 at the top. */
        void scrollHeight(int height);

        void onScrollDown();

        void onScrollUp();
    }

    private OnScrollListener listener;
    private String injectedCss;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebViewCallbackClient(new ScrollCallbackClient());
        // Until a screen sets its own client, links open in this view.
        super.setWebViewClient(new CssInjectingClient(null));
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** A stylesheet added to each page once it has finished loading (and to the current one). */
    public void writeCssInJava(String css) {
        injectedCss = css;
        injectCss();
    }

    /** Loads url in this view; the stylesheet from writeCssInJava is applied when it finishes. */
    public void _loadUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new CssInjectingClient(client));
    }

    private void injectCss() {
        if (injectedCss == null || injectedCss.isEmpty()) return;
        String escaped = injectedCss.replace("\\", "\\\\").replace("'", "\\'").replace("\n", " ");
        String js = "javascript:(function(){var id='x5_injected_css';var s=document.getElementById(id);"
                + "if(!s){s=document.createElement('style');s.id=id;"
                + "(document.head||document.documentElement).appendChild(s);}"
                + "s.innerHTML='" + escaped + "';})()";
        try {
            evaluateJavascript(js, null);
        } catch (Throwable e) {
            loadUrl(js);
        }
    }

    private void onWebScroll(int top, int oldTop) {
        if (listener == null) return;
        listener.scrollHeight(top);
        if (top > oldTop) listener.onScrollDown();
        else if (top < oldTop) listener.onScrollUp();
    }

    /** Passes the engine's callbacks through and reports scroll changes. */
    private class ScrollCallbackClient implements WebViewCallbackClient {
        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return super_onTouchEvent(event);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return super_dispatchTouchEvent(event);
        }

        @Override
        public void computeScroll(View view) {
            super_computeScroll();
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return super_onInterceptTouchEvent(event);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            super_onScrollChanged(l, t, oldl, oldt);
            onWebScroll(t, oldt);
        }

        @Override
        public void invalidate() {
        }
    }

    /** Forwards everything to the screen's client and applies the stylesheet after each page. */
    private class CssInjectingClient extends WebViewClient {
        private final WebViewClient client;

        CssInjectingClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client != null && client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client != null ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            injectCss();
            if (client != null) client.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (client != null) client.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (client != null) client.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (client != null) client.onReceivedHttpError(view, request, response);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client != null ? client.shouldInterceptRequest(view, url) : null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client != null ? client.shouldInterceptRequest(view, request) : null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extra) {
            return client != null ? client.shouldInterceptRequest(view, request, extra) : null;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (client != null) client.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (client != null) client.onReceivedSslError(view, handler, error);
            else super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return client != null && client.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            if (client != null) client.onUnhandledKeyEvent(view, event);
        }
    }
}
