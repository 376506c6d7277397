package com.dorvidor.language.attr;

import android.view.View;

/**
 * One language-dependent attribute of an inflated view (its text, hint, layout direction...):
 * the attribute's name and the resource it came from. ViewAttrsFactory keeps one prototype per
 * attribute and clones it for each view; changeTheme applies the current language to the view.
 */
public abstract class ViewAttrs implements Cloneable {
    public String attributeName;
    public int resId;
    public String resourceEntryName;
    public String resourceTypeName;

    public abstract void changeTheme(View view);

    /**
     * A copy of this prototype, or null if it can't be copied.
     */
    @Override
    public ViewAttrs clone() {
        try {
            return (ViewAttrs) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
