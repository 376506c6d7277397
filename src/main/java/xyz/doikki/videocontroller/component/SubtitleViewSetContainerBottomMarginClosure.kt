/*
 * A suspend function object that sets a 30dp bottom margin on the subtitle container, using
 * AutoSizeUtils to convert dp to pixels. It does nothing when the context is null, the view is not
 * shown, or the view has no layout params.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import me.jessyan.autosize.utils.AutoSizeUtils

internal class SubtitleViewSetContainerBottomMarginClosure(
    private val context: Context?,
    private val view: SubtitleView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (context == null) {
            return
        }
        if (view.isShown == false) {
            return
        }

        run {
            if (view.layoutParams == null) {
                return@run
            }
            val subTitleViewContainer = view.subTitleViewContainer
            if (subTitleViewContainer != null) {
                // The cast assumes MarginLayoutParams; other parameter types throw
                // ClassCastException.
                val layoutParams2 = subTitleViewContainer.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams2.bottomMargin = AutoSizeUtils.dp2px(view.context, 30f)
                // Assigning the params back is what applies the new margin to the layout.
                subTitleViewContainer.layoutParams = layoutParams2
            }
        }
    }
}
