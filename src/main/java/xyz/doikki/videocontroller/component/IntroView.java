/*
 * Hosts a VideoView inflated from the intro layout and plugs into a StandardVideoController as a
 * control component. play passes the given intro duration to the controller and then removes this
 * component from it, returning itself. It only works after attach has stored the controller.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

public class IntroView extends BaseView implements IControlComponent {

    private VideoView videoView;

    private StandardVideoController standardVideoController;

    private PlayerFactory playerFactory;

    /**
     * Only this constructor records a PlayerFactory; the attribute-based constructors leave it
     * null.
     */
    public IntroView(Context context, PlayerFactory playerFactory) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_intro_view, this, true);
        videoView = findViewById(R.id.video_view);
        this.playerFactory = playerFactory;
    }

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_intro_view, this, true);
        videoView = findViewById(R.id.video_view);
    }

    public IntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_intro_view, this, true);
        videoView = findViewById(R.id.video_view);
    }


    @Override
    public void attach(ControlWrapper controlWrapper, BaseVideoController controlView) {
        super.attach(controlWrapper, controlView);
        // The cast requires a StandardVideoController, and play depends on this field.
        standardVideoController = (StandardVideoController) controlView;
    }

    /**
     * Throws NullPointerException unless attach ran first. The duration is handed over before the
     * component is removed.
     */
    public IntroView play(String url, long introDuration) {
        standardVideoController.onCompleteIntroPlay(introDuration);
        standardVideoController.removeControlComponent(this);
        return this;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }
}
