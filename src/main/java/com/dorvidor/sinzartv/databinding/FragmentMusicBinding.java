/*
 * Binds the music fragment layout, whose only required child is a TvRecyclerView under a
 * LinearLayout root. inflate creates the view tree and passes it to bind. bind looks up mRec by id
 * and either wraps it together with the root or throws naming the missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

/** Generated from {@code fragment_music.xml}. */
public final class FragmentMusicBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TvRecyclerView mRec;

    private FragmentMusicBinding(LinearLayout rootView, TvRecyclerView mRec) {
        this.rootView = rootView;
        this.mRec = mRec;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMusicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMusicBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false keeps the returned view as the layout root.
        // Attaching happens separately, and only when the caller asks for it.
        View root = inflater.inflate(R.layout.fragment_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMusicBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.mRec;
            TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
            if (mRec == null) {
                break missingId;
            }

            return new FragmentMusicBinding((LinearLayout) rootView, mRec);
        }
        // Reached only when the mRec lookup found nothing. Since there is a single id, the message
        // always names mRec.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
