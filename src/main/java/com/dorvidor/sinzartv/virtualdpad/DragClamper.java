package com.dorvidor.sinzartv.virtualdpad;

/**
 * Keeps the dragged overlay fully inside its allowed rect: the new position (start + delta) is
 * held between the rect's near edge and its far edge less the overlay's size. An overlay larger
 * than the rect sits at the near edge.
 */
final class DragClamper {

    private DragClamper() {
    }

    static float clampX(float startX, float dx, int left, int right, int width) {
        return clamp(startX + dx, left, right - width);
    }

    static float clampY(float startY, float dy, int top, int bottom, int height) {
        return clamp(startY + dy, top, bottom - height);
    }

    private static float clamp(float value, float min, float max) {
        if (max < min) return min;
        return Math.max(min, Math.min(max, value));
    }
}
