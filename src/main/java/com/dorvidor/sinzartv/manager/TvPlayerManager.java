/*
 * Holds one app-wide player view (the doikki VideoView), which play and playRaw move into the
 * caller's container and start. Both of those methods, and stopAndDetach, lock on the class
 * object. play releases other instances through VideoInstanceManager and registers this holder;
 * stopAndDetach unregisters it. stopAndDetach clears the field, so the next play or playRaw builds
 * a fresh view. releaseVideoInstance lets VideoInstanceManager send a release request down that
 * same path.
 */
package com.dorvidor.sinzartv.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvidor.sinzartv.player.VideoInstanceManager;
import com.dorvidor.sinzartv.utils.VideoRenderCompat;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

public class TvPlayerManager implements VideoInstanceManager.VideoInstanceHolder {
    private static final String TAG = "VideoInstance";
    /**
     * Main-looper handler, so the delayed release in stopAndDetach runs on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile TvPlayerManager sInstance;
    /**
     * Null before the first play, below API 21, and again after stopAndDetach.
     */
    private VideoView mGlobalVideoView;

    private TvPlayerManager() {
    }

    // 1. 单例模式实例化
    public static TvPlayerManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (TvPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new TvPlayerManager();
                }
            }
        }
        return sInstance;
    }

    //按需创建全局播放器
    private void initGlobalPlayerIfNeeded(Context context) {
        Log.w("ALI=======", "initGlobalPlayerIfNeeded：SDK_INT=" + Build.VERSION.SDK_INT);
        // Below API 21 the field stays null, and both play methods then return without playing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (mGlobalVideoView == null) {
            // Built on the application context, so a view moved between containers does not keep
            // an activity referenced.
            mGlobalVideoView = new VideoView(context.getApplicationContext());
            // The render view type is fixed when the view is created: surface rendering if
            // VideoRenderCompat says so, texture otherwise. Center crop fills the container.
            boolean surfaceViewOnly = VideoRenderCompat.isSurfaceViewOnly(context);
            Log.w("ALI=======", "initGlobalPlayerIfNeeded: surfaceViewOnly=" + surfaceViewOnly);
            if (surfaceViewOnly) {
                mGlobalVideoView.setRenderViewFactory(SurfaceRenderViewFactory.create());
            } else {
                mGlobalVideoView.setRenderViewFactory(TextureRenderViewFactory.create());
            }
            mGlobalVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        }
    }
    public void play(ViewGroup targetContainer, String url, boolean isDebug, VideoView.OnStateChangeListener listener) {
        synchronized (TvPlayerManager.class) {
            initGlobalPlayerIfNeeded(targetContainer.getContext());
            if (mGlobalVideoView == null) return;

            // 开始播放前，释放其他所有视频实例
            VideoInstanceManager.releaseAllExcept(this, "TvPlayerManager 开始播放视频");
            // Other instances are released first, then this holder registers, so
            // VideoInstanceManager keeps it as a holder it can later release through
            // releaseVideoInstance.
            VideoInstanceManager.register(this);

            Log.w(TAG, "▶ TvPlayerManager.play: url=" + url);

            try {
                // Stops any current playback so the same view can be reused with a new URL and
                // player factory.
                mGlobalVideoView.release();

                // 2. 将其拎到正确的容器中 (如果是跨页面，原父类需要 removeView)
                ViewGroup parent = (ViewGroup) mGlobalVideoView.getParent();
                // The view is reparented only when the container changes. Index 0 puts it behind
                // the container's existing children, so views declared in the container stay on
                // top.
                if (parent != targetContainer) {
                    if (parent != null) {
                        parent.removeView(mGlobalVideoView);
                    }
                    // 全屏展示

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    targetContainer.addView(mGlobalVideoView, 0, params);
                }

                //全局播放过程
                if (!isDebug && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mGlobalVideoView.setPlayerFactory(IjkPlayerFactory.create());
                } else {
                    mGlobalVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
                }

                //重置状态监听器
                mGlobalVideoView.clearOnStateChangeListeners();
                if (listener != null) {
                    mGlobalVideoView.setOnStateChangeListener(listener);
                }

                mGlobalVideoView.setUrl(url);
                mGlobalVideoView.start(0);
            } catch (Exception e) {
                // Failures here are only logged; unlike playRaw, the listener gets no STATE_ERROR.
                Log.w(TAG, "play error: " + e.getMessage());
            }
        }
    }

    //播放 raw 资源视频
    public void playRaw(ViewGroup targetContainer, int rawId, VideoView.OnStateChangeListener listener) {
        // The API check happens before taking the lock. Unlike play, this method neither releases
        // other instances nor registers with VideoInstanceManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        synchronized (TvPlayerManager.class) {
            //初始化播放器
            initGlobalPlayerIfNeeded(targetContainer.getContext());
            if (mGlobalVideoView == null) return;

            try {
                mGlobalVideoView.release();

                // 寻找新的承载VideoView的容器
                ViewGroup parent = (ViewGroup) mGlobalVideoView.getParent();
                if (parent != targetContainer) {
                    if (parent != null) {
                        parent.removeView(mGlobalVideoView);
                    }
                    // 全屏展示
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    targetContainer.addView(mGlobalVideoView, 0, params);
                }

                // 强制使用原生 Android 播放器播放 raw 资源
                mGlobalVideoView.setPlayerFactory(AndroidMediaPlayerFactory.create());
                mGlobalVideoView.clearOnStateChangeListeners();
                if (listener != null) {
                    mGlobalVideoView.setOnStateChangeListener(listener);
                }

                // A missing resource id makes this call throw; the catch below turns that into
                // STATE_ERROR for the listener.
                AssetFileDescriptor fileDescriptor = targetContainer.getResources().openRawResourceFd(rawId);
                //设置播放器播放视频的ASSETS 资源
                mGlobalVideoView.setAssetFileDescriptor(fileDescriptor);
                mGlobalVideoView.start(0);
            } catch (Exception e) {
                e.printStackTrace();
                // Reports the failure as a state change, so a caller waiting on the listener still
                // receives a final state.
                if (listener != null) listener.onPlayStateChanged(VideoView.STATE_ERROR);
            }
        }
    }

    /**
     * 停止播放器并立即从容器移除 (detach)，
     * 延后 260ms 再 release
     */
    public void stopAndDetach() {
        synchronized (TvPlayerManager.class) {
            if (mGlobalVideoView != null) {
                Log.d(TAG, "⏹ TvPlayerManager.stopAndDetach: detach 立即 + release 延后");
                // The local reference keeps the view available for the delayed release after the
                // field has been cleared.
                VideoView oldVideo = mGlobalVideoView;
                mGlobalVideoView = null; // 立即断开引用，防止后续 play 操作到旧对象

                try {
                    // Pausing silences audio at once, and detaching frees the container right
                    // away. The heavier release waits 260 ms on the main thread.
                    oldVideo.pause(); // 立即停止声音
                    ViewGroup parent = (ViewGroup) oldVideo.getParent();
                    if (parent != null) {
                        parent.removeView(oldVideo); // 立即从 UI 树移除，腾出位置给新 View
                    }
                } catch (Exception e) {
                    Log.e(TAG, "stopAndDetach detach error: " + e.getMessage());
                }

                // 延后 release
                sMainHandler.postDelayed(() -> {
                    try {
                        oldVideo.release();
                    } catch (Exception e) {
                        Log.e(TAG, "stopAndDetach delayed release error: " + e.getMessage());
                    }
                }, 260);
            }
            // Unregistration runs even when no view existed.
            VideoInstanceManager.unregister(this);
        }
    }

    // ========== VideoInstanceHolder 实现 ==========

    @Override
    public void releaseVideoInstance() {
        Log.d(TAG, "🛑 [TvPlayerManager] releaseVideoInstance 被调用, 释放全局播放器");
        // Delegates here, so a release requested from elsewhere follows the same
        // detach-then-delayed-release path.
        stopAndDetach();
    }

    @Override
    public String getVideoHolderName() {
        return "TvPlayerManager(全局单例播放器)";
    }

    /**
     * Can return null: before the first play, below API 21, or after stopAndDetach.
     */
    public VideoView getGlobalVideoView() {
        return mGlobalVideoView;
    }

}
