/*
 * Wraps the Java-WebSocket client on the RFC 6455 draft and logs open, message, close and error
 * events. Only the open event goes further: it notifies the optional connect listener. Incoming
 * text messages are logged and not passed on. A listener has to be set before the connection
 * opens, or it misses the single onOpen callback.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Build;
import android.util.Log;

import com.dorvidor.net.WebSocketManager;

import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    private final static String TAG = JWebSocketClient.class.getSimpleName();

    /**
     * Creating the client does not connect it; with this library the caller still has to call
     * connect.
     */
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {

        Log.d(TAG, "websocket连接成功");
        // The listener is optional; without one, opening the connection only logs.
        if (onConnectListener != null) {
            onConnectListener.onConnect();
        }
    }

    @Override
    public void onMessage(String s) {
        Log.d(TAG, "websocket 收到消息：" + s);
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        Log.d(TAG, "websocket断开连接：·code:" + i + "·reason:" + s + "·remote:" + b);
    }

    @Override
    public void onError(Exception e) {

        Log.d(TAG, "websocket连接错误：" + e);
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // On releases below Android N the library's default SSL parameter setup is skipped, and
        // sslParameters stay as the platform supplies them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters);
        }
    }

    /**
     * Null until setOnConnectListener is called. onOpen reads it on the client's own connection
     * thread, not the UI thread.
     */
    private ChatActivity.OnConnectListener onConnectListener = null;

    public ChatActivity.OnConnectListener getOnConnectListener() {
        return onConnectListener;
    }

    public void setOnConnectListener(ChatActivity.OnConnectListener onConnectListener) {
        this.onConnectListener = onConnectListener;
    }

}
