/*
 * Implements the radio-row binding with a bit mask of pending changes and a single pass that
 * writes them to the views. setFloatChild and the model's property notifications set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears that mask under the
 * object lock and reads only the model properties whose bits are set. It then writes the checked
 * state, alpha, clickability, visibility and text. The 0x20 bit, set by invalidateAll, forces all
 * four views to refresh.
 */
package xyz.doikki.videocontroller.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public class FloatViewItemRadioBindingImpl extends FloatViewItemRadioBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bits 0x1 to 0x10 mark the whole model, alpha, visible, checked and name, and 0x20 marks a full
   * refresh. The constructor replaces this initial all-ones value with 0x20.
   */
  private long mDirtyFlags = -1L;

  public FloatViewItemRadioBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are mapped from the root into fixed slots: 0 is the row container, 1 the radio
    // button and 2 the text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FloatViewItemRadioBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There is one observed local field, slot 0, which holds the model that setFloatChild
    // registers.
    super(bindingComponent, root, 1
        , (AppCompatRadioButton) bindings[1], (ScaleLinearLayoutCompact) bindings[0]
        , (UIText) bindings[2]);
    this.icon.setTag(null);
    this.setItem.setTag(null);
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, because the 0x20 bit alone satisfies every mask checked in
        // executeBindings.
        mDirtyFlags = 0x20L;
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
    // Unregisters the previous model before the field changes, so its later notifications no
    // longer reach slot 0.
    updateRegistration(0, FloatChild);
    this.mFloatChild = FloatChild;
    synchronized(this) {
      // The 0x1 bit is in every per-view mask, so replacing the model refreshes all four views.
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
    // Returning true reports that the change affects this layout. BR._all means every property
    // changed and maps to the whole-model bit, while each named property sets only its own bit.
    // Any other id returns false.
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
    else if (fieldId == BR.checked) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.name) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change arriving while the views are written
      // sets fresh bits for a later pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String floatChildName = null;
    boolean floatChildVisible = false;
    int floatChildVisibleViewVisibleGone = 0;
    boolean floatChildChecked = false;
    boolean floatChildAlphaIsVisibleInDialogApi11 = false;
    float floatChildAlpha = 0.0f;
    SelectFloatModelChild floatChild = mFloatChild;

    if ((dirtyFlags & 0x3fL) != 0) {



      if (((dirtyFlags & 0x31L) != 0)) {
        if (floatChild != null) {
          // read floatChild.name
          floatChildName = floatChild.getName();
        }
      }
      // A false or missing visible value maps to GONE, so a hidden row takes no space in its
      // parent.
      if ((dirtyFlags & 0x25L) != 0) {

            if (floatChild != null) {
              // read floatChild.visible
              floatChildVisible = floatChild.isVisible();
            }
        if((dirtyFlags & 0x25L) != 0) {
          if(floatChildVisible) {
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x40L;
          }
        }
        // read floatChild.visible ? View.VISIBLE : View.GONE
        floatChildVisibleViewVisibleGone = (floatChildVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
      }
      if ((dirtyFlags & 0x29L) != 0) {


            if (floatChild != null) {
              // read floatChild.checked
              floatChildChecked = floatChild.isChecked();
            }
      }
      // Clickability is the inverse of alpha < 1f. For example, alpha 0.5 makes the test true,
      // which flips to not clickable, while alpha 1.0 stays clickable. A null model reads as alpha
      // 0, so the row becomes transparent and not clickable.
      if ((dirtyFlags & 0x23L) != 0) {


            if (floatChild != null) {
              // read floatChild.alpha
              floatChildAlpha = floatChild.getAlpha();
            }


            // read floatChild.alpha < 1f
            floatChildAlphaIsVisibleInDialogApi11 = floatChildAlpha < 1f;
        if((dirtyFlags & 0x23L) != 0) {
          if(floatChildAlphaIsVisibleInDialogApi11) {
                dirtyFlags |= 0x200L;
          }
          else {
                dirtyFlags |= 0x100L;
          }
        }
        // read floatChild.alpha < 1f ? false : true
        floatChildAlphaIsVisibleInDialogApi11 = floatChildAlphaIsVisibleInDialogApi11 ? false : true;
      }
    }

    // Each view is written only when its own bit, the model bit or the refresh bit is set. A name
    // change alone therefore touches just the text.
    if ((dirtyFlags & 0x29L) != 0) {

      CompoundButtonBindingAdapter.setChecked(this.icon, floatChildChecked);
    }
    if ((dirtyFlags & 0x23L) != 0) {

      // setAlpha is skipped below API 11, but clickability is still applied.
      if (getBuildSdkInt() >= 11) {
        this.setItem.setAlpha(floatChildAlpha);
      }
      this.setItem.setClickable(floatChildAlphaIsVisibleInDialogApi11);
    }
    if ((dirtyFlags & 0x25L) != 0) {

      this.setItem.setVisibility(floatChildVisibleViewVisibleGone);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      TextViewBindingAdapter.setText(this.text, floatChildName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): floatChild
      flag 1 (0x2L): floatChild.alpha
      flag 2 (0x4L): floatChild.visible
      flag 3 (0x8L): floatChild.checked
      flag 4 (0x10L): floatChild.name
      flag 5 (0x20L): null
      flag 6 (0x40L): floatChild.visible ? View.VISIBLE : View.GONE
      flag 7 (0x80L): floatChild.visible ? View.VISIBLE : View.GONE
      flag 8 (0x100L): floatChild.alpha < 1f ? false : true
      flag 9 (0x200L): floatChild.alpha < 1f ? false : true
    flag mapping end*/
}
