/*
 * Wraps the inflated new_list_item_vod_layer_home layout, whose only view is a UIText root. With
 * no child lookups, bind just checks for null and casts, and both inflate overloads end there.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemVodLayerHomeBinding implements ViewBinding {
    private final UIText rootView;

    private NewListItemVodLayerHomeBinding(UIText rootView) {
        this.rootView = rootView;
    }

    @Override
    public UIText getRoot() {
        return rootView;
    }

    public static NewListItemVodLayerHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewListItemVodLayerHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                         boolean attachToParent) {
        // The root is inflated unattached, so bind receives the UIText itself rather than the
        // parent. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.new_list_item_vod_layer_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewListItemVodLayerHomeBinding bind(View rootView) {
        // Without children to look up, this explicit check is the only failure reported by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a UIText fails here with ClassCastException.
        return new NewListItemVodLayerHomeBinding((UIText) rootView);
    }
}
