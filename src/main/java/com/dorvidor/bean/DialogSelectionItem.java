/*
 * Represents one entry of a selection dialog: display text, a value of type T, optional icon
 * resources, a summary and two flags. The constructors fill text and value, plus isDefault or
 * iconRes in two of them. The icon constructor delegates to the two-argument one first. text
 * starts empty rather than null, while summary and value stay null unless they are set.
 */
package com.dorvidor.bean;

public class DialogSelectionItem<T> {
    private boolean isDefault;
    private boolean isInitSelected;
    private String text = "";
    /**
     * Both icon resource ids stay 0 unless they are passed in or set.
     */
    private int iconRes;
    private int iconRes2;
    private T value;
    private String summary;

    public DialogSelectionItem() {
    }

    public DialogSelectionItem(String text, T value) {
        this.text = text;
        this.value = value;
    }

    public DialogSelectionItem(String text, T value, boolean isDefault) {
        this.text = text;
        this.value = value;
        this.isDefault = isDefault;
    }

    public DialogSelectionItem(String text, T value, int iconRes) {
        this(text, value);
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconRes2() {
        return iconRes2;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }

    public T getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isInitSelected() {
        return isInitSelected;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIconRes2(int iconRes2) {
        this.iconRes2 = iconRes2;
    }

    public void setInitSelected(boolean initSelected) {
        isInitSelected = initSelected;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
