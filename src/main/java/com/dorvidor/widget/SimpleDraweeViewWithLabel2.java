/*
 * Builds a rounded frame holding a Fresco drawee image that fills it and a 44dp square label
 * drawee in the top-right corner, both created in init from the tag's XML attributes. The corners
 * come from a single mCornerRadius or, when that attribute is absent, from four per-corner
 * attributes. Those four are mirrored left to right when LangManager reports a right-to-left
 * language. getScaleTypeFromXml decodes the scale type, and the children get ids R.id.cimg and
 * R.id.clabel so callers can look them up.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvidor.language.LangManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kproduce.roundcorners.RoundFrameLayout;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SimpleDraweeViewWithLabel2 extends RoundFrameLayout {

    public SimpleDraweeViewWithLabel2(Context context) {
        this(context,null);
    }

    public SimpleDraweeViewWithLabel2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleDraweeViewWithLabel2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init(context,attrs);
    }


    private void init(Context context, AttributeSet attrs){

        // Built with attrs so the drawee reads its own attributes from the same tag.
        SimpleDraweeView img = new SimpleDraweeView(getContext(),attrs);
        img.setId(R.id.cimg);
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeViewWithLabel);
            // Defaults to -2, which maps to FIT_Y, when mScaleType is absent.
            int mScalseType = ta.getInt(R.styleable.SimpleDraweeViewWithLabel_mScaleType, -2);
            float cornerRadius = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadius,-1);
            // Each per-corner read returns -1 when its attribute is absent, and any absent corner
            // ends up with radius 0.
            float radiusTopStart = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusTopLeft, -1);
            float radiusTopEnd = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusTopRight, -1);
            float radiusBottomStart = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusBottomLeft, -1);
            float radiusBottomEnd = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusBottomRight, -1);
            // A uniform mCornerRadius overrides all four per-corner attributes. It becomes px /
            // density + 0.5, so 30px at density 2 gives 15.5.
            if(cornerRadius != -1){
                setRadius(cornerRadius/context.getResources().getDisplayMetrics().density + 0.5f);
            }else {
                float [] radius = new float[] {0, 0, 0, 0};
                // In RTL the left and right attributes swap: TopRight fills slot 0 and TopLeft
                // fills slot 1, and BottomRight and BottomLeft swap the same way in slots 2 and 3.
                if(LangManager.getInstance().isRtl()){
                    if (radiusTopEnd != -1) {
                        radius[0] = radiusTopEnd;
                    }
                    if (radiusTopStart != -1) {
                        radius[1] = radiusTopStart;
                    }
                    if (radiusBottomEnd != -1) {
                        radius[2] = radiusBottomEnd;
                    }
                    if (radiusBottomStart != -1) {
                        radius[3] = radiusBottomStart;
                    }
                }else {
                    if (radiusTopStart != -1) {
                        radius[0] = radiusTopStart;
                    }
                    if (radiusTopEnd != -1) {
                        radius[1] = radiusTopEnd;
                    }
                    if (radiusBottomStart != -1) {
                        radius[2] = radiusBottomStart;
                    }
                    if (radiusBottomEnd != -1) {
                        radius[3] = radiusBottomEnd;
                    }
                }
                // Each corner is converted from pixels by density and rounded to the nearest whole
                // number by adding 0.5 and truncating; for example, 25px at density 3 gives 8.
                float density = context.getResources().getDisplayMetrics().density;
                radius[0] = (int) (radius[0] / density + 0.5f);
                radius[1] = (int) (radius[1] / density + 0.5f);
                radius[2] = (int) (radius[2] / density + 0.5f);
                radius[3] = (int) (radius[3] / density + 0.5f);
                // Slots 0 to 3 are passed in order as four separate corner radii.
                setRadius(radius[0], radius[1], radius[2], radius[3]);
            }
            img.getHierarchy().setActualImageScaleType(getScaleTypeFromXml(mScalseType));
            ta.recycle();
        }else {
            // Without attributes the image falls back to CENTER_CROP.
            img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        // The image goes in first, so the label added afterwards is drawn over it.
        addView(img,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        SimpleDraweeView label = new SimpleDraweeView(getContext());
        label.setId(R.id.clabel);
        label.setScaleType(ImageView.ScaleType.FIT_END);
        // The label is fixed at 44dp on both sides, since nothing in this class resizes it.
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(AutoSizeUtils.dp2px(getContext(),44f),AutoSizeUtils.dp2px(getContext(),44f));
        labelParams.gravity= Gravity.TOP|Gravity.RIGHT;
        addView(label,labelParams);
    }


    /**
     * Maps the integer from mScaleType to a Fresco scale type: -2 (the default) gives FIT_Y, -1
     * gives null, 0 to 8 give fixed types, and any other value throws a RuntimeException.
     */
    private ScalingUtils.ScaleType getScaleTypeFromXml(int scaleType){
        switch(scaleType){
            case -2:
                return ScalingUtils.ScaleType.FIT_Y;
            case -1:
                return null;
            case 0:
                return ScalingUtils.ScaleType.FIT_XY;
            case 1:
                return ScalingUtils.ScaleType.FIT_START;
            case 2:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:
                return ScalingUtils.ScaleType.FIT_END;
            case 4:
                return ScalingUtils.ScaleType.CENTER;
            case 5:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            case 8:
                return ScalingUtils.ScaleType.FIT_BOTTOM_START;
        }
        throw new RuntimeException("XML attribute not specified!");
    }
}
