package com.raltezo.subtitle.widget;

/**
 * Value types of the subtitle text view.
 */
public class Model {

    /** A shadow drawn around the text: blur radius r, offset dx/dy (px), colour (ARGB). */
    public static class Shadow {
        public float r;
        public float dx;
        public float dy;
        public int color;

        public Shadow(float r, float dx, float dy, int color) {
            this.r = r;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }
}
