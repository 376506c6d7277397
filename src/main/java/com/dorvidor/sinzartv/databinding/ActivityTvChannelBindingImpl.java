/*
 * Binds the TV channel activity layout to one observable control model and turns each of its
 * eighteen boolean flags into VISIBLE or GONE on one image view or the time view. The constructor
 * collects the layout's views into a 35-slot array, passes them to the superclass and calls
 * invalidateAll. setControl and onChangeControl record what changed as bits in mDirtyFlags under
 * the instance lock. executeBindings later snapshots and clears those bits and updates only the
 * views whose bits are set. A change to one flag therefore touches one view, while a new model or
 * invalidateAll refreshes all eighteen.
 */
package com.dorvidor.sinzartv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.sinzartv.R;

public class ActivityTvChannelBindingImpl extends ActivityTvChannelBinding {

    /**
     * Null because this layout has no included layouts, so mapBindings has only this layout's own
     * views to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 19 to 34 of the bindings array. These views get no expression here,
     * so they are only handed to the superclass constructor and executeBindings never updates
     * them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listFocusView, 19);
        sViewsWithIds.put(R.id.listview, 20);
        sViewsWithIds.put(R.id.videoView, 21);
        sViewsWithIds.put(R.id.loadingLayout, 22);
        sViewsWithIds.put(R.id.loading, 23);
        sViewsWithIds.put(R.id.waveView, 24);
        sViewsWithIds.put(R.id.listLightOn, 25);
        sViewsWithIds.put(R.id.televisionBorderOn, 26);
        sViewsWithIds.put(R.id.televisionLight, 27);
        sViewsWithIds.put(R.id.listLight, 28);
        sViewsWithIds.put(R.id.fullScreenLight, 29);
        sViewsWithIds.put(R.id.slideBtnOff, 30);
        sViewsWithIds.put(R.id.slideBtnOn, 31);
        sViewsWithIds.put(R.id.volumeCircle, 32);
        sViewsWithIds.put(R.id.channelCircle, 33);
        sViewsWithIds.put(R.id.tips, 34);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Public entry point. mapBindings walks the root's hierarchy once and fills a 35-slot array,
     * indices 0 to 34. Slots 0 to 18 hold the views that have bindings, and slots 19 to 34 come
     * from sViewsWithIds.
     */
    public ActivityTvChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Private so the array is produced by mapBindings. Every index read below must fall inside the
     * 35 slots it allocated.
     */
    private ActivityTvChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single registration slot 0
        // used by setControl. The array indices must stay in step with the superclass
        // constructor's parameter order; a swapped index would cast a view to the wrong type or
        // store it in the wrong field.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (com.dorvidor.sinzartv.view.TvRecyclerView) bindings[20]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[23]
            , (android.widget.FrameLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (com.dorvidor.widget.UITextClock) bindings[1]
            , (com.dorvidor.widget.UIText) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (xyz.doikki.videoplayer.player.VideoView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (com.dorvidor.sinzartv.view.WaveView) bindings[24]
            );
        // Clears the tags on slots 0 to 18, the views reached by binding expressions, once
        // mapBindings has used them to find those views.
        this.controlLight.setTag(null);
        // Slot 0 is the layout root. No expression writes to it, but its tag is cleared like the
        // other bound views.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeView.setTag(null);
        this.tvControlBtnBack.setTag(null);
        this.tvControlBtnCalendar.setTag(null);
        this.tvControlBtnDpadCenter.setTag(null);
        this.tvControlBtnDpadDown.setTag(null);
        this.tvControlBtnDpadLeft.setTag(null);
        this.tvControlBtnDpadRight.setTag(null);
        this.tvControlBtnDpadUp.setTag(null);
        this.tvControlBtnHome.setTag(null);
        this.tvControlBtnMenu.setTag(null);
        this.tvControlBtnMute.setTag(null);
        this.tvControlBtnPageDn.setTag(null);
        this.tvControlBtnPageUp.setTag(null);
        this.tvControlBtnShutdown.setTag(null);
        this.tvControlBtnVoice.setTag(null);
        this.tvControlBtnVolumeDown.setTag(null);
        this.tvControlBtnVolumeUp.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules a first pass with every flag dirty, so the views get a defined visibility even
        // if no model is ever set. With a null model each flag reads false and every bound view
        // ends up GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Bit 0x80000 alone is part of every mask in
                // executeBindings, so it already forces all eighteen views to refresh and any
                // pending bits are covered.
                mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings still has work to do. There are no included bindings whose
     * state would also need checking.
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

    /**
     * Generic setter used by the framework. Id 6 is the only id this binding handles, and
     * setControl announces the same id. Any other id leaves all state unchanged and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setControl((com.dorvidor.sinzartv.variable.TvChannelControlModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setControl(@Nullable com.dorvidor.sinzartv.variable.TvChannelControlModel Control) {
        // Moves the change listener onto the new model under local field id 0. That id is what
        // routes the model's later property changes into onFieldChange case 0, and it runs before
        // mControl is assigned.
        updateRegistration(0, Control);
        this.mControl = Control;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so replacing the model re-reads
            // all eighteen flags.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 6 changed, then schedules the rebind. That
        // pass runs later and reads whichever model is set at that moment.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Runs when a registered observable fires. Local field 0 is the only one registered, so any
     * other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The cast holds because slot 0 only ever receives the control model through
            // setControl.
            case 0 :
                return onChangeControl((com.dorvidor.sinzartv.variable.TvChannelControlModel) object, fieldId);
        }
        return false;
    }

    // Maps each observable property id of the control model to its dirty bit
    private boolean onChangeControl(com.dorvidor.sinzartv.variable.TvChannelControlModel Control, int fieldId) {
        // Field id 0 means the whole model changed, so it sets the same bit as replacing the model
        // and every flag is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 41) {
            // Id 41 sets 0x40, which executeBindings tests through 0x80041 for the voice image.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    // Id 7 sets 0x40000, the highest per-property bit, which executeBindings tests
                    // through 0xc0001 for controlLight.
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        // Returning false for an unknown property id tells the framework that no view here depends
        // on it, so no rebind is requested.
        return false;
    }

    /**
     * The snapshot and clear happen together under the lock. A change flagged while the views
     * below are being updated sets a fresh bit and leads to another pass instead of being wiped
     * out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works from one model, even if setControl swaps
        // it in the meantime.
        com.dorvidor.sinzartv.variable.TvChannelControlModel Control = mControl;
        // These defaults stand for a null model: each flag stays false, and its visibility value
        // is filled in only inside its guarded block.
        boolean ControlIsTimeViewShown = false;
        int ControlIsTimeViewShownViewVISIBLEViewGONE = 0;
        boolean ControlIsDpadUpPress = false;
        int ControlIsDpadUpPressViewVISIBLEViewGONE = 0;
        boolean ControlIsMenuPress = false;
        int ControlIsMenuPressViewVISIBLEViewGONE = 0;
        boolean ControlIsDpadDownPress = false;
        int ControlIsDpadDownPressViewVISIBLEViewGONE = 0;
        boolean ControlIsDpadLeftPress = false;
        int ControlIsDpadLeftPressViewVISIBLEViewGONE = 0;
        boolean ControlIsControlLightShown = false;
        int ControlIsControlLightShownViewVISIBLEViewGONE = 0;
        boolean ControlIsDpadRightPress = false;
        int ControlIsDpadRightPressViewVISIBLEViewGONE = 0;
        boolean ControlIsBackPress = false;
        int ControlIsBackPressViewVISIBLEViewGONE = 0;
        boolean ControlIsPageDownPress = false;
        int ControlIsPageDownPressViewVISIBLEViewGONE = 0;
        boolean ControlIsCalendarPress = false;
        int ControlIsCalendarPressViewVISIBLEViewGONE = 0;
        boolean ControlIsPageUpPress = false;
        int ControlIsPageUpPressViewVISIBLEViewGONE = 0;
        boolean ControlIsVolumeUpPress = false;
        int ControlIsVolumeUpPressViewVISIBLEViewGONE = 0;
        boolean ControlIsVolumeDownPress = false;
        int ControlIsVolumeDownPressViewVISIBLEViewGONE = 0;
        boolean ControlIsVoicePress = false;
        int ControlIsVoicePressViewVISIBLEViewGONE = 0;
        boolean ControlIsMutePress = false;
        int ControlIsMutePressViewVISIBLEViewGONE = 0;
        boolean ControlIsHomePress = false;
        int ControlIsHomePressViewVISIBLEViewGONE = 0;
        boolean ControlIsDpadCenterPress = false;
        int ControlIsDpadCenterPressViewVISIBLEViewGONE = 0;
        boolean ControlIsShutdownPress = false;
        int ControlIsShutdownPressViewVISIBLEViewGONE = 0;

        // 0xfffff covers bits 0x1 through 0x80000, which are all the bits set outside this method.
        // If none of them is set, nothing below is computed or written.
        if ((dirtyFlags & 0xfffffL) != 0) {

            // Worked mask: 0x80003 combines invalidateAll (0x80000), this property's bit (0x2) and
            // a new model (0x1). A snapshot of 0x4 from a mute change fails this test and leaves
            // timeView alone, while a snapshot of 0x1 passes it.
            if((dirtyFlags & 0x80003L) != 0) {
                // Without a model the flag keeps its false default, so the ternary below gives
                // GONE.
                if (Control != null) {
                    // read Control.isTimeViewShown
                    ControlIsTimeViewShown = Control.isTimeViewShown();
                }
                if(ControlIsTimeViewShown) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000L;
                }
                    // read Control.isTimeViewShown ? VISIBLE : GONE
                    ControlIsTimeViewShownViewVISIBLEViewGONE = ((ControlIsTimeViewShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Same shape as the time view block, keyed to bit 0x800 set by property id 13 for the
            // D-pad up image.
            if((dirtyFlags & 0x80801L) != 0) {
                if (Control != null) {
                    // read Control.isDpadUpPress
                    ControlIsDpadUpPress = Control.isDpadUpPress();
                }
                if(ControlIsDpadUpPress) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
                    // read Control.isDpadUpPress ? VISIBLE : GONE
                    ControlIsDpadUpPressViewVISIBLEViewGONE = ((ControlIsDpadUpPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Menu uses bit 0x8 from property id 21. The 9 in 0x80009 is that bit plus the model
            // bit 0x1.
            if((dirtyFlags & 0x80009L) != 0) {
                if (Control != null) {
                    // read Control.isMenuPress
                    ControlIsMenuPress = Control.isMenuPress();
                }
                if(ControlIsMenuPress) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
                    // read Control.isMenuPress ? VISIBLE : GONE
                    ControlIsMenuPressViewVISIBLEViewGONE = ((ControlIsMenuPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x81001L) != 0) {
                if (Control != null) {
                    // read Control.isDpadDownPress
                    ControlIsDpadDownPress = Control.isDpadDownPress();
                }
                if(ControlIsDpadDownPress) {
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000L;
                }
                    // read Control.isDpadDownPress ? VISIBLE : GONE
                    ControlIsDpadDownPressViewVISIBLEViewGONE = ((ControlIsDpadDownPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80201L) != 0) {
                if (Control != null) {
                    // read Control.isDpadLeftPress
                    ControlIsDpadLeftPress = Control.isDpadLeftPress();
                }
                if(ControlIsDpadLeftPress) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
                    // read Control.isDpadLeftPress ? VISIBLE : GONE
                    ControlIsDpadLeftPressViewVISIBLEViewGONE = ((ControlIsDpadLeftPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // This is the only mask whose high digit is c: the control light's bit 0x40000 plus
            // the invalidateAll bit 0x80000 gives 0xc0000, and adding the model bit gives 0xc0001.
            if((dirtyFlags & 0xc0001L) != 0) {
                if (Control != null) {
                    // read Control.isControlLightShown
                    ControlIsControlLightShown = Control.isControlLightShown();
                }
                if(ControlIsControlLightShown) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
                    // read Control.isControlLightShown ? VISIBLE : GONE
                    ControlIsControlLightShownViewVISIBLEViewGONE = ((ControlIsControlLightShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80401L) != 0) {
                if (Control != null) {
                    // read Control.isDpadRightPress
                    ControlIsDpadRightPress = Control.isDpadRightPress();
                }
                if(ControlIsDpadRightPress) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
                    // read Control.isDpadRightPress ? VISIBLE : GONE
                    ControlIsDpadRightPressViewVISIBLEViewGONE = ((ControlIsDpadRightPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80021L) != 0) {
                if (Control != null) {
                    // read Control.isBackPress
                    ControlIsBackPress = Control.isBackPress();
                }
                if(ControlIsBackPress) {
                        dirtyFlags |= 0x8000000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000000L;
                }
                    // read Control.isBackPress ? VISIBLE : GONE
                    ControlIsBackPressViewVISIBLEViewGONE = ((ControlIsBackPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80101L) != 0) {
                if (Control != null) {
                    // read Control.isPageDownPress
                    ControlIsPageDownPress = Control.isPageDownPress();
                }
                if(ControlIsPageDownPress) {
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000L;
                }
                    // read Control.isPageDownPress ? VISIBLE : GONE
                    ControlIsPageDownPressViewVISIBLEViewGONE = ((ControlIsPageDownPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x84001L) != 0) {
                if (Control != null) {
                    // read Control.isCalendarPress
                    ControlIsCalendarPress = Control.isCalendarPress();
                }
                if(ControlIsCalendarPress) {
                        dirtyFlags |= 0x80000000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000000L;
                }
                    // read Control.isCalendarPress ? VISIBLE : GONE
                    ControlIsCalendarPressViewVISIBLEViewGONE = ((ControlIsCalendarPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80081L) != 0) {
                if (Control != null) {
                    // read Control.isPageUpPress
                    ControlIsPageUpPress = Control.isPageUpPress();
                }
                if(ControlIsPageUpPress) {
                        dirtyFlags |= 0x20000000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000000L;
                }
                    // read Control.isPageUpPress ? VISIBLE : GONE
                    ControlIsPageUpPressViewVISIBLEViewGONE = ((ControlIsPageUpPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Volume up uses bit 0x10000 from property id 43, so its mask reads 0x90001 instead of
            // the 0x8xxx1 shape used by the lower bits.
            if((dirtyFlags & 0x90001L) != 0) {
                if (Control != null) {
                    // read Control.isVolumeUpPress
                    ControlIsVolumeUpPress = Control.isVolumeUpPress();
                }
                if(ControlIsVolumeUpPress) {
                        dirtyFlags |= 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                }
                    // read Control.isVolumeUpPress ? VISIBLE : GONE
                    ControlIsVolumeUpPressViewVISIBLEViewGONE = ((ControlIsVolumeUpPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Volume down uses bit 0x20000 from property id 42; adding 0x80000 and 0x1 gives
            // 0xa0001.
            if((dirtyFlags & 0xa0001L) != 0) {
                if (Control != null) {
                    // read Control.isVolumeDownPress
                    ControlIsVolumeDownPress = Control.isVolumeDownPress();
                }
                if(ControlIsVolumeDownPress) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
                    // read Control.isVolumeDownPress ? VISIBLE : GONE
                    ControlIsVolumeDownPressViewVISIBLEViewGONE = ((ControlIsVolumeDownPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80041L) != 0) {
                if (Control != null) {
                    // read Control.isVoicePress
                    ControlIsVoicePress = Control.isVoicePress();
                }
                if(ControlIsVoicePress) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
                    // read Control.isVoicePress ? VISIBLE : GONE
                    ControlIsVoicePressViewVISIBLEViewGONE = ((ControlIsVoicePress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80005L) != 0) {
                if (Control != null) {
                    // read Control.isMutePress
                    ControlIsMutePress = Control.isMutePress();
                }
                if(ControlIsMutePress) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
                    // read Control.isMutePress ? VISIBLE : GONE
                    ControlIsMutePressViewVISIBLEViewGONE = ((ControlIsMutePress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x80011L) != 0) {
                if (Control != null) {
                    // read Control.isHomePress
                    ControlIsHomePress = Control.isHomePress();
                }
                if(ControlIsHomePress) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
                    // read Control.isHomePress ? VISIBLE : GONE
                    ControlIsHomePressViewVISIBLEViewGONE = ((ControlIsHomePress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if((dirtyFlags & 0x82001L) != 0) {
                if (Control != null) {
                    // read Control.isDpadCenterPress
                    ControlIsDpadCenterPress = Control.isDpadCenterPress();
                }
                if(ControlIsDpadCenterPress) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
                    // read Control.isDpadCenterPress ? VISIBLE : GONE
                    ControlIsDpadCenterPressViewVISIBLEViewGONE = ((ControlIsDpadCenterPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Shutdown uses bit 0x8000 from property id 31, giving the mask 0x88001.
            if((dirtyFlags & 0x88001L) != 0) {
                if (Control != null) {
                    // read Control.isShutdownPress
                    ControlIsShutdownPress = Control.isShutdownPress();
                }
                if(ControlIsShutdownPress) {
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000L;
                }
                    // read Control.isShutdownPress ? VISIBLE : GONE
                    ControlIsShutdownPressViewVISIBLEViewGONE = ((ControlIsShutdownPress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The writes use exactly the masks that guarded the computations above. A view is
        // therefore set only when its value was just computed; the local still holding its default
        // 0, which equals View.VISIBLE, is never applied.
        if ((dirtyFlags & 0xc0001L) != 0) {
            this.controlLight.setVisibility(ControlIsControlLightShownViewVISIBLEViewGONE);
        }
        // Bit 0x2 alone, as after a time-view property change, makes this the only write in the
        // pass.
        if ((dirtyFlags & 0x80003L) != 0) {
            this.timeView.setVisibility(ControlIsTimeViewShownViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80021L) != 0) {
            this.tvControlBtnBack.setVisibility(ControlIsBackPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x84001L) != 0) {
            this.tvControlBtnCalendar.setVisibility(ControlIsCalendarPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x82001L) != 0) {
            this.tvControlBtnDpadCenter.setVisibility(ControlIsDpadCenterPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x81001L) != 0) {
            this.tvControlBtnDpadDown.setVisibility(ControlIsDpadDownPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80201L) != 0) {
            this.tvControlBtnDpadLeft.setVisibility(ControlIsDpadLeftPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80401L) != 0) {
            this.tvControlBtnDpadRight.setVisibility(ControlIsDpadRightPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80801L) != 0) {
            this.tvControlBtnDpadUp.setVisibility(ControlIsDpadUpPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80011L) != 0) {
            this.tvControlBtnHome.setVisibility(ControlIsHomePressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80009L) != 0) {
            this.tvControlBtnMenu.setVisibility(ControlIsMenuPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80005L) != 0) {
            this.tvControlBtnMute.setVisibility(ControlIsMutePressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80101L) != 0) {
            this.tvControlBtnPageDn.setVisibility(ControlIsPageDownPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80081L) != 0) {
            this.tvControlBtnPageUp.setVisibility(ControlIsPageUpPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x88001L) != 0) {
            this.tvControlBtnShutdown.setVisibility(ControlIsShutdownPressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80041L) != 0) {
            this.tvControlBtnVoice.setVisibility(ControlIsVoicePressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0001L) != 0) {
            this.tvControlBtnVolumeDown.setVisibility(ControlIsVolumeDownPressViewVISIBLEViewGONE);
        }
        // Last of the eighteen writes. Adding another flag needs a new bit in onChangeControl, a
        // compute block and a guarded write, all using the same mask.
        if ((dirtyFlags & 0x90001L) != 0) {
            this.tvControlBtnVolumeUp.setVisibility(ControlIsVolumeUpPressViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
