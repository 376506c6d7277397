/*
 * A data-binding model holding one boolean per remote-control key, marking whether that key counts
 * as pressed, plus two display flags for the control light and the time view. Each setter stores
 * its value and then calls notifyPropertyChanged with a fixed integer id, which makes bound
 * layouts re-read the matching @Bindable getter. The flags are independent of one another, and
 * nothing here resets a key flag, so a caller that sets one to true must set it back to false
 * itself. Every flag starts false except the time-view flag, which starts true.
 */
package com.dorvidor.sinzartv.variable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * Extends BaseObservable so that the notifyPropertyChanged calls in the setters reach whatever
 * listeners the binding layer has registered.
 */
public class TvChannelControlModel extends BaseObservable {
    /**
     * 返回按键
     */
    private boolean isBackPress;
    /**
     * Every setter in this class notifies unconditionally, so passing the value already held still
     * fires a change and bound views evaluate it again.
     */
    public void setBackPress(boolean backPress) {
        isBackPress = backPress;
        notifyPropertyChanged(2);
    }
    @Bindable
    public boolean isBackPress() {
        return isBackPress;
    }

    /**
     * 日历按键
     */
    private boolean isCalendarPress;
    public void setCalendarPress(boolean calendarPress) {
        isCalendarPress = calendarPress;
        notifyPropertyChanged(3);
    }
    @Bindable
    public boolean isCalendarPress() {
        return isCalendarPress;
    }

    /**
     * Display flag for the control light, false until a caller sets it; it follows the same
     * set-then-notify pattern as the key flags.
     */
    private boolean controlLightShown;
    public void setControlLightShown(boolean controlLightShown) {
        this.controlLightShown = controlLightShown;
        notifyPropertyChanged(6);
    }
    @Bindable
    public boolean isControlLightShown() {
        return controlLightShown;
    }

    /**
     * Starts true, so the time view counts as shown before any setter runs; it is the only flag
     * with a default other than false.
     */
    private boolean isTimeViewShown = true;
    public void setTimeViewShown(boolean timeViewShown) {
        isTimeViewShown = timeViewShown;
        notifyPropertyChanged(30);
    }
    @Bindable
    public boolean isTimeViewShown() {
        return isTimeViewShown;
    }

    /**
     * 中心按键
     */
    private boolean isDpadCenterPress;
    /**
     * The four direction keys and the centre key each have their own flag, so several can be true
     * at once if a caller does not clear the previous one.
     */
    public void setDpadCenterPress(boolean dpadCenterPress) {
        isDpadCenterPress = dpadCenterPress;
        notifyPropertyChanged(8);
    }
    @Bindable
    public boolean isDpadCenterPress() {
        return isDpadCenterPress;
    }

    /**
     * 下按键
     */
    private boolean isDpadDownPress;
    public void setDpadDownPress(boolean dpadDownPress) {
        isDpadDownPress = dpadDownPress;
        notifyPropertyChanged(9);
    }
    @Bindable
    public boolean isDpadDownPress() {
        return isDpadDownPress;
    }

    /**
     * 左按键
     */
    private boolean isDpadLeftPress;
    public void setDpadLeftPress(boolean dpadLeftPress) {
        isDpadLeftPress = dpadLeftPress;
        notifyPropertyChanged(10);
    }
    @Bindable
    public boolean isDpadLeftPress() {
        return isDpadLeftPress;
    }

    /**
     * 右按键
     */
    private boolean isDpadRightPress;
    public void setDpadRightPress(boolean dpadRightPress) {
        isDpadRightPress = dpadRightPress;
        notifyPropertyChanged(11);
    }
    @Bindable
    public boolean isDpadRightPress() {
        return isDpadRightPress;
    }

    /**
     * 上按键
     */
    private boolean isDpadUpPress;
    public void setDpadUpPress(boolean dpadUpPress) {
        isDpadUpPress = dpadUpPress;
        notifyPropertyChanged(12);
    }
    @Bindable
    public boolean isDpadUpPress() {
        return isDpadUpPress;
    }

    /**
     * 主页按键
     */
    private boolean isHomePress;
    public void setHomePress(boolean homePress) {
        isHomePress = homePress;
        notifyPropertyChanged(14);
    }
    @Bindable
    public boolean isHomePress() {
        return isHomePress;
    }

    /**
     * 菜单按键
     */
    private boolean isMenuPress;
    public void setMenuPress(boolean menuPress) {
        isMenuPress = menuPress;
        notifyPropertyChanged(18);
    }
    @Bindable
    public boolean isMenuPress() {
        return isMenuPress;
    }

    /**
     * 鼠标按键
     */
    private boolean isMousePress;
    public void setMousePress(boolean mousePress) {
        isMousePress = mousePress;
        notifyPropertyChanged(19);
    }
    @Bindable
    public boolean isMousePress() {
        return isMousePress;
    }

    /**
     * 静音键
     */
    private boolean isMutePress;
    public void setMutePress(boolean mutePress) {
        isMutePress = mutePress;
        notifyPropertyChanged(20);
    }
    @Bindable
    public boolean isMutePress() {
        return isMutePress;
    }

    /**
     * 下一页
     */
    private boolean isPageDownPress;
    public void setPageDownPress(boolean pageDownPress) {
        isPageDownPress = pageDownPress;
        notifyPropertyChanged(22);
    }
    @Bindable
    public boolean isPageDownPress() {
        return isPageDownPress;
    }

    /**
     * 上一页
     */
    private boolean isPageUpPress;
    public void setPageUpPress(boolean pageUpPress) {
        isPageUpPress = pageUpPress;
        notifyPropertyChanged(23);
    }
    @Bindable
    public boolean isPageUpPress() {
        return isPageUpPress;
    }

    /**
     * 电源按键
     */
    private boolean isShutdownPress;
    /**
     * The power-key flag only records a state for bound views; nothing in this model acts on it.
     */
    public void setShutdownPress(boolean shutdownPress) {
        isShutdownPress = shutdownPress;
        notifyPropertyChanged(28);
    }
    @Bindable
    public boolean isShutdownPress() {
        return isShutdownPress;
    }

    /**
     * 语音按键
     */
    private boolean isVoicePress;
    public void setVoicePress(boolean voicePress) {
        isVoicePress = voicePress;
        notifyPropertyChanged(37);
    }
    @Bindable
    public boolean isVoicePress() {
        return isVoicePress;
    }

    /**
     * 减小音量
     */
    private boolean isVolumeDownPress;
    public void setVolumeDownPress(boolean volumeDownPress) {
        isVolumeDownPress = volumeDownPress;
        notifyPropertyChanged(38);
    }
    @Bindable
    public boolean isVolumeDownPress() {
        return isVolumeDownPress;
    }

    /**
     * 增加音量
     */
    private boolean isVolumeUpPress;
    /**
     * Volume up and volume down are separate flags; setting one does not clear the other.
     */
    public void setVolumeUpPress(boolean volumeUpPress) {
        isVolumeUpPress = volumeUpPress;
        notifyPropertyChanged(39);
    }
    @Bindable
    public boolean isVolumeUpPress() {
        return isVolumeUpPress;
    }

}
