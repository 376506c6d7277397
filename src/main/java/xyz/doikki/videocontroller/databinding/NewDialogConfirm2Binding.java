/*
 * Binds the confirm dialog layout: a retry button, a send button, a send container and a message
 * text under a FrameLayout root. inflate creates the view tree and passes it to bind. bind
 * resolves all four children by id before building the binding.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewDialogConfirm2Binding implements ViewBinding {
    /**
     * The dialog root is cast to FrameLayout in bind; another root type throws ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Both buttons are layout containers rather than Button widgets, so click handling is set on
     * these containers.
     */
    @NonNull
    public final ScaleLinearLayoutCompact btnRetry;

    @NonNull
    public final ScaleLinearLayoutCompact btnSend;

    @NonNull
    public final LinearLayoutCompat sendView;

    @NonNull
    public final UIText text;

    private NewDialogConfirm2Binding(@NonNull FrameLayout rootView,
            @NonNull ScaleLinearLayoutCompact btnRetry, @NonNull ScaleLinearLayoutCompact btnSend,
            @NonNull LinearLayoutCompat sendView, @NonNull UIText text) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.btnSend = btnSend;
        this.sendView = sendView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewDialogConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewDialogConfirm2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the dialog root. The parent
        // contributes only layout params.
        View root = inflater.inflate(R.layout.new_dialog_confirm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewDialogConfirm2Binding bind(@NonNull View rootView) {
        int id;
        // Order of lookups: retry, send, send container, text. The first one that returns null
        // leaves the block with id naming it, and no later lookup runs.
        missingId: {
            id = R.id.btn_retry;
            ScaleLinearLayoutCompact btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.btn_send;
            ScaleLinearLayoutCompact btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.send_view;
            LinearLayoutCompat sendView = ViewBindings.findChildViewById(rootView, id);
            if (sendView == null) {
                break missingId;
            }

            id = R.id.text;
            UIText text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Only reached when all four views were found, so every field is non-null.
            return new NewDialogConfirm2Binding((FrameLayout) rootView, btnRetry, btnSend, sendView,
                    text);
        }
        // The missing id is turned into its resource name so the exception identifies the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
