/*
 * Observable model for the player overlay's texts and lists. Each setter stores its value and
 * fires notifyPropertyChanged, and the @Bindable getters return what was stored, so bound views
 * refresh. showMenu is derived: isShowMenu is true when the flag is set or a quality array exists.
 * For that reason setQualityArr notifies both qualityArr and showMenu, while every other setter
 * notifies one id.
 */
package com.dorvidor.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import org.json.JSONArray;

/**
 * Observable model for the player overlay; every setter notifies with an id from the base adapters
 * BR, not com.dorvidor.bean.BR, so a binding layout must use those same ids.
 */
public class PlayingViewEntity extends BaseObservable {

    /**
     * The backing fields start as 0, null or false, so the string and array getters return null
     * until their setter runs.
     */
    private int collectCount;
    private String detail;
    private JSONArray kisimArr;
    private String quality;
    private JSONArray qualityArr;
    /**
     * This flag is only part of showMenu, because isShowMenu also reads qualityArr.
     */
    private boolean isShowMenu;
    private String tip1Text;
    private String tip2Text;
    private String tip3Text;
    private String tip4Text;
    private String label;
    private String setLabel;
    private String subLabel;

    /**
     * Each setter notifies even when the new value equals the old one, so bound views refresh on
     * every call.
     */
    public void setTip1Text(String tip1Text) {
        this.tip1Text = tip1Text;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.tip1Text);
    }

    public void setTip2Text(String tip2Text) {
        this.tip2Text = tip2Text;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.tip2Text);
    }

    public void setTip3Text(String tip3Text) {
        this.tip3Text = tip3Text;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.tip3Text);
    }

    public void setTip4Text(String tip4Text) {
        this.tip4Text = tip4Text;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.tip4Text);
    }

    public void setQuality(String quality) {
        this.quality = quality;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.quality);
    }

    public void setLabel(String label) {
        this.label = label;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.label);
    }

    public void setSetLabel(String setLabel) {
        this.setLabel = setLabel;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.setLabel);
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.subLabel);
    }

    public void setDetail(String detail) {
        this.detail = detail;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.detail);
    }

    /**
     * Also notifies showMenu, because its value depends on qualityArr. For example, passing a
     * non-null array while the flag is false switches showMenu from false to true. Passing null
     * switches it back only if the flag is false.
     */
    public void setQualityArr(JSONArray qualityArr) {
        this.qualityArr = qualityArr;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.qualityArr);
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.showMenu);
    }

    public void setKisimArr(JSONArray kisimArr) {
        this.kisimArr = kisimArr;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.kisimArr);
    }

    /**
     * Clearing the flag does not hide the menu while qualityArr is non-null.
     */
    public void setShowMenu(boolean showMenu) {
        isShowMenu = showMenu;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.showMenu);
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
        notifyPropertyChanged(androidx.databinding.library.baseAdapters.BR.collectCount);
    }


    @Bindable
    public int getCollectCount() {
        return collectCount;
    }

    @Bindable
    public String getDetail() {
        return detail;
    }

    @Bindable
    public JSONArray getKisimArr() {
        return kisimArr;
    }

    @Bindable
    public String getLabel() {
        return label;
    }

    @Bindable
    public String getQuality() {
        return quality;
    }

    @Bindable
    public JSONArray getQualityArr() {
        return qualityArr;
    }

    @Bindable
    public String getSetLabel() {
        return setLabel;
    }

    @Bindable
    public String getSubLabel() {
        return subLabel;
    }

    @Bindable
    public String getTip1Text() {
        return tip1Text;
    }

    @Bindable
    public String getTip2Text() {
        return tip2Text;
    }

    @Bindable
    public String getTip3Text() {
        return tip3Text;
    }

    @Bindable
    public String getTip4Text() {
        return tip4Text;
    }

    @Bindable
    public boolean isShowMenu() {
        // Only the combination of flag false and array null gives false. A non-null but empty
        // array still counts as present.
        return isShowMenu || qualityArr != null;
    }
}
