/*
 * Binds the layout_actor_recognition_bottom layout by collecting its thirteen required child
 * views, and the FrameLayout root, into final fields. The views cover an actor avatar, name and
 * info texts, a horizontally scrolling name row, a works list, and loading, empty and content
 * containers. Both inflate overloads end in bind, the single place where views are looked up. It
 * checks each of the thirteen IDs in turn and either builds the binding or throws with the first
 * missing ID's resource name. Nothing in the binding changes after construction; callers read the
 * public fields to update the views.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.MainRecHorizontalScrollView;
import com.dorvidor.widget.MyShapeableImageView;
import com.dorvidor.widget.TvHorizontalRecyclerView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import xyz.doikki.videocontroller.R;

public final class LayoutActorRecognitionBottomBinding implements ViewBinding {
    /**
     * Private and exposed by getRoot for the ViewBinding contract. It always holds the same object
     * that was passed to bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MyShapeableImageView actorAvatar;

    @NonNull
    public final LinearLayout actorDetailContainer;

    @NonNull
    public final UIText actorInfo;

    @NonNull
    public final UIText actorName;

    @NonNull
    public final MainRecHorizontalScrollView actorNameScroll;

    @NonNull
    public final LinearLayout actorNames;

    @NonNull
    public final UIText actorWorksTitle;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final CircularProgressIndicator loadingView;

    @NonNull
    public final LinearLayout selectedActorContainer;

    @NonNull
    public final TvHorizontalRecyclerView worksRecyclerView;

    /**
     * Callable only from bind, which reaches this constructor only after each of the thirteen
     * lookups has returned a view. That is what makes the non-null annotations hold.
     */
    private LayoutActorRecognitionBottomBinding(@NonNull FrameLayout rootView,
            @NonNull MyShapeableImageView actorAvatar, @NonNull LinearLayout actorDetailContainer,
            @NonNull UIText actorInfo, @NonNull UIText actorName,
            @NonNull MainRecHorizontalScrollView actorNameScroll, @NonNull LinearLayout actorNames,
            @NonNull UIText actorWorksTitle, @NonNull LinearLayout contentContainer,
            @NonNull NestedScrollView contentScroll, @NonNull LinearLayout emptyContainer,
            @NonNull CircularProgressIndicator loadingView, @NonNull LinearLayout selectedActorContainer,
            @NonNull TvHorizontalRecyclerView worksRecyclerView) {
        this.rootView = rootView;
        this.actorAvatar = actorAvatar;
        this.actorDetailContainer = actorDetailContainer;
        this.actorInfo = actorInfo;
        this.actorName = actorName;
        this.actorNameScroll = actorNameScroll;
        this.actorNames = actorNames;
        this.actorWorksTitle = actorWorksTitle;
        this.contentContainer = contentContainer;
        this.contentScroll = contentScroll;
        this.emptyContainer = emptyContainer;
        this.loadingView = loadingView;
        this.selectedActorContainer = selectedActorContainer;
        this.worksRecyclerView = worksRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActorRecognitionBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated layout stands alone and the caller
        // decides where to add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActorRecognitionBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps root pointing at the layout's own root view rather
        // than at parent. The later addView then attaches it only when attachToParent is true, and
        // that case needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_actor_recognition_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate call goes through bind, so a layout lacking any of the thirteen IDs throws
        // here instead of returning a partial binding.
        return bind(root);
    }

    @NonNull
    public static LayoutActorRecognitionBottomBinding bind(@NonNull View rootView) {
        // The int is assigned before each lookup and left unchanged on failure, so after a break
        // it identifies the view that was not found.
        int id;
        // The labeled block turns thirteen null checks into one exit. The first null breaks to the
        // throw below. For example, if actor_avatar, actor_detail_container and actor_info are
        // present but actor_name is missing, the error names actor_name and nothing after it is
        // searched.
        missingId: {
            id = R.id.actor_avatar;
            MyShapeableImageView actorAvatar = ViewBindings.findChildViewById(rootView, id);
            if (actorAvatar == null) {
                break missingId;
            }

            id = R.id.actor_detail_container;
            LinearLayout actorDetailContainer = ViewBindings.findChildViewById(rootView, id);
            if (actorDetailContainer == null) {
                break missingId;
            }

            id = R.id.actor_info;
            UIText actorInfo = ViewBindings.findChildViewById(rootView, id);
            if (actorInfo == null) {
                break missingId;
            }

            id = R.id.actor_name;
            UIText actorName = ViewBindings.findChildViewById(rootView, id);
            if (actorName == null) {
                break missingId;
            }

            id = R.id.actor_name_scroll;
            MainRecHorizontalScrollView actorNameScroll = ViewBindings.findChildViewById(rootView, id);
            if (actorNameScroll == null) {
                break missingId;
            }

            id = R.id.actor_names;
            LinearLayout actorNames = ViewBindings.findChildViewById(rootView, id);
            if (actorNames == null) {
                break missingId;
            }

            id = R.id.actor_works_title;
            UIText actorWorksTitle = ViewBindings.findChildViewById(rootView, id);
            if (actorWorksTitle == null) {
                break missingId;
            }

            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.content_scroll;
            NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = R.id.empty_container;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.loading_view;
            CircularProgressIndicator loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.selected_actor_container;
            LinearLayout selectedActorContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectedActorContainer == null) {
                break missingId;
            }

            id = R.id.works_recycler_view;
            TvHorizontalRecyclerView worksRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (worksRecyclerView == null) {
                break missingId;
            }

            // The FrameLayout cast comes last, after all lookups. A root of another type gets past
            // every child check and fails here with ClassCastException, not with the missing-view
            // message.
            return new LayoutActorRecognitionBottomBinding((FrameLayout) rootView, actorAvatar,
                    actorDetailContainer, actorInfo, actorName, actorNameScroll, actorNames, actorWorksTitle,
                    contentContainer, contentScroll, emptyContainer, loadingView, selectedActorContainer,
                    worksRecyclerView);
        }
        // Only reached after a break. getResourceName converts the failing int ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
