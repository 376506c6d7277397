package com.dorvidor.sinzartv.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * An actor in a list: id, name (Uyghur), nameZh (Chinese, name_zh) and photo (icon). itemType picks the
 * row layout in multi-type lists.
 */
public class ActorBean implements MultiItemEntity {
    public int id;
    public String name;
    @SerializedName("name_zh")
    public String nameZh;
    public String icon;
    private int itemType;

    public ActorBean() {
    }

    public ActorBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
