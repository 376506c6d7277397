/*
 * Mutable holder for one display scale option: a label, an int scale type code and an icon
 * resource id, each with its own getter and setter.
 */
package xyz.doikki.videocontroller.component.model;

public class ScaleItem {
    private String name;
    private int scaleType;
    private int iconRes;

    public ScaleItem(String name, int scaleType, int iconRes) {
        this.name = name;
        this.scaleType = scaleType;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
