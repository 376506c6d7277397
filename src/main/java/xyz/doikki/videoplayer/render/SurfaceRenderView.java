/*
 * Shows player video through a SurfaceView whose measured size comes from MeasureHelper, using the
 * video size, rotation and scale type passed in. The SurfaceHolder callbacks give the holder to
 * the attached AbstractPlayer whenever the surface changes, drop the player when the surface is
 * destroyed, and post the surface-created runnable to the UI thread. mSurfaceDestroyed lets a
 * caller find out through consumeSurfaceDestroyed that the surface went away in between.
 * doScreenShot copies the current frame with PixelCopy, and onLayout enlarges the view by 20%
 * while it is selected on versions below N.
 */
package xyz.doikki.videoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * 基于{@link SurfaceView}的视频渲染view
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback2 {

    private static final String TAG = "SurfaceRenderView";
    /**
     * Bounds recorded on the first layout, together with width and height.
     */
    int bottom;
    int left;
    int right;
    int top;
    private AbstractPlayer mMediaPlayer;
    private MeasureHelper mMeasureHelper = new MeasureHelper();
    private Runnable mOnSurfaceCreatedListener;
    /**
     * Stays 0 by 0 until a layout records the view's size; the selected-state enlargement in
     * onLayout scales from this base size.
     */
    private float width;
    private float height;
    /**
     * SurfaceHolder 是否可用
     */
    private boolean mSurfaceAvailable;
    /**
     * 标记 surface 是否曾被销毁（surfaceDestroyed 回调标记）
     */
    private boolean mSurfaceDestroyed;

    public SurfaceRenderView(Context context) {
        super(context);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // TRANSLUCENT lets content behind the surface show where frames are transparent.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setDuplicateParentStateEnabled(true);
        height = 0;
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setDuplicateParentStateEnabled(true);
        height = 0;
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setDuplicateParentStateEnabled(true);
        height = 0;
    }

    public void setPixelFormat(int format) {
        getHolder().setFormat(format);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are ignored, so MeasureHelper keeps the last valid video size.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mMeasureHelper.setVideoRotation(degree);
        setRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        mMeasureHelper.setScreenScale(scaleType);
        requestLayout();
        invalidate();
    }

    @Override
    public Bitmap doScreenShot() {
        // PixelCopy exists only from API 24 (N), so older versions get null.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return null;
        }

        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        SurfaceHolder holder = getHolder();
        // A copy needs a valid surface; before surfaceCreated or after destruction there is
        // nothing to copy.
        if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return null;
        }

        Bitmap bitmap = null;
        HandlerThread handlerThread = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Bitmap finalBitmap = bitmap;
            final CountDownLatch latch = new CountDownLatch(1);
            // Starts at -1 so a callback that never arrives cannot read as success.
            final int[] result = new int[]{-1};

            // The callback is sent to a separate thread because the calling thread blocks on the
            // latch; delivered to the calling thread, it could not run until the wait had timed
            // out.
            handlerThread = new HandlerThread("SurfaceShot");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());

            PixelCopy.request(this, finalBitmap, copyResult -> {
                result[0] = copyResult;
                latch.countDown();
            }, handler);

            // This waits at most 80 ms; a later copy may still write into the bitmap, so it is
            // only recycled once the copy has finished.
            if (latch.await(80, TimeUnit.MILLISECONDS) && result[0] == PixelCopy.SUCCESS) {
                return bitmap;
            }
            if (bitmap != null && latch.getCount() == 0) {
                bitmap.recycle();
            }
            return null;
        } catch (Throwable ignore) {
            // 截图失败时返回 null
            return null;
        } finally {
            if (handlerThread != null) {
                try {
                    // quitSafely still handles messages already due, such as a copy result that is
                    // on its way, before the thread stops.
                    handlerThread.quitSafely();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    @Override
    public void release() {
        // Removes the runnable if surfaceCreated posted it and it has not run yet, so it cannot
        // fire after release.
        if (mOnSurfaceCreatedListener != null) {
            removeCallbacks(mOnSurfaceCreatedListener);
        }
        mOnSurfaceCreatedListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureHelper alone decides the size; the array holds width then height.
        int[] measuredSize = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceAvailable = true;
        Log.d(TAG, "surfaceCreated, previouslyDestroyed=" + mSurfaceDestroyed);
        // Posted rather than run inline, so the listener runs on the UI thread after this callback
        // returns.
        if (mOnSurfaceCreatedListener != null) {
            post(mOnSurfaceCreatedListener);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Each size or format change hands the current holder to the player again.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoSurfaceView(this);
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag stays set after the surface is created again, until consumeSurfaceDestroyed
        // reads it.
        mSurfaceAvailable = false;
        mSurfaceDestroyed = true;
        Log.d(TAG, "surfaceDestroyed");
        // The player is dropped, so later surfaceChanged calls do nothing until attachToPlayer is
        // called again.
        if (mMediaPlayer != null) {
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        super.onLayout(b, left, top, right, bottom);
        // The first layout, while no size is recorded, stores the base size and bounds; later
        // layouts act only while the view is selected.
        if (this.width == 0 && this.height == 0) {
            this.width = getWidth();
            this.height = getHeight();
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        } else if (isSelected() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int newWidth = (int) (width * 1.2);
            int newHeight = (int) (height * 1.2);
            // Params are set only when they differ, because setLayoutParams requests another
            // layout, which calls onLayout again.
            if (lp != null && (lp.width != newWidth || lp.height != newHeight)) {
                lp.width = newWidth;
                lp.height = newHeight;
                this.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void setSurfaceViewFocused() {
        // Selecting the view is what turns on the enlargement in onLayout below API N.
        setSelected(true);
    }

    @Override
    public void attachToPlayer(AbstractPlayer player) {
        mMediaPlayer = player;
    }

    /**
     * 查询并清除 surfaceDestroyed 标记。
     *
     * @return 自上次调用后是否收到过 surfaceDestroyed 回调
     */
    public boolean consumeSurfaceDestroyed() {
        // Read and clear, so each destruction is reported to one caller once.
        boolean destroyed = mSurfaceDestroyed;
        mSurfaceDestroyed = false;
        return destroyed;
    }


    @Override
    public void detachPlayer() {
        mMediaPlayer = null;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 当前 Surface 是否已经可用（surfaceCreated 之后）。
     */
    public boolean isSurfaceAvailable() {
        return mSurfaceAvailable;
    }

    /**
     * surface对象的可用监听
     */
    public void setOnSurfaceCreatedListener(Runnable onSurfaceCreatedListener) {
        this.mOnSurfaceCreatedListener = onSurfaceCreatedListener;
    }
}
