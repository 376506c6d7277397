/*
 * Wraps one neovisionaries WebSocket connection to a single URI, tracks a ConnectStatus and passes
 * events on to one WebSocketListener. connect() builds a socket whose NVWebSocketListener gets the
 * library's callbacks. Connection results and text messages are posted through a main-looper
 * Handler, so the listener sees them on the main thread, while disconnects reach it directly.
 * reconnect() schedules a new connect() on a shared Timer after a fixed delay. disconnect()
 * cancels that pending task, closes the socket and detaches the listener.
 */
package com.dorvidor.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketError;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebSocketManager {

    /**
     * Values are written by connect() and by the callbacks; disconnect() sets the status to null
     * rather than to one of these values.
     */
    public enum ConnectStatus {
        CONNECT_DISCONNECT, CONNECT_SUCCESS, CONNECT_FAIL, CONNECTING
    }

    public interface WebSocketListener {

        void onConnected(Map<String, List<String>> headers);

        void onConnectionError(WebSocketException e);

        void onDisConnect();

        void onTextMessage(String textMessage);
    }

    public interface OnConnectListener {
        public void onConnect();
    }

    /**
     * Starts as CONNECT_DISCONNECT; reconnect() reads it so it does not schedule while an attempt
     * is CONNECTING.
     */
    private ConnectStatus mConnectStatus = ConnectStatus.CONNECT_DISCONNECT;
    WebSocketFactory mWebSocketFactory;
    WebSocket mWebSocket;
    private String mUri;
    /**
     * One Timer serves the whole life of the manager; each reconnect() schedules a new task on it,
     * and only the latest task is kept in mReconnectTimerTask for disconnect() to cancel.
     */
    private Timer mReconnectTimer = new Timer();
    private TimerTask mReconnectTimerTask;
    private NVWebSocketListener listener;
    /**
     * Connection timeout in milliseconds, used by the URL constructor.
     */
    private static final int DEFAULT_SOCKET_CONNECTTIMEOUT = 10000;

    /**
     * Delay in milliseconds before a scheduled reconnect runs connect().
     */
    private static final int DEFAULT_SOCKET_RECONNECTINTERVAL = 10000;

    private static final int FRAME_QUEUE_SIZE = 2;

    WebSocketListener mWebSocketListener;

    /**
     * Sets only the connection timeout; mUri is assigned only by the String constructor.
     */
    public WebSocketManager(int millisecond) {
        mWebSocketFactory = new WebSocketFactory().setConnectionTimeout(millisecond);
    }

    public WebSocketManager(String url) {
        this(DEFAULT_SOCKET_CONNECTTIMEOUT);
        mUri = url;
    }

    /**
     * Starts an asynchronous handshake and returns at once; success or failure arrives later
     * through NVWebSocketListener, and each call replaces mWebSocket and listener with new
     * instances.
     */
    public void connect() {
        try {
            // Set before the attempt starts, so a fast failure callback is not overwritten.
            setConnectStatus(ConnectStatus.CONNECTING);
            listener = new NVWebSocketListener();
            mWebSocket = mWebSocketFactory
                    .createSocket(mUri)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)//设置帧队列最大值为2
                    .setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                    .addListener(listener)
                    .connectAsynchronously();
        } catch (Exception e) {
            // Creation errors are printed, mark the status as failed and reach the listener as a
            // connection error, as a failed attempt does.
            e.printStackTrace();
            setConnectStatus(ConnectStatus.CONNECT_FAIL);
            // Wraps any creation exception as SOCKET_CONNECT_ERROR, keeping it as the cause, so
            // the listener handles it like a failed handshake.
            final WebSocketException error = new WebSocketException(WebSocketError.SOCKET_CONNECT_ERROR, e.getMessage(), e);
            // Posted to the main looper like the other error reports, so the listener runs on the
            // main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebSocketListener != null) {
                        mWebSocketListener.onConnectionError(error);
                    }
                }
            });
        }
    }

    /**
     * Sends object.toString() as a text frame; connect() must have run first so that mWebSocket is
     * set.
     */
    public void sendMessage(Object object) {
        mWebSocket.sendText(object.toString());
    }

    /**
     * Cancels only the pending task, not the Timer itself, so reconnect() can schedule again
     * later.
     */
    public void disconnect() {
        if (mReconnectTimerTask != null) {
            mReconnectTimerTask.cancel();
        }
        if (mWebSocket != null) {

            mWebSocket.sendClose();

            mWebSocket.disconnect();

            if (listener != null) {
                mWebSocket.removeListener(listener);
            }
        }

        // Leaves the status null, so getConnectStatus() returns neither CONNECT_DISCONNECT nor
        // CONNECTING until connect() runs again.
        setConnectStatus(null);
    }

    /**
     * Schedules connect() after DEFAULT_SOCKET_RECONNECTINTERVAL (10 s) only when a socket has
     * been created, is not open and no attempt is CONNECTING; otherwise it does nothing.
     */
    public void reconnect() {
        if (mWebSocket != null) {
            boolean isConnect = mWebSocket.isOpen();
            if (!isConnect && getConnectStatus() != ConnectStatus.CONNECTING) {
                // The task runs on the Timer's thread, so connect() and its status change happen
                // off the caller's thread.
                mReconnectTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        connect();
                    }
                };
                mReconnectTimer.schedule(mReconnectTimerTask, DEFAULT_SOCKET_RECONNECTINTERVAL);
            }
        }
    }

    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    public void setConnectStatus(ConnectStatus connectStatus) {
        mConnectStatus = connectStatus;
    }

    public void setWebSocketListener(WebSocketListener webSocketListener) {
        mWebSocketListener = webSocketListener;
    }

    /**
     * Receives callbacks on the library's threads and maps them onto mConnectStatus and
     * mWebSocketListener.
     */
    public class NVWebSocketListener extends WebSocketAdapter {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            // The status is set before posting, so it already reads CONNECT_SUCCESS when the
            // listener's onConnected runs on the main thread.
            setConnectStatus(ConnectStatus.CONNECT_SUCCESS);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebSocketListener != null) {
                        mWebSocketListener.onConnected(headers);
                    }
                }
            });
        }

        @Override
        public void onConnectError(WebSocket websocket, final WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebSocketListener != null) {
                        mWebSocketListener.onConnectionError(exception);
                    }
                }
            });
            setConnectStatus(ConnectStatus.CONNECT_FAIL);
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                   WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            // This callback calls the listener directly on the library's thread, not through the
            // handler.
            setConnectStatus(ConnectStatus.CONNECT_DISCONNECT);

            if (mWebSocketListener != null) {
                mWebSocketListener.onDisConnect();
            }
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            // The text travels in Message.obj and is unwrapped by handler.handleMessage, so
            // messages reach the listener in order on the main looper.
            Message msg = new Message();
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    /**
     * A main-looper handler: posted Runnables run directly, while Messages sent by onTextMessage
     * reach handleMessage, which casts obj back to String.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWebSocketListener != null) {
                mWebSocketListener.onTextMessage((String) msg.obj);
            }
        }
    };
}
