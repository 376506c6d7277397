package com.dorvidor.widget.focus

import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Zooms a view while it holds focus, without taking its OnFocusChangeListener (the Scale* views
 * keep that for their own callbacks): it watches the window's global focus changes while the
 * view is attached.
 *
 * useTranslationZ: 0 leaves elevation alone, any other value lifts the focused view so it draws
 * above its neighbours.
 */
object FocusScaleHelper {

    private class Entry(val animator: MyFocusHighlightHelper.FocusAnimator) :
        ViewTreeObserver.OnGlobalFocusChangeListener, View.OnAttachStateChangeListener {
        private var observer: ViewTreeObserver? = null

        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            val view = animator.view
            if (newFocus === view) animator.animateFocus(true, false)
            else if (oldFocus === view) animator.animateFocus(false, false)
        }

        override fun onViewAttachedToWindow(v: View) {
            register(v)
        }

        override fun onViewDetachedFromWindow(v: View) {
            observer?.takeIf { it.isAlive }?.removeOnGlobalFocusChangeListener(this)
            observer = null
            animator.animateFocus(false, true)
        }

        fun register(v: View) {
            if (observer != null) return
            observer = v.viewTreeObserver.also { it.addOnGlobalFocusChangeListener(this) }
            animator.animateFocus(v.isFocused, true)
        }
    }

    private val entries = WeakHashMap<View, WeakReference<Entry>>()

    private fun translationZFor(view: View, useTranslationZ: Int): Float =
        if (useTranslationZ != 0) 4 * view.resources.displayMetrics.density else 0f

    /**
     * Gives [view] the zoom of [zoomIndex] (see MyFocusHighlightHelper) while focused; with
     * [useDimmer] it is dimmed while not focused. Calling it again replaces the settings.
     */
    @JvmOverloads
    fun setup(view: View, zoomIndex: Int, useDimmer: Boolean, useTranslationZ: Int = 1) {
        val existing = entries[view]?.get()
        if (existing != null) {
            existing.animator.scaleDiff = MyFocusHighlightHelper.getScale(zoomIndex) - 1f
            existing.animator.useDimmer = useDimmer
            existing.animator.translationZ = translationZFor(view, useTranslationZ)
            existing.animator.animateFocus(view.isFocused, true)
            return
        }
        val entry = Entry(
            MyFocusHighlightHelper.FocusAnimator(
                view, MyFocusHighlightHelper.getScale(zoomIndex), useDimmer, translationZFor(view, useTranslationZ)
            )
        )
        entries[view] = WeakReference(entry)
        view.addOnAttachStateChangeListener(entry)
        if (view.isAttachedToWindow) entry.register(view)
        else entry.animator.animateFocus(false, true)
    }

    /** Changes the zoom and the elevation of a view set up before; the dimmer stays as it was. */
    fun setZoomIndex(view: View, zoomIndex: Int, useTranslationZ: Int) {
        val entry = entries[view]?.get()
        if (entry == null) {
            setup(view, zoomIndex, false, useTranslationZ)
            return
        }
        entry.animator.scaleDiff = MyFocusHighlightHelper.getScale(zoomIndex) - 1f
        entry.animator.translationZ = translationZFor(view, useTranslationZ)
        entry.animator.animateFocus(view.isFocused, true)
    }
}
