package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.widget.databinding.Network404LayoutBinding;
import com.dorvidor.widget.databinding.ProgressLytBinding;

/**
 * Frame that shows one of three states over its content: loading (progress_lyt), error
 * (network404_layout, whose retry button calls the reload listener) or success (the view bound
 * with bindSuccessView). The state views are inflated the first time they are needed.
 */
public class StateLayout extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    private View successView;
    private View loadingView;
    private Network404LayoutBinding errorBinding;
    private OnReloadListener onReloadListener;

    public StateLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The content shown in the success state; it is hidden while loading or on error. */
    public void bindSuccessView(View view) {
        successView = view;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = ProgressLytBinding.inflate(LayoutInflater.from(getContext()), this, true).getRoot();
        }
        show(loadingView);
    }

    /** Shows the network error page and moves focus to its retry button. */
    public void showErrorView() {
        if (errorBinding == null) {
            errorBinding = Network404LayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
            errorBinding.networkRetry.setOnClickListener(v -> {
                if (onReloadListener != null) {
                    showLoadingView();
                    onReloadListener.onReload();
                }
            });
        }
        show(errorBinding.getRoot());
        errorBinding.networkRetry.requestFocus();
    }

    public void showSuccessView() {
        show(successView);
    }

    private void show(View target) {
        if (hasFocus() && target != null && !target.hasFocus()) {
            // the focused state view (the retry) is about to hide: this layout holds the focus until the
            // target takes it, rather than the window's first focusable (a tab that selects itself on focus)
            setFocusable(true);
            requestFocus();
        }
        if (successView != null) {
            successView.setVisibility(target == successView ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(target == loadingView ? VISIBLE : GONE);
        }
        if (errorBinding != null) {
            View errorView = errorBinding.getRoot();
            errorView.setVisibility(target == errorView ? VISIBLE : GONE);
        }
        if (target != null && target != successView) {
            target.bringToFront();
        }
    }

    /** The content, once laid out, takes the focus this layout held while it loaded. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isFocused() && successView != null && successView.getVisibility() == VISIBLE) successView.requestFocus();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) setFocusable(false);
    }
}
