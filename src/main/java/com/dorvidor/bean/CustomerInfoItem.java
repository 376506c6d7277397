package com.dorvidor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One customer-service contact from the app config: its label (Uyghur in text, Chinese in
 * text_zh) and the picture (a QR code) at url.
 */
public class CustomerInfoItem {
    private String text;
    @SerializedName("text_zh")
    private String textZh;
    private String url;

    public String getText() {
        return text;
    }

    public String getTextZh() {
        return textZh;
    }

    public String getUrl() {
        return url;
    }
}
