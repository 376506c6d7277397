/*
 * A floating panel of on-screen keys that turns each touch into either a key tap or a drag of the
 * whole panel. On ACTION_DOWN it records the raw touch point and the panel's position, finds the
 * key under the finger and gives that key code to the classifier. On each move the classifier
 * decides whether the gesture has become a drag; if so, the key's press visual is dropped and the
 * panel moves by the total raw delta, clamped to the allowed area. On ACTION_UP the key code
 * reaches the key listener only if the gesture was a tap. A layout-change listener re-clamps the
 * panel when its own size or its parent's size changes.
 */
package com.dorvidor.sinzartv.virtualdpad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dorvidor.sinzartv.R;

public class VirtualDpadOverlay extends FrameLayout {

    /** View ids in view_virtual_dpad_overlay.xml mapped to KEYCODE_* by id. */
    private KeyMapper keyMapper;
    /**
     * Hit-test candidates, checked in array order so the first matching key wins; they are the
     * same ids that were given to keyMapper.
     */
    private View[] keyViews;
    private TapDragClassifier classifier;
    /**
     * The key currently shown as pressed, from ACTION_DOWN until releaseKeyPress or clearKeyPress
     * sets it back to null.
     */
    private View pressedKeyView;
    private OnVirtualKeyListener virtualKeyListener;
    private OnInteractionListener interactionListener;
    /**
     * Raw screen coordinates are used because the panel itself moves during a drag, so view-local
     * coordinates would shift under the finger.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The panel's position at ACTION_DOWN; each drag step sets position to start plus the total
     * delta, so small steps add no drift.
     */
    private float overlayStartX;
    private float overlayStartY;

    // Allowed-drag area in parent coordinates. Null = use parent bounds.
    private Rect dragBounds;

    /**
     * The pressed key shrinks to 86% of its size over 60 ms and grows back over the same time.
     */
    private static final long PRESS_ANIM_MS = 60;
    private static final float PRESS_SCALE = 0.86f;

    public VirtualDpadOverlay(Context context) {
        super(context);
        init(context);
    }

    public VirtualDpadOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualDpadOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attach=true makes the key views children of this panel, which findViewById
     * and findKeyViewAt rely on; the system touch slop is the distance the classifier receives.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_virtual_dpad_overlay, this, true);

        keyMapper = KeyMapper.builder()
                .setUpId(R.id.vk_up)
                .setDownId(R.id.vk_down)
                .setLeftId(R.id.vk_left)
                .setRightId(R.id.vk_right)
                .setOkId(R.id.vk_ok)
                .setBackId(R.id.vk_back)
                .setHideId(R.id.vk_hide)
                .build();

        keyViews = new View[]{
                findViewById(R.id.vk_up),
                findViewById(R.id.vk_down),
                findViewById(R.id.vk_left),
                findViewById(R.id.vk_right),
                findViewById(R.id.vk_ok),
                findViewById(R.id.vk_back),
                findViewById(R.id.vk_hide)
        };

        ViewConfiguration vc = ViewConfiguration.get(context);
        classifier = new TapDragClassifier(vc.getScaledTouchSlop());

        setClickable(true);
        addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener that init adds.
        removeOnLayoutChangeListener(layoutChangeListener);
        super.onDetachedFromWindow();
    }

    public void setDragBounds(Rect bounds) {
        // The rect is copied, so later edits to the caller's Rect do not move the bounds; null
        // falls back to the parent's size.
        this.dragBounds = bounds == null ? null : new Rect(bounds);
    }

    public void setDragBounds(int left, int top, int right, int bottom) {
        this.dragBounds = new Rect(left, top, right, bottom);
    }

    /**
     * rx and ry are in this panel's coordinates; each key's rect is built by adding the layout
     * offsets of every ancestor up to this panel, so a key at left 10 inside a container at left
     * 40 starts at x 50; right and bottom edges are exclusive.
     */
    private View findKeyViewAt(float rx, float ry) {
        if (keyViews == null) return null;
        for (View v : keyViews) {
            if (v == null || v.getVisibility() != VISIBLE) continue;
            // Keys whose id maps to KEYCODE_UNKNOWN are never hit.
            if (keyMapper.map(v.getId()) == KeyEvent.KEYCODE_UNKNOWN) continue;
            float vl = v.getLeft();
            float vt = v.getTop();
            float vr = v.getRight();
            float vb = v.getBottom();
            ViewParent p = v.getParent();
            while (p instanceof View && p != this) {
                View pv = (View) p;
                vl += pv.getLeft();
                vt += pv.getTop();
                vr += pv.getLeft();
                vb += pv.getTop();
                p = pv.getParent();
            }
            if (rx >= vl && rx < vr && ry >= vt && ry < vb) return v;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                overlayStartX = getX();
                overlayStartY = getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();

                // View-local coordinates here match the panel-relative rects that findKeyViewAt
                // builds.
                pressedKeyView = findKeyViewAt(ev.getX(), ev.getY());
                int downKeyCode = pressedKeyView == null
                        ? KeyEvent.KEYCODE_UNKNOWN
                        : keyMapper.map(pressedKeyView.getId());
                classifier.onDown(downRawX, downRawY, downKeyCode);
                // The press is shown at once and is undone with clearKeyPress if the gesture turns
                // into a drag.
                applyKeyPress(pressedKeyView);
                notifyInteraction();
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float rx = ev.getRawX();
                float ry = ev.getRawY();
                classifier.onMove(rx, ry);
                // Moves that have not become a drag leave the key pressed, so the gesture can
                // still end as a tap.
                if (classifier.getState() == VirtualDpadConstants.TouchState.DRAGGING) {
                    clearKeyPress();
                    // Example: down at raw (100,200) with the panel at x 300; a move to (130,190)
                    // gives x 330 and y 10 less than the start, before clamping.
                    moveOverlayBy(rx - downRawX, ry - downRawY);
                    notifyInteraction();
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                boolean wasTap = classifier.onUp();
                if (wasTap) {
                    releaseKeyPress();
                    int keyCode = classifier.getTapKeyCode();
                    // Taps off every key give KEYCODE_UNKNOWN and no callback.
                    if (keyCode != KeyEvent.KEYCODE_UNKNOWN && virtualKeyListener != null) {
                        virtualKeyListener.onVirtualKey(keyCode);
                    }
                } else {
                    clearKeyPress();
                }
                notifyInteraction();
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture delivers no key and sends no interaction notice.
                classifier.onCancel();
                clearKeyPress();
                return true;
            }
        }
        // Other actions, such as extra pointers, go to the FrameLayout handling.
        return super.onTouchEvent(ev);
    }

    // ==================== Press visuals ====================

    private void applyKeyPress(View key) {
        if (key == null) return;
        key.animate().cancel();
        key.setPressed(true);
        key.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(PRESS_ANIM_MS).start();
    }

    /**
     * The field is set to null before the animation so a new press can start while this key still
     * scales back; pressed state clears only when the animation ends.
     */
    private void releaseKeyPress() {
        View key = pressedKeyView;
        pressedKeyView = null;
        if (key == null) return;
        key.animate().cancel();
        key.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_ANIM_MS)
                .withEndAction(() -> key.setPressed(false))
                .start();
    }

    /**
     * The immediate form used for drags and cancel: scale and pressed state reset with no
     * animation.
     */
    private void clearKeyPress() {
        View key = pressedKeyView;
        pressedKeyView = null;
        if (key == null) return;
        key.animate().cancel();
        key.setScaleX(1f);
        key.setScaleY(1f);
        key.setPressed(false);
    }

    // ==================== Dragging ====================

    private void moveOverlayBy(float dx, float dy) {
        float nx = overlayStartX + dx;
        float ny = overlayStartY + dy;

        // With no bounds (no dragBounds and an unmeasured parent) the unclamped position is used.
        Rect b = currentBounds();
        if (b != null) {
            nx = DragClamper.clampX(overlayStartX, dx, b.left, b.right, getWidth());
            ny = DragClamper.clampY(overlayStartY, dy, b.top, b.bottom, getHeight());
        }
        setX(nx);
        setY(ny);
    }

    private void notifyInteraction() {
        if (interactionListener != null) interactionListener.onInteraction();
    }

    // ==================== Auto-reposition on size change ====================
    //
    // When this view's size or the parent's size changes, onLayoutChange fires
    // and the overlay is re-clamped back into the current allowed-drag area.

    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom,
                                                                      oldLeft, oldTop, oldRight, oldBottom) -> {
        boolean sizeChanged = (right - left) != (oldRight - oldLeft)
                || (bottom - top) != (oldBottom - oldTop);
        // Because of ||, parentSizeChanged runs, and updates its cached size, only when the
        // panel's own size did not change.
        if (sizeChanged || parentSizeChanged()) {
            reclampToBounds();
        }
    };

    /**
     * -1 makes the first check report a change.
     */
    private int lastParentWidth = -1;
    private int lastParentHeight = -1;

    private boolean parentSizeChanged() {
        if (!(getParent() instanceof View)) return false;
        View p = (View) getParent();
        int pw = p.getWidth();
        int ph = p.getHeight();
        boolean changed = (pw != lastParentWidth) || (ph != lastParentHeight);
        lastParentWidth = pw;
        lastParentHeight = ph;
        return changed;
    }

    private Rect currentBounds() {
        // Explicit drag bounds take precedence over parent bounds; drags and reclamping both fall
        // back to the parent.
        if (dragBounds != null) return dragBounds;
        if (getParent() instanceof View) {
            View p = (View) getParent();
            int pw = p.getWidth();
            int ph = p.getHeight();
            // A parent not yet laid out gives null, so no clamping is done.
            if (pw > 0 && ph > 0) return new Rect(0, 0, pw, ph);
        }
        return null;
    }

    /** Pull the current position back inside the current allowed-drag rect. */
    void reclampToBounds() {
        Rect b = currentBounds();
        if (b == null) return;
        // A zero delta makes the clamp act on the current position; setX and setY run only when
        // the value changes.
        float nx = DragClamper.clampX(getX(), 0f, b.left, b.right, getWidth());
        float ny = DragClamper.clampY(getY(), 0f, b.top, b.bottom, getHeight());
        if (nx != getX()) setX(nx);
        if (ny != getY()) setY(ny);
    }

    public void setOnVirtualKeyListener(OnVirtualKeyListener listener) {
        this.virtualKeyListener = listener;
    }

    public void setOnInteractionListener(OnInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Receives the KEYCODE_* value of a tapped key.
     */
    public interface OnVirtualKeyListener {
        void onVirtualKey(int keyCode);
    }

    /**
     * Notified on touch down, on each drag step and on touch up.
     */
    public interface OnInteractionListener {
        void onInteraction();
    }
}
