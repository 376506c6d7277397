/*
 * Video controller for live sources, with no control layout of its own. addControlComponent keeps
 * the LiveSelectListView it sees so that the select layer can be queried. playUrl(String, boolean)
 * stores the source and delegates to the overriding playUrl, which points videoView at it and
 * either resumes and restarts from 0 or starts fresh, retrying once after a release on failure.
 * Completed playback finishes the hosting activity.
 */
package xyz.doikki.videocontroller;

import android.content.Context;

import com.dorvidor.sinzartv.utils.MyLogger;

import xyz.doikki.videocontroller.component.LiveSelectListView;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class LiveVideoController extends BaseMyVideoController{

    private LiveSelectListView liveSelectListView;
    private String sourcePath;

    public LiveVideoController(Context context) {
        super(context);
    }

    @Override
    public void addControlComponent(IControlComponent... components) {
        super.addControlComponent(components);
        // With several LiveSelectListView components, the last one in the array is kept.
        for (IControlComponent component : components) {
            if (component instanceof LiveSelectListView) {
                liveSelectListView = (LiveSelectListView) component;
            }
        }
    }

    @Override
    public boolean isShownSelectViewLayer() {
        // Stays false until a LiveSelectListView has been added.
        if (liveSelectListView!=null && liveSelectListView.isShown()) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dorvidor_empty_controller_view;
    }


    public void playUrl(String sourcePath, boolean replay) {
        this.sourcePath = sourcePath;
        // The position and PlayFrom passed here are ignored by the override, which always starts
        // at 0.
        playUrl(0, replay, StandardVideoController.PlayFrom.INIT);
    }

    public void replay(long position) {
        if (videoView == null) {
            return;
        }
        videoView.replay(position, true);
    }


    @Override
    public void playUrl(long lastPosition, boolean replay, StandardVideoController.PlayFrom from){
        MyLogger.printStr( "地址：" + sourcePath);
        MyLogger.printJson("replay: " + replay);
        try {
            videoView.setUrl(sourcePath, null);
            if (replay) {
                videoView.resume();
                // With replay set, the view is resumed, then replayed from position 0.
                replay(0);
            } else {
                videoView.start(0);
            }
        }catch (Exception e){
            // On any failure the player is released and started fresh once; a second failure is
            // logged.
            try {
                videoView.release();

                videoView.setUrl(sourcePath, null);
                videoView.start(0);
            }catch (Exception error){
                MyLogger.printStr("playUrl failed: " + error);
            }
        }
    }


    public void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    @Override
    protected void onPlayStateChanged(int playState) {
        // 播放完成
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // The activity is finished before the superclass sees the completed state.
            finishActivity();
        }
        super.onPlayStateChanged(playState);
    }

    public LiveSelectListView getLiveSelectListView() {
        return liveSelectListView;
    }
}
