/*
 * Binds MoviePayDialog to its layout. Seven views are looked up as required views of the given
 * types and stored in the dialog's fields. xieyiBtn gets a click listener that forwards to the
 * dialog's onClick. unbind nulls those fields, detaches that listener and drops both references; a
 * second call throws because target is already null.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class MoviePayDialog_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove the listener it set.
     */
    private View xieyiBtnView;
    private MoviePayDialog target;

    public MoviePayDialog_ViewBinding(MoviePayDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MoviePayDialog_ViewBinding(final MoviePayDialog target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
        target.codeImg = Utils.findRequiredViewAsType(source, R.id.codeImg, "field 'codeImg'", ImageView.class);
        target.codeLoading = Utils.findRequiredViewAsType(source, R.id.codeLoading, "field 'codeLoading'", ProgressBar.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desTv, "field 'descTv'", TextView.class);
        target.kisimLabel = Utils.findRequiredViewAsType(source, R.id.kisim_label, "field 'kisimLabel'", TextView.class);
        target.scanPayTips = Utils.findRequiredViewAsType(source, R.id.scanPayTips, "field 'scanPayTips'", TextView.class);
        // The description names the method, so the error for a missing view points at the click
        // handler rather than at a field.
        View view = Utils.findRequiredView(source, R.id.xieyiBtn, "method 'onClick'");
        this.xieyiBtnView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has been handled, so a fast double press calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MoviePayDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleTv = null;
        target.priceTv = null;
        target.codeImg = null;
        target.codeLoading = null;
        target.descTv = null;
        target.kisimLabel = null;
        target.scanPayTips = null;
        this.xieyiBtnView.setOnClickListener(null);
        this.xieyiBtnView = null;
    }
}
