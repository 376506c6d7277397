/*
 * Wraps the inflated new_list_item_top layout: a LinearLayout root with three UIText children
 * (titleTv, tv, vipBtnGo) and a ScaleLinearLayout vipBtnView. Both inflate overloads end in bind,
 * which looks up the four children in a fixed order. The first missing child produces a
 * NullPointerException carrying its resource name. The root is cast only after every child has
 * been found.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemTopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UIText titleTv;

    @NonNull
    public final UIText tv;

    @NonNull
    public final UIText vipBtnGo;

    @NonNull
    public final ScaleLinearLayout vipBtnView;

    private NewListItemTopBinding(@NonNull LinearLayout rootView, @NonNull UIText titleTv,
                                  @NonNull UIText tv, @NonNull UIText vipBtnGo, @NonNull ScaleLinearLayout vipBtnView) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.tv = tv;
        this.vipBtnGo = vipBtnGo;
        this.vipBtnView = vipBtnView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewListItemTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewListItemTopBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so the returned View is the layout root that bind
        // expects rather than the parent. Only then is it added to the parent on request.
        // attachToParent set to true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.new_list_item_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewListItemTopBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run title_tv, tv, vip_btn_go, vip_btn_view, and each writes its ID into id
        // first. For example, if title_tv and tv are found but vip_btn_go is not, the block exits
        // with id set to R.id.vip_btn_go, and vip_btn_view is never searched.
        missingId: {
            id = R.id.title_tv;
            UIText titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.tv;
            UIText tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.vip_btn_go;
            UIText vipBtnGo = ViewBindings.findChildViewById(rootView, id);
            if (vipBtnGo == null) {
                break missingId;
            }

            id = R.id.vip_btn_view;
            ScaleLinearLayout vipBtnView = ViewBindings.findChildViewById(rootView, id);
            if (vipBtnView == null) {
                break missingId;
            }

            // The LinearLayout cast happens here, so a root of another type passes all the lookups
            // and then fails with ClassCastException.
            return new NewListItemTopBinding((LinearLayout) rootView, titleTv, tv, vipBtnGo,
                    vipBtnView);
        }
        // getResourceName gives the full "package:type/entry" form, so the message identifies the
        // missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
