/*
 * Applies LangManager's current layout direction to LinearLayout targets only; all other views
 * keep their direction.
 */
package com.dorvidor.language.attr;

import android.view.View;
import android.widget.LinearLayout;

import com.dorvidor.language.LangManager;

public class LayoutDiractionAttrs extends ViewAttrs {

    @Override
    public void changeTheme(View view) {
        if (view instanceof LinearLayout) {
            view.setLayoutDirection(LangManager.getInstance().getDirection());
        }
    }
}
