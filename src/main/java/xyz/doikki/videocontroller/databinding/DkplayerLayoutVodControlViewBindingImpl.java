/*
 * Binds a PlayingViewEntity to the control layout's labels and to two views whose visibility
 * depends on it, redrawing only what changed. Changes arrive through setViewEntity, or through
 * onFieldChange for property changes on an entity that is already bound. Each change sets a bit in
 * mDirtyFlags and then requests a rebind. executeBindings swaps the flags out under the lock,
 * calls only the getters whose masks overlap those bits, and writes the matching texts and
 * visibilities. Bit 0 marks a new entity and bit 8 a full refresh, and every mask contains both,
 * so either bit updates every bound view.
 */
package xyz.doikki.videocontroller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.R;

public class DkplayerLayoutVodControlViewBindingImpl extends DkplayerLayoutVodControlViewBinding  {

    /**
     * There are no included layouts, so mapBindings resolves only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps views found by id to slots 10 to 18 of the bindings array; slots 0 to 9 come from
        // the layout's binding tags, and the constructor casts each slot to its view type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_container, 10);
        sViewsWithIds.put(R.id.ic_menu, 11);
        sViewsWithIds.put(R.id.clock_tv, 12);
        sViewsWithIds.put(R.id.bottom_container, 13);
        sViewsWithIds.put(R.id.iv_play, 14);
        sViewsWithIds.put(R.id.curr_time, 15);
        sViewsWithIds.put(R.id.seekBar, 16);
        sViewsWithIds.put(R.id.total_time, 17);
        sViewsWithIds.put(R.id.bottom_progress, 18);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;

    public DkplayerLayoutVodControlViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Scans the view tree into 19 slots, which the private constructor then hands out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DkplayerLayoutVodControlViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, here only the entity at id 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.TextClock) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (com.dorvidor.widget.UIText) bindings[3]
            , (android.widget.SeekBar) bindings[16]
            , (com.dorvidor.widget.UIText) bindings[2]
            , (com.dorvidor.widget.UIText) bindings[5]
            , (com.dorvidor.widget.UIText) bindings[7]
            , (com.dorvidor.widget.UIText) bindings[8]
            , (com.dorvidor.widget.UIText) bindings[9]
            , (com.dorvidor.widget.UIText) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tags used to locate these views; setRootTag then marks the root so that bind
        // can find this instance later.
        this.icDown.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.qualityLabel.setTag(null);
        this.setLabel.setTag(null);
        this.tip1.setTag(null);
        this.tip2.setTag(null);
        this.tip3.setTag(null);
        this.tip4.setTag(null);
        this.titleLabel.setTag(null);
        this.vodViewRoot.setTag(null);
        setRootTag(root);
        // Schedules a first pass so every view gets a value even if no entity is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting instead of OR-ing loses nothing, because bit 8 is in every mask
                // tested in executeBindings; for example 0x100 & 0x181 is non-zero, so all texts
                // and visibilities are rewritten.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including bits not yet processed after a rebind request, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewEntity id is accepted; any other id changes nothing and returns false so
        // the caller knows it was ignored.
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
        // Moves change observation from the previous entity to this one under local field 0, so
        // its later property changes reach onFieldChange; with null, nothing new is observed.
        updateRegistration(0, ViewEntity);
        this.mViewEntity = ViewEntity;
        synchronized(this) {
            // Bit 0 is in every mask, so a new entity refreshes all bound views.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the viewEntity property changed, before the rebind
        // runs.
        notifyPropertyChanged(BR.viewEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered field, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewEntity((com.dorvidor.bean.PlayingViewEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id to its own bit and returns true so a rebind is scheduled; BR._all
     * means the whole entity changed and sets bit 0. Any other id returns false and sets no bit.
     */
    private boolean onChangeViewEntity(com.dorvidor.bean.PlayingViewEntity ViewEntity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.setLabel) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.quality) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.tip1Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.kisimArr) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.tip2Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.tip3Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.tip4Text) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // this pass sets new bits and gets its own later pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or zero, so with a null entity every text is set to null.
        int viewEntityLabelVisibleIcDown0 = 0;
        java.lang.String viewEntityLabel = null;
        boolean viewEntityKisimArrIsNull1 = false;
        java.lang.Object viewEntityKisimArr = null;
        // Read once, so the whole pass uses one entity even if setViewEntity runs at the same
        // time.
        com.dorvidor.bean.PlayingViewEntity viewEntity = mViewEntity;
        java.lang.String viewEntityTip4Text = null;
        boolean viewEntityQualityIsNull2 = false;
        java.lang.String viewEntityTip2Text = null;
        java.lang.String viewEntityTip3Text = null;
        java.lang.String viewEntitySetLabel = null;
        java.lang.String viewEntityQuality = null;
        int viewEntityQualityIsNull2ViewVisibleGone3 = 0;
        java.lang.String viewEntityTip1Text = null;

        // Skips all getter calls when none of the nine tracked bits is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is bit 0, plus bit 8, plus one property bit; here 0x181 adds bit 7, so a
            // tip4Text change (0x80) reads this getter, while 0x80 & 0x121 is zero and the tip2
            // read is skipped.
            if (((dirtyFlags & 0x181L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.tip4Text
                        viewEntityTip4Text = viewEntity.getTip4Text();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.tip2Text
                        viewEntityTip2Text = viewEntity.getTip2Text();
                    }
            }
            if (((dirtyFlags & 0x101L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.label
                        viewEntityLabel = viewEntity.getLabel();
                    }
            }
            if (((dirtyFlags & 0x109L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.tip1Text
                        viewEntityTip1Text = viewEntity.getTip1Text();
                    }
            }
            // With a null entity, quality stays null, so the slot 4 image view becomes GONE and
            // the quality label gets null text.
            if (((dirtyFlags & 0x105L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.quality
                        viewEntityQuality = viewEntity.getQuality();
                    }


                    // read viewEntity.quality == null
                    viewEntityQualityIsNull2 = viewEntityQuality == null;
                if((dirtyFlags & 0x105L) != 0) {
                    if(viewEntityQualityIsNull2) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewEntity.quality == null ? View.GONE : View.VISIBLE
                    viewEntityQualityIsNull2ViewVisibleGone3 = ((viewEntityQualityIsNull2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // icDown's visibility depends on whether kisimArr is null; a null entity also yields
            // GONE.
            if (((dirtyFlags & 0x111L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.kisimArr
                        viewEntityKisimArr = viewEntity.getKisimArr();
                    }


                    // read viewEntity.kisimArr == null
                    viewEntityKisimArrIsNull1 = viewEntityKisimArr == null;
                if((dirtyFlags & 0x111L) != 0) {
                    if(viewEntityKisimArrIsNull1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewEntity.kisimArr == null ? View.GONE : View.VISIBLE
                    viewEntityLabelVisibleIcDown0 = ((viewEntityKisimArrIsNull1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.tip3Text
                        viewEntityTip3Text = viewEntity.getTip3Text();
                    }
            }
            // Bit 1 (0x2) is the setLabel property bit; a change to it re-reads only this getter
            // and re-sets only the setLabel text.
            if (((dirtyFlags & 0x103L) != 0)) {
                    if (viewEntity != null) {
                        // read viewEntity.setLabel
                        viewEntitySetLabel = viewEntity.getSetLabel();
                    }
            }
        }





        // The writes use the same masks as the reads above, so a view is touched only when the
        // value it shows was just computed.
        if ((dirtyFlags & 0x111L) != 0) {

            this.icDown.setVisibility(viewEntityLabelVisibleIcDown0);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.mboundView4.setVisibility(viewEntityQualityIsNull2ViewVisibleGone3);
            // TextViewBindingAdapter.setText does not set the text again when it is unchanged, so
            // repeated passes do not re-layout labels whose text is the same.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qualityLabel, viewEntityQuality);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setLabel, viewEntitySetLabel);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip1, viewEntityTip1Text);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip2, viewEntityTip2Text);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip3, viewEntityTip3Text);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tip4, viewEntityTip4Text);
        }
        // The title text comes from getLabel and is written whenever bit 0 or bit 8 is set.
        if ((dirtyFlags & 0x101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewEntityLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewEntity
        flag 1 (0x2L): viewEntity.setLabel
        flag 2 (0x4L): viewEntity.quality
        flag 3 (0x8L): viewEntity.tip1Text
        flag 4 (0x10L): viewEntity.kisimArr
        flag 5 (0x20L): viewEntity.tip2Text
        flag 6 (0x40L): viewEntity.tip3Text
        flag 7 (0x80L): viewEntity.tip4Text
        flag 8 (0x100L): null
        flag 9 (0x200L): viewEntity.kisimArr == null ? View.GONE : View.VISIBLE
        flag 10 (0x400L): viewEntity.kisimArr == null ? View.GONE : View.VISIBLE
        flag 11 (0x800L): viewEntity.quality == null ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): viewEntity.quality == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
