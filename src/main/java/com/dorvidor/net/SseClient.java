/*
 * Keeps one server-sent-events stream open over OkHttp, splits it into event/data pairs and hands
 * connect, message, error and disconnect callbacks to the listener on the main thread. connect
 * calls doConnect, whose async callback either fails or reads the stream until it ends. Unless the
 * call was cancelled, both paths end in scheduleReconnect, which posts doConnect again with
 * exponential backoff while shouldReconnect is true. disconnect clears that flag, drops the
 * pending retry and cancels the current call. status and currentCall are shared by the caller, the
 * OkHttp callback thread and the main handler.
 */
package com.dorvidor.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.sinzartv.model.ModelUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SSE (Server-Sent Events) 客户端实现
 * 基于 OkHttp 长连接实现
 */
public class SseClient {
    private static final String TAG = "SseClient";
    /**
     * Base retry delay; it is doubled for each failed attempt in a row.
     */
    private static final int DEFAULT_RECONNECT_DELAY_MS = 3000;
    /**
     * Upper bound on the backoff; the sixth attempt would reach 96000 ms and is cut to this.
     */
    private static final int MAX_RECONNECT_DELAY_MS = 60000;

    private final Context context;
    private final String url;
    private final OkHttpClient client;
    private final Handler mainHandler;

    private ConnectStatus status = ConnectStatus.DISCONNECTED;
    private SseListener listener;
    /**
     * Cleared only by disconnect; the read loop checks it after each line, so clearing it also
     * ends an open stream.
     */
    private final AtomicBoolean shouldReconnect = new AtomicBoolean(true);
    /**
     * Goes back to 0 only after a successful HTTP response, so repeated failures keep growing the
     * delay.
     */
    private int reconnectAttempts = 0;

    // 当前请求与待执行的重连任务
    private Call currentCall;
    /**
     * Kept so that disconnect can remove the posted retry from mainHandler before it runs.
     */
    private Runnable reconnectRunnable;

    /**
     * SSE 连接状态
     */
    public enum ConnectStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * SSE 事件监听器
     */
    public interface SseListener {
        /**
         * 连接成功
         */
        void onConnected();

        /**
         * 收到消息
         * @param event 事件类型
         * @param data 消息数据
         */
        void onMessage(String event, String data);

        /**
         * 连接错误
         * @param error 错误信息
         * @param responseCode HTTP 响应码（如果有）
         */
        void onError(Throwable error, int responseCode);

        /**
         * 连接断开
         * @param willReconnect 是否会自动重连
         */
        void onDisconnected(boolean willReconnect);
    }

    /**
     * Only the application context is kept, and callbacks are posted to the main looper whatever
     * thread calls in.
     */
    public SseClient(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.client = RetrofitHelper.getInstance(context).getSseClientBuilder().build();
    }

    /**
     * 连接到 SSE 服务器
     */
    public void connect() {
        // Guards against a second parallel stream; disconnect sets DISCONNECTED, so connect works
        // again after it.
        if (status == ConnectStatus.CONNECTING || status == ConnectStatus.CONNECTED) {
            Log.d(TAG, "Already connecting or connected");
            return;
        }

        // Re-arms retries after an earlier disconnect had turned them off.
        shouldReconnect.set(true);
        doConnect();
    }

    private void doConnect() {
        // doConnect is also what a scheduled retry runs, so retries skip connect's guard and do
        // not reset the flag.
        status = ConnectStatus.CONNECTING;
        Log.d(TAG, "Connecting to SSE: " + url);

        // The token header is read again on each attempt, so a retry sends the current token.
        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache")
                .header("token", ModelUtils.getInstance().getToken())
                .build();

        currentCall = client.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A cancel comes from disconnect, which has already set status and the flag, so
                // nothing is reported or retried.
                if (call.isCanceled()) {
                    Log.e(TAG, "SSE connection isCanceled");
                    return;
                }

                Log.e(TAG, "SSE connection failed", e);
                status = ConnectStatus.DISCONNECTED;
                notifyError(e, -1);
                scheduleReconnect();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // A non-2xx reply is reported with its HTTP code, its body is closed and a retry
                // is scheduled.
                if (!response.isSuccessful()) {
                    status = ConnectStatus.DISCONNECTED;
                    notifyError(new IOException("HTTP " + response.code()), response.code());
                    response.close();
                    scheduleReconnect();
                    return;
                }

                status = ConnectStatus.CONNECTED;
                // Resets the backoff so the next drop starts again at 3000 ms.
                reconnectAttempts = 0;
                notifyConnected();

                // 读取 SSE 流
                try {
                    // Blocks this callback thread until the server ends the stream, a read fails
                    // or shouldReconnect is cleared.
                    readSseStream(response);
                } catch (IOException e) {
                    // Cancelling makes the blocked read throw; that is expected and is not passed
                    // to the listener.
                    if (!call.isCanceled()) {
                        Log.e(TAG, "SSE stream error", e);
                        notifyError(e, response.code());
                    }
                } finally {
                    response.close();
                    // Only the call that is still current may reset the state; an older stream
                    // finishing after disconnect() and connect() must not touch the new one.
                    if (call == currentCall) {
                        status = ConnectStatus.DISCONNECTED;
                    }
                    // A stream the server closes normally is retried as well, not only one that
                    // failed.
                    if (!call.isCanceled() && shouldReconnect.get()) {
                        scheduleReconnect();
                    }
                }
            }
        });
    }

    /**
     * 读取 SSE 流数据
     * @param response OkHttp 响应
     * @throws IOException 读取错误
     */
    private void readSseStream(Response response) throws IOException {
        InputStream inputStream = response.body().byteStream();

        // The reader uses a 256-character buffer and the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 256);

        String line;
        String event = null;
        StringBuilder eventBuilder = new StringBuilder();
        StringBuilder dataBuilder = new StringBuilder();

        // readLine blocks first, so a cleared flag takes effect only once the next line arrives or
        // the read throws.
        while ((line = reader.readLine()) != null && shouldReconnect.get()) {
            // A blank line ends one event, e.g. "event: tick", "data: a", "data: b", "" gives
            // onMessage("tick", "a\nb"); an event with no data is dropped, and its name is reset
            // either way.
            if (line.isEmpty()) {
                // 空行表示一个事件结束
                if (dataBuilder.length() > 0) {
                    String data = dataBuilder.toString();
                    // Newlines only go between lines, so one trails only when a later "data:" line
                    // is empty: "data: a", "data:" builds "a\n", which becomes "a".
                    if (data.endsWith("\n")) {
                        data = data.substring(0, data.length() - 1);
                    }
                    notifyMessage(event, data);
                }
                dataBuilder.setLength(0);
                eventBuilder.setLength(0);
                event = null;
            } else if (line.startsWith("event:")) {
                // Drops the six-character prefix and trims; a later event line in the same block
                // replaces this name.
                event = line.substring(6).trim();
            } else if (line.startsWith("data:")) {
                if (dataBuilder.length() > 0) {
                    dataBuilder.append("\n");
                }
                // The value is trimmed on both sides, so spaces at either end of a data value are
                // lost.
                dataBuilder.append(line.substring(5).trim());
            } else if (line.startsWith("id:")) {
                // ID 字段，暂不处理
            } else if (line.startsWith("retry:")) {
                // 重连时间，暂不处理
            } else if (line.startsWith(":")) {
                // 注释，忽略
            }
        }
    }

    /**
     * 安排重连
     */
    private synchronized void scheduleReconnect() {
        // Callers do not check the flag first, so a stop during a failure still reports
        // onDisconnected(false) instead of retrying.
        if (!shouldReconnect.get()) {
            notifyDisconnected(false);
            return;
        }

        notifyDisconnected(true);

        // 计算重连延迟（指数退避）
        int delay = Math.min(DEFAULT_RECONNECT_DELAY_MS * (1 << Math.min(reconnectAttempts, 5)), MAX_RECONNECT_DELAY_MS);
        reconnectAttempts++;

        Log.d(TAG, "Scheduling reconnect in " + delay + "ms (attempt " + reconnectAttempts + ")");

        // The retry runs doConnect on the main thread; enqueue does not block it.
        reconnectRunnable = this::doConnect;
        mainHandler.postDelayed(reconnectRunnable, delay);
    }

    /**
     * 断开 SSE 连接
     */
    public synchronized void disconnect() {
        Log.d(TAG, "Disconnecting SSE");
        // The flag is cleared first so that a reading loop stops and the cancelled callbacks skip
        // the retry.
        shouldReconnect.set(false);

        // 取消重连任务
        if (reconnectRunnable != null) {
            mainHandler.removeCallbacks(reconnectRunnable);
            reconnectRunnable = null;
        }

        // 取消当前调用
        if (currentCall != null) {
            // Cancelling makes a blocked stream read throw, or makes onFailure see isCanceled.
            currentCall.cancel();
            currentCall = null;
        }

        status = ConnectStatus.DISCONNECTED;
    }

    /**
     * 释放资源
     */
    public void release() {
        disconnect();
        // Callbacks that are already posted read listener only when they run, so after this they
        // do nothing.
        listener = null;
    }

    /**
     * 获取当前连接状态
     */
    @NonNull
    public ConnectStatus getStatus() {
        return status;
    }

    /**
     * 设置事件监听器
     */
    public void setListener(@Nullable SseListener listener) {
        this.listener = listener;
    }

    /**
     * Each notify method posts to the main thread and reads listener only when the task runs, not
     * when it is posted.
     */
    private void notifyConnected() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onConnected();
            }
        });
    }

    private void notifyMessage(String event, String data) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onMessage(event, data);
            }
        });
    }

    private void notifyError(Throwable error, int responseCode) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(error, responseCode);
            }
        });
    }

    private void notifyDisconnected(boolean willReconnect) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDisconnected(willReconnect);
            }
        });
    }
}
