package com.raltezo.subtitle.model;

import java.io.Serializable;

/**
 * An animation a subtitle asks for (its ASS \move or \t(\frz) tag), kept as data: the subtitle
 * views build the property animators from it once the subtitle's view is laid out.
 * <ul>
 * <li>"move": values x1, y1, x2, y2 in script coordinates</li>
 * <li>"rotation": values from, to in degrees</li>
 * </ul>
 */
public class CustomValueAnimator implements Serializable {

    private final String type;
    private float[] values = new float[0];
    private long duration;
    private long startDelay;

    public CustomValueAnimator(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float... values) {
        this.values = values;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }
}
