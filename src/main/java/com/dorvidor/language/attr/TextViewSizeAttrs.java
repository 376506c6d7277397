/*
 * Grows a TextView's text by two pixels relative to its current size each time changeTheme runs.
 */
package com.dorvidor.language.attr;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextViewSizeAttrs extends ViewAttrs {
    @Override
    public void changeTheme(View view) {
        if (view instanceof TextView) {
            TextView tv_member_text_content = ((TextView) view);
            // getTextSize reports pixels, so the unit matches; growth accumulates, e.g. 24px
            // becomes 26px, then 28px on a second call.
            tv_member_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_member_text_content.getTextSize() + 2);
        }
    }
}
