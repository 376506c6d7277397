/*
 * Sets any view's rotation to the angle LangManager returns for the inherited resId.
 */
package com.dorvidor.language.attr;

import android.view.View;

import com.dorvidor.language.LangManager;

public class RotationAttrs extends ViewAttrs {

    @Override
    public void changeTheme(View view) {
        view.setRotation(LangManager.getInstance().getRotation(resId));
    }
}
