/*
 * Callback that hands over a view once it has been bound.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.View;

public interface OnNewsCountViewBindListener {
    void onBindView(View view);
}
