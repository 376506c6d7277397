package com.dorvidor.widget.listener;

import android.view.KeyEvent;

/**
 * Both overloads return a boolean, so an implementation can report whether the key was consumed.
 */
public interface OnMyKeyListener {

    /**
     * 自定义keyCode 回调
     * @param keyCode KeyEvent keyCode
     * @param isLongClick true-长按
     */
    boolean onKey(int keyCode, boolean isLongClick);

    /**
     * 系统KeyEvent 事件回调
     *
     * @param keyCode KeyEvent keyCode
     * @param event   KeyEvent event
     */
    boolean onKey(int keyCode, KeyEvent event);
}
