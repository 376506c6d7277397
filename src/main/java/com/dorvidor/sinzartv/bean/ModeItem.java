package com.dorvidor.sinzartv.bean;

/**
 * A home mode the user can switch to (normal, kids...): its id, name and icon.
 */
public class ModeItem {
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
