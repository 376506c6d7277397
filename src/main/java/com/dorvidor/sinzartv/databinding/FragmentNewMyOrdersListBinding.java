/*
 * Binds the my-orders list fragment layout, whose one required child is the title_tv UIText under
 * a LinearLayout root. inflate builds the tree, and bind looks up that child. bind either returns
 * the holder or throws a NullPointerException carrying the resource name of title_tv.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

/** Generated from {@code fragment_new_my_orders_list.xml}. */
public final class FragmentNewMyOrdersListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final UIText titleTv;

    private FragmentNewMyOrdersListBinding(LinearLayout rootView, UIText titleTv) {
        this.rootView = rootView;
        this.titleTv = titleTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentNewMyOrdersListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNewMyOrdersListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the return value is the inflated root. Adding it to parent
        // afterwards is optional and does not change what bind receives.
        View root = inflater.inflate(R.layout.fragment_new_my_orders_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewMyOrdersListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_tv;
            UIText titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            return new FragmentNewMyOrdersListBinding((LinearLayout) rootView, titleTv);
        }
        // Reached only when title_tv is absent, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
