package com.dorvidor.widget.bean;

/**
 * One tab of a TabView: the label shown, the value it stands for and the request parameter that
 * value is sent under when the tab is chosen (e.g. paramName "type", value 2). fromBean keeps the
 * server object the tab was built from.
 */
public class TabViewItem<T> {
    private CharSequence name;
    private T value;
    private String paramName;
    private boolean selected;
    private Object fromBean;
    /** Marks the tab as having something new (the music tab until its list has been opened). */
    private boolean showDot;

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getFromBean() {
        return fromBean;
    }

    public void setFromBean(Object fromBean) {
        this.fromBean = fromBean;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
