package com.dorvidor.sinzartv.bean;

/**
 * One app mode of /tvapi/index/getModes (normal, kids...): its id, shown name and icon.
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
