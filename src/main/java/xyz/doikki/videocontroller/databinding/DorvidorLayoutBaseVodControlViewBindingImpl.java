/*
 * Binds a PlayingViewEntity to the views of the VOD control layout through Android data binding.
 * The constructor collects the inflated views into an array by slot, hands them to the superclass,
 * and calls invalidateAll so the first pass updates everything. setViewEntity and
 * onChangeViewEntity only record what changed, as bits in mDirtyFlags, and ask for a rebind.
 * executeBindings later takes and clears those bits, reads just the entity properties whose bits
 * are set, and pushes text and visibility into the views. Every read or write of mDirtyFlags
 * happens inside synchronized(this), so changes reported from other threads merge into one pending
 * set.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.R;

public class DorvidorLayoutBaseVodControlViewBindingImpl extends DorvidorLayoutBaseVodControlViewBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that need no binding expression to their slots in the bindings array,
     * 10 to 18; slots 0 to 9 are filled from the views that carry binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pressing_speed, 10);
        sViewsWithIds.put(R.id.top_container, 11);
        sViewsWithIds.put(R.id.labelParent, 12);
        sViewsWithIds.put(R.id.clock_tv, 13);
        sViewsWithIds.put(R.id.vod_control_bottom_container_id, 14);
        sViewsWithIds.put(R.id.iv_play, 15);
        sViewsWithIds.put(R.id.curr_time, 16);
        sViewsWithIds.put(R.id.seekBar, 17);
        sViewsWithIds.put(R.id.total_time, 18);
    }

    public DorvidorLayoutBaseVodControlViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array, slots 0 to 18, matching the highest slot in
        // sViewsWithIds plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DorvidorLayoutBaseVodControlViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the view entity, registered in
        // setViewEntity. Each cast must match the superclass constructor's parameter order, so the
        // slot numbers here follow that order rather than the view order.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (android.widget.TextClock) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (com.dorvidor.widget.UIText) bindings[10]
            , (com.dorvidor.widget.UIText) bindings[3]
            , (android.widget.SeekBar) bindings[17]
            , (com.dorvidor.widget.UIText) bindings[2]
            , (com.dorvidor.widget.UIText) bindings[4]
            , (com.dorvidor.widget.UIText) bindings[5]
            , (com.dorvidor.widget.UIText) bindings[6]
            , (com.dorvidor.widget.UIText) bindings[8]
            , (com.dorvidor.widget.UIText) bindings[9]
            , (com.dorvidor.widget.UIText) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Only the views that have binding expressions are listed here, plus the root; their tags
        // were used by mapBindings to place them in slots and are cleared once mapped.
        this.clMenu.setTag(null);
        this.qualityLabel.setTag(null);
        this.setLabel.setTag(null);
        this.subTitleLabel.setTag(null);
        this.tip1.setTag(null);
        this.tip2.setTag(null);
        this.tip3.setTag(null);
        this.tip4.setTag(null);
        this.titleLabel.setTag(null);
        this.vodViewRoot.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Schedules the first full bind; until then the views show whatever the layout file gave
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 11 (0x800) is part of every mask in
                // executeBindings, so it alone makes the next pass update all views.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from invalidateAll, setViewEntity or a property change, means a pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewEntity variable belongs to this layout; returning false for other ids lets
        // the caller know the variable was not taken.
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
        // Registers the entity as local field 0 so its property-change callbacks reach
        // onFieldChange; it must come before storing the field so a replaced entity stops being
        // observed.
        updateRegistration(0, ViewEntity);
        this.mViewEntity = ViewEntity;
        synchronized(this) {
            // Bit 0 is in every mask in executeBindings, so a new entity, including null,
            // refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed field, the view entity; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewEntity((com.dorvidor.bean.PlayingViewEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its own bit: label 0x2, setLabel 0x4, kisimArr 0x8, quality 0x10,
     * subLabel 0x20, tip1Text 0x40, tip2Text 0x80, showMenu 0x100, tip3Text 0x200, tip4Text 0x400.
     * Returning true tells the caller a rebind is needed; an id with no bit returns false and
     * changes nothing.
     */
    private boolean onChangeViewEntity(com.dorvidor.bean.PlayingViewEntity ViewEntity, int fieldId) {
        // BR._all means every property may have changed, so it sets the same bit as replacing the
        // entity.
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
        else if (fieldId == BR.setLabel) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.kisimArr) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.quality) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.subLabel) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.tip1Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.tip2Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showMenu) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.tip3Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.tip4Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change reported while this pass runs
            // sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass works on one entity even if setViewEntity runs meanwhile;
        // when it is null every string stays null and every boolean false.
        com.dorvidor.bean.PlayingViewEntity viewEntity = mViewEntity;
        java.lang.String viewEntityLabel = null;
        java.lang.String viewEntitySubLabel = null;
        java.lang.String viewEntityTip1Text = null;
        java.lang.String viewEntityTip2Text = null;
        java.lang.String viewEntityTip3Text = null;
        java.lang.String viewEntityTip4Text = null;
        boolean viewEntityShowMenu = false;
        java.lang.String viewEntityQuality = null;
        int viewEntityShowMenuViewVISIBLEViewGONE = 0;
        int menuVisible = 0;
        int qualityVisible = 0;
        boolean qualityLabelKotlinVarQualityNull = false;
        org.json.JSONArray viewEntityKisimArr = null;
        boolean viewEntityKisimArrNull = false;
        int subTitleVisible = 0;
        boolean subTitleLabelKotlinVarSubLabelNull = false;
        boolean kotlinVarKisimVisibleKisimArrLengthEquals1 = false;
        java.lang.String viewEntitySetLabel = null;
        int setLabelInvisible = 0;

        // 0xfff covers bits 0 to 11, so any recorded change enters the read phase.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Each mask joins one property bit with bit 0 and bit 11; 0xc01 is tip4Text 0x400
                // plus 0x800 plus 0x1, so tip4 is re-read only when it, the whole entity or
                // everything changed.
                if ((dirtyFlags & 0xc01L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.tip4Text
                            viewEntityTip4Text = viewEntity.getTip4Text();
                        }
                }
                if ((dirtyFlags & 0x881L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.tip2Text
                            viewEntityTip2Text = viewEntity.getTip2Text();
                        }
                }
                if ((dirtyFlags & 0x803L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.label
                            viewEntityLabel = viewEntity.getLabel();
                        }
                }
                if ((dirtyFlags & 0x841L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.tip1Text
                            viewEntityTip1Text = viewEntity.getTip1Text();
                        }
                }
                // A null quality hides the quality label: null gives View.GONE, any string, even
                // an empty one, gives View.VISIBLE.
                if ((dirtyFlags & 0x811L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.quality
                            viewEntityQuality = viewEntity.getQuality();
                        }


                        // read viewEntity.quality == null
                        qualityLabelKotlinVarQualityNull = (viewEntityQuality) == (null);
                    if((dirtyFlags & 0x811L) != 0) {
                        if(qualityLabelKotlinVarQualityNull) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                        // read viewEntity.quality == null ? View.GONE : View.VISIBLE
                        qualityVisible = ((qualityLabelKotlinVarQualityNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Only the null check is done here; the length check below runs only once the
                // non-null branch has set bit 0x100000.
                if ((dirtyFlags & 0x809L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.kisimArr
                            viewEntityKisimArr = viewEntity.getKisimArr();
                        }


                        // read viewEntity.kisimArr == null
                        viewEntityKisimArrNull = (viewEntityKisimArr) == (null);
                    if((dirtyFlags & 0x809L) != 0) {
                        if(viewEntityKisimArrNull) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                }
                // Like quality, a null subLabel hides the subtitle label and any other value shows
                // it.
                if ((dirtyFlags & 0x821L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.subLabel
                            viewEntitySubLabel = viewEntity.getSubLabel();
                        }


                        // read viewEntity.subLabel == null
                        subTitleLabelKotlinVarSubLabelNull = (viewEntitySubLabel) == (null);
                    if((dirtyFlags & 0x821L) != 0) {
                        if(subTitleLabelKotlinVarSubLabelNull) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                        // read viewEntity.subLabel == null ? View.GONE : View.VISIBLE
                        subTitleVisible = ((subTitleLabelKotlinVarSubLabelNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // With a null entity showMenu stays false, so the menu container is hidden.
                if ((dirtyFlags & 0x901L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.showMenu
                            viewEntityShowMenu = viewEntity.isShowMenu();
                        }
                    if((dirtyFlags & 0x901L) != 0) {
                        if(viewEntityShowMenu) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // read viewEntity.showMenu ? View.VISIBLE : View.GONE
                        viewEntityShowMenuViewVISIBLEViewGONE = ((viewEntityShowMenu) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0xa01L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.tip3Text
                            viewEntityTip3Text = viewEntity.getTip3Text();
                        }
                }
                if ((dirtyFlags & 0x805L) != 0) {

                        if (viewEntity != null) {
                            // read viewEntity.setLabel
                            viewEntitySetLabel = viewEntity.getSetLabel();
                        }
                }
        }

            // For a non-null array, length 1 gives View.GONE and any other length gives
            // View.VISIBLE; for example length 0 or 3 both give VISIBLE.
            if ((dirtyFlags & 0x100000L) != 0) {

                    // read viewEntity.kisimArr != null && viewEntity.kisimArr.length() == 1
                    kotlinVarKisimVisibleKisimArrLengthEquals1 = ((viewEntityKisimArr != null) ? (viewEntityKisimArr.length()) : (0)) == (1);


                    // read viewEntity.kisimArr != null && viewEntity.kisimArr.length() == 1 ? View.GONE : View.VISIBLE
                    menuVisible = ((kotlinVarKisimVisibleKisimArrLengthEquals1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // The setLabel view is hidden when the array is null or has exactly one element, and
            // shown otherwise; for example null gives GONE, length 1 gives GONE, length 2 gives
            // VISIBLE. The null case is taken from viewEntityKisimArrNull because menuVisible
            // keeps its default 0 when the length check was skipped.
            if ((dirtyFlags & 0x809L) != 0) {
                if(viewEntityKisimArrNull || kotlinVarKisimVisibleKisimArrLengthEquals1) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }

                    // read viewEntity.kisimArr == null ? View.GONE : viewEntity.kisimArr != null && viewEntity.kisimArr.length() == 1 ? View.GONE : View.VISIBLE
                    setLabelInvisible = ((viewEntityKisimArrNull) ? (android.view.View.GONE) : (menuVisible));
            }



        // Each view is written under the same mask used to read its value, so a view is only
        // touched when the value it shows was just recomputed.
        if ((dirtyFlags & 0x901L) != 0) {

            this.clMenu.setVisibility(viewEntityShowMenuViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qualityLabel, viewEntityQuality);
            this.qualityLabel.setVisibility(qualityVisible);
        }
        // The setLabel text and its visibility use separate masks: a setLabel change leaves
        // visibility alone, and a kisimArr change leaves the text alone.
        if ((dirtyFlags & 0x805L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setLabel, viewEntitySetLabel);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.setLabel.setVisibility(setLabelInvisible);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleLabel, viewEntitySubLabel);
            this.subTitleLabel.setVisibility(subTitleVisible);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip1, viewEntityTip1Text);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip2, viewEntityTip2Text);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip3, viewEntityTip3Text);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip4, viewEntityTip4Text);
        }
        // The title label shows the entity's label property, under mask 0x803.
        if ((dirtyFlags & 0x803L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewEntityLabel);
        }
    }
    // dirty flag: bits 0-10 track viewEntity and its properties, bit 11 forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
