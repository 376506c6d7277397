/*
 * Adapts the Aliyun AliPlayer to the AbstractPlayer contract. Setters record the source, headers,
 * surface, loop flag and decoder choice. prepareAsync then posts a task on the calling thread's
 * looper that creates the native player if needed, wires its listeners, applies the stored
 * settings and buffer config, sets the data source and prepares with auto-play on. Player
 * callbacks become mPlayerEventListener events, and info callbacks cache the position, buffered
 * position and download speed that the getters return. setDataSource must come before
 * prepareAsync, and most controls do nothing until the posted task has created mInternalPlayer.
 */
package com.dorvidor.sinzar.aliplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class AliVideoPlayer extends AbstractPlayer {
  private static final String TAG = AliVideoPlayer.class.getSimpleName();

  protected AliPlayer mInternalPlayer;

  protected Context mAppContext;
  protected Surface mSurface;
  protected SurfaceHolder mSurfaceHolder;
  /**
   * Written into the player config as "Key: Value" strings during prepare. It is replaced only
   * when a non-null map is passed, so a null map keeps the previous source's headers.
   */
  protected Map<String, String> mHeaders = new HashMap<>();
  protected UrlSource mMediaSource;
  /**
   * Last value from an InfoCode.BufferedPosition event, turned into a percentage of the duration
   * by getBufferedPercentage.
   */
  private long mVideoBufferedPosition = 0L;
  /**
   * Cached position: updated from CurrentPosition info events and set directly by seekTo, so
   * getCurrentPosition shows the seek target before the player confirms it.
   */
  private long mCurrentPosition = 0L;
  private boolean isMediaCodec; // 是否开启硬解码
  /**
   * True from seekTo until onSeekComplete. While it is set, sourceVideoPlayerInfo drops info
   * events, so position reports that arrive mid-seek do not overwrite the seek target.
   */
  private boolean isWaitOnSeekComplete = false;

  protected int mVideoWidth;
  protected int mVideoHeight;

  protected boolean isLooping = false;
  /**
   * onPrepared forwards only while this is true and then clears it, giving one prepared event per
   * prepare cycle; reset and prepareAsyncInternal set it again.
   */
  protected boolean isPreparing = true;

  public AliVideoPlayer(Context context,boolean isMediaCodec) {
    // The application context is kept instead of the caller's context, and it is later handed to
    // AliPlayerFactory when the player is created.
    mAppContext = context.getApplicationContext();
    this.isMediaCodec = isMediaCodec;
  }
  @Override
  public void setDataSource(String path, Map<String, String> headers) {
    if (headers != null) {
      mHeaders.clear();
      mHeaders.putAll(headers);
    }
    Uri uri = Uri.parse(path);

    setDataSource(uri);

  }

  public void setDataSource(Uri uri) {
    // Only builds the UrlSource; the player receives it when prepareAsyncInternal calls
    // setDataSource.
    UrlSource mUrlSource = new UrlSource();
    mUrlSource.setUri(uri.toString());
    mMediaSource = mUrlSource;
  }

  @Override
  public void setDataSource(AssetFileDescriptor fd) {

  }

  @Override
  public void start() {
    if (mInternalPlayer == null) {
      return;
    }
    mInternalPlayer.start();
  }

  @Override
  public void pause() {
    if (mInternalPlayer == null) {
      return;
    }
    mInternalPlayer.pause();
  }

  @Override
  public void stop() {
    if (mInternalPlayer == null) {
      return;
    }
    mInternalPlayer.stop();
  }

  @Override
  public void prepareAsync() {
    prepareAsyncInternal();
    // The prepare work is only posted here, so the seek flag is cleared before that task runs, and
    // a seek left pending from an earlier source stops blocking info updates.
    isWaitOnSeekComplete = false;
  }

  @Override
  public void reset() {
    if (mInternalPlayer != null) {
      // Stops the native player before resetting it, then clears the source, size and cached
      // state. mPlayState -1 makes isPlaying false until the next state callback.
      stop();
      mInternalPlayer.reset();
    }
    isPreparing = true;
    mMediaSource = null;
    mVideoWidth = 0;
    mVideoHeight = 0;
    mPlayState = -1;
  }

  @Override
  public boolean isPlaying() {
    if (mInternalPlayer == null) {
      return false;
    }
    // Uses the last state delivered to onStateChanged instead of querying the player.
    return mPlayState == IPlayer.started;
  }

  @Override
  public void seekTo(long time) {
    // getDuration is 0 without a player, so before prepare only time 0 passes. With a 60000
    // duration, seekTo(70000) is ignored and seekTo(60000) is accepted.
    if (time < 0 || time > getDuration()) {
      return;
    }
    isWaitOnSeekComplete = true;
    mCurrentPosition = time;
    if (mInternalPlayer == null) {
      return;
    }
    mInternalPlayer.seekTo(time);
  }

  @Override
  public void release() {
    // The surface references are cleared only when a player existed. The source, headers and loop
    // flag are kept.
    if (mInternalPlayer != null) {
      stop();
      mInternalPlayer.release();
      mInternalPlayer = null;
      mSurface = null;
      mSurfaceHolder = null;
    }
  }

  @Override
  public long getCurrentPosition() {
    if (mInternalPlayer == null) {
      return 0;
    }
    // Cached value from info events or seekTo, not a live query.
    return mCurrentPosition;
  }

  @Override
  public long getDuration() {
    if (mInternalPlayer == null) {
      return 0;
    }
    return mInternalPlayer.getDuration();
  }

  @Override
  public int getBufferedPercentage() {
    if (mInternalPlayer == null) {
      return 0;
    }
    float bufferPosition = 0;
    if (getDuration() > 0) {
      // For example, 15000 buffered of a 60000 duration gives 25.0, returned as 25 because the
      // cast truncates. The duration check avoids dividing by zero.
      bufferPosition = ((float) mVideoBufferedPosition / (float) getDuration()) * 100;
    } else {
      bufferPosition = 0;
    }
    return (int) bufferPosition;
  }

  @Override
  public void setSurface(Surface surface) {
    // Stored even without a player so that prepareAsyncInternal can attach it once the player is
    // created.
    mSurface = surface;
    if (mInternalPlayer != null) {
      mInternalPlayer.setSurface(surface);
    }
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
    mSurfaceHolder = holder;
    if (mInternalPlayer != null) {
      mInternalPlayer.setDisplay(holder);
    }
  }

  @Override
  public void setVolume(float v1, float v2) {
    // The player takes a single volume, so the two channels are averaged: 1.0 and 0.5 give 0.75.
    float v = (v1 + v2) / 2;
    if (mInternalPlayer != null) {
      mInternalPlayer.setVolume(v);
    }
  }

  @Override
  public void setLooping(boolean isLooping) {
    // Stored so prepareAsyncInternal can apply it to a player created later.
    this.isLooping = isLooping;
    if (mInternalPlayer == null) {
      return;
    }
    mInternalPlayer.setLoop(isLooping);
  }

  @Override
  public void setOptions() {
  }

  @Override
  public void setSpeed(float speed) {
    if (mInternalPlayer != null) {
      mInternalPlayer.setSpeed(speed);
    }
  }

  @Override
  public float getSpeed() {
    if (mInternalPlayer == null) {
      return 1f;
    }
    return mInternalPlayer.getSpeed();
  }

  @Override
  public long getTcpSpeed() {
    // Last CurrentDownloadSpeed value from info events; -1 until the first such event.
    return netSpeedLong;
  }



  protected void prepareAsyncInternal() {
    isPreparing = true;


    // Runs on the calling thread's looper after the current message, so the calling thread needs a
    // Looper.
    new Handler(Looper.myLooper()).post(() -> {
      // The player is created only once and reused across prepare cycles, so listeners are
      // attached only at creation.
      if (mInternalPlayer == null) {
        try {
          mInternalPlayer = AliPlayerFactory.createAliPlayer(mAppContext);
          mInternalPlayer.enableHardwareDecoder(this.isMediaCodec);
          mInternalPlayer.setOnPreparedListener(onPreparedListener);
          mInternalPlayer.setOnRenderingStartListener(onRenderingStartListener);
          mInternalPlayer.setOnErrorListener(onErrorListener);
          mInternalPlayer.setOnLoadingStatusListener(onLoadingStatusListener);
          mInternalPlayer.setOnStateChangedListener(onStateChangedListener);
          mInternalPlayer.setOnCompletionListener(onCompletionListener);
          mInternalPlayer.setOnInfoListener(onInfoListener);
          mInternalPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
          mInternalPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Surface and holder are applied on every prepare so that ones set before the player existed
      // reach it.
      if (mSurface != null) {
        mInternalPlayer.setSurface(mSurface);
      }
      if (mSurfaceHolder != null) {
        mInternalPlayer.setDisplay(mSurfaceHolder);
      }

      mInternalPlayer.setLoop(isLooping);
      // With auto-play on, playback begins once preparation finishes, without a start() call.
      mInternalPlayer.setAutoPlay(true);

      if (mHeaders != null && mHeaders.size() > 0) {
        if (mInternalPlayer.getConfig() != null) {
          // Each entry becomes one string, e.g. key User-Agent with value x gives "User-Agent: x".
          String[] header = new String[mHeaders.size()];
          int i = 0;
          for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            header[i] = entry.getKey() + ": " + entry.getValue();
            i++;
          }
          mInternalPlayer.getConfig().setCustomHeaders(header);
        }
      }

      // Buffer settings are written before setDataSource and prepare so they apply to this source.
      if(mInternalPlayer.getConfig() != null){
        mInternalPlayer.getConfig().mEnableVideoBufferRender = true;
        mInternalPlayer.getConfig().mHighBufferDuration = 30000;
        mInternalPlayer.getConfig().mMaxBufferDuration = 50000;
        mInternalPlayer.getConfig().mStartBufferDuration = 1000;
      }
      // Preparation finishes asynchronously and is reported through onPreparedListener.
      mInternalPlayer.setDataSource(mMediaSource);
      mInternalPlayer.prepare();
    });
  }


  private IPlayer.OnPreparedListener onPreparedListener = new IPlayer.OnPreparedListener() {
    @Override
    public void onPrepared() {
      if (isPreparing) {
        mPlayerEventListener.onPrepared();
        isPreparing = false;
      }
    }
  };
  // 首帧渲染回调
  private IPlayer.OnRenderingStartListener onRenderingStartListener =
      new IPlayer.OnRenderingStartListener() {
    @Override
    public void onRenderingStart() {
      // The first rendered frame is reported as MEDIA_INFO_RENDERING_START, with the buffered
      // percentage as the extra value.
      mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, getBufferedPercentage());
    }
  };
  private IPlayer.OnErrorListener onErrorListener = new IPlayer.OnErrorListener() {
    @Override
    public void onError(ErrorInfo errorInfo) {
      try {
        // Wraps the numeric error code, message and extra into an AliPlayerException. Any
        // exception thrown while doing so is caught here, so it does not leave the callback.
        Log.d(TAG,"onErrorListener "+errorInfo.getCode().toString()+errorInfo.getMsg()+errorInfo.getExtra());
        if(mPlayerEventListener == null ){
          return;
        }
        AliPlayerException exception = new AliPlayerException();
        exception.setCode(errorInfo.getCode().getValue());
        exception.setMsg(errorInfo.getMsg());
        exception.setExtra(errorInfo.getExtra());
        mPlayerEventListener.onError(exception);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  private IPlayer.OnInfoListener onInfoListener = new IPlayer.OnInfoListener() {
    @Override
    public void onInfo(InfoBean infoBean) {
      // Caches the values first, then tries to parse extraMsg as JSON; text that is not JSON
      // throws and is ignored.
      sourceVideoPlayerInfo(infoBean);
      Log.e(TAG,"onInfoListener code: " + infoBean.getCode().toString() + "extraValue: " + infoBean.getExtraValue()
          + "extraMsg: " + infoBean.getExtraMsg());
      try {
        JSONObject jsonObject = new JSONObject(infoBean.getExtraMsg());
        int code = jsonObject.optInt("code");
        // An embedded code of -360 stops the player and is reported as an error, carrying the JSON
        // "desc" text and the raw extra message.
        if (code == -360) {
          mInternalPlayer.stop();
          String desc = jsonObject.optString("desc");
          AliPlayerException exception = new AliPlayerException();
          exception.setCode(code);
          exception.setMsg(desc);
          exception.setExtra(infoBean.getExtraMsg());
          mPlayerEventListener.onError(exception);
        }
      } catch (Exception e) {

      }
    }
  };
  private long netSpeedLong = -1l;

  private IPlayer.OnLoadingStatusListener onLoadingStatusListener =
      new IPlayer.OnLoadingStatusListener() {
    @Override
    public void onLoadingBegin() {
      Log.e(TAG,"onLoadingStatusListener onLoadingBegin ");
      // Buffering start and end are reported as MEDIA_INFO_BUFFERING_START and
      // MEDIA_INFO_BUFFERING_END.
      mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {
    }

    @Override
    public void onLoadingEnd() {
      mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
    }
  };

  private int mPlayState = -1;

  private IPlayer.OnStateChangedListener onStateChangedListener = new IPlayer.OnStateChangedListener() {
    @Override
    public void onStateChanged(int newState) {
        // Cached for isPlaying; reset sets it back to -1.
        mPlayState = newState;
        Log.e(TAG,"onStateChangedListener onStateChanged "+newState);
    }
  };

  private IPlayer.OnCompletionListener onCompletionListener = new IPlayer.OnCompletionListener() {
    @Override
    public void onCompletion() {
      mPlayerEventListener.onCompletion();
    }
  };
  private IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener =
      new IPlayer.OnVideoSizeChangedListener() {
    @Override
    public void onVideoSizeChanged(int width, int height) {
      // Size is cached and forwarded to the listener.
      mVideoWidth = width;
      mVideoHeight = height;
      mPlayerEventListener.onVideoSizeChanged(width, height);
    }
  };
  private IPlayer.OnSeekCompleteListener onSeekCompleteListener = new IPlayer.OnSeekCompleteListener() {
    @Override
    public void onSeekComplete() {
      // Clearing the flag lets sourceVideoPlayerInfo accept position updates again. A finished
      // seek is then reported as the end of buffering.
      isWaitOnSeekComplete = false;
      mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
    }
  };

  @Override
  public boolean setScaleType(int scaleType, View view) {

    if (mInternalPlayer == null) {
      return false;
    }
    // Scale type 3 maps to SCALE_TO_FILL and 5 to SCALE_ASPECT_FILL; any other value gets
    // SCALE_ASPECT_FIT. Without a player the method returns false and nothing is applied.
    switch (scaleType) {
      case 3: // 铺满
          mInternalPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
        break;
      case 5: // 居中裁剪
          mInternalPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        break;
      default:
          mInternalPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        break;
    }
    return true;
  }
  /**
   * 记录下载速度、缓冲位置和当前播放位置
   */
  private void sourceVideoPlayerInfo(InfoBean infoBean) {
    // Info events are dropped while a seek is pending, so mCurrentPosition keeps the seek target.
    if (isWaitOnSeekComplete) {
      return;
    }
    if (infoBean.getCode() == InfoCode.CurrentDownloadSpeed) {
      netSpeedLong = infoBean.getExtraValue();
    } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
      mVideoBufferedPosition = infoBean.getExtraValue();
    } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
      mCurrentPosition = infoBean.getExtraValue();
    }
  }

  @Override
  public void setVideoSurfaceView(SurfaceView videoSurfaceView) {

  }

  @Override
  public void initPlayer() {

  }



}
