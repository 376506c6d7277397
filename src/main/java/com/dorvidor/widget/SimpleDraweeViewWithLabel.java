/*
 * Builds a card holding two Fresco drawees: an image that fills the card and a square label pinned
 * to the top-right corner, both set up from the same XML tag. Each constructor ends in init, which
 * flattens the card's styling and reads the scale type, corner radius and aspect ratio. It then
 * adds the two children, inside an extra RoundFrameLayout on API levels below 20. The children get
 * ids R.id.cimg and R.id.clabel so callers can find them, and setSmallLabelSize relies on the
 * label that init has already added.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kproduce.roundcorners.RoundFrameLayout;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SimpleDraweeViewWithLabel extends CardView {
    /**
     * Picks 30dp over 44dp label sides and is written only by setSmallLabelSize.
     */
    private boolean isSmallLabelSize;
    /**
     * Non-null only below API 20, where it holds both children and the card's old background and
     * takes the corner radius instead of the card.
     */
    private RoundFrameLayout roundFrameLayout;

    public SimpleDraweeViewWithLabel(Context context) {
        this(context,null);
    }

    public SimpleDraweeViewWithLabel(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleDraweeViewWithLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){

        // In the layout editor no children are added and the card keeps its default styling.
        if (isInEditMode()) {
            return;
        }

        // A transparent background, zero elevation and no padding leave the card acting only as a
        // rounded container for its children.
        setCardBackgroundColor(Color.TRANSPARENT);
        setCardElevation(0);
        setMaxCardElevation(0);
        setContentPadding(0,0,0,0);
        setPreventCornerOverlap(false);

        // Below API 20 the card's background moves onto the inner layout and the card itself turns
        // transparent, so the inner layout draws the rounded shape.
        if(Build.VERSION.SDK_INT < 20) {
            roundFrameLayout = new RoundFrameLayout(getContext());
            roundFrameLayout.setBackground(getBackground());
            setBackgroundResource(R.color.transparent);
        }

        // Passing attrs lets the drawee apply its own XML attributes from the same tag.
        SimpleDraweeView img = new SimpleDraweeView(getContext(),attrs);
        img.setId(R.id.cimg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeViewWithLabel);
            // Falls back to -2 when mScaleType is absent, which getScaleTypeFromXml maps to FIT_Y.
            int mScalseType = ta.getInt(R.styleable.SimpleDraweeViewWithLabel_mScaleType, -2);
            float cornerRadius = ta.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadius,-1);
            // -1 means mCornerRadius is absent, so the card keeps its default radius.
            if(cornerRadius != -1){
                if(roundFrameLayout != null){
                    float dm = context.getResources().getDisplayMetrics().density;
                    // The pixel radius is divided by density and 0.5 is added, with no truncation;
                    // for example, 24px at density 3 gives 8.5.
                    roundFrameLayout.setRadius((cornerRadius/dm) + 0.5f);
                }else {
                    setRadius(cornerRadius);
                }
            }
            img.getHierarchy().setActualImageScaleType(getScaleTypeFromXml(mScalseType));
            // A non-zero aspect ratio switches the image to WRAP_CONTENT height, so the drawee
            // computes its height from its width. The drawee read viewAspectRatio from these attrs.
            float aspectRatio = img.getAspectRatio();
            if (aspectRatio != 0.0f) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                img.setAspectRatio(aspectRatio);
            }
            ta.recycle();
        }else {
            // With no attributes to read, the image falls back to CENTER_CROP.
            img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        SimpleDraweeView label = new SimpleDraweeView(getContext());
        label.setId(R.id.clabel);
        label.setScaleType(ImageView.ScaleType.FIT_END);

        int height = AutoSizeUtils.dp2px(getContext(), 44f);

        // isSmallLabelSize is always false here, because init runs inside the constructor before
        // any caller can reach setSmallLabelSize, which resizes the label itself.
        if(isSmallLabelSize){
            height = AutoSizeUtils.dp2px(getContext(), 30f);
        }

        // Square label, 44dp per side here, anchored top-right over the image.
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(height, height);
        labelParams.gravity = Gravity.TOP|Gravity.RIGHT;

        // The image is added before the label, and a FrameLayout draws later children last, so the
        // label appears on top.
        if(roundFrameLayout != null){
            roundFrameLayout.addView(img, lp);
            roundFrameLayout.addView(label, labelParams);
            addView(roundFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else {
            addView(img, lp);
            addView(label, labelParams);
        }
    }

    /**
     * Maps the integer from mScaleType to a Fresco scale type: -2 (the default when unset) gives
     * FIT_Y, -1 gives null, 0 to 8 give fixed types, and any other value throws.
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

    /**
     * Sets the label's width and height to 30dp or 44dp and requests a new layout. It needs the
     * label child that init adds, so it must run after construction and outside edit mode.
     */
    public void setSmallLabelSize(boolean isSmallSize) {
        this.isSmallLabelSize = isSmallSize;
        View label = findViewById(R.id.clabel);
        label.getLayoutParams().width = label.getLayoutParams().height = AutoSizeUtils.dp2px(getContext(), isSmallLabelSize ? 30f : 44f);
        label.requestLayout();
    }
}
