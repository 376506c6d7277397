/*
 * Models a WeChat-binding state read from the keys is_bind and can_close. Both flags stay false
 * when a key is missing.
 */
package com.dorvidor.bean;

import com.google.gson.annotations.SerializedName;

public class BindWechat {

    @SerializedName("is_bind")
    private boolean isBind;
    @SerializedName("can_close")
    private boolean canClose;

    // Getter Methods

    public boolean isBind() {
        return isBind;
    }

    public boolean isCanClose() {
        return canClose;
    }

    // Setter Methods

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }
}
