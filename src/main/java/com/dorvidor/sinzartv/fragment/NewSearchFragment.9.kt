package com.dorvidor.sinzartv.fragment

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchBigCardBinding
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.utils.VideoRenderCompat
import com.dorvidor.widget.MovieTag
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.section.SectionAdapter
import com.dorvidor.widget.utils.GlideUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONArray
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.TextureRenderViewFactory

class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {

    private var binding: FragmentNewSearchBinding? = null
    private var headerBinding: ItemSearchHeaderBinding? = null
    private var bigCardData: BannerItem? = null
    private var actorBigCardData: BannerItem? = null
    private var sortData: JSONArray? = null
    private var lastSelectedSortView: View? = null
    private var playingVideoView: VideoView? = null

    inner class ActorBigCardVH(val cb: ListItemSearchActorBigCardBinding) : RecyclerView.ViewHolder(cb.root)

    inner class BigCardVH(val cb: ListItemSearchBigCardBinding) : RecyclerView.ViewHolder(cb.root)

    // =========================================================
    //  Section Adapter
    // =========================================================

    inner class SearchSectionAdapter : SectionAdapter() {

        // -----------------------------------------------------
        //  Big Card binding
        // -----------------------------------------------------

        private fun bindBigCard(holder: BigCardVH) {
            val data = bigCardData
            // Without data only the info block is hidden; the cover and variant buttons keep
            // whatever the last bind left.
            if (data == null) {
                holder.cb.infoContainer.visibility = View.GONE
                return
            }
            val cb = holder.cb
            cb.infoContainer.visibility = View.VISIBLE

            // Cover image
            val coverUrl = data.image
            // 418 dp becomes 1254 px at density 3.0; with no context the width passed is 0.
            val coverWidth = if (context != null) {
                val densityScale = context!!.resources.displayMetrics.density
                (418 * densityScale).toInt()
            } else 0
            GlideUtils.load(cb.coverIv, coverUrl, 0, coverWidth)

            // Name
            cb.nameTv.text = data.name

            // Tags
            val tags = ArrayList(data.featuredTags ?: emptyList())
            if (!data.nameZh.isNullOrBlank()) {
                tags.add(0, MovieTag().apply {
                    color = "#E8923D"
                    activeColor = "#E8923D"
                    name = "\u202A${data.nameZh}"
                    type = "zh"
                })
            }
            cb.tagsLine1.setTextSize(AutoSizeUtils.sp2px(context, 14f))
            cb.tagsLine1.setData(tags, null)

            // Desc
            cb.descTv.text = data.detail

            // Actor
            cb.actorTv.text = data.actorList?.joinToString(
                " / ",
                transform = NewSearchFragmentSearchSectionAdapterBindBigCardClosure1x2
            )

            // Year
            cb.yearTv.text = data.yearInfo?.name
            // The year divider follows this visibility, so it must be set before the divider line
            // below.
            cb.yearTv.visibility =
                if (data.yearInfo?.name.isNullOrBlank()) View.GONE else View.VISIBLE

            // Divider between year & duration
            cb.yearDivider.visibility =
                if (cb.yearTv.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // Duration
            cb.durationTv.visibility =
                if (data.durationInfo.isNullOrBlank()) View.GONE else View.VISIBLE
            // Tied to the duration view's visibility just set above, so the order of these two
            // assignments matters.
            cb.durationDivider.visibility =
                if (cb.durationTv.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            cb.durationTv.text = data.durationInfo

            // Genre
            cb.genreTv.text = data.genreList?.joinToString(
                " ",
                transform = NewSearchFragmentSearchSectionAdapterBindBigCardClosure1x3
            )

            // Variants
            val variants =
                if (data.variants != null && data.variants!!.size > 1) data.variants ?: emptyList()
                else listOf(Variant().apply { id = 0; name = LangManager.getString(R.string.bofang) })
            bindVariantButtons(holder, data, variants)
        }

        // -----------------------------------------------------
        //  Variant buttons
        // -----------------------------------------------------

        private fun bindVariantButtons(holder: BigCardVH, data: BannerItem, variants: List<Variant>) {
            val container = holder.cb.variantContainer
            // The item is kept on the container so the shared button listeners can find it after
            // the holder is rebound.
            container.setTag(R.id.value, data)

            // Ensure child views exist
            while (container.childCount < variants.size) {
                val btn = createVariantButton(holder)
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 14 dp end margin per variant button, e.g. 42 px at density 3.0.
                lp.marginEnd = (14 * container.context!!.resources.displayMetrics.density).toInt()
                container.addView(btn, lp)
            }
            while (container.childCount > variants.size) {
                container.removeViewAt(container.childCount - 1)
            }

            // Update text & tags
            variants.forEachIndexed { index, variant ->
                val btn = container.getChildAt(index) as? ScaleTextView ?: return@forEachIndexed
                btn.text = variant.name
                btn.setTag(R.id.value, variant)
            }
        }

        private fun createVariantButton(holder: BigCardVH): ScaleTextView {
            val ctx = holder.cb.root.context
            return ScaleTextView(ctx).apply {
                id = R.id.extra_variant_view_id
                setZoomIndex(0)
                setUseTranslationZ(0)
                setPadding(
                    (10 * context!!.resources.displayMetrics.density).toInt(),
                    (4 * context!!.resources.displayMetrics.density).toInt(),
                    (10 * context!!.resources.displayMetrics.density).toInt(),
                    (4 * context!!.resources.displayMetrics.density).toInt()
                )
                // The sp value is converted to px first, so the unit must be COMPLEX_UNIT_PX to
                // avoid scaling twice.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(ctx, 16f).toFloat())

                setTextColor(ContextCompat.getColorStateList(ctx, R.color.new_focus_text_color))
                setBackground(
                    ContextCompat.getDrawable(
                        ctx,
                        R.drawable.new_focus_circle_bg
                    )
                )
                setMyFocusChangeListener { v, hasFocus ->
                    val container = holder.cb.variantContainer
                    // The BannerItem is read from the container tag when the event fires, not
                    // captured at creation, so reused buttons act on the card most recently bound.
                    val data = container.getTag(R.id.value) as? BannerItem ?: return@setMyFocusChangeListener
                    // Video preview when focused on a variant button
                    holder.cb.tagsLine1.setSelected(hasFocus)
                    if (hasFocus && !data.video.isNullOrBlank() && !VideoRenderCompat.isSurfaceViewOnly(
                            ctx
                        )
                    ) {
                        val videoView = holder.cb.videoView
                        if (videoView != null) {
                            val videoUrl = Constants.getUrl(ctx, data.video)
                            // Refocusing a button while the same url is already playing leaves
                            // playback running instead of restarting it from zero.
                            if (videoView.url == videoUrl && videoView.isPlaying) {
                                // Already playing
                            } else {
                                videoView.setPlayerFactory(IjkPlayerFactory.create())
                                videoView.setScreenScaleType(5)
                                videoView.setRenderViewFactory(TextureRenderViewFactory.create())
                                videoView.setOnStateChangeListener(
                                    NewSearchFragmentSearchSectionAdapterCreateVariantButtonClosure1x1x1x1(holder)
                                )
                                // Stored before registering, so VideoInstanceManager sees this
                                // fragment as holder of the view that is about to start.
                                this@NewSearchFragment.playingVideoView = videoView
                                // Register with instance manager
                                VideoInstanceManager.register(this@NewSearchFragment)
                                videoView.setLooping(false)
                                videoView.mute = false
                                videoView.setUrl(videoUrl)
                                videoView.start(0L)
                            }
                        }
                    } else {
                        // Losing focus, an empty video field, or a surface-view-only device all
                        // show the cover and release whichever view this fragment last started.
                        val coverIv = holder.cb.coverIv
                        coverIv.visibility = View.VISIBLE
                        // Stop video
                        this@NewSearchFragment.playingVideoView?.release()
                    }
                }

                setOnClickListener { v ->
                    val container = holder.cb.variantContainer
                    val data = container.getTag(R.id.value) as? BannerItem ?: return@setOnClickListener
                    val variant = v.getTag(R.id.value) as? Variant ?: return@setOnClickListener
                    val isUg = LangManager.getInstance().isUg
                    // Only Uyghur UI with the keyboard flipper on child 2 saves the Chinese name
                    // to history; otherwise the display name is saved.
                    val isUgMode = isUg && headerBinding?.keyboardFlipper?.displayedChild == 2
                    saveHisItemFromClick(if (isUgMode) data.nameZh else data.name)
                    val activity = this@NewSearchFragment.activity as? BaseActivity
                    if (activity != null) {
                        // Items with isToplam == 1 open the collection screen and ignore the
                        // chosen variant.
                        if (data.isToplam == 1) {
                            activity.goToplam(data.id)
                        } else {
                            activity.goDetail(
                                data.id,
                                -1,
                                variant.id,
                                variant.mod,
                                true
                            )
                        }
                    }
                    // After navigating, the cover is restored and the preview released so no audio
                    // keeps playing behind the next screen.
                    val coverIv = holder.cb.coverIv
                    coverIv.visibility = View.VISIBLE
                    // Stop video
                    this@NewSearchFragment.playingVideoView?.release()
                }
            }
        }

        // -----------------------------------------------------
        //  Actor Big Card binding
        // -----------------------------------------------------

        private fun bindActorBigCard(holder: ActorBigCardVH) {
            val data = actorBigCardData
            if (data == null) {
                holder.cb.root.visibility = View.GONE
                return
            }
            val cb = holder.cb
            cb.root.visibility = View.VISIBLE

            // Actor avatar
            val avatarScale = if (context != null) {
                (68 * context!!.resources.displayMetrics.density).toInt()
            } else 200
            GlideUtils.load(cb.avatarIv, data.image, 0, avatarScale)

            // Actor name
            cb.nameTv.text = data.name

            // Called on every bind, but it rebuilds buttons only when the sort list changed and
            // none of them holds focus.
            adaptSortChildView(sortData, holder.cb.tabContainer)
        }

        private fun adaptSortChildView(sortData: JSONArray?, parentView: LinearLayout?) {
            if (parentView == null || sortData == null) return
            // Returns while any sort button holds focus, so a rebuild never pulls focus away from
            // the row the user is navigating.
            if (parentView.findFocus() != null) return
            val sl = ArrayList<Pair<String, String>>()
            for(i in 0 until sortData.length()) {
                val item = sortData.optJSONObject(i) ?: continue
                val key = item.optString("id")
                val name = item.optString("name")
                sl.add(key to name)
            }
            val tag = sl.joinToString(
                "\u0001",
                transform = NewSearchFragmentSearchSectionAdapterAdaptSortChildViewSignatureClosure
            )
            if(parentView.tag == tag) {
                return
            }
            parentView.tag = tag

            // ── 补 ──
            // LinearLayout has no adapter, so manually sync child views.
            while (parentView.childCount < sl.size) {
                val btn = createSortButton(parentView)
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // 12 dp end margin, e.g. 36 px at density 3.0; set only when a button is first
                // created.
                lp.marginEnd = (12 * parentView.context!!.resources.displayMetrics.density).toInt()
                parentView.addView(btn, lp)
            }
            while (parentView.childCount > sl.size) {
                parentView.removeViewAt(parentView.childCount - 1)
            }
            // Clears the old highlight before the loop, because the remembered view may have been
            // removed or reused at a new index.
            lastSelectedSortView?.isSelected = false
            // ── 重置 last selected ──
            sl.forEachIndexed { index, pair ->
                val key = pair.first
                val name = pair.second
                val btn = parentView.getChildAt(index) as? ScaleTextView ?: return@forEachIndexed
                btn.setTag(R.id.value, key)
                btn.text = name
                // After any rebuild the first entry is always the selected one; with an empty list
                // nothing is selected and lastSelectedSortView keeps the view it was cleared on.
                btn.isSelected = index == 0
                if (index == 0) {
                    lastSelectedSortView = btn
                }
            }
        }
    }
}
