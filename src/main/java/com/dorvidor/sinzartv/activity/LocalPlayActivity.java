/*
 * Plays a local video or audio file picked from a list, driving a DanmukuVideoView through a
 * LocalVideoController. onCreate clears cache and files, takes the list from the intent or the
 * static bundleData, and picks the entry at the given position. initPlayer then adds control
 * components and chooses a player factory by file type. onNewIntent reuses the same controller for
 * a new file. D-pad keys go to whichever control view exists, unless the controller's select layer
 * is showing. Back has to be pressed twice within 2 seconds to leave.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.utils.DataClearManager;
import com.dorvidor.sinzartv.utils.FileUtils;
import com.dorvidor.widget.CustomToast;

import java.util.List;

import xyz.doikki.videocontroller.LocalVideoController;
import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.component.AudioView;
import xyz.doikki.videocontroller.component.AudioVodControlView;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.widget.videoview.DanmukuVideoView;

public class LocalPlayActivity extends BaseActivity {

    /**
     * Intent extra key for a serializable List<FileInfo>.
     */
    public static final String BUNDLE_KEY_RELATED_FILES = "related_files";
    /**
     * Fallback list used when the intent has no list extra; onDestroy clears it.
     */
    public static List<FileInfo> bundleData;

    @BindView(R.id.video_view)
    DanmukuVideoView mVideoView;

    /**
     * Exactly one of videoControlView and audioVodControlView is created in initPlayer.
     * dispatchKeyEvent routes keys by checking which one is non-null.
     */
    private VodControlView videoControlView;

    private AudioVodControlView audioVodControlView;
    private PlayingViewEntity viewEntity = new PlayingViewEntity();

    private FileInfo fileInfo;
    private List<FileInfo> relatedFilesInfo;
    private LocalVideoController localVideoController;

    /**
     * Set by the first back press in exit and reset 2 seconds later when the handler receives
     * message 12233.
     */
    private boolean isExit = false;

    /**
     * Created without a looper argument, so it runs on the thread that builds the activity. It
     * only reacts to what == 12233.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12233) {
                isExit = false;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play3);
        ButterKnife.bind(this);

        DataClearManager.cleanInternalCache(this);
        DataClearManager.cleanFiles(this);

        // The intent extra takes priority and bundleData is the fallback; if neither exists the
        // activity finishes.
        relatedFilesInfo = (List<FileInfo>) getIntent().getSerializableExtra(BUNDLE_KEY_RELATED_FILES);
        if (relatedFilesInfo == null) relatedFilesInfo = bundleData;

        if (relatedFilesInfo == null) {
            finish();
            return;
        }

        // The position defaults to 0 and indexes the list directly, so position 2 picks the third
        // FileInfo.
        int position = getIntent().getIntExtra("bk_file_position", 0);
        fileInfo = relatedFilesInfo.get(position);

        if (fileInfo == null) {
            finish();
            return;
        }

        initPlayer();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The list and the position both come from the new intent.
        relatedFilesInfo = (List<FileInfo>) intent.getSerializableExtra(BUNDLE_KEY_RELATED_FILES);
        if (relatedFilesInfo == null) relatedFilesInfo = bundleData;

        // Unlike onCreate, missing data here returns without finishing, so the current playback
        // keeps running.
        if (relatedFilesInfo == null) {
            return;
        }

        int position = intent.getIntExtra("bk_file_position", 0);
        fileInfo = relatedFilesInfo.get(position);

        if (fileInfo == null) {
            return;
        }

        localVideoController.setFileInfo(fileInfo);
        localVideoController.setRelatedFilesInfo(relatedFilesInfo);
        // Plays the new file on the existing controller; initPlayer passes false as the second
        // argument, this path passes true.
        localVideoController.play(0, true);
    }

    private void initPlayer() {

        localVideoController = new LocalVideoController(this);
        localVideoController.setViewEntity(viewEntity); //赋值播放器视图的包含的实体
        localVideoController.setFileInfo(fileInfo); //赋值当前资源
        localVideoController.setRelatedFilesInfo(relatedFilesInfo); //赋值相关文件列表

        localVideoController.setVideoView(mVideoView);

        // Only video gets a loading view; every type gets the complete view.
        if (fileInfo.getFileType() ==FileType.VIDEO)
            localVideoController.addControlComponent(new LoadingView(this, false));
        localVideoController.addControlComponent(new CompleteView(this));

        localVideoController.setAdaptCutout(false);
        // Any type other than VIDEO gets the audio control view.
        if (fileInfo.getFileType() ==FileType.VIDEO){
            videoControlView = new VodControlView(this);
            localVideoController.addControlComponent(videoControlView);
        }else {
            audioVodControlView = new AudioVodControlView(this);
            localVideoController.addControlComponent(audioVodControlView);
        }
        // AudioView is added only for AUDIO, so a type that is neither VIDEO nor AUDIO gets audio
        // controls without an AudioView.
        if (fileInfo.getFileType() == FileType.AUDIO)
            localVideoController.addControlComponent(new AudioView(this));
        mVideoView.setVideoController(localVideoController);
        try {
            // The last assignment wins. Start from PlayerUtils' default, switch AUDIO files to the
            // Android MediaPlayer with no progress manager, then switch any "m4a" extension to
            // Ijk. A song.m4a of type AUDIO therefore plays on Ijk with its progress manager still
            // null.
            PlayerFactory playerFactory = PlayerUtils.getPlayerFactory("", this);
            if (fileInfo.getFileType() == FileType.AUDIO) {
                playerFactory = AndroidMediaPlayerFactory.create();

                mVideoView.setProgressManager(null);
            }

            if (FileUtils.getFileExtension(fileInfo.getName()).equalsIgnoreCase("m4a"))
                playerFactory = IjkPlayerFactory.create(false);

            mVideoView.setPlayerFactory(playerFactory);
        } catch (Exception e) {

        }
        // Playback starts only after the view, the components and the factory are all set.
        localVideoController.play(0, false);

           }

    @Override
    protected void onPause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Saves the focused view so onResume can restore it.
        lastFocusView = getCurrentFocus();

        super.onPause();
    }

    private View lastFocusView;

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Focus is restored after 800 ms. The runnable checks for null again because it runs
        // later.
        if (lastFocusView != null)
            handler.postDelayed(() -> {
                if (lastFocusView == null) return;
                lastFocusView.requestFocus();
            }, 800);
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

        localVideoController = null;
        // Clearing the static list means a later launch without the intent extra finishes at once.
        this.bundleData = null;

        if (getWindow() != null)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first; exit runs only if the video view does not
        // consume it.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            exit();
        }
    }

    /**
     * The first press sets isExit, shows a toast and schedules the reset for 2000 ms later. A
     * second press inside that window finishes. Presses at 0 s and 1.5 s close the activity;
     * presses at 0 s and 2.5 s just show the toast twice.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            CustomToast.makeText(this, LangManager.getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            handler.sendEmptyMessageDelayed(12233, 2000);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Up and down reach only the audio control view; for video they use the default
            // dispatch.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (audioVodControlView != null)
                    return audioVodControlView.dispatchKeyEvent(event);
                else
                    return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // While the select layer is showing, left and right fall through to normal focus
                // dispatch so the layer's own views receive them.
                if (localVideoController.isShownSelectViewLayer())
                    return super.dispatchKeyEvent(event);
                if (videoControlView != null)
                    return videoControlView.dispatchKeyEvent(event);
                else if (audioVodControlView != null)
                    return audioVodControlView.dispatchKeyEvent(event);
                else
                    return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:

                // Center and enter follow the same routing as left and right.
                if (localVideoController.isShownSelectViewLayer())
                    return super.dispatchKeyEvent(event);

                if (videoControlView != null)
                    return videoControlView.dispatchKeyEvent(event);
                else if (audioVodControlView != null)
                    return audioVodControlView.dispatchKeyEvent(event);
                else
                    return super.dispatchKeyEvent(event);
        }

        // All other keys use the default dispatch.
        return super.dispatchKeyEvent(event);
    }
}
