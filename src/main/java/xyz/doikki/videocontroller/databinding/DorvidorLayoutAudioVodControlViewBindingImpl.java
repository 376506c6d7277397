/*
 * Connects a PlayingViewEntity to the audio control layout; its label is the only data shown, and
 * it is written into titleLabel. Changes arrive in two ways: through setViewEntity, or through the
 * entity's own property callbacks routed via onFieldChange. Both only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object's lock and
 * copies the label in one pass, so several changes before it runs cost a single setText.
 */
package xyz.doikki.videocontroller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.R;

public class DorvidorLayoutAudioVodControlViewBindingImpl extends DorvidorLayoutAudioVodControlViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the 13-entry array built by mapBindings. Slots 0 (the
        // RelativeLayout root) and 1 (titleLabel) are not listed, because those views are located
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_container, 2);
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.controlView, 4);
        sViewsWithIds.put(R.id.prevPlay, 5);
        sViewsWithIds.put(R.id.play, 6);
        sViewsWithIds.put(R.id.nextPlay, 7);
        sViewsWithIds.put(R.id.vod_control_bottom_container_id, 8);
        sViewsWithIds.put(R.id.curr_time, 9);
        sViewsWithIds.put(R.id.seekBar, 10);
        sViewsWithIds.put(R.id.total_time, 11);
        sViewsWithIds.put(R.id.bottom_progress, 12);
    }

    public DorvidorLayoutAudioVodControlViewBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: one more than the highest slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DorvidorLayoutAudioVodControlViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[3]
            , (com.dorvidor.widget.ScaleImageView) bindings[7]
            , (com.dorvidor.widget.ScaleImageView) bindings[6]
            , (com.dorvidor.widget.ScaleImageView) bindings[5]
            , (android.widget.SeekBar) bindings[10]
            , (com.dorvidor.widget.UIText) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (com.dorvidor.widget.ScaleLinearLayoutCompact) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tags that were used to locate these two views, now that they have been
        // mapped.
        this.titleLabel.setTag(null);
        this.vodViewRoot.setTag(null);
        setRootTag(root);
        // Schedules the first binding, so titleLabel is set even if no entity is ever supplied;
        // with a null entity, the text becomes null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the pending bits. That is harmless, because 0x4 alone
                // falls inside the 0x7 mask, so the whole binding reruns anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewEntity belongs to this layout; any other ID returns false, so the caller can
        // tell the variable is not declared here.
        if (BR.viewEntity == variableId) {
            setViewEntity((com.dorvidor.bean.PlayingViewEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewEntity(@Nullable com.dorvidor.bean.PlayingViewEntity ViewEntity) {
        // Moves the change listener from the previous entity to this one in local slot 0, so later
        // label changes reach onFieldChange.
        updateRegistration(0, ViewEntity);
        this.mViewEntity = ViewEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewEntity((com.dorvidor.bean.PlayingViewEntity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewEntity(com.dorvidor.bean.PlayingViewEntity ViewEntity, int fieldId) {
        // BR._all reports a change to every property, and BR.label a change to the label alone.
        // Returning true makes the runtime schedule a rebind. Any other property ID returns false,
        // since no other property is displayed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.label) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits and causes another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewEntityLabel = null;
        com.dorvidor.bean.PlayingViewEntity viewEntity = mViewEntity;

        // 0x7 covers all three flags. For example, a label-only change leaves 0x2, and 0x2 & 0x7 =
        // 0x2 is non-zero, so the label is re-read; with a null entity it stays null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewEntity != null) {
                    // read viewEntity.label
                    viewEntityLabel = viewEntity.getLabel();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewEntityLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewEntity
        flag 1 (0x2L): viewEntity.label
        flag 2 (0x4L): null
    flag mapping end*/
}
