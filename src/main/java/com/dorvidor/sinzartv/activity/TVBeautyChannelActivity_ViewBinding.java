/*
 * Binds the channel screen's list, indicator lights, status texts and slide buttons onto the
 * activity. Only slideBtnOn gets a click handler, which forwards to the activity's onClick. The
 * superclass binds first. unbind clears this class's fields, detaches the listener and then
 * releases the superclass's bindings, and a repeat call throws because target was nulled.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.WaveView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TVBeautyChannelActivity_ViewBinding extends TVBaseChannelActivity_ViewBinding {
    private TVBeautyChannelActivity target;
    /**
     * Kept so unbind can remove the click listener, which holds a reference to the activity.
     */
    private View slideBtnOnView;

    public TVBeautyChannelActivity_ViewBinding(TVBeautyChannelActivity target) {
        // Roots the lookups at the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TVBeautyChannelActivity_ViewBinding(final TVBeautyChannelActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", TvRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", SimpleDraweeView.class);
        target.televisionLight = Utils.findRequiredView(source, R.id.televisionLight, "field 'televisionLight'");
        target.listLight = Utils.findRequiredView(source, R.id.listLight, "field 'listLight'");
        View view = Utils.findRequiredView(source, R.id.slideBtnOn, "field \'slideBtnOn\' and method \'onClick\'");
        target.slideBtnOn = view;
        slideBtnOnView = view;
        // Debounced, so rapid repeated presses reach onClick once, with the pressed view as its
        // argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // slideBtnOff is bound without a listener, so this class routes no clicks from it.
        target.slideBtnOff = Utils.findRequiredView(source, R.id.slideBtnOff, "field 'slideBtnOff'");
        target.fullScreenLight = Utils.findRequiredView(source, R.id.fullScreenLight, "field 'fullScreenLight'");
        target.channelCircle = Utils.findRequiredView(source, R.id.channelCircle, "field 'channelCircle'");
        target.volumeCircle = Utils.findRequiredView(source, R.id.volumeCircle, "field 'volumeCircle'");
        target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TextView.class);
        target.borderOnView = Utils.findRequiredView(source, R.id.televisionBorderOn, "field 'borderOnView'");
        target.listLightOnView = Utils.findRequiredView(source, R.id.listLightOn, "field 'listLightOnView'");
        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsView'", TextView.class);
        // This is the only optional lookup in the file. If the layout has no waveView the field is
        // left null, so the activity must check it before use.
        target.waveView = Utils.findOptionalViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    }

    @Override
    public void unbind() {
        TVBeautyChannelActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.loadingView = null;
            target.televisionLight = null;
            target.listLight = null;
            target.slideBtnOn = null;
            target.slideBtnOff = null;
            target.fullScreenLight = null;
            target.channelCircle = null;
            target.volumeCircle = null;
            target.timeView = null;
            target.borderOnView = null;
            target.listLightOnView = null;
            target.tipsView = null;
            target.waveView = null;
            // Removed because the anonymous listener captures the activity and would otherwise
            // keep it reachable through the view.
            slideBtnOnView.setOnClickListener(null);
            slideBtnOnView = null;
            // Superclass bindings are released last, after this class's own.
            super.unbind();
        }
    }
}
