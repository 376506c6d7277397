/*
 * Draws one arrow drawable at the bottom edge of a RecyclerView, centered under the direct child
 * that holds focus, and redraws the list when focus enters, leaves or moves inside it.
 * attachToRecyclerView adds the decoration and a window attach listener. The global focus listener
 * is registered when the list is attached to a window and removed when it is detached. One
 * instance tracks one list at a time through attachedRecyclerView and a single
 * focusChangeListener.
 */
package com.dorvidor.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 在 RecyclerView 底部绘制焦点箭头，并在焦点变化时自动重绘。
 */
public class FocusArrowDecoration extends RecyclerView.ItemDecoration {

    private final Drawable arrowDrawable;
    private final int arrowWidth;
    private final int arrowHeight;
    private final int offsetY;

    private RecyclerView attachedRecyclerView;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    public FocusArrowDecoration(Drawable arrowDrawable, int offsetY) {
        this.arrowDrawable = arrowDrawable;
        // The intrinsic size is read once here, so later size changes of the drawable are not
        // picked up.
        this.arrowWidth = arrowDrawable.getIntrinsicWidth();
        this.arrowHeight = arrowDrawable.getIntrinsicHeight();
        this.offsetY = offsetY;
    }

    public FocusArrowDecoration(Drawable arrowDrawable) {
        this(arrowDrawable, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getFocusedChild returns the direct child that holds or contains focus, so focus deep
        // inside an item still places the arrow under that item.
        View focusedView = parent.hasFocus() ? parent.getFocusedChild() : null;
        if (focusedView == null) {
            return;
        }

        int centerX = (focusedView.getLeft() + focusedView.getRight()) / 2;
        int left = centerX - arrowWidth / 2;
        // Example: a child from x 100 to 300, an arrow 40 by 20, list height 500 and offsetY 10
        // give center 200 and bounds (180, 470, 220, 490). offsetY lifts the arrow above the
        // bottom edge.
        int top = parent.getHeight() - arrowHeight - offsetY;
        int right = left + arrowWidth;
        int bottom = top + arrowHeight;

        arrowDrawable.setBounds(left, top, right, bottom);
        arrowDrawable.draw(c);
    }

    /**
     * 绑定到 RecyclerView，会自动添加 ItemDecoration 并监听焦点变化。
     */
    public void attachToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attaching to the same list again would add the decoration twice, so the call returns
        // early; any other list is released first.
        if (attachedRecyclerView == recyclerView) {
            return;
        }
        if (attachedRecyclerView != null) {
            detachFromRecyclerView(attachedRecyclerView);
        }
        attachedRecyclerView = recyclerView;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnAttachStateChangeListener(attachStateListener);
        // If the list is not attached yet, the attach listener registers the focus listener later.
        if (recyclerView.isAttachedToWindow()) {
            registerFocusListener(recyclerView);
        }
    }

    public void detachFromRecyclerView(@NonNull RecyclerView recyclerView) {
        unregisterFocusListener(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(attachStateListener);
        recyclerView.removeItemDecoration(this);
        if (attachedRecyclerView == recyclerView) {
            attachedRecyclerView = null;
        }
    }

    /**
     * Ties the focus listener to window attachment, so a detached list leaves no registration on
     * the window's observer.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (v instanceof RecyclerView) {
                registerFocusListener((RecyclerView) v);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (v instanceof RecyclerView) {
                unregisterFocusListener((RecyclerView) v);
            }
        }
    };

    private void registerFocusListener(RecyclerView recyclerView) {
        // Keeps a single registration, since both the attach callback and attachToRecyclerView can
        // reach this method.
        if (focusChangeListener != null) {
            return;
        }
        focusChangeListener = (oldFocus, newFocus) -> {
            // The global listener hears every focus change in the window. Only changes that touch
            // this list's descendants trigger a redraw, which reruns onDrawOver to move or hide
            // the arrow.
            if (isDescendant(recyclerView, oldFocus) || isDescendant(recyclerView, newFocus)) {
                recyclerView.invalidate();
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    private void unregisterFocusListener(RecyclerView recyclerView) {
        if (focusChangeListener == null) {
            return;
        }
        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException. The field is cleared either way, so a later attach registers
        // anew.
        if (vto.isAlive()) {
            vto.removeOnGlobalFocusChangeListener(focusChangeListener);
        }
        focusChangeListener = null;
    }

    private static boolean isDescendant(RecyclerView recyclerView, @Nullable View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        // Walks up until the chain leaves the View hierarchy; the list itself does not count as
        // its own descendant.
        while (parent instanceof View) {
            if (parent == recyclerView) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
