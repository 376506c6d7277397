/*
 * Pay-wall overlay for paid movies, driven entirely by playback progress. attach keeps the
 * controller cast to StandardVideoController. On each progress tick, while the controller says the
 * movie needs payment and video is playing, the controller decides from the position whether the
 * free part has run out; if so, playback is paused and the overlay is shown, otherwise it is
 * hidden. attach must run before the first setProgress, since that method uses the stored
 * controller.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorvidor.language.LangManager;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class RequireMoviePayView extends BaseView implements IControlComponent {

    private StandardVideoController standardVideoController;

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController videoController) {
        super.attach(controlWrapper, videoController);
        // A controller of any other type throws ClassCastException here.
        standardVideoController = (StandardVideoController) videoController;
    }

    public RequireMoviePayView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        //添加布局
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_require_movie_pay, this, true);
        ImageView img = findViewById(R.id.img);
        if (LangManager.getInstance().isUg()) {
            img.setImageResource(R.drawable.ic_require_movie);
        } else {
            img.setImageResource(R.drawable.ic_require_movie);
        }
    }



    @Override
    public void onMyDetachedFromWindow() {

    }


    @Override
    public void setProgress(long duration, long position) {
        if (standardVideoController.isRequireMoviePay() && mControlWrapper.isPlaying()) {
            if (standardVideoController.payExpPosition(position)) {
                // Pausing makes isPlaying false, so the next tick falls to the outer else and
                // hides the overlay again.
                mControlWrapper.pause();
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

}
