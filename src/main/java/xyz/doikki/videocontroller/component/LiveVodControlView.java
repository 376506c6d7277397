/*
 * Provides the on-demand playback control layer for the live controller, built with data binding
 * over the controller's view entity. Its visibility follows play state: posted updates hide it on
 * idle, completion and aborted start, and show it on pause and play, where playing also clears the
 * error flag and asks the wrapper to show controls. The top bar follows the controller's show/hide
 * calls with their animation. Key events reveal the controls unless the controller is in error,
 * and the menu button opens the full selection list. baseMyVideoController and mControlWrapper are
 * inherited from BaseView.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.databinding.DataBindingUtil;

import com.dorvidor.language.LangManager;

import xyz.doikki.videocontroller.LiveVideoController;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.databinding.DorvidorLayoutBaseVodControlViewBinding;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class LiveVodControlView extends BaseView implements IControlComponent, View.OnClickListener {

    private DorvidorLayoutBaseVodControlViewBinding viewBinding;

    private LiveVideoController liveVideoController;


    public LiveVodControlView(Context context) {
        super(context);
        setVisibility(GONE);
        // The container itself never takes focus; D-pad focus stays on other views.
        setFocusable(false);
        setFocusableInTouchMode(false);
        // getLayoutId lets subclasses swap the layout while the binding class stays fixed.
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);
        // The bottom container is hidden at creation and nothing here shows it again.
        viewBinding.vodControlBottomContainerId.setVisibility(GONE);
        // Text and layout direction follow LangManager's current setting.
        viewBinding.titleLabel.setTextDirection(LangManager.getInstance().getTextDirection());
        viewBinding.labelParent.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        findViewById(R.id.cl_menu).setOnClickListener(this);
    }

    /**
     * Same setup as the one-argument constructor; keep all three in step.
     */
    public LiveVodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setFocusable(false);
        setFocusableInTouchMode(false);
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);
        viewBinding.vodControlBottomContainerId.setVisibility(GONE);
        viewBinding.titleLabel.setTextDirection(LangManager.getInstance().getTextDirection());
        viewBinding.labelParent.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        findViewById(R.id.cl_menu).setOnClickListener(this);
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public LiveVodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        setFocusable(false);
        setFocusableInTouchMode(false);
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);
        viewBinding.vodControlBottomContainerId.setVisibility(GONE);
        viewBinding.titleLabel.setTextDirection(LangManager.getInstance().getTextDirection());
        viewBinding.labelParent.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        findViewById(R.id.cl_menu).setOnClickListener(this);
    }

    @Override
    public void attach(ControlWrapper controlWrapper, BaseVideoController baseVideoController) {
        super.attach(controlWrapper, baseVideoController);
        // The controller must be a LiveVideoController or this cast throws.
        liveVideoController = (LiveVideoController) baseVideoController;
        // Binds the layout to the controller's view entity, so labels come from that shared
        // object.
        viewBinding.setViewEntity(liveVideoController.getViewEntity());
    }

    /**
     * Subclasses may return another layout. That layout must still generate
     * DorvidorLayoutBaseVodControlViewBinding.
     */
    protected int getLayoutId() {
        return R.layout.dorvidor_layout_base_vod_control_view;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);

        // Only the top container follows the controller's show/hide; the root visibility is driven
        // by play state.
        if (isVisible) {
            viewBinding.topContainer.setVisibility(View.VISIBLE);
        } else {
            viewBinding.topContainer.setVisibility(View.GONE);
        }

        // The animation runs after the new visibility is set, so a hide animation plays on an
        // already gone view.
        if (anim != null) {
            viewBinding.topContainer.startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Changes are posted, so they run later on the UI thread in the order states
                // arrive.
                post(() -> {
                    if (getContext() == null) {
                        return;
                    }
                    if (baseMyVideoController != null) {
                        baseMyVideoController.setOnError(false);
                    }
                    setVisibility(View.GONE);
                });
                break;
            case VideoView.STATE_PAUSED:
                // This runnable makes the view visible when getContext() is not null. Without a
                // context it does nothing on state 4.
                post(() -> {
                    if (getContext() != null) {
                        setVisibility(View.VISIBLE);
                    }
                });
                break;
            case VideoView.STATE_PLAYING:
                post(() -> {
                    if (getContext() == null) {
                        return;
                    }
                    // Clears the error flag, makes the layer visible and asks the wrapper to show
                    // the controls.
                    baseMyVideoController.setOnError(false);
                    setVisibility(View.VISIBLE);
                    mControlWrapper.show();
                });
                break;
            // An aborted start hides the layer without touching the error flag.
            case VideoView.STATE_START_ABORT:
                post(() -> {
                    if (getContext() == null) {
                        return;
                    }
                    setVisibility(View.GONE);
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While in error, keys pass through without showing the controls.
        if (baseMyVideoController.isOnError()) {
            return super.dispatchKeyEvent(event);
        }

        // Any other key event reveals the controls before normal dispatch.
        mControlWrapper.show();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_menu) {
            // The menu button opens every menu of the controller's selection list.
            liveVideoController.getLiveSelectListView().showAllMenu();
        }
    }


    @Override
    public void onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow();

    }
}
