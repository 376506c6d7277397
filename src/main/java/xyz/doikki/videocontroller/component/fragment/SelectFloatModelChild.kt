/*
 * Option entry whose bindable setters store the new value, then call notifyPropertyChanged with
 * its BR id so data-bound views refresh; the remaining fields are plain state and send no
 * notification.
 */
package xyz.doikki.videocontroller.component.fragment

import android.graphics.Typeface
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import java.io.Serializable
import xyz.doikki.videocontroller.BR

class SelectFloatModelChild<T> : BaseObservable(), Serializable {
    @get:Bindable
    var iconRes: Int = 0
        set(iconRes) {
            field = iconRes
            notifyPropertyChanged(BR.iconRes)
        }

    @get:Bindable
    var isChecked: Boolean = false
        set(checked) {
            field = checked
            // The id is BR.checked because data binding drops the is prefix from a Boolean
            // getter's name.
            notifyPropertyChanged(BR.checked)
        }

    @get:Bindable
    var name: String? = null
        set(name) {
            field = name
            notifyPropertyChanged(BR.name)
        }

    @get:Bindable
    var isVisible: Boolean = true
        set(visible) {
            field = visible
            notifyPropertyChanged(BR.visible)
        }

    @get:Bindable
    var alpha: Float = 1f
        set(alpha) {
            field = alpha
            notifyPropertyChanged(BR.alpha)
        }

    var isRealValue: Boolean = true
    var value: T? = null
    var childModel: SelectFloatModel? = null
    /**
     * Left out of serialization, so it is null after deserializing.
     */
    @Transient
    var typeface: Typeface? = null
    var index = 0
}
