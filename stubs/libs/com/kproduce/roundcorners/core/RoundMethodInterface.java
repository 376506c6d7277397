// Stand-in for RoundCorners (com.kproduce.roundcorners), which no registry here serves: only the members this app calls.
package com.kproduce.roundcorners.core;

import android.content.res.ColorStateList;

/** Radii and stroke widths are in dp. */
public interface RoundMethodInterface {
    void setRadius(float radius);

    void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight);

    void setRadiusLeft(float radius);

    void setRadiusRight(float radius);

    void setRadiusTop(float radius);

    void setRadiusBottom(float radius);

    void setRadiusTopLeft(float radius);

    void setRadiusTopRight(float radius);

    void setRadiusBottomLeft(float radius);

    void setRadiusBottomRight(float radius);

    void setStrokeWidth(float width);

    void setStrokeColor(ColorStateList colors);

    void setStrokeWidthColor(float width, ColorStateList colors);
}
