/*
 * Implements the short-film control binding by tying one PlayingViewEntity to four text views. The
 * constructor maps 34 view slots, clears the tags on the bound views and marks everything dirty.
 * setViewEntity and onChangeViewEntity then set bits in mDirtyFlags under a lock and request a
 * rebind. executeBindings takes and clears those bits in one step, reads only the entity
 * properties that are dirty, and writes text and visibility only to the views that depend on them.
 * Bit 0x40 is set by invalidateAll and appears in every mask, so it forces a full refresh.
 */
package com.dorvidor.sinzartv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.sinzartv.R;

public class VodControlView4ShortfilmBindingImpl extends VodControlView4ShortfilmBinding {

    /**
     * Null because this layout has no included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that have no expressions to fixed slots 5 to 33 in the bindings array.
        // Slots 0 to 4 are the root and the four bound text views, found through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gradient_view, 5);
        sViewsWithIds.put(R.id.buttons_view, 6);
        sViewsWithIds.put(R.id.prevPlay, 7);
        sViewsWithIds.put(R.id.prevTv, 8);
        sViewsWithIds.put(R.id.play, 9);
        sViewsWithIds.put(R.id.nextPlay, 10);
        sViewsWithIds.put(R.id.nextTv, 11);
        sViewsWithIds.put(R.id.pressing_speed, 12);
        sViewsWithIds.put(R.id.bottom_layout, 13);
        sViewsWithIds.put(R.id.top_empty_view, 14);
        sViewsWithIds.put(R.id.top_container, 15);
        sViewsWithIds.put(R.id.info_view, 16);
        sViewsWithIds.put(R.id.title_parent, 17);
        sViewsWithIds.put(R.id.seek_view, 18);
        sViewsWithIds.put(R.id.seekBar, 19);
        sViewsWithIds.put(R.id.total_time, 20);
        sViewsWithIds.put(R.id.curr_time, 21);
        sViewsWithIds.put(R.id.speed_tv, 22);
        sViewsWithIds.put(R.id.speed_popup, 23);
        sViewsWithIds.put(R.id.speed_50, 24);
        sViewsWithIds.put(R.id.speed_75, 25);
        sViewsWithIds.put(R.id.speed_100, 26);
        sViewsWithIds.put(R.id.speed_150, 27);
        sViewsWithIds.put(R.id.speed_200, 28);
        sViewsWithIds.put(R.id.info_tv, 29);
        sViewsWithIds.put(R.id.kisim_title_tv, 30);
        sViewsWithIds.put(R.id.kisim_container, 31);
        sViewsWithIds.put(R.id.kisim_group_list_view, 32);
        sViewsWithIds.put(R.id.kisim_parent, 33);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public VodControlView4ShortfilmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree and fills a 34-slot array, one slot for the root plus 33
        // children. The private constructor then casts each slot into the matching superclass
        // parameter.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private VodControlView4ShortfilmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, index 0, which setViewEntity registers the
        // entity into.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (com.dorvidor.widget.UIText) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (com.dorvidor.widget.ScaleTextView) bindings[29]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[33]
            , (com.dorvidor.widget.UIText) bindings[30]
            , (com.dorvidor.widget.ScaleTextView) bindings[4]
            , (com.dorvidor.widget.ScaleLinearLayoutCompact) bindings[10]
            , (com.dorvidor.widget.UIText) bindings[11]
            , (com.dorvidor.widget.ScaleLinearLayoutCompact) bindings[9]
            , (com.dorvidor.widget.UIText) bindings[12]
            , (com.dorvidor.widget.ScaleLinearLayoutCompact) bindings[7]
            , (com.dorvidor.widget.UIText) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[19]
            , (com.dorvidor.widget.ScaleLinearLayout) bindings[18]
            , (com.dorvidor.widget.UIText) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (com.kproduce.roundcorners.RoundFrameLayout) bindings[23]
            , (com.dorvidor.widget.ScaleTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (com.dorvidor.widget.UIText) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[20]
            );
        // Clears the tags that let mapBindings locate the bound views, slots 0 to 4, once their
        // references are held.
        this.descriptionTv.setTag(null);
        this.likeTv.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setTv.setTag(null);
        this.titleTv.setTag(null);
        // Links this binding to the root view so later bind calls on the same root can return it.
        setRootTag(root);
        // Marks all bits dirty so the first binding pass writes every view even before an entity
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x40 is part of every mask in executeBindings, so
                // it alone is enough to refresh all outputs.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, meaning a binding pass has not yet run since the last
     * change.
     */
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
        // 39 is the only variable id this layout accepts. Any other id returns false so the caller
        // knows the variable is not present here.
        if (39 == variableId) {
            setViewEntity((com.dorvidor.bean.PlayingViewEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewEntity(@Nullable com.dorvidor.bean.PlayingViewEntity ViewEntity) {
        // Watches the new entity in observable slot 0 in place of any previous one. Its later
        // property changes then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewEntity);
        this.mViewEntity = ViewEntity;
        synchronized(this) {
            // Bit 0x1 stands for the whole entity, and every read mask includes it, so a new
            // entity refreshes all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        // Schedules executeBindings instead of running it now, so several changes in a row
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; changes reported for any other slot are ignored and cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewEntity((com.dorvidor.bean.PlayingViewEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id to its own dirty bit and returns true so the caller requests a
     * rebind. Id 0, the all-properties change, sets 0x1 like a new entity. Unknown ids return
     * false and leave the flags untouched.
     */
    private boolean onChangeViewEntity(com.dorvidor.bean.PlayingViewEntity ViewEntity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. Changes that arrive while this pass runs
        // then set fresh bits and lead to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewEntityDetail = null;
        com.dorvidor.bean.PlayingViewEntity viewEntity = mViewEntity;
        java.lang.String viewEntityCollectCountJavaLangStringViewEntityCollectCount = null;
        int viewEntityCollectCount = 0;
        java.lang.String viewEntityLabel = null;
        java.lang.String setTv = null;
        boolean viewEntityKisimArrayLengthInt1 = false;
        boolean viewEntityKisimArrJavaLangObjectNull = false;
        boolean viewEntityKisimArrJavaLangObjectNullBooleanTrueViewEntityKisimArrayLengthInt1 = false;
        int setTvVisibility = 0;
        org.json.JSONArray viewEntityKisimArr = null;
        int viewEntityKisimArrayLength = 0;
        java.lang.String viewEntitySetLabelJavaLangString2 = null;

        // 0x7f covers bits 0 to 6, the only bits stored between passes, so no entity reads happen
        // when none of them is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 combines entity, collectCount and full refresh; a null entity yields 0 and so
            // the text "0".
            if ((dirtyFlags & 0x61L) != 0) {
                    // read viewEntity.collectCount
                    viewEntityCollectCount = (viewEntity != null) ? viewEntity.getCollectCount() : 0;
                    // read String.valueOf(viewEntity.collectCount)
                    viewEntityCollectCountJavaLangStringViewEntityCollectCount = java.lang.String.valueOf(viewEntityCollectCount);
            }
            if ((dirtyFlags & 0x43L) != 0) {
                    // read viewEntity.detail
                    viewEntityDetail = (viewEntity != null) ? viewEntity.getDetail() : null;
            }
            if ((dirtyFlags & 0x45L) != 0) {
                    // read viewEntity.label
                    viewEntityLabel = (viewEntity != null) ? viewEntity.getLabel() : null;
            }
            if ((dirtyFlags & 0x51L) != 0) {
                    // read viewEntity.kisimArr
                    viewEntityKisimArr = (viewEntity != null) ? viewEntity.getKisimArr() : null;
                    // read viewEntity.kisimArr == null
                    viewEntityKisimArrJavaLangObjectNull = (viewEntityKisimArr) == (null);
                // 0x400 and 0x200 are set only on the local copy. They record whether kisimArr was
                // null, so its length is read only when it exists.
                if ((dirtyFlags & 0x51L) != 0) {
                    if (viewEntityKisimArrJavaLangObjectNull) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // 0x49 combines entity, setLabel and full refresh; setLabel "A" builds "(A)" in two
            // concatenations.
            if ((dirtyFlags & 0x49L) != 0) {
                    // read viewEntity.setLabel
                    viewEntitySetLabelJavaLangString2 = (viewEntity != null) ? viewEntity.getSetLabel() : null;
                    // read ("(") + (viewEntity.setLabel)
                    setTv = ("(") + (viewEntitySetLabelJavaLangString2);
                    // read (("(") + (viewEntity.setLabel)) + (")")
                    setTv = setTv + (")");
            }
        }
        // Reads length only when kisimArr was non-null, so a null array never has length() called
        // on it.
        if ((dirtyFlags & 0x200L) != 0) {
                // read viewEntity.kisimArr.length
                viewEntityKisimArrayLength = (viewEntityKisimArr != null) ? viewEntityKisimArr.length() : 0;
                // read viewEntity.kisimArr.length == 1
                viewEntityKisimArrayLengthInt1 = (viewEntityKisimArrayLength) == (1);
        }
        // Decides setTv visibility. A null kisimArr gives true and GONE. Length 1 gives GONE.
        // Length 3, or a non-null empty array with length 0, gives VISIBLE.
        if ((dirtyFlags & 0x51L) != 0) {
                // read viewEntity.kisimArr == null ? true : viewEntity.kisimArr.length == 1
                viewEntityKisimArrJavaLangObjectNullBooleanTrueViewEntityKisimArrayLengthInt1 = (viewEntityKisimArrJavaLangObjectNull) ? (true) : (viewEntityKisimArrayLengthInt1);
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewEntityKisimArrJavaLangObjectNullBooleanTrueViewEntityKisimArrayLengthInt1) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
                // hide the set label when there is no kisim list or only a single entry
                setTvVisibility = (viewEntityKisimArrJavaLangObjectNullBooleanTrueViewEntityKisimArrayLengthInt1) ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Each write below uses the same mask as the read above it, so a view is only written when
        // its value was actually recomputed.
        if ((dirtyFlags & 0x43L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionTv, viewEntityDetail);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeTv, viewEntityCollectCountJavaLangStringViewEntityCollectCount);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setTv, setTv);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // Visibility is applied under the kisimArr mask 0x51, separately from setTv's text,
            // which uses the setLabel mask 0x49.
            this.setTv.setVisibility(setTvVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, viewEntityLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewEntity
        flag 1 (0x2L): viewEntity.detail
        flag 2 (0x4L): viewEntity.label
        flag 3 (0x8L): viewEntity.setLabel
        flag 4 (0x10L): viewEntity.kisimArr
        flag 5 (0x20L): viewEntity.collectCount
        flag 6 (0x40L): null
        flag 7 (0x80L): viewEntity.kisimArr == null ? true : viewEntity.kisimArr.length == 1 is false
        flag 8 (0x100L): viewEntity.kisimArr == null ? true : viewEntity.kisimArr.length == 1 is true
        flag 9 (0x200L): viewEntity.kisimArr == null is false
        flag 10 (0x400L): viewEntity.kisimArr == null is true
    flag mapping end*/
}
