/*
 * A NestedScrollView that reports every change of scroll position to one optional listener, after
 * the parent has handled it.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
    
    public MyNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Receives the new and previous horizontal and vertical scroll offsets, in that order.
     */
    public interface OnMyScrollingListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (listener != null) {
            listener.onScrollChange(l, t, oldl, oldt);
        }
    }
    
    private OnMyScrollingListener listener;
    
    /**
     * Only one listener is held; a new call replaces the previous one, and null stops the
     * callbacks.
     */
    public void setOnMyScrollingListener(OnMyScrollingListener listener) {
        this.listener = listener;
    }

}
