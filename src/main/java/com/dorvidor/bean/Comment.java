package com.dorvidor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment (or danmu line) under a film, as the comment list sends it, with its replies in
 * childs. time is in seconds since 1970. added is local: it marks a comment the user just wrote
 * that is already in the list. Two comments are the same when their type and id are.
 */
public class Comment {
    private int id;
    private int uid;
    private String type;
    private String name;
    private String avatar;
    private String content;
    private long time;
    private int zan;
    /**
     * 0 while the comment waits for review.
     */
    private int status;
    @SerializedName("is_vip")
    private boolean isVip;
    @SerializedName("is_first")
    private boolean isFirst;
    @SerializedName("is_like")
    private boolean isLike;
    private List<Comment> childs;
    private transient boolean added;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    /**
     * Seconds since 1970 as text, for example "1700000000".
     */
    public void setTime(String time) {
        this.time = Long.parseLong(time);
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public List<Comment> getChilds() {
        return childs;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        Comment other = (Comment) o;
        return id != 0 && id == other.id && (type == null ? other.type == null : type.equals(other.type));
    }

    @Override
    public int hashCode() {
        return id;
    }
}
