/*
 * Wires the main screen's views into the activity. The constructor looks up each view by id under
 * a root view, stores most of them on the activity's fields, and routes their clicks to the
 * activity's onClick, plus focus changes of the history entry to onFocusChange. Every view that
 * gets a listener is also kept in a field here, so unbind can detach the listener and drop the
 * reference. The superclass binds first in the constructor and is released last in unbind. A
 * second unbind throws.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.ScaleTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity_ViewBinding extends DetailBaseActivity_ViewBinding {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private MainActivity target;
    /**
     * Views that received a listener, kept so unbind can remove it even after the activity's own
     * fields have been cleared or hold the view under a cast type.
     */
    private View katipBtnView;
    private View eduBtnView;
    private View transBtnView;
    private View clHistoryView;
    private View qanalBtnView;
    private View clNetworkView;
    private View clUsbView;
    private View clCustomerView;
    private View btnCollectView;
    private View btnTimeView;
    private View clSettingsView;
    private View clUserInfoView;
    private View clRemoteView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set; otherwise the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // Superclass bindings are made before this class's, so base-class fields are ready first.
        super(target, source);

        this.target = target;

        target.katipImg = Utils.findRequiredViewAsType(source, R.id.katipImg, "field 'katipImg'", ImageView.class);
        // The view is looked up untyped first so that one reference can be cast for the activity's
        // field and also kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.katipBtn, "field 'katipBtn'");
        target.katipBtn = Utils.castView(view, R.id.katipBtn, "field 'katipBtn'", ScaleRoundFrameLayout.class);
        katipBtnView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a double
        // press reaches onClick once. Every handler passes the clicked view along, so onClick has
        // to tell the buttons apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eduBtn, "field 'eduBtn'");
        target.eduBtn = Utils.castView(view, R.id.eduBtn, "field 'eduBtn'", ScaleTextView.class);
        eduBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.transBtn, "field 'transBtn'");
        target.transBtn = Utils.castView(view, R.id.transBtn, "field 'transBtn'", ScaleRoundFrameLayout.class);
        transBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The history entry is the only view here that also gets a focus listener; unbind removes
        // both of its listeners.
        view = Utils.findRequiredView(source, R.id.cl_history, "field 'clHistory' and method 'onFocusChange'");
        // Stored as a plain View with no cast, unlike the buttons above; the same applies to the
        // other cl_ entries below.
        target.clHistory = view;
        clHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.qanalBtn, "field 'qanalBtn'");
        target.qanalBtn = Utils.castView(view, R.id.qanalBtn, "field 'qanalBtn'", ScaleTextView.class);
        qanalBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_network, "field 'clIconNetwork'");
        target.clIconNetwork = view;
        clNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_usb, "field 'clUSB'");
        target.clUSB = view;
        clUsbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_customer, "field 'clCustomer'");
        target.clCustomer = view;
        clCustomerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_collect, "field 'btnCollect'");
        target.btnCollect = view;
        btnCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_time, "field 'btnTime'");
        target.btnTime = view;
        btnTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mainBg = Utils.findRequiredViewAsType(source, R.id.mainBg, "field 'mainBg'", SimpleDraweeView.class);
        // These three ids use findViewById rather than a required lookup, so a layout without them
        // still binds. When a view is absent its field here stays null and no listener is
        // attached. None of them is stored on the activity.
        view = source.findViewById(R.id.clSettings);
        if (view != null) {
            clSettingsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.clUserInfo);
        if (view != null) {
            clUserInfoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.cl_remote);
        if (view != null) {
            clRemoteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared first while the activity's fields are still
        // reset through it.
        MainActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, because the first call already nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.katipImg = null;
            target.katipBtn = null;
            target.eduBtn = null;
            target.transBtn = null;
            target.clHistory = null;
            target.qanalBtn = null;
            target.clIconNetwork = null;
            target.clUSB = null;
            target.clCustomer = null;
            target.btnCollect = null;
            target.btnTime = null;
            target.mainBg = null;
            // Each listener is an anonymous class that captures the activity, so removing it stops
            // the view from keeping the activity reachable. These required views need no null
            // check, because the constructor would have thrown without them.
            katipBtnView.setOnClickListener(null);
            katipBtnView = null;
            eduBtnView.setOnClickListener(null);
            eduBtnView = null;
            transBtnView.setOnClickListener(null);
            transBtnView = null;
            clHistoryView.setOnClickListener(null);
            clHistoryView.setOnFocusChangeListener(null);
            clHistoryView = null;
            qanalBtnView.setOnClickListener(null);
            qanalBtnView = null;
            clNetworkView.setOnClickListener(null);
            clNetworkView = null;
            clUsbView.setOnClickListener(null);
            clUsbView = null;
            clCustomerView.setOnClickListener(null);
            clCustomerView = null;
            btnCollectView.setOnClickListener(null);
            btnCollectView = null;
            btnTimeView.setOnClickListener(null);
            btnTimeView = null;
            // Optional views may never have been found, so they are detached only when present.
            if (clSettingsView != null) {
                clSettingsView.setOnClickListener(null);
                clSettingsView = null;
            }
            if (clUserInfoView != null) {
                clUserInfoView.setOnClickListener(null);
                clUserInfoView = null;
            }
            if (clRemoteView != null) {
                clRemoteView.setOnClickListener(null);
                clRemoteView = null;
            }
            // Base-class bindings are released last, the reverse of the constructor's super-first
            // order.
            super.unbind();
        }
    }
}
