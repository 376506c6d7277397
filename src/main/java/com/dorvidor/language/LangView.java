package com.dorvidor.language;

import android.view.View;

import com.dorvidor.language.attr.ViewAttrs;

import java.util.List;

/**
 * An inflated view with its language-dependent attributes, so they can be applied again after a
 * language change.
 */
public class LangView {
    private final View view;
    private final List<ViewAttrs> viewAttrsList;

    public LangView(View view, List<ViewAttrs> viewAttrsList) {
        this.view = view;
        this.viewAttrsList = viewAttrsList;
    }

    public void changeTheme() {
        for (ViewAttrs viewAttrs : viewAttrsList) {
            // The factory yields null for an attribute it couldn't copy.
            if (viewAttrs != null) {
                viewAttrs.changeTheme(view);
            }
        }
    }
}
