package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view the screens use: a {@link BaseVideoView} with any kind of playback core.
 */
public class VideoView extends BaseVideoView<AbstractPlayer> {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The state listener under this class's name: Kotlin does not reach a nested type through a
     * subclass, and the screens name it VideoView.OnStateChangeListener.
     */
    public interface OnStateChangeListener extends BaseVideoView.OnStateChangeListener {
    }
}
