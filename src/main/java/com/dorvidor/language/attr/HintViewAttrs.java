/*
 * Sets a TextView's hint to the LangManager text for the inherited resId, but only when the
 * resource type equals LangConstant.STRING, ignoring case; other views and types are ignored.
 */
package com.dorvidor.language.attr;

import android.view.View;
import android.widget.TextView;

import com.dorvidor.language.LangConstant;
import com.dorvidor.language.LangManager;

public class HintViewAttrs extends ViewAttrs {
    @Override
    public void changeTheme(View view) {
        if (view instanceof TextView) {
            if (LangConstant.STRING.equalsIgnoreCase(resourceTypeName)) {
                ((TextView) view).setHint(LangManager.getInstance().getText(resId));
            }
        }
    }
}
