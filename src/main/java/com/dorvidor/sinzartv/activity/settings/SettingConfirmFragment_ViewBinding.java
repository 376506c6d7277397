/*
 * Binding class for SettingConfirmFragment: it finds the required confirm and cancel views, casts
 * them to TextView, stores them in the fragment's fields and sends clicks on both to the
 * fragment's single onClick, where the clicked view's id tells the two apart.
 * DebouncingOnClickListener drops repeated clicks that come in quick succession. The raw views are
 * kept so that unbind can detach their listeners. unbind nulls the fragment fields and views, and
 * a second call throws.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class SettingConfirmFragment_ViewBinding implements Unbinder {
    private SettingConfirmFragment target;

    private View confirmView;
    private View cancelView;

    public SettingConfirmFragment_ViewBinding(final SettingConfirmFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmTv' and method 'onClick'");
        target.confirmTv = Utils.castView(view, R.id.confirm, "field 'confirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelTv' and method 'onClick'");
        target.cancelTv = Utils.castView(view, R.id.cancel, "field 'cancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SettingConfirmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmTv = null;
        target.cancelTv = null;

        // Detaching the listeners stops the views from keeping a reference to the fragment after
        // unbind.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
