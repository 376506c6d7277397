/*
 * Pushes a SelectFloatModelChild's alpha, visibility and name into a list item: alpha and
 * visibility go to setItem, and the name goes to text. setFloatChild and the observable callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits and updates only the views whose bits are set. Every access to mDirtyFlags holds the object
 * lock, so a change that arrives during a pass is kept for the next one.
 */
package xyz.doikki.videocontroller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public class FloatViewItemClickBindingImpl extends FloatViewItemClickBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; icon is the only view found by id, and it goes to slot 2
        // of the bindings array.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 2);
    }

    public FloatViewItemClickBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills 3 slots. Slots 0 and 1 are setItem and text,
        // located by their binding tags; slot 2 is icon, taken from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FloatViewItemClickBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable fields; slot 0 is used for floatChild in setFloatChild.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[2]
            , (ScaleLinearLayoutCompact) bindings[0]
            , (UIText) bindings[1]
            );
        // The binding tags were needed only by mapBindings, so they are cleared once the views are
        // captured.
        this.setItem.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so the views get a defined state even before floatChild is set:
        // alpha 0, GONE and null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 overlaps every mask in executeBindings (0x13, 0x15, 0x19), so the next pass
                // rewrites all three view properties.
                mDirtyFlags = 0x10L;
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
        // Only BR.floatChild is accepted; any other id leaves the binding unchanged and returns
        // false.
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
        // Moves the property listener onto this child, so its later changes arrive through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, FloatChild);
        this.mFloatChild = FloatChild;
        synchronized(this) {
            // Flag 0 marks the whole child as new and matches all three masks in executeBindings.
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
        // BR._all marks the whole object, as a new child does. A single property sets only its own
        // flag: for example, BR.alpha sets 0x2, which matches 0x13 but not 0x15 or 0x19, so only
        // setItem's alpha is rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.alpha) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.visible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other property id returns false and marks nothing, so such changes trigger no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String floatChildName = null;
        int floatChildVisibleViewVISIBLEViewGONE = 0;
        boolean floatChildVisible1 = false;
        SelectFloatModelChild floatChild1 = null;
        float floatChildAlpha = 0.0f;

        // Flags are read and reset together; a change that lands after this block sets fresh bits
        // and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            floatChild1 = mFloatChild;
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x15 covers floatChild, floatChild.visible and the initial flag 0x10.
                if((dirtyFlags & 0x15L) != 0) {
                    if(floatChild1 != null) {
                        // read floatChild.visible
                        floatChildVisible1 = floatChild1.isVisible();
                    }
                    if((dirtyFlags & 0x15L) != 0) {
                        if(floatChildVisible1) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                    }


                    // read floatChild.visible ? View.VISIBLE : View.GONE
                    floatChildVisibleViewVISIBLEViewGONE = ((floatChildVisible1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(floatChild1 != null) {
                        // read floatChild.alpha
                        floatChildAlpha = floatChild1.getAlpha();
                    }
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(floatChild1 != null) {
                        // read floatChild.name
                        floatChildName = floatChild1.getName();
                    }
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // View.setAlpha exists only from API level 11, hence the check.
            if(getBuildSdkInt() >= 11) {

                    this.setItem.setAlpha(floatChildAlpha);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // A null floatChild leaves floatChildVisible1 false, so setItem is hidden with GONE
            // rather than left visible.
            this.setItem.setVisibility(floatChildVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Reached only when flag 0, 3 or 4 is set, so a change to alpha or visibility alone
            // never touches the text.
            TextViewBindingAdapter.setText(this.text, floatChildName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): floatChild
        flag 1 (0x2L): floatChild.alpha
        flag 2 (0x4L): floatChild.visible
        flag 3 (0x8L): floatChild.name
        flag 4 (0x10L): null
        flag 5 (0x20L): floatChild.visible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): floatChild.visible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
