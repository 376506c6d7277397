/*
 * Re-applies gravity to TextView or LinearLayout targets when the language changes, letting
 * LangManager pick the final gravity from a vertical base value. The stored attribute text is
 * parsed as hex after its first two characters, and purely centered gravities are left as they
 * are.
 */
package com.dorvidor.language.attr;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidor.language.LangManager;

public class GravityAttrs extends ViewAttrs {

    @Override
    public void changeTheme(View view) {
        int defGravity = -1;
        int gravity = -1;
        if (!resourceTypeName.isEmpty() && resourceTypeName.contains("")) {
            // Skips the first two characters and parses the rest as hex; for example "0x13" gives
            // 19, which is LEFT | CENTER_VERTICAL, so the first case group applies.
            gravity = Integer.parseInt(resourceTypeName.substring(2, resourceTypeName.length()), 16);
            switch (gravity) {
                case Gravity.RIGHT | Gravity.CENTER_VERTICAL:// right center_vertical
                case Gravity.LEFT | Gravity.CENTER_VERTICAL:// left center_vertical
                case Gravity.START | Gravity.CENTER_VERTICAL://8388627
                case Gravity.END | Gravity.CENTER_VERTICAL:// 8388629
                    defGravity = Gravity.CENTER_VERTICAL;
                    break;
                case Gravity.CENTER_HORIZONTAL://1
                case Gravity.CENTER_VERTICAL://16
                case Gravity.CENTER://17
                    // Purely centered values return early, so the view's existing gravity is not
                    // touched.
                    return;
                default:
                    defGravity = -1;
                    break;
            }

        }
        // The value -1 reaches getGravity when the attribute is empty or its value matches no
        // case.
        if (view instanceof TextView) {
            ((TextView) view).setGravity(LangManager.getInstance().getGravity(defGravity));
        } else if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(LangManager.getInstance().getGravity(defGravity));
        }
    }
}
