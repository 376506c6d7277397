/*
 * Shows a movie detail panel in the video controller: title, description, score, subtitle and 4K
 * badges, an age-rating icon and a horizontal row of actors. The layer is built hidden. Each time
 * it becomes visible it fades in, and only the first time it fills its views from detailData() and
 * the controller's viewEntity. Actors come from the detail JSON's "actors" array, or from a
 * network request when that array is empty. dispatchKeyEvent redirects D-pad moves between the
 * description, the actor row and the rating/year views, and it uses lastLeaveFocusActorView, which
 * the adapter's focus listener keeps up to date, to send focus back to the actor the user left.
 */
package xyz.doikki.videocontroller.component.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.dialog.RatingInfoDialog
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.GlideUtils
import com.github.florent37.viewanimator.ViewAnimator

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONArray
import org.json.JSONObject

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsInfoBinding
import xyz.doikki.videocontroller.databinding.NewListItemActorBinding

class SelectOptionsInfoLayer(context: Context, menuItem: MenuItem) :
    BaseSelectOptionsView(context, menuItem) {

    /**
     * Read once, on first use; a missing "actors" key gives an empty array, so the length() check
     * in setValues needs no null handling.
     */
    private val actorsArray by lazy {
        detailData().optJSONArray("actors") ?: JSONArray()
    }

    /**
     * Null until some actor item has lost focus; after that it holds the most recent actor item
     * that lost focus, so up/down navigation can return to that same item instead of whichever
     * actor FocusFinder would pick.
     */
    private var lastLeaveFocusActorView: View? = null

    private var binding: LayerSelectOptionsInfoBinding? = null

    var frescoUtils: FrescoUtils? = null

    init {
        // Inflated with attachToRoot = true, so the layout becomes a child of this view.
        binding = LayerSelectOptionsInfoBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.run {
            root.layoutDirection = LangManager.getInstance().layoutDirection
            // The root follows the app language direction, but the actor row is forced
            // left-to-right so actors keep the same order in RTL languages.
            actorListView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        // Content is bound lazily in setValues, triggered from onVisibilityChanged when the layer
        // is shown.
        visibility = GONE

    }

    /**
     * This is also called when an ancestor's visibility changes (changedView may be an ancestor),
     * so the fade runs on every show while setValues guards itself against rebinding.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == VISIBLE) {
            binding?.run {
                ViewAnimator.animate(root)
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }

            setValues()
        }
    }

    private fun setValues() {
        // The flag is set at the end of this method, so showing the layer again neither rebinds
        // the views nor repeats the actor request.
        if (isValueInitialized) {
            return
        }
        binding?.run {
            val menuData = detailData()

            ratingContainer.layoutDirection = LangManager.getInstance().layoutDirection

            nameTv.text = standardVideoController?.viewEntity?.label
            nameZhTv.text = menuData.optString("name_zh")
            val desc = menuData.optString("detail")
            descTv.text = when {
                //维语时描述前加两个全角空格作为首行缩进
                LangManager.getInstance().isUg -> "\u3000\u3000$desc"
                else -> desc
            }
            descTv.layoutDirection = LangManager.getInstance().layoutDirection
            descTv.textDirection = LangManager.getInstance().textDirection
            // Gaining focus wakes the scroll bars, and the very long fade duration keeps the bar
            // on screen while the text is focused.
            descTv.setOnFocusChangeListener { _, b ->
                if (b) {
                    awakenScrollBars()
                    descTv.scrollBarFadeDuration = 10000000
                }
            }
            if (LangManager.getInstance().isUg) {
                descTv.setPadding(AutoSizeUtils.dp2px(context, 10f), descTv.paddingTop, descTv.paddingRight, descTv.paddingBottom)
            }
            // lineCount is only valid after layout, so the check waits for the first global layout
            // and then removes itself to run once. Below 8 lines the scroll container stops being
            // focusable and D-pad focus skips it.
            descTv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (descTv.lineCount < 8) {
                        descScrollContainer.isFocusable = false
                        descScrollContainer.isFocusableInTouchMode = false
                    }
                    descTv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            scoreTv.text = menuData.optString("score")
            ccIv.visibility = if (menuData.optBoolean("has_subtitle")) VISIBLE else GONE

            // Only the first entry of qualityArr is checked, case-insensitively, so "4K" or "4k"
            // shows the badge; any null along the chain compares unequal and hides it.
            ultraIv.visibility = if (standardVideoController?.viewEntity?.qualityArr?.optJSONObject(0)?.optString("quality", "")?.lowercase() == "4k") VISIBLE else GONE

            movieTagsTv.text = menuData.optString("cat_infos")
            yearTv.text = menuData.optString("year_text")

            // A missing "id" gives 1, and a missing "movie_rating" gives null, which falls to the
            // else branch. For example, id 7 or null both show ic_rating_1_s.
            val rating = menuData.optJSONObject("movie_rating")?.optInt("id", 1)
            val ratingResId = when (rating) {
                1 -> R.drawable.ic_rating_1_s
                2 -> R.drawable.ic_rating_2_s
                3 -> R.drawable.ic_rating_3_s
                4 -> R.drawable.ic_rating_4_s
                5 -> R.drawable.ic_rating_5_s
                6 -> R.drawable.ic_rating_6_s
                else -> R.drawable.ic_rating_1_s
            }
            ContextCompat.getDrawable(context, ratingResId)?.let {
                ratingIv.setImageDrawable(it)
                ratingIv.visibility = View.VISIBLE
            }

            val ratingUrl = menuData.optJSONObject("movie_rating")?.optString("link_url")
            val ratingTitle = menuData.optJSONObject("movie_rating")?.optString("title")
            // The rating icon is clickable only when a non-empty link exists; the title passed to
            // the dialog may still be null.
            if (!ratingUrl.isNullOrEmpty()) {
                ratingIv.setOnClickListener {
                    RatingInfoDialog(context, ratingUrl, ratingTitle).show()
                }
            }

            actorListView.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // With local actors the list is bound at once. The focus request is posted so it runs
            // after the RecyclerView has laid out its first child; otherwise getChildAt(0) would
            // return null.
            if (actorsArray.length() > 0) {
                actorLoading.hide()
                actorListView.adapter = ActorListAdapter(actorsArray)
                actorListView.post {
                    actorListView.getChildAt(0)?.requestFocus()
                }
            } else {
                getActors()
            }


        }
        isValueInitialized = true
    }

    /**
     * Fetches every actor for this movie in one page (limit 10000) and shows the loading indicator
     * until onComplete hides it.
     */
    private fun getActors() {
        binding?.actorLoading?.show()
        RetrofitHelper.getInstance(context)
            .getRequest(
                "/api/NewMovieController/getActorList?id=" + detailData().optInt("id") + "&page=1&limit=10000",
                object : HttpCallback<Any> {
                    override fun onSuccess(jsnData: BasePojo<Any>?) {
                        // Only code 1 counts as success; runCatching swallows any failure while
                        // parsing data as a JSON object, which leaves the list without an adapter.
                        if (jsnData != null && jsnData.code == 1) {
                            runCatching {
                                val data = JSONObject(jsnData.data?.toString())
                                val array = data.optJSONArray("list")
                                if (array != null) {
                                    binding?.run {
                                        binding?.actorListView?.adapter = ActorListAdapter(array)
                                        // After the list is bound, the first actor takes focus,
                                        // and only on this network path is the rating icon made
                                        // focusable here.
                                        binding?.actorListView?.post {
                                            binding?.actorListView?.getChildAt(0)?.requestFocus()
                                            binding?.ratingIv?.isFocusable = true
                                            binding?.ratingIv?.isFocusableInTouchMode = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onComplete() {
                        binding?.actorLoading?.hide()
                    }
                })
    }


    /**
     * Only ACTION_DOWN presses are redirected; returning true consumes the key so the default
     * focus search does not run. With nothing focused, the event goes straight to the default
     * handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val focusView = findFocus() ?: return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            val isReverseDirection =
                LangManager.getInstance().isRtl
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    when (focusView.id) {
                        R.id.desc_scroll_container -> {
                            binding?.run {
                                // Only when the description is scrolled to the top: if the next
                                // view up would be an actor, focus goes to the last actor left
                                // rather than to the one FocusFinder found. When it is scrolled
                                // down, the default handling scrolls the text.
                                if (descScrollContainer.scrollY == 0) {
                                    val nextView =
                                        FocusFinder.getInstance().findNextFocus(this@SelectOptionsInfoLayer, focusView, View.FOCUS_UP)
                                    if (nextView.id == R.id.actor_view_id && lastLeaveFocusActorView != null) {
                                        lastLeaveFocusActorView?.requestFocus()
                                        return true
                                    }
                                }
                            }
                        }

                        // Up from any actor always goes to the rating icon.
                        R.id.actor_view_id -> {
                            binding?.ratingIv?.requestFocus()
                            return true
                        }

                        // Rating and year act as the top edge: an up press shakes the focused view
                        // and goes no further.
                        R.id.rating_iv,
                        R.id.year_tv -> {
                            playShakeAnim(focusView, event.keyCode)
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    when (focusView.id) {
                        R.id.actor_view_id -> {
                            binding?.run {
                                // Down from an actor moves on (to the description) only when the
                                // description is longer than 9 lines; otherwise the row is the
                                // bottom edge and the item shakes.
                                if (descTv.lineCount > 9) {
                                    return super.dispatchKeyEvent(event)
                                }
                            }
                            playShakeAnim(focusView, event.keyCode)
                            return true
                        }

                        R.id.rating_iv,
                        R.id.year_tv -> {
                            // Down from rating or year returns to the actor last left when one is
                            // known; otherwise the default focus search decides.
                            if (lastLeaveFocusActorView != null) {
                                lastLeaveFocusActorView?.requestFocus()
                                return true
                            }
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    when (focusView.id) {
                        R.id.rating_iv -> {
                            // In both the RTL and the LTR branch the press shakes the icon and is
                            // consumed, so the rating icon never passes horizontal focus on.
                            if (isReverseDirection) {
                                playShakeAnim(focusView, event.keyCode)
                                return true
                            }

                            playShakeAnim(focusView, event.keyCode)
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    when (focusView.id) {
                        R.id.rating_iv -> {
                            // Same as the right-key case: the rating icon shakes in either layout
                            // direction.
                            if (isReverseDirection) {
                                playShakeAnim(focusView, event.keyCode)
                                return true
                            }

                            playShakeAnim(focusView, event.keyCode)
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                else -> {
                    return super.dispatchKeyEvent(event)
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    class ActorListViewHolder(var itemBinding: NewListItemActorBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * A single adapter instance is the click listener and focus listener for every item it binds.
     */
    inner class ActorListAdapter(var actors: JSONArray) :
        RecyclerView.Adapter<ActorListViewHolder>(), View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorListViewHolder {
            val itemBinding =
                NewListItemActorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ActorListViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ActorListViewHolder, position: Int) {
            // Entries that are not JSON objects are skipped without binding.
            val actor = actors.optJSONObject(position) ?: return
            GlideUtils.load(
                holder.itemBinding.avatarIv as ImageView,
                actor.optString("icon"),
                0,
                AutoSizeUtils.dp2px(context, 100f)
            )
            holder.itemBinding.textTv.text = actor.optString("name")
            holder.itemBinding.textTv.setMarqueeText(true)
            // The actor id travels in the view tag and is read back in onClick; a missing "id" is
            // stored as 0.
            holder.itemBinding.root.setTag(R.id.value, actor.optInt("id"))
            holder.itemBinding.root.setOnClickListener(this)
            holder.itemBinding.root.setMyFocusChangeListener(this)
        }

        override fun onViewRecycled(holder: ActorListViewHolder) {
            // Releases the cached avatar image for a recycled item, but only if the owner has set
            // frescoUtils.
            frescoUtils?.tryClearMemoryCacheForView(holder.itemBinding.avatarIv as View?)
            super.onViewRecycled(holder)
        }

        override fun getItemCount() = actors.length()

        override fun onClick(v: View) {

            (v.getTag(R.id.value) as? Int)?.let {
                // The detail activity is resolved by class name at runtime, so this module does
                // not reference that class at compile time.
                val intent = Intent(
                    context,
                    Class.forName("com.dorvidor.sinzartv.activity.ActorDetailActivity")
                )
                intent.putExtra("id", it)
                intent.putExtra("jump_gallery", true)
                // The caller's task id is added only when the context is an Activity.
                if (context is Activity) {
                    intent.putExtra("task_id", (context as Activity).taskId)
                }
                context.startActivity(intent)
            }
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Only focus loss is recorded, so the field keeps the actor left most recently even
            // after focus has moved elsewhere.
            if (!hasFocus) {
                lastLeaveFocusActorView = v
            }
        }
    }

}
