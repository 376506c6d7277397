package com.raltezo.subtitle.model;

import android.animation.ObjectAnimator;
import android.text.SpannableStringBuilder;
import android.view.animation.AnimationSet;

import java.io.Serializable;
import java.util.List;

/**
 * One subtitle cue with its timing, text, layout overrides and the animators attached to it.
 */
public class Subtitle implements Serializable {

    public boolean isASS = false;
    public String textAlign = "bottom-center";
    public int gravity = 0;

    public String content = "";
    public SpannableStringBuilder spannableContent;

    public Time start;
    public Time end;

    public Style style;

    public float posX = 0;                  // current position X
    public float posY = 0;                  // current position Y
    /**
     * Null scale, pivot and the boxed override fields mean no override was given, unlike the
     * primitive fields that default to zero.
     */
    public Float scaleX = null;             // scale X
    public Float scaleY = null;             // scale Y
    public float rotationX = 0;             // rotation X
    public float rotationY = 0;             // rotation Y
    public float rotation = 0;              // rotation
    public Float pivotX = null;              // pivot X coordinate
    public Float pivotY = null;              // pivot Y coordinate
    public float blurSize = 0;                   // size of blur
    public String clipPath;
    public String clipPathOut;
    public float[] clipRect;
    public Float borderSize;
    public Float shadowSize;
    public Integer c3Colour;
    public Integer c4Colour;
    public Integer cColour;                 // override color
    public Float fontSize;                // override font size
    public Float letterSpacing;
    public boolean isPositioned;
    public boolean isFaded;
    public boolean p1 = false;              // drawing commands (\p1)
    public boolean q2 = false;              // no line wrapping (\q2)

    /**
     * isAttached and skip are plain flags with no logic here; their meaning comes from the code
     * that sets them.
     */
    public boolean isAttached = false;
    public boolean skip = false;
    /**
     * The animators are not serializable, so they are only usable on the live object.
     */
    public ObjectAnimator animFadStart;
    public ObjectAnimator animFadEnd;
    public AnimationSet animationSet;

    public List<CustomValueAnimator> customValueAnimators;

    public Subtitle() {
    }
}
