/*
 * Text-direction attribute handler whose changeTheme makes no change to the view.
 */
package com.dorvidor.language.attr;

import android.view.View;

public class TextDiractionAttrs extends ViewAttrs {
    @Override
    public void changeTheme(View view) {
    }

}
