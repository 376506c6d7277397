/*
 * Attribute names that LayoutInflaterFactoryImpl and ViewAttrsFactory match against the attributes
 * of an inflated view.
 */
package com.dorvidor.language;

public class LangConstant {
    /**
     * Also used as the entry name stored for layoutDirection attributes.
     */
    public static String LAYOUT_DIRACTION = "layoutDirection";
    public static String GRAVITY = "gravity";
    public static String TEXT = "text";
    public static String STRING = "string";
    public static String DIMEN = "dimen";
    public static String HINT = "hint";
    public static String BACKGROUND = "background";
    public static String TEXT_SIZE = "textSize";
    public static String ROTATION = "rotation";
}
