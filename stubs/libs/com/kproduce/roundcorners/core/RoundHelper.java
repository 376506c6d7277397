// Stand-in for RoundCorners (com.kproduce.roundcorners), which no registry here serves: only the members this app calls.
package com.kproduce.roundcorners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clips a view to rounded corners and draws its stroke: call preDraw before the view draws and
 * drawPath after it.
 */
public interface RoundHelper extends RoundMethodInterface {
    void init(Context context, AttributeSet attrs, View view);

    void onSizeChanged(int width, int height);

    void preDraw(Canvas canvas);

    void drawPath(Canvas canvas);

    void setCircle(boolean circle);
}
