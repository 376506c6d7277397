package com.dorvidor.sinzartv.bean;

/**
 * A recently watched item: a DataBean whose id is read through getId.
 */
public class RecentDataBean extends DataBean {

    public int getId() {
        return id;
    }
}
