package com.dorvidor.bean;

/**
 * A language the app config offers: its code (key, such as "ug" or "zh") and the name shown for it.
 */
public class LangItem {
    private String key;
    private String label;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
