/*
 * Package-private callbacks: one receives a view, the other a view and a focus flag.
 */
package com.dorvidor.widget.focus;

import android.view.View;

import androidx.annotation.NonNull;

interface FocusHighlightHandler {
    void onInitializeView(@NonNull View view);

    void onItemFocused(@NonNull View view, boolean hasFocus);
}
