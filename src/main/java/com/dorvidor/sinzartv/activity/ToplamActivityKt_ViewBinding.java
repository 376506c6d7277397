/*
 * Binds relatedListView and contentScroll on a ToplamActivityKt to views found by id. The
 * DetailBaseActivity_ViewBinding superclass first binds its own fields. unbind nulls these two
 * fields, then lets the superclass clear its own.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;

public class ToplamActivityKt_ViewBinding extends DetailBaseActivity_ViewBinding {
    private ToplamActivityKt target;

    public ToplamActivityKt_ViewBinding(ToplamActivityKt target) {
        // With no explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ToplamActivityKt_ViewBinding(ToplamActivityKt target, View source) {
        super(target, source);

        this.target = target;

        // Butter Knife's findRequiredViewAsType fails when the id is missing or the view has
        // another type.
        target.relatedListView = Utils.findRequiredViewAsType(source, R.id.relatedListView, "field 'relatedListView'", TvRecyclerViewNew.class);
        target.contentScroll = Utils.findRequiredViewAsType(source, R.id.root_scroll, "field 'contentScroll'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ToplamActivityKt target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relatedListView = null;
        target.contentScroll = null;

        super.unbind();
    }
}
