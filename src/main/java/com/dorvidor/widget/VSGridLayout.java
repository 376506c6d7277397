/*
 * A `GridLayout` that, before each layout pass, removes any child whose visibility is `GONE`, so
 * the remaining children fill the grid without gaps. The removal is permanent: a removed view is
 * no longer a child and does not return when made visible again.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

public class VSGridLayout extends GridLayout {
    View[] mChild = null;
    public VSGridLayout(Context ctx, AttributeSet attrs, int defStyle){
        super(ctx, attrs, defStyle);
    }

    public VSGridLayout(Context ctx, AttributeSet attrs){
        this(ctx, attrs, 0);
    }

    public VSGridLayout(Context ctx){
        this(ctx, null);
    }

    // Removes children that are GONE so they take no grid cells
    private void arrangeElements() {
        // Children are copied first, because removing by index while looping would shift later
        // children and skip some.
        mChild = new View[this.getChildCount()];
        for(int i = 0; i < this.getChildCount(); i++) {
            mChild[i] = this.getChildAt(i);
        }

        for(int i = 0; i < mChild.length; i++) {
            if (mChild[i].getVisibility() == View.GONE) {
                removeView(mChild[i]);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs before the grid lays out, so removed views take no cells in this pass.
        arrangeElements();
        super.onLayout(changed, left, top, right, bottom);
    }
}
