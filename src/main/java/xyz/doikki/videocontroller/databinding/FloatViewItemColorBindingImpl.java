/*
 * Keeps a SelectFloatModelChild's checked state mirrored on the item's radio button; icBg and
 * icColor are found by id, but nothing is bound to them here. setFloatChild and the change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits under the object lock before writing icCheck. Only floatChild itself and its checked
 * property are observed.
 */
package xyz.doikki.videocontroller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.dorvidor.widget.ScaleFrameLayout;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public class FloatViewItemColorBindingImpl extends FloatViewItemColorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ic_bg and ic_color have no bindings, so they are located by id into slots 2 and 3; slots
        // 0 and 1 hold the tagged setItem and icCheck.
        sViewsWithIds.put(R.id.ic_bg, 2);
        sViewsWithIds.put(R.id.ic_color, 3);
    }

    public FloatViewItemColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the total slot count: setItem, icCheck, icBg and icColor occupy slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FloatViewItemColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[2]
            , (AppCompatRadioButton) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (ScaleFrameLayout) bindings[0]
            );
        // Clears the binding tags that mapBindings used to find these two views.
        this.icCheck.setTag(null);
        this.setItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial-pass flag and lies in mask 0x7, so the first pass sets
                // icCheck, to false when no child exists yet.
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
        // Only BR.floatChild is accepted; other ids return false and change nothing.
        if (BR.floatChild == variableId) {
            setFloatChild((SelectFloatModelChild) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFloatChild(@Nullable SelectFloatModelChild FloatChild) {
        // Registers this child in observable slot 0, so its property changes reach onFieldChange.
        updateRegistration(0, FloatChild);
        this.mFloatChild = FloatChild;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.floatChild);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFloatChild((SelectFloatModelChild) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFloatChild(SelectFloatModelChild FloatChild, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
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
        boolean floatChildChecked = false;
        SelectFloatModelChild floatChild = null;

        // Taking and zeroing the flags together means a change made during this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            floatChild = mFloatChild;
        }
                // Any of the three flags leads to a fresh isChecked read: a replaced child, a
                // checked change or the initial pass. For example, 0x2 & 0x7 = 0x2, so toggling
                // checked rereads the value.
                if((dirtyFlags & 0x7L) != 0) {
                    if(floatChild != null) {
                        // read floatChild.checked
                        floatChildChecked = floatChild.isChecked();
                    }
                }
        if ((dirtyFlags & 0x7L) != 0) {

            // CompoundButtonBindingAdapter.setChecked writes only when the value differs, so a
            // rebind with an unchanged state does not call setChecked again.
            CompoundButtonBindingAdapter.setChecked(this.icCheck, floatChildChecked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): floatChild
        flag 1 (0x2L): floatChild.checked
        flag 2 (0x4L): null
    flag mapping end*/
}
