/*
 * Abstract base for the player's selection panels. It gives hooks for choosing the player,
 * refreshing URL info, choosing quality and receiving set data from another view. Every hook is a
 * no-op by default, and selectSetFromOtherView returns an empty JSONObject, so subclasses override
 * only what they handle. Subclasses must implement moving to the next and previous set. The class
 * also carries a public lastSetData object and a listener slot with a getter and setter.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import xyz.doikki.videocontroller.INeedPlayPreviewListener;
import xyz.doikki.videocontroller.StandardVideoController;

public abstract class SelectViewParent extends BaseView {


    public SelectViewParent(@NonNull Context context) {
        super(context);
    }

    public SelectViewParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectViewParent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置播放器
     */
    public void selectPlayerItem(ViewGroup parent, boolean fromNet) {
    }

    /**
     * 刷新相应地提示的标记
     */
    public void refreshUrlInfo(boolean justNotifyOptionItemSelect, boolean isSwitchTipsChecked, StandardVideoController.PlayFrom playFrom) {
    }


    /**
     * 设置清晰度
     */
    public void selectQualityItem(View v, boolean isScreenCast, boolean adWatchSuccess, boolean clickOrCheck, StandardVideoController.PlayFrom playFrom) {

    }

    /**
     * 通知子view设置了数据
     *
     * @return 处理结果
     */
    public JSONObject selectSetFromOtherView(boolean canPlay, JSONObject data) {
        // The default result is a new, empty object, never null.
        return new JSONObject();
    }

    /**
     * Starts empty and is public, so other components can read or replace it directly.
     */
    public JSONObject lastSetData = new JSONObject();


    /**
     * fromShiTing is passed through to the subclass unchanged.
     */
    public abstract void jumpNextSet(boolean fromShiTing);

    public abstract void jumpPrevSet();

    public INeedPlayPreviewListener getNeedPlayPreviewListener() {

        return needPlayPreviewListener;
    }

    public void setNeedPlayPreviewListener(INeedPlayPreviewListener needPlayPreviewListener) {
        this.needPlayPreviewListener = needPlayPreviewListener;
    }

    /**
     * Stays null until setNeedPlayPreviewListener is called, so the getter can return null.
     */
    protected INeedPlayPreviewListener needPlayPreviewListener;
}
