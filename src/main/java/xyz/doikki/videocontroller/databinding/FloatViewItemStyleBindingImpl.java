/*
 * Implements the style-row binding by collecting changes as bits and applying them in one pass.
 * Assigning a model or receiving one of its property notifications sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then snapshots and clears the mask under the lock and reads
 * just the properties that changed. From them it sets the radio's checked state, the row's alpha,
 * clickability and visibility, and the subtitle text. invalidateAll's 0x20 bit makes every check
 * succeed, so all four views refresh.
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

import com.raltezo.subtitle.widget.MySubtitleTextView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;

import xyz.doikki.videocontroller.BR;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public class FloatViewItemStyleBindingImpl extends FloatViewItemStyleBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit layout: 0x1 whole model, 0x2 alpha, 0x4 visible, 0x8 checked, 0x10 name, 0x20 full
   * refresh. The constructor overwrites the initial all-ones value with 0x20.
   */
  private long mDirtyFlags = -1L;

  public FloatViewItemStyleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The three mapped views land in fixed slots: 0 the row container, 1 the radio button and 2
    // the subtitle text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FloatViewItemStyleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A single observed field exists, slot 0, which is where setFloatChild registers the model.
    super(bindingComponent, root, 1
        , (AppCompatRadioButton) bindings[1], (ScaleLinearLayoutCompact) bindings[0]
        , (MySubtitleTextView) bindings[2]);
    this.icon.setTag(null);
    this.setItem.setTag(null);
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment is enough, because every mask in executeBindings includes 0x20.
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
    // The old model is unregistered first, so it can no longer trigger rebinds through slot 0.
    updateRegistration(0, FloatChild);
    this.mFloatChild = FloatChild;
    synchronized(this) {
      // Every per-view mask contains 0x1, so a new model refreshes all views.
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
    // True tells the base class the property matters here. BR._all, meaning everything changed,
    // becomes the whole-model bit, while named properties set only their own bit. An unrecognised
    // id returns false.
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
      // The snapshot and reset happen under the same lock the setters use, so a change made during
      // this pass marks bits for the next pass.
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
      // visible false, or no model, gives GONE, which removes the row from layout.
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
      // The row is clickable only when alpha is at least 1f. For example, alpha 0.3 gives not
      // clickable and alpha 1.0 gives clickable. A null model yields alpha 0, which is transparent
      // and not clickable.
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

    // A view is touched only if its own bit, the model bit or the refresh bit is set. A checked
    // change alone updates just the radio button.
    if ((dirtyFlags & 0x29L) != 0) {

      CompoundButtonBindingAdapter.setChecked(this.icon, floatChildChecked);
    }
    if ((dirtyFlags & 0x23L) != 0) {

      // Alpha is only applied on API 11 and above, while clickability is set on every build.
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
