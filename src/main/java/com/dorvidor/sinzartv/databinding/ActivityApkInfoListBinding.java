/*
 * Binds the activity_apk_info_list layout to typed references: a RelativeLayout root holding an
 * install button, a list view, an info panel and its text. Callers either inflate a fresh root or
 * pass an existing one to bind. In both paths every child must be present, or construction stops
 * with an exception naming the first missing ID.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class ActivityApkInfoListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnInstall;

    @NonNull
    public final ListView listview;

    @NonNull
    public final RelativeLayout rlInfo;

    @NonNull
    public final TextView tvInfo;

    private ActivityApkInfoListBinding(@NonNull RelativeLayout rootView, @NonNull Button btnInstall,
            @NonNull ListView listview, @NonNull RelativeLayout rlInfo, @NonNull TextView tvInfo) {
        this.rootView = rootView;
        this.btnInstall = btnInstall;
        this.listview = listview;
        this.rlInfo = rlInfo;
        this.tvInfo = tvInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityApkInfoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityApkInfoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params. When
        // attachToParent is true the view is added afterwards, and parent must then be non-null or
        // addView fails.
        View root = inflater.inflate(R.layout.activity_apk_info_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityApkInfoListBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names exactly the view that was
        // missing.
        int id;
        // Lookups run in a fixed order, and the first null result breaks out of this block and
        // skips construction. For example, if tv_info is absent, id equals R.id.tv_info when the
        // exception is built.
        missingId: {
            id = R.id.btn_install;
            Button btnInstall = ViewBindings.findChildViewById(rootView, id);
            if (btnInstall == null) {
                break missingId;
            }

            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.rl_info;
            RelativeLayout rlInfo = ViewBindings.findChildViewById(rootView, id);
            if (rlInfo == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            // The root is cast, so a layout whose top view is not a RelativeLayout fails here with
            // a ClassCastException.
            return new ActivityApkInfoListBinding((RelativeLayout) rootView, btnInstall, listview,
                    rlInfo, tvInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
