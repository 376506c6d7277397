/*
 * Shows a Fresco image clipped to a circle and adds a white border while the view is focused,
 * removing the border otherwise. The constructor installs circular rounding params on the
 * hierarchy, with an optional overlay colour from XML. drawableStateChanged later edits those same
 * params on each state change. Callers must supply a FrescoUtils through setFrescoUtils, plus the
 * url and icon width, because each state change reloads the image through that object.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * BorderedRoundSimpleDraweeView是一个自定义的扩展类，基于Fresco的SimpleDraweeView，增加了圆形显示、可配置的圆角边框和焦点状态响应的功能。
 */
public class BorderedRoundSimpleDraweeView extends SimpleDraweeView {
    private FrescoUtils frescoUtils;
    private int iconWidth;
    private String url;

    public BorderedRoundSimpleDraweeView(Context context) {
        this(context, null);
    }

    public BorderedRoundSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderedRoundSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true); // 设置为圆形显示
        
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);
            try {
                int indexCount = typedArray.getIndexCount();
                for (int index = 0; index < indexCount; index++) {
                    // Stops at the first index matching the overlay-colour attribute; when the
                    // attribute is absent, no overlay colour is set on the params.
                    if (typedArray.getIndex(index) == R.styleable.GenericDraweeHierarchy_roundWithOverlayColor) {
                        roundingParams.setOverlayColor(typedArray.getColor(R.styleable.GenericDraweeHierarchy_roundWithOverlayColor, 0));
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                typedArray.recycle();
            }
        }
        
        // The params stored here are the ones drawableStateChanged reads back from the hierarchy,
        // which is why its checkNotNull is expected to pass.
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setRoundingParams(roundingParams);
        setHierarchy(hierarchy);
    }

    /**
     * 这个方法在视图的绘制状态改变时被调用。当状态改变时，方法会检查视图是否处于焦点状态，并相应地调整圆角参数，包括边框宽度和颜色。
     * 焦点状态视图会有1.4dp的白色边框
     * 和焦点状态对比，非焦点状态将去除边框。
     * */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Border changes and reloads wait until setFrescoUtils has been called, since the reload
        // below needs that object.
        if (this.frescoUtils == null) {
            return;
        }
        int[] stateSet = getDrawableState();
        boolean focused = false;
        // Scans the whole drawable state for the value 16842908; any match marks the view as
        // focused.
        for (int i : stateSet) {
            if (i == 16842908) {
                focused = true;
            }
        }
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = Preconditions.checkNotNull(hierarchy.getRoundingParams());
        if (focused) {
            roundingParams.setBorderColor(Color.WHITE);
            // The 1.4dp width is converted to pixels for the current screen through AutoSizeUtils.
            roundingParams.setBorderWidth((float) AutoSizeUtils.dp2px(getContext(), 1.4f));
        } else {
            roundingParams.setBorderWidth(0.0f);
            roundingParams.setBorderColor(0);
        }
        hierarchy.setRoundingParams(roundingParams);
        // Reloads with the last url and icon width given to the setters; those setters only store
        // values and start no load, so they should be called before state changes.
        this.frescoUtils._load(this, this.url, 0, this.iconWidth);
    }

    public void setFrescoUtils(FrescoUtils frescoUtils) {
        this.frescoUtils = frescoUtils;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
