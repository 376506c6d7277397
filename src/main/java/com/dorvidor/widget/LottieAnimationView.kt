/*
 * A Lottie animation view that switches off Lottie's trace logging each time an instance is
 * created.
 */
package com.dorvidor.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.L

class LottieAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = 0
) : com.airbnb.lottie.LottieAnimationView(context, attrs, defStyleAttr ?: 0) {

    init {
        L.setTraceEnabled(false)
    }
}
