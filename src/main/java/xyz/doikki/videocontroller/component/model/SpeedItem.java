/*
 * Describes one playback speed choice with a label, the speed value and a flag for whether the
 * choice starts selected.
 */
package xyz.doikki.videocontroller.component.model;

public class SpeedItem {
    private String name;
    private float speed;
    public boolean isInitSelected = false;

    public SpeedItem(String name, float speed) {
        this.name = name;
        this.speed = speed;
    }

    /**
     * Equality rests only on speed, compared with ==. So SpeedItem("Normal", 1.0f) equals
     * SpeedItem("1.0x", 1.0f), and a list lookup by item finds the first entry with the same
     * speed.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof SpeedItem) {
            float value = ((SpeedItem) obj).speed;
            if (value == this.speed) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isInitSelected() {
        return isInitSelected;
    }

    public void setInitSelected(boolean initSelected) {
        isInitSelected = initSelected;
    }
}
