package com.dorvidor.sinzartv.bean;

/**
 * An APK file found on a USB disk and whether it is ticked for installing.
 */
public class ApkInfo {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
