package com.dorvidor.sinzartv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An actor's page: name, biography (detail), photo (icon), gender as text, height and birthday
 * as shown, whether the user collected or subscribed to the actor, and the tabs of the actor's
 * works (types).
 */
public class ActorDetailBean {
    private String name;
    private String detail;
    private String icon;
    @SerializedName("gender_text")
    private String genderText;
    private String height;
    @SerializedName("birth_day")
    private String birthDay;
    @SerializedName("is_collect")
    private boolean collect;
    @SerializedName("is_subscribe")
    private boolean subscribe;
    private List<TabListItem> types;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public String getGenderText() {
        return genderText;
    }

    public String getHeight() {
        return height;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public List<TabListItem> getTypes() {
        return types;
    }
}
