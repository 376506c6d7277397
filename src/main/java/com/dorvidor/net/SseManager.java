/*
 * Holds one process-wide SseClient and ties it to the app being in the foreground through
 * ProcessLifecycleOwner. init must run first, because connect refuses to act without appContext.
 * connect reuses the client for the same URL and replaces it when the URL changes. onStop
 * disconnects but keeps the client and URL, so onStart can reconnect it. Callbacks pass through an
 * internal listener that reads userListener each time one fires.
 */
package com.dorvidor.net;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * SSE 连接管理器
 * 支持前后台切换自动管理连接
 */
public class SseManager implements DefaultLifecycleObserver {
    private static final String TAG = "SseManager";

    /**
     * volatile so that the double-checked locking in getInstance cannot hand out a half-built
     * instance.
     */
    private static volatile SseManager instance;

    private Context appContext;
    private SseClient sseClient;
    private String currentUrl;
    private SseClient.SseListener userListener;

    private SseManager() {
    }

    public static SseManager getInstance() {
        if (instance == null) {
            synchronized (SseManager.class) {
                if (instance == null) {
                    instance = new SseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 SSE 管理器
     */
    public void init(@NonNull Application application) {
        this.appContext = application.getApplicationContext();
        // 注册前后台生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Log.d(TAG, "SseManager initialized");
    }

    /**
     * 设置用户监听器
     * @param listener 用户定义的SSE事件监听器
     */
    public void setListener(@Nullable SseClient.SseListener listener) {
        this.userListener = listener;
        if (sseClient != null) {
            // The new forwarding listener reads userListener when each callback fires, so it picks
            // up this value.
            sseClient.setListener(createInternalListener());
        }
    }

    /**
     * 建立 SSE 连接
     * @param url SSE 服务端地址
     */
    public void connect(@NonNull String url) {
        if (appContext == null) {
            Log.e(TAG, "SseManager not initialized! Call init() first.");
            return;
        }

        // URL 变化或未创建，重新创建连接
        if (sseClient != null &&!url.equals(currentUrl)) {
            // Releasing clears the old client's listener, so late callbacks from the old URL are
            // dropped.
            sseClient.release();
            sseClient = null;
        }

        currentUrl = url;

        if (sseClient == null) {
            sseClient = new SseClient(appContext, url);
            sseClient.setListener(createInternalListener());
        }

        // With the same URL this reuses the client; SseClient ignores the call while it is already
        // connecting or connected.
        sseClient.connect();
    }

    /**
     * 断开 SSE 连接
     */
    public void disconnect() {
        if (sseClient != null) {
            sseClient.disconnect();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (sseClient != null) {
            sseClient.release();
            sseClient = null;
        }
        currentUrl = null;
        userListener = null;
        // After release, init must run again before lifecycle events reach this manager.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * 获取当前连接状态
     */
    @NonNull
    public SseClient.ConnectStatus getStatus() {
        // Reports DISCONNECTED before the first connect and after release.
        return sseClient != null ? sseClient.getStatus() : SseClient.ConnectStatus.DISCONNECTED;
    }

    // ========== 生命周期回调 ==========

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // 应用进入前台
        Log.d(TAG, "App entered foreground");
        // Resumes only a client made by an earlier connect; after release sseClient is null, so
        // nothing reconnects.
        if (sseClient != null && currentUrl != null && sseClient.getStatus() == SseClient.ConnectStatus.DISCONNECTED) {
            Log.d(TAG, "Resuming SSE connection");
            sseClient.connect();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // 应用进入后台，断开 SSE 连接
        Log.d(TAG, "App entered background, disconnecting SSE");
        // disconnect keeps sseClient and currentUrl, which is what lets onStart resume the same
        // stream.
        disconnect();
    }

    // ========== 内部监听器实现 ==========

    private SseClient.SseListener createInternalListener() {
        // Callbacks arrive on the main thread because SseClient posts them there, so the user
        // listener runs on it too.
        return new SseClient.SseListener() {
            @Override
            public void onConnected() {
                Log.d(TAG, "SSE connected");
                if (userListener != null){
                    userListener.onConnected();
                }
            }

            @Override
            public void onMessage(String event, String data) {
                Log.d(TAG, "SSE message: event=" + event + ", data=" + data);
                if (userListener != null) {
                    userListener.onMessage(event, data);
                }
            }

            @Override
            public void onError(Throwable error, int responseCode) {
                Log.e(TAG, "SSE error", error);
                if (userListener != null) {
                    userListener.onError(error, responseCode);
                }
            }

            @Override
            public void onDisconnected(boolean willReconnect) {
                Log.d(TAG, "SSE disconnected, willReconnect=" + willReconnect);
                if (userListener != null) {
                    userListener.onDisconnected(willReconnect);
                }
            }
        };
    }
}
