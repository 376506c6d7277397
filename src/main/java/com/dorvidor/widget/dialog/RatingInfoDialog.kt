/*
 * A full-screen dialog that downloads an HTML page from linkUrl, renders it into a layout with
 * HtmlContentRenderer and scrolls to the view the renderer returns for the rating anchor. After
 * 300 ms it hides the progress bar, scrolls to the anchor, fades the content in and focuses the
 * scroll view. For 1.5 s after that, layout changes scroll back to the anchor while content
 * heights settle. D-pad up or down on the focused scroll view moves by 80% of its height and
 * cancels that re-alignment. Any response or delayed work that arrives once the dialog is no
 * longer showing is dropped.
 */
package com.dorvidor.widget.dialog

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.R
import com.dorvidor.widget.databinding.DialogRatingInfoBinding
import com.dorvidor.widget.utils.HtmlContentRenderer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class RatingInfoDialog @JvmOverloads constructor(
    context: Context,
    private val linkUrl: String,
    private val rating: String? = null
) : BaseAppCompatDialog(context) {

    /**
     * Set in onCreate before req runs; every callback below reads it.
     */
    private lateinit var binding: DialogRatingInfoBinding

    /**
     * The resolved absolute URL. It is passed to the renderer as its base URL.
     */
    private var pageUrl: String = ""
    /**
     * The listener currently attached to contentLny, kept so it can be removed; null when no
     * re-alignment is active.
     */
    private var anchorLayoutListener: View.OnLayoutChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRatingInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Matching the parent in both sizes makes the dialog cover the screen over the translucent
        // background.
        window?.let {
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        window?.setBackgroundDrawableResource(R.color.dialog_bg_black_alpha)

        binding.okBtn.setOnClickListener { dismiss() }

        req()
    }

    private fun req() {
        // A blank link closes the dialog without any request.
        if (linkUrl.isBlank()) {
            dismiss()
            return
        }

        binding.loadingProgressBar.show()
        // A link starting with "http" (this includes "https") is used as it is. "rating/info"
        // becomes base URL + "/rating/info", while "/rating/info" only gets the base URL
        // prepended.
        val url = if (linkUrl.startsWith("http")) {
            linkUrl
        } else {
            val path = if (linkUrl.startsWith("/")) linkUrl else "/$linkUrl"
            Constants.getBaseUrl(context) + path
        }
        pageUrl = url

        RetrofitHelper.getInstance(context).anyGetRequest(url, object : HttpCallback<Any> {
            override fun onNext(t: String) {
                // The dialog may have been dismissed before the response arrives; rendering is
                // skipped then.
                if (!isShowing) return
                renderHtml(t)
            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                if (!isShowing) return
                // On failure only the spinner is hidden; the dialog stays open with no content.
                binding.loadingProgressBar.hide()
            }

            // anyGetRequest hands the raw body to onNext and never parses a BasePojo.
            override fun onSuccess(pojo: BasePojo<Any>?) {
            }
        })
    }

    private fun renderHtml(html: String) {
        // If rendering throws, the anchor is null, so the page scrolls to the top and the fade-in
        // and focus steps still run.
        val anchor = try {
            HtmlContentRenderer(context).render(
                html = html,
                target = binding.contentLny,
                baseUrl = pageUrl,
                targetAnchorId = rating
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        // The isShowing check after the delay stops UI work if the dialog closed while waiting.
        MainScope().launch {
            delay(300.milliseconds)
            if (!isShowing) return@launch

            binding.loadingProgressBar.hide()
            scrollToTarget(anchor)
            keepTargetAlignedWhileImagesLoad(anchor)
            binding.contentLny.animate()
                .alpha(1f)
                .setDuration(500)
                .start()
            binding.contentScroll.requestFocus()
        }
    }

    /**
     * offsetDescendantRectToMyCoords turns the target's own bounds into contentLny coordinates.
     * For example, a target 40 px into a child placed 600 px down gives a scroll y of 640.
     */
    private fun scrollToTarget(target: View?) {
        if (target == null) {
            binding.contentScroll.scrollTo(0, 0)
            return
        }

        val targetRect = Rect(0, 0, target.width, target.height)
        binding.contentLny.offsetDescendantRectToMyCoords(target, targetRect)
        binding.contentScroll.scrollTo(0, targetRect.top)
    }

    // Re-scrolls to the target on every layout change for a short time, while images change the content height
    private fun keepTargetAlignedWhileImagesLoad(target: View?) {
        // Any earlier listener is removed first, so at most one is attached at a time.
        stopAnchorAlignment()
        if (target == null) return

        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (isShowing) {
                // Posting defers the scroll until the current layout pass is done.
                binding.contentScroll.post { scrollToTarget(target) }
            }
        }
        anchorLayoutListener = listener
        binding.contentLny.addOnLayoutChangeListener(listener)
        // The timed removal is harmless if the listener was already removed by a key press or
        // onStop, since stopAnchorAlignment checks for null.
        binding.contentLny.postDelayed({ stopAnchorAlignment() }, 1500L)
    }

    private fun stopAnchorAlignment() {
        anchorLayoutListener?.let { binding.contentLny.removeOnLayoutChangeListener(it) }
        anchorLayoutListener = null
    }

    override fun onStop() {
        // Removes the listener so it does not scroll a dialog that is no longer showing.
        stopAnchorAlignment()
        super.onStop()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Paging applies only while the scroll view itself has focus; other focused views go
        // through the base class's focus and shake handling.
        if (event.action == KeyEvent.ACTION_DOWN && currentFocus === binding.contentScroll) {
            // For a height of 500 px the step is 400 px. Before layout the height is 0, and
            // coerceAtLeast(1) keeps the step at 1 px.
            val delta = (binding.contentScroll.height * 0.8f).toInt().coerceAtLeast(1)
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Scrolling by hand ends the anchor re-alignment, so a later layout change
                    // does not pull the view back.
                    stopAnchorAlignment()
                    // At the top edge the key is not consumed and falls through to the base
                    // dispatch.
                    if (binding.contentScroll.canScrollVertically(-1)) {
                        binding.contentScroll.smoothScrollBy(0, -delta)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    stopAnchorAlignment()
                    if (binding.contentScroll.canScrollVertically(1)) {
                        binding.contentScroll.smoothScrollBy(0, delta)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
