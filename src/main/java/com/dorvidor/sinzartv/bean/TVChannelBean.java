package com.dorvidor.sinzartv.bean;

import java.io.Serializable;

/**
 * A live TV channel: its id, its name (label) and whether it needs VIP (require_vip 1). Two
 * channels are the same when their ids are.
 */
public class TVChannelBean implements Serializable {
    private int id;
    private String label;
    public int require_vip;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TVChannelBean)) return false;
        return id == ((TVChannelBean) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
