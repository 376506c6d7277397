package com.dorvidor.sinzartv.bean;

/**
 * A tab on an actor's page: its id (the type of works, 10 for photos), name and how many items it
 * has.
 */
public class TabListItem {
    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
