/*
 * Moves the alpha of text colors given to setTextColor onto the view itself: each color is stored
 * fully opaque, and the view's alpha becomes the base alpha from other callers times that color's
 * alpha. setAlpha tells the two sources apart through a one-shot flag. setAlphaFromTextColor
 * raises that flag just before its own setAlpha call, so only outside calls update the remembered
 * base. Color state lists are read through reflection on their private arrays. When that fails, a
 * lookup over a fixed set of states builds the list instead.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 增强的透明度TextView
 * 提供更好的文字颜色和透明度处理，支持直接设置颜色
 */
public class EnhancedAlphaTextView extends UIText {
    
    /**
     * Base alpha that every text-color alpha multiplies; every setAlpha call not made by
     * setAlphaFromTextColor updates it.
     */
    private float mOriginalAlpha = 1.0f;
    /**
     * Raised only for the single setAlpha call made by setAlphaFromTextColor, and cleared at the
     * end of that call.
     */
    private boolean mAlphaFromTextColor = false;
    /**
     * Left without initializers so values set while super's constructor runs are kept. A text
     * color alpha seen before init is held here and applied once init has run.
     */
    private boolean mInitDone;
    /**
     * Only the latest pending alpha is kept; a later one overwrites an earlier one.
     */
    private Float mPendingTextAlpha;
    
    public EnhancedAlphaTextView(Context context) {
        super(context);
        init();
    }
    
    public EnhancedAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public EnhancedAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        // 记录原始视图的alpha值
        mOriginalAlpha = getAlpha();
        // The flag goes up before the pending alpha is replayed; otherwise setAlphaFromTextColor
        // would store the alpha again instead of applying it.
        mInitDone = true;
        if (mPendingTextAlpha != null) {
            setAlphaFromTextColor(mPendingTextAlpha);
        }
    }
    
    @Override
    public void setTextColor(int color) {
        // Example: 0x80FFFFFF has alpha 128, so 128/255 ≈ 0.502 times the base alpha goes to the
        // view, and the text is drawn as 0xFFFFFFFF.
        processColorAndSetAlpha(color);
        
        // 设置不透明的文字颜色
        super.setTextColor(color | 0xFF000000);
    }
    
    @Override
    public void setTextColor(ColorStateList colors) {
        if (colors == null) {
            // A null list goes straight to the superclass and leaves the view alpha as it is.
            super.setTextColor(null);
            return;
        }
        
        // 使用反射获取颜色信息来处理透明度
        try {
            ColorStateList processedColors = processColorStateListReflection(colors);
            super.setTextColor(processedColors);
        } catch (Exception e) {
            // 如果反射方式失败，使用简化的方式处理
            ColorStateList processedColors = processColorStateListSimple(colors);
            super.setTextColor(processedColors);
        }
    }
    
    /**
     * 使用反射方式处理ColorStateList
     */
    private ColorStateList processColorStateListReflection(ColorStateList colors) throws Exception {
        Field mStatesField = ColorStateList.class.getDeclaredField("mStates");
        Field mColorsField = ColorStateList.class.getDeclaredField("mColors");
        
        mStatesField.setAccessible(true);
        mColorsField.setAccessible(true);
        
        int[][] mStates = (int[][]) mStatesField.get(colors);
        int[] mColors = (int[]) mColorsField.get(colors);
        
        if (mStates != null && mColors != null) {
            int[] mColorsCopy = new int[mColors.length];
            // The view takes the alpha of the most opaque entry, so entries with alphas 0x80 and
            // 0xFF yield 1.0. An empty color array leaves 0, which makes the view fully
            // transparent.
            float maxAlpha = 0f;
            
            for (int i = 0; i < mColors.length; i++) {
                int originalColor = mColors[i];
                float alpha = Color.alpha(originalColor) / 255.0f;
                maxAlpha = Math.max(maxAlpha, alpha);
                mColorsCopy[i] = originalColor | 0xFF000000;
            }
            
            // 将文字的alpha应用到View上
            setAlphaFromTextColor(maxAlpha);
            
            // The state spec array is passed on as it is; only the colors are replaced by opaque
            // copies.
            return new ColorStateList(mStates, mColorsCopy);
        }
        
        // Reached when either private array is null.
        return processColorStateListSimple(colors);
    }
    
    /**
     * 简化处理ColorStateList
     */
    private ColorStateList processColorStateListSimple(ColorStateList colors) {
        int defaultColor = colors.getDefaultColor();
        // Only the default color's alpha reaches the view here; the alphas of other states are
        // dropped.
        processColorAndSetAlpha(defaultColor);
        
        // 创建不透明的颜色版本
        List<int[]> statesList = new ArrayList<>();
        List<Integer> colorsList = new ArrayList<>();
        
        // 为每个状态添加不透明的颜色版本
        int[][] commonStates = {
            {android.R.attr.state_pressed},
            {android.R.attr.state_focused},
            {android.R.attr.state_selected},
            {android.R.attr.state_enabled},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_activated},
            {android.R.attr.state_checked},
            new int[0]
        };
        
        // ColorStateList picks the first spec that matches, so this order sets priority: a view
        // that is both pressed and focused gets the pressed color. The empty spec at the end
        // matches any state. Each entry holds what the input list returns for that one state
        // alone.
        for (int[] state : commonStates) {
            int colorForState = colors.getColorForState(state, defaultColor);
            int opaqueColor = colorForState | 0xFF000000;
            
            statesList.add(state);
            colorsList.add(opaqueColor);
        }
        
        int[][] states = statesList.toArray(new int[statesList.size()][]);
        int[] colorsArray = new int[colorsList.size()];
        for (int i = 0; i < colorsList.size(); i++) {
            colorsArray[i] = colorsList.get(i);
        }
        
        return new ColorStateList(states, colorsArray);
    }
    
    /**
     * 处理颜色并设置alpha值
     */
    private void processColorAndSetAlpha(int color) {
        float alpha = Color.alpha(color) / 255.0f;
        setAlphaFromTextColor(alpha);
    }
    
    /**
     * 从文字颜色设置alpha值
     */
    private void setAlphaFromTextColor(float textAlpha) {
        if (!mInitDone) {
            mPendingTextAlpha = textAlpha;
            return;
        }
        mAlphaFromTextColor = true;
        // Example: base 0.8 and text alpha 0.5 give a view alpha of 0.4. Each new text color
        // starts again from the base, so the factors never compound.
        setAlpha(mOriginalAlpha * textAlpha);
    }
    
    @Override
    public void setAlpha(float alpha) {
        // 如果不是来自文字颜色的alpha设置，则记录为原始alpha
        if (!mAlphaFromTextColor) {
            this.mOriginalAlpha = alpha;
        }
        super.setAlpha(alpha);
        // Cleared after every call, so the flag set by setAlphaFromTextColor can never mark a
        // later outside call.
        mAlphaFromTextColor = false;
    }
    
    /**
     * 设置文字颜色和透明度的便捷方法
     * @param color 包含透明度的颜色值
     */
    public void setTextColorWithAlpha(int color) {
        // Same as setTextColor(int), which holds the alpha handling.
        setTextColor(color);
    }
    
    /**
     * 设置文字颜色状态列表和透明度的便捷方法
     * @param colors 颜色状态列表
     */
    public void setTextColorStateListWithAlpha(ColorStateList colors) {
        setTextColor(colors);
    }
    
    /**
     * 获取不包含透明度的文字颜色
     */
    public int getOpaqueTextColor() {
        // Forces the top byte to 0xFF whatever color the superclass currently resolves.
        return getCurrentTextColor() | 0xFF000000;
    }
    
    /**
     * 重置透明度到原始值
     */
    public void resetAlpha() {
        // Goes through setAlpha with the flag down, so the text color's factor is removed and the
        // base is stored again unchanged.
        setAlpha(mOriginalAlpha);
    }
    
    /**
     * 获取原始alpha值
     */
    public float getOriginalAlpha() {
        return mOriginalAlpha;
    }
}
