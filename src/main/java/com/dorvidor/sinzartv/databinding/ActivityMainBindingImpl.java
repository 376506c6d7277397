/*
 * Concrete binding for activity_main that turns the user, isLiteBox and isBox values into view
 * state. Construction maps the inflated layout into a 34-slot array, hands the typed slots to the
 * base constructor, tags the root and calls invalidateAll. Each setter records a dirty bit and
 * requests a rebind. executeBindings later takes and clears those bits, sets the avatar and
 * user-icon visibility from whether a user exists, and sets the two box buttons' visibility and
 * eduBtn's upward focus target from isBox && !isLiteBox. The setters, invalidateAll,
 * hasPendingBindings and executeBindings touch mDirtyFlags only inside synchronized(this).
 */
package com.dorvidor.sinzartv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.sinzartv.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers for views found by id. Slots 0 to 5 (root, user icon, avatar, eduBtn,
        // katipBtn, transBtn) are absent because those views carry binding expressions and are
        // matched through their layout tags. Slot 6 is the view of the included voice layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.voiceLayout, 6);
        sViewsWithIds.put(R.id.mainBg, 7);
        sViewsWithIds.put(R.id.mainGradient, 8);
        sViewsWithIds.put(R.id.vp_content, 9);
        sViewsWithIds.put(R.id.top_layout, 10);
        sViewsWithIds.put(R.id.cl_history, 11);
        sViewsWithIds.put(R.id.cl_history_tv, 12);
        sViewsWithIds.put(R.id.cl_collect, 13);
        sViewsWithIds.put(R.id.cl_collect_tv, 14);
        sViewsWithIds.put(R.id.cl_search, 15);
        sViewsWithIds.put(R.id.cl_search_tv, 16);
        sViewsWithIds.put(R.id.clUserInfo, 17);
        sViewsWithIds.put(R.id.userName, 18);
        sViewsWithIds.put(R.id.cl_customer, 19);
        sViewsWithIds.put(R.id.clSettings, 20);
        sViewsWithIds.put(R.id.clSettingsTv, 21);
        sViewsWithIds.put(R.id.cl_usb, 22);
        sViewsWithIds.put(R.id.cl_iv_usb, 23);
        sViewsWithIds.put(R.id.cl_remote, 24);
        sViewsWithIds.put(R.id.cl_iv_remote, 25);
        sViewsWithIds.put(R.id.cl_network, 26);
        sViewsWithIds.put(R.id.cl_iv_network, 27);
        sViewsWithIds.put(R.id.cl_time, 28);
        sViewsWithIds.put(R.id.tp_time, 29);
        sViewsWithIds.put(R.id.iv_app_logo, 30);
        sViewsWithIds.put(R.id.hg_title, 31);
        sViewsWithIds.put(R.id.katipImg, 32);
        sViewsWithIds.put(R.id.qanalBtn, 33);
    }
    /**
     * The root FrameLayout from slot 0; the base class has no public field for it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the length of the bindings array, covering slots 0 through 33.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (com.dorvidor.widget.UIText) bindings[14]
            , (com.dorvidor.widget.UIText) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (com.dorvidor.widget.UIText) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[26]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[15]
            , (com.dorvidor.widget.UIText) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (com.dorvidor.widget.UIText) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (com.dorvidor.widget.ScaleTextView) bindings[3]
            , (com.dorvidor.sinzartv.view.TabHorizontalGridView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (com.dorvidor.widget.ScaleRoundFrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[32]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[7]
            , (com.dorvidor.sinzartv.view.GradientView) bindings[8]
            , (com.dorvidor.widget.ScaleTextView) bindings[33]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextClock) bindings[29]
            , (com.dorvidor.widget.ScaleRoundFrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.dorvidor.widget.UIText) bindings[18]
            , bindings[6] != null ? VoiceLayoutBinding.bind((android.view.View) bindings[6]) : null
            , (com.dorvidor.sinzartv.view.TabViewPager) bindings[9]
            );
        // Clears the tags that let mapBindings find the expression-bound views, now that those
        // views sit in the array.
        this.avatarImg.setTag(null);
        this.eduBtn.setTag(null);
        this.katipBtn.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.transBtn.setTag(null);
        this.userIconIv.setTag(null);
        // Stores this binding on the root so the library can return it later for the same view
        // instead of binding again.
        setRootTag(root);
        // Forces a first full pass so every view gets its initial state even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit: both masks in executeBindings (0x9 for the user, 0xe
                // for the two flags) include it, so every computed view is refreshed. Assigning
                // rather than OR-ing also drops the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll ran after the last executeBindings took
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable ids: 38 = user, 18 = isLiteBox, 17 = isBox
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare; a value of the wrong type fails
        // its cast with a ClassCastException.
        boolean variableSet = true;
        if (38 == variableId) {
            setUser((com.dorvidor.bean.UserModel) variable);
        }
        else if (18 == variableId) {
            setIsLiteBox((java.lang.Boolean) variable);
        }
        else if (17 == variableId) {
            setIsBox((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x1 is the user bit. The field is written before the bit is set, so a pass that sees the bit
     * also sees the new value; notifyPropertyChanged(38) tells listeners on the user property.
     */
    public void setUser(@Nullable com.dorvidor.bean.UserModel User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside mask 0xe, so changing isLiteBox recomputes the box buttons and eduBtn's
     * focus but not the avatar.
     */
    public void setIsLiteBox(@Nullable java.lang.Boolean IsLiteBox) {
        this.mIsLiteBox = IsLiteBox;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is also inside mask 0xe and is handled together with isLiteBox.
     */
    public void setIsBox(@Nullable java.lang.Boolean IsBox) {
        this.mIsBox = IsBox;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the local field count is 0), so there is never a field
     * change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step; a setter that runs after this adds
            // its bit for a later pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorvidor.bean.UserModel user = mUser;
        java.lang.Boolean isLiteBox = mIsLiteBox;
        java.lang.Boolean isBox = mIsBox;
        // user == null ? GONE : VISIBLE
        int avatarVisibility = 0;
        // user != null ? GONE : VISIBLE
        int userIconVisibility = 0;
        int nextFocusUpId = 0;
        int boxButtonsVisibility = View.GONE;
        boolean isBoxValue = false;
        // isBox && !isLiteBox
        boolean showBoxButtons = false;

        // Runs when the user bit 0x1 or the catch-all bit 0x8 is set. A null user hides avatarImg
        // and shows userIconIv, and a non-null user does the reverse.
        if ((dirtyFlags & 0x9L) != 0) {
                boolean userNull = user == null;
                boolean userNotNull = user != null;
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= userNull ? 0x80L : 0x40L;
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= userNotNull ? 0x20L : 0x10L;
                }
                avatarVisibility = userNull ? View.GONE : View.VISIBLE;
                userIconVisibility = userNotNull ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xeL) != 0) {
                // safeUnbox turns a null isBox into false.
                isBoxValue = ViewDataBinding.safeUnbox(isBox);
                if ((dirtyFlags & 0xeL) != 0) {
                    if (isBoxValue) {
                            // 0x800 records that isBox is true, and isLiteBox is read below only
                            // in that case.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
        }
        if ((dirtyFlags & 0x800L) != 0) {
                // Example: with isBox TRUE and isLiteBox null, isLiteBox unboxes to false, so
                // showBoxButtons becomes true.
                showBoxButtons = !ViewDataBinding.safeUnbox(isLiteBox);
        }
        if ((dirtyFlags & 0xeL) != 0) {
                // When isBox is false or null the buttons stay hidden, whatever isLiteBox holds.
                if (!isBoxValue) {
                    showBoxButtons = false;
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (showBoxButtons) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // With the box buttons shown, pressing up from eduBtn goes to clSettings;
                // otherwise it goes to cl_time.
                nextFocusUpId = showBoxButtons ? R.id.clSettings : R.id.cl_time;
                // boxButtonsVisibility starts as GONE, so a false result hides katipBtn and
                // transBtn.
                if (showBoxButtons) {
                    boxButtonsVisibility = View.VISIBLE;
                }
        }
        else {
                boxButtonsVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.avatarImg.setVisibility(avatarVisibility);
            this.userIconIv.setVisibility(userIconVisibility);
        }
        // Views are touched only when their mask matched, so setting only the user leaves the box
        // buttons and eduBtn's focus as they were.
        if ((dirtyFlags & 0xeL) != 0) {
            this.eduBtn.setNextFocusUpId(nextFocusUpId);
            this.katipBtn.setVisibility(boxButtonsVisibility);
            this.transBtn.setVisibility(boxButtonsVisibility);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8 before any
     * pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
