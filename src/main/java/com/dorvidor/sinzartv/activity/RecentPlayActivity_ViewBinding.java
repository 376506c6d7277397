/*
 * Binds the recent-play screen's list, tab bar, "more" footer parts, loading view and empty view
 * onto the activity, with no listeners attached. unbind clears these fields and then releases the
 * superclass's bindings. Every lookup is required, so a layout missing any of these ids makes
 * construction throw. A second unbind also throws, because the first one nulls target.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.TabView;

public class RecentPlayActivity_ViewBinding extends RecorderActivity_ViewBinding {
    private RecentPlayActivity target;

    public RecentPlayActivity_ViewBinding(RecentPlayActivity target) {
        // The decor view serves as the root, so the activity's content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RecentPlayActivity_ViewBinding(RecentPlayActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerView.class);
        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", TabView.class);
        target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
        target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
        target.moreText = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreText'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        RecentPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means any later unbind call hits the exception above.
            this.target = null;
            target.recyclerView = null;
            target.tabView = null;
            target.moreBox = null;
            target.moreLoading = null;
            target.moreText = null;
            target.loadingView = null;
            target.emptyView = null;
            super.unbind();
        }
    }
}
