/*
 * Shows a player overlay for choosing video quality from a JSON list and, when configuration
 * allows, a fixed H.264 or H.265 codec. The first time it becomes visible it fades in, builds the
 * list adapter and codec buttons once, and moves focus to the currently playing quality. Choosing
 * a row or a codec button hides the layer, shows the loading view, stores a resume position three
 * seconds back, and asks the controller's select list view to reload. Key handling keeps left and
 * right moves inside one container and lets up from the top quality row jump to the selected codec
 * button.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.github.florent37.viewanimator.ViewAnimator

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONArray
import org.json.JSONObject

import splitties.views.setCompoundDrawables

import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsQualityBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionRadioBinding

class SelectOptionsQualityLayer(context: Context, menuItem: MenuItem) : BaseSelectOptionsView(context, menuItem) {

    /**
     * Assigned in init and never cleared, so the null checks below only guard calls made during
     * construction.
     */
    private var binding: LayerSelectOptionsQualityBinding? = null

    init {
        // Attached to this view, so the layer's content is the inflated layout; the layer starts
        // hidden until a caller shows it.
        binding = LayerSelectOptionsQualityBinding.inflate(LayoutInflater.from(context), this, true)
        binding!!.getRoot().layoutDirection = LangManager.getInstance().layoutDirection
        this.visibility = View.GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            if (binding != null) {
                ViewAnimator.animate(binding!!.getRoot())
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }
            // The focus runnable is posted before setValues runs, but it fires 400 ms later, by
            // which time the adapter exists on the first show.
            onMyVisibilityChanged(true)
            setValues()
        }
    }

    private fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // Waits 400 ms so the list has bound its rows; binding records selectPosition for the
            // row matching the last quality.
            postDelayed({
                binding?.apply {
                    val manager: LinearLayoutManager =
                        optionsListView.getLayoutManager() as LinearLayoutManager
                    val selectPosition: Int = adapter?.selectPosition ?: 0
                    // A negative position skips focusing altogether; the default of 0 applies only
                    // when no adapter exists yet.
                    selectPosition.takeIf { it >= 0 }?.let {
                        val viewByPosition = manager.findViewByPosition(it)
                        // With no view for the position, the row is off screen, so the list
                        // scrolls 200 dp and tries again after 200 ms; if the row is still not
                        // laid out, focus is left unchanged.
                        if (viewByPosition == null) {
                            // Item not laid out yet: scroll and retry focusing after the scroll
                            optionsListView.smoothScrollBy(
                                0, AutoSizeUtils.dp2px(
                                    getContext(),
                                    200f
                                )
                            )
                            postDelayed({
                                val view1 = manager.findViewByPosition(it)
                                view1?.requestFocus()
                            }, 200)
                        } else {
                            viewByPosition.requestFocus()
                        }
                    }
                }
                // Runs after the focus request so the root cannot take focus back from the row.
                binding?.root?.setFocusable(false)
            }, 400)
        }
    }

    private var adapter: ListAdapter? = null

    private fun setValues() {
        // Guards against rebuilding the adapter and listeners each time the layer is shown; the
        // flag is set only after a full build at the end.
        if(isValueInitialized){
            return
        }
        binding?.apply {

            optionsListView.layoutManager = LinearLayoutManager(context)
            adapter = ListAdapter()
            optionsListView.adapter = adapter

            vipBtnGo.text =
                LangManager.getString(
                    if (ModelUtils.getInstance().isVip) R.string.xufei else R.string.vip_boliman_small
                )
            vipBtnView.setOnClickListener(this@SelectOptionsQualityLayer)

            // The codec row appears only when the loaded config enables it and isLowSdk() is
            // false; a missing config counts as disabled.
            val showCodec = AppConfigUtils.getInstance(context).config?.let {
                it.SHOW_CODEC_SELECTION && !isLowSdk()
            } ?: false

            codecView.visibility = if (showCodec) View.VISIBLE else View.GONE

            if (showCodec) {
                // The stored flag picks which button starts marked: true marks H.264, false or
                // unset marks H.265.
                val fixToH264 = SPUtils.getBoolean(context, "app_config",
                    "fixed_h64_codec", false)
                if (fixToH264) {
                    onCodecItemSelected(btnH264)
                } else {
                    onCodecItemSelected(btnH265)
                }

                // The lambda parameter shadows the binding's codecView, so inside it the name
                // refers to the clicked child button.
                codecView.children.forEach { codecView ->
                    codecView.setOnClickListener {
                        // Any child click hides the layer and reloads, even when its tag is not
                        // "h264" or "h265"; only those two tags change the stored preferences.
                        hide()
                        if (codecView.getTag() is String) {
                            val s = codecView.tag as String
                            if (s.isNotBlank()) {
                                when (s.lowercase()) {
                                    "h265" -> {
                                        onCodecItemSelected(codecView as? TextView)
                                        // The two flags are always written as a mutually exclusive
                                        // pair, so H.265 clears the fixed H.264 flag and the
                                        // reverse.
                                        SPUtils.saveBoolean(context,
                                            "app_config",
                                            "fixed_h64_codec", false)
                                        SPUtils.saveBoolean(context,
                                            "app_config",
                                            "force_h265_codec", true)
                                    }

                                    "h264" -> {
                                        onCodecItemSelected(codecView as? TextView)
                                        SPUtils.saveBoolean(context,
                                            "app_config",
                                            "fixed_h64_codec", true)
                                        SPUtils.saveBoolean(context,
                                            "app_config",
                                            "force_h265_codec", false)
                                    }
                                }
                            }
                        }
                        standardVideoController?.apply {
                            loadingView?.showLoadingView()
                            // Resume a few seconds before the current position after reloading
                            val lastPlayPos = (this@SelectOptionsQualityLayer.mControlWrapper?.currentPosition ?:3000) - 3000
                            lastPlayPosition = lastPlayPos
                            // Reload the URL for the codec change; the meaning of the two flags
                            // lies in refreshUrlInfo.
                            selectListView?.refreshUrlInfo(
                                true,
                                false,
                                StandardVideoController.PlayFrom.CODEC
                            )
                        }
                    }
                }
            }
        }
        isValueInitialized = true
    }

    private fun onCodecItemSelected(targetView: TextView?) {
        // A null target (a child that is not a TextView) leaves the current marking unchanged.
        if (targetView == null) {
            return
        }
        binding?.apply {
            // Exactly one child ends up selected with the check icon at its start; every other
            // TextView child loses all compound drawables.
            codecView?.let { codecView ->
                codecView.children.forEach { view ->
                    if (view == targetView) {
                        targetView.isSelected = true
                        targetView.setCompoundDrawables(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.new_ic_check
                            ),
                            null,
                            null,
                            null,
                            true
                        )
                    } else {
                        view.isSelected = false
                        if (view is TextView) {
                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are examined; key-up and repeats with no focused child go straight
        // to the default handling.
        if (event.action == KeyEvent.ACTION_DOWN) {
            val currentFocus =
                (this as ViewGroup).findFocus() ?: return super.dispatchKeyEvent(event)
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    var direction = View.FOCUS_LEFT
                    if (event.keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                        direction = View.FOCUS_RIGHT
                    }

                    // FocusFinder searches this layer only, so candidates outside the overlay are
                    // never considered.
                    val newFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, direction)
                    val currentParent = currentFocus.parent as? View
                    val newFocusParent = newFocus?.parent as? View

                    // A move whose target has a different parent, or no target at all, is refused
                    // with a shake, so left and right never leave the row or list the focus is in.
                    if (currentParent != newFocusParent) {
                        playShakeAnim(currentFocus, event.keyCode)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    val newFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, View.FOCUS_UP)
                    // Applies only when focus is on a quality row and moving up would leave the
                    // quality rows, which happens at the top of the list.
                    if (currentFocus.id == R.id.quality_view && (newFocus == null || newFocus.id != R.id.quality_view)) {
                        if (binding?.codecView != null && binding?.codecView?.visibility == VISIBLE) {
                            // Focus goes to the codec button marked by onCodecItemSelected; with
                            // none marked, the event falls through to default handling.
                            val view = binding?.codecView?.children?.firstOrNull { it.isSelected }
                            if (view != null) {
                                view.requestFocus()
                                return true
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }


    inner class ListAdapter : RecyclerView.Adapter<ListViewHolder>(), View.OnClickListener {

        /**
         * Updated when binding finds the row of the last quality and when a row is clicked; read
         * by the delayed focus logic.
         */
        var selectPosition: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            val itemBinding: NewListItemOptionRadioBinding =
                NewListItemOptionRadioBinding.inflate(LayoutInflater.from(context), parent, false)
            return ListViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {

            // Every row shares this id so dispatchKeyEvent can tell quality rows from other views.
            holder.itemBinding.root.id = R.id.quality_view

            holder.itemBinding.root.apply {
                layoutDirection = LangManager.getInstance().layoutDirection
            }

            // A missing entry returns before anything else is set, so a recycled holder keeps its
            // previous text, icon and tags.
            val obj = qualityArr.optJSONObject(position) ?: return

            var text = obj.optString("name")
            holder.itemBinding.vipIv.visibility = if (obj.optInt("require_vip", 0) == 1) VISIBLE else GONE
            holder.itemBinding.nameTv.text = text

            var d: Drawable? = null
            // The match ignores case and accepts forms with or without the p suffix; any other
            // value, such as "360", shows the 720p icon.
            when (obj.optString("quality").lowercase()) {
                "2k" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_2k)
                "4k" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_4k)
                "480" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_480p)
                "720" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_720p)
                "1080" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_1080p)
                "480p" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_480p)
                "720p" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_720p)
                "1080p" -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_1080p)
                else -> d = ContextCompat.getDrawable(context, R.drawable.new_ic_text_720p)
            }

            // Places the check icon at the start side, which is the right in RTL layouts and the
            // left otherwise.
            holder.itemBinding.checkIv.scaleType = if (LangManager.getInstance().isRtl) {
                ImageView.ScaleType.FIT_START
            } else {
                ImageView.ScaleType.FIT_END
            }
            holder.itemBinding.nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, d, null)
            // A row is checked when its quality equals the controller's last quality ignoring
            // case; a null last quality leaves every row unchecked.
            holder.itemBinding.checkIv.visibility =
                if (obj.optString("quality").equals(standardVideoController?.getLastQuality(), true)) VISIBLE else INVISIBLE
            holder.itemBinding.root.isSelected =
                holder.itemBinding.checkIv.visibility == VISIBLE
            if (holder.itemBinding.root.isSelected) {
                // Binding the checked row also gives it focus and makes it the position the
                // delayed focus logic returns to.
                holder.itemBinding.root.requestFocus()
                selectPosition  = position
            }
            // Tags carry the entry and its position to onClick, since the shared click listener
            // has no other link back to the data.
            holder.itemBinding.root.setTag(R.id.value, obj)
            holder.itemBinding.root.setTag(R.id.position, position)
            holder.itemBinding.root.setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return qualityArr.length()
        }

        override fun onClick(v: View) {
            if (mControlWrapper != null) {
                // Same three-second step back as the codec path; the value is also tagged on the
                // clicked view under value2.
                lastPlayPosition = (mControlWrapper?.currentPosition ?: 3000) - 3000
                v.setTag(R.id.value2, lastPlayPosition)
            }
            standardVideoController?.loadingView?.showLoadingView()
            // A missing or non-Int position tag falls back to row 0.
            selectPosition = v.getTag(R.id.position) as? Int ?: 0
            standardVideoController?.selectListView?.selectQualityItem(
                v as? ViewGroup,
                false,
                true, false, StandardVideoController.PlayFrom.QUALITY
            )
            // If the value tag is not a JSONObject, the cast throws and the preference save is
            // skipped without stopping the rest of the click.
            try {
                val obj = v.getTag(R.id.value) as JSONObject
                val quality = obj.optString("quality", "")
                PlayerUtils.savePlayerQualityConfig(context, quality)
            } catch (e: Exception) {

            }
            // Marks the separate select view layer for rebuilding on its next show; this layer's
            // own flag stays set.
            standardVideoController?.selectViewLayer?.setValueInitialized(false)
            hide()
        }
    }

    class ListViewHolder(var itemBinding: NewListItemOptionRadioBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root
        )

    /**
     * Read once on first access by getItemCount or binding, so later changes to the view entity's
     * array are not seen; with no controller or entity the list is empty.
     */
    private val qualityArr: JSONArray by lazy {
        standardVideoController?.getViewEntity()?.qualityArr ?: JSONArray()
    }


}
