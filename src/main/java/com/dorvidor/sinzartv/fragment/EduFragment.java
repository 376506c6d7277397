/*
 * Shows a web page inside a TV fragment and moves remote-control focus between the native tabs and
 * the page. onViewCreated configures the web view, injects padding CSS and loads the page. When a
 * page finishes loading, native focus is cleared, the page's initFocus script runs, and showWebRun
 * reveals the web view 800 ms later. The focusInWeb flag is set by the page through the javaClass
 * bridge and cleared by any focus change in the window. It decides whether dispatchKeyEvent
 * forwards keys to the page's onKeyDown, or lets a DPAD_DOWN on a tab move focus into the page.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EduFragment extends BaseFragment implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @BindView(R.id.webView)
    X5WebView mWebView;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.loading)
    ProgressBar loading;
    private BaseActivity baseActivity;
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so every instance shares one Handler on the thread that loaded the class; onDestroy
     * removes only this instance's showWebRun.
     */
    private static Handler handler = new Handler();
    public EduFragment() {
        // Required empty public constructor
    }


    public static EduFragment newInstance() {
        EduFragment fragment = new EduFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null when the host does not implement the interface, and the cast below
        // throws ClassCastException if the host activity is not a BaseActivity.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passed to QbSdk on every onCreateView call, before any web view is inflated from the
        // layout.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Inflates and binds only once and returns the same root view when the fragment's view is
        // recreated; onViewCreated still reruns initViews and setData each time, which reloads the
        // page.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_edu, container, false);
            ButterKnife.bind(this, mRootView);
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before setData so the settings, clients and javaClass bridge are
        // installed before the first load.
        initViews();
        setData();
        // Registered on the activity's decor view once: a recreated view first removes the
        // earlier registration, and onDestroy removes it.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // The runnable may still be pending from initWebViewFocus; removing it keeps it from
        // touching views after destruction.
        handler.removeCallbacks(showWebRun);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDestroy();
    }

    private void initViews() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.60 Safari/537.36");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Looks the setter up by reflection and calls it with false; any failure, including an
        // absent method, is printed and ignored so setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webSettings, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyWebChromeClient client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        // MIXED_CONTENT_COMPATIBILITY_MODE lets a secure page load some insecure subresources; the
        // setting exists only from LOLLIPOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this web view through _loadUrl and reported as
                // handled; once the fragment is detached, navigation is swallowed without loading.
                if (isDetached()) {
                    return true;
                }
                mWebView._loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Clearing whichever native view holds focus before calling initFocus hands the
                // remote's focus to the page.
                View focus = getActivity().getWindow().getDecorView().findFocus();
                if (null != focus) {
                    focus.clearFocus();
                }
                initWebViewFocus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isAdded() || isDetached()) {
                    return;
                }
            }
        });
        mWebView.setListener(new X5WebView.OnScrollListener() {
            @Override
            public void scrollHeight(int height) {
                // A positive scroll height hides the host's title and exactly zero shows it again;
                // negative values change nothing.
                if (height > 0) {
                    mListener.onFragmentInteraction(Uri.parse("uriHideTitle"), null);
                } else if (height == 0) {
                    mListener.onFragmentInteraction(Uri.parse("uriShowTitle"), null);
                }
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollUp() {
            }
        });

        // Exposed to page scripts as javaClass; the page calls inFocused when it takes focus and
        // outWebViewFocus to give it back.
        mWebView.addJavascriptInterface(new JsOperation(), "javaClass");

    }


    /**
     * Reveals the web view and hides the spinner; it is posted 800 ms after initFocus has run or
     * been queued.
     */
    private Runnable showWebRun = new Runnable() {
        @Override
        public void run() {

            mWebView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    };

    private void initWebViewFocus() {
        // From KITKAT, evaluateJavascript starts the 800 ms delay only after the script returns;
        // on older systems the script is queued through loadUrl and the delay starts at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:initFocus()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    handler.postDelayed(showWebRun, 800);
                }
            });

        } else {
            mWebView.loadUrl("javascript:initFocus()");
            handler.postDelayed(showWebRun, 800);
        }
    }

    private boolean focusInWeb = false;

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Any focus change in the window clears the flag, so keys return to normal dispatch until
        // the page calls inFocused again.
        focusInWeb = false;
    }


    class JsOperation {
        @JavascriptInterface
        public void outWebViewFocus() {
            mListener.onFragmentInteraction(Uri.parse("uriLastTabRequestFocus"), null);
            focusInWeb = false;
        }

        @JavascriptInterface
        public void inFocused() {
            focusInWeb = true;
        }
    }


    private void setData() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("sec-ch-ua-mobile", "?0");
        headers.put("sec-ch-ua-platform", "Windows");
        headers.put("sec-ch-ua", "Not A;Brand\";v=\"99\", \"Chromium\";v=\"100\", \"Google Chrome\";v=\"100");
        headers.put("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.60 Safari/537.36");
        // getDimensionPixelSize gives device pixels, and dividing by density gives CSS pixels. For
        // example, 120 px at density 2.0 becomes 60.0, which yields body{padding:60.0px 0.0px
        // 60.0px 0.0px}: padding at top and bottom only.
        float top = getResources().getDimensionPixelSize(R.dimen.main_top_height) / getResources().getDisplayMetrics().density;
        String s = "body{padding:" + top + "px " + 0.0f + "px " + top + "px " + 0.0f + "px" + "}";
        mWebView.writeCssInJava(s);
        mWebView._loadUrl("https://www.zxx.edu.cn/syncClassroom");
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the page owns focus, every key event is consumed. On key-down, BACK goes back in
        // the page history when there is history. Arrow, ENTER and DPAD_CENTER key-downs are
        // forwarded as key codes, so DPAD_UP becomes onKeyDown(19). Other keys and all key-ups are
        // dropped.
        if (focusInWeb) {
            if (mWebView != null && mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mWebView.goBack();
                }
            } else {
                int keyCode = event.getKeyCode();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mWebView.evaluateJavascript("javascript:onKeyDown(" + keyCode + ")", null);
                            } else {
                                mWebView.loadUrl("javascript:onKeyDown(" + keyCode + ")");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            return true;
        } else {
            // Outside the page, a DPAD_DOWN pressed on a main tab item clears the tab's focus and
            // runs initFocus so the page takes over; every other event goes to the base class.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focus = getActivity().getWindow().getDecorView().findFocus();
                if (null != focus && focus.getId() == R.id.main_tab_item) {
                    focus.clearFocus();
                    initWebViewFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles full-screen video. On show, the page's custom view replaces the web view inside
     * videoContainer and the host hides its title; hiding reverses both.
     */
    private class MyWebChromeClient extends WebChromeClient {
        IX5WebChromeClient.CustomViewCallback mCallback;

        MyWebChromeClient() {
        }

        @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                Log.i("ToVmp", "onShowCustomView");
                mWebView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                mCallback = customViewCallback;
                mListener.onFragmentInteraction(Uri.parse("uriHideTitle"), null);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                mWebView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                // removeAllViews drops the view added in onShowCustomView, so the next show starts
                // from an empty container.
                videoContainer.removeAllViews();
                mListener.onFragmentInteraction(Uri.parse("uriShowTitle"), null);
                super.onHideCustomView();
            }
        }


    }
