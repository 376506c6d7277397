package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.language.LangManager
import com.dorvidor.widget.ScaleLinearLayout
import java.util.Locale
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONArray
import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding
import xyz.doikki.videocontroller.databinding.NewListItemMenuBuyTicketBinding
import xyz.doikki.videocontroller.databinding.NewListItemMenuWithCheckboxBinding
import xyz.doikki.videocontroller.databinding.NewListItemMenuWithValueBinding

/**
 * 直播/剧集/电影 选择浮层界面
 */

open class SelectViewLayer : BaseView, View.OnClickListener {

    private var curVariantInfo: Variant? = null

    @JvmField
    var binding: LayerSelectViewBinding? = null

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Binds to the already inflated root view, so the layout must be inflated by the base
        // class before this runs.
        binding = LayerSelectViewBinding.bind(this.rootView)
    }

    class MenuListItemViewHolder constructor(var itemBinding: ViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    inner class GlobalFocusRun
    /**
     * @param hasFocus 整个列表是否聚焦
     * @param v        获得或失去焦点的视图
     */(var hasFocus: Boolean, var v: View) :
        Runnable {
        override fun run() {
            // The title is marked selected only while focus is inside one of the four list views;
            // focus on any other view, or lost focus, clears it.
            binding?.kisimTitleTv?.setSelected(
                hasFocus && intArrayOf(
                    R.id.season_list_view, R.id.variant_list_view, R.id.kisim_list_view, R.id.kisim_group_list_view
                ).contains(v.id)
            )
        }
    }

    interface ISelectLayerDataProvider {
        fun bindCollectionAdapter(recyclerView: RecyclerView, collectionData: JSONArray?)

        fun bindRelatedAdapter(recyclerView: RecyclerView, titleContainer: View, listContainer: View)

        fun fetchKisims(movieId: Int, variantId: Int, callback: (JSONArray) -> Unit)

        fun fetchVariants(seasonId: Int, callback: (ArrayList<Variant>) -> Unit)

        fun getCollectionDataCache(): JSONArray?

        fun goToplamFromRelationTitle(id: Int?) {}
    }

    inner class MenuListAdapter(private var menuList: List<MenuItem>) :
        RecyclerView.Adapter<MenuListItemViewHolder>(), View.OnClickListener,
        ScaleLinearLayout.OnMyFocusChangeListener {

        // 1：带数值的菜单项，3：购票项，其他：带勾选框的菜单项
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuListItemViewHolder {
            // Type 1 gets the value layout, type 3 the buy-ticket layout, and every other type,
            // including 0 and 2, falls back to the checkbox layout.
            val holder: MenuListItemViewHolder = when (viewType) {
                1 -> MenuListItemViewHolder(
                    NewListItemMenuWithValueBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )

                3 -> MenuListItemViewHolder(
                    NewListItemMenuBuyTicketBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )

                else -> MenuListItemViewHolder(
                    NewListItemMenuWithCheckboxBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            return holder
        }

        override fun onBindViewHolder(holder: MenuListItemViewHolder, position: Int) {
            val item = menuList[position]
            // Direction is reapplied on each bind so recycled rows follow the current language's
            // layout direction.
            holder.itemBinding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
            val defaultQuality = "1080p"
            // Picks the layout branch by view type, but a view-type-2 holder is inflated from the
            // checkbox layout in onCreateViewHolder, so branches 0 and 2 both cast to
            // NewListItemMenuWithCheckboxBinding; the cast in each branch must match what
            // onCreateViewHolder inflated for that type.
            when (getItemViewType(position)) {
                0 -> {
                    val binding = holder.itemBinding as NewListItemMenuWithCheckboxBinding
                    binding.root.setMyFocusChangeListener(this)
                    binding.root.text = item.name
                    // Holders are recycled, so a drawable left by an earlier quality item must be
                    // cleared here or it would show on unrelated items.
                    binding.root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    // Reset to 16sp each bind because the quality branch below shrinks the text to
                    // 10dp and a reused holder would keep that size.
                    binding.root.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(context, 16f).toFloat()
                    )
                    when (item.type) {
                        0 -> {
                            binding.root.text = LangManager.getString(
                                if (isVip()) R.string.vip_add else R.string.vip_boliman
                            )
                            binding.root.setTextColor(
                                ContextCompat.getColorStateList(
                                    context,
                                    R.color.new_focus_text_color_4_vip
                                )
                            )
                            binding.root.setBackgroundDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.new_focus_circle_bg_4_vip
                                )
                            )
                        }

                        2 -> {
                            binding.root.text = LangManager.getString(R.string.q_menu_quality)
                            binding.root.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                AutoSizeUtils.dp2px(context, 10f).toFloat()
                            )
                            // A null last quality is shown as 1080p; lowercasing first lets
                            // "1080P" and "1080p" hit the same entry, e.g. "4K" becomes "4k" and
                            // picks the 4k icon.
                            val lastQuality: String? = standardVideoController?.lastQuality
                            val quality = (lastQuality ?: "1080p").lowercase(Locale.ROOT)
                            // Bare numbers and "p"-suffixed values map to the same icons ("720"
                            // and "720p" both give the 720p icon); any value not listed falls back
                            // to the 720p icon, not the 1080p default.
                            val drawable: Drawable? = when (quality) {
                                "2k" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_2k)
                                "4k" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_4k)
                                "480" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_480p)
                                "720" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_720p)
                                "1080" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_1080p)
                                "480p" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_480p)
                                "720p" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_720p)
                                "1080p" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_1080p)
                                else -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_720p)
                            }
                            binding.root.compoundDrawablePadding = AutoSizeUtils.dp2px(context, 3f)
                            binding.root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                        }

                        8 -> {
                            // With no current variant or no commit data the count shows as 0, e.g.
                            // "name (0)".
                            val count = getCurVariantInfo()?.commit?.count ?: 0
                            binding.root.text = StringBuilder().append(item.name).append(" (")
                                .append(count).append(')').toString()
                        }
                    }
                }

                1 -> {
                    val binding = holder.itemBinding as NewListItemMenuWithValueBinding
                    binding.root.setMyFocusChangeListener(this)
                    val root = binding.root
                    // Size, margins and paddings are set in code on every bind so a recycled
                    // holder always ends up with the same 40dp-high pill shape whatever state it
                    // had.
                    root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = AutoSizeUtils.dp2px(root.context, 40f)
                        marginEnd = AutoSizeUtils.dp2px(root.context, 16f)
                    }
                    root.setPaddingRelative(
                        root.paddingStart,
                        root.paddingTop,
                        AutoSizeUtils.dp2px(root.context, 12f),
                        root.paddingBottom
                    )
                    root.setRadius(20f)

                    val labelTv = binding.labelTv
                    labelTv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        // A negative end margin of 5dp pulls the value text slightly under the
                        // label so the two read as one pill.
                        marginEnd = AutoSizeUtils.dp2px(labelTv.context, -5f)
                    }
                    labelTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(labelTv.context, 16f).toFloat()
                    )
                    labelTv.text = item.name
                    labelTv.setPaddingRelative(
                        AutoSizeUtils.dp2px(labelTv.context, 16f),
                        AutoSizeUtils.dp2px(labelTv.context, 6f),
                        AutoSizeUtils.dp2px(labelTv.context, 20f),
                        AutoSizeUtils.dp2px(labelTv.context, 6f)
                    )

                    val valueTv = binding.valueTv
                    valueTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(valueTv.context, 18f).toFloat()
                    )
                    valueTv.setPaddingRelative(
                        AutoSizeUtils.dp2px(valueTv.context, 12f),
                        AutoSizeUtils.dp2px(valueTv.context, 6f),
                        valueTv.paddingEnd,
                        AutoSizeUtils.dp2px(valueTv.context, 6f)
                    )

                    when (item.type) {
                        2 -> {
                            val lastQuality: String? = standardVideoController?.lastQuality
                            // Shown uppercased with the same 1080p default as the icon path, e.g.
                            // a stored "720p" displays as "720P".
                            binding.valueTv.text = (lastQuality ?: defaultQuality).uppercase(Locale.ROOT)
                            binding.valueTv.setTypeFace(R.string.font_name_normal)
                        }

                        3 -> {
                            // Speed is shown as "X " plus the last speed, or "X 1.0" when none is
                            // recorded.
                            binding.valueTv.text = StringBuilder("X ")
                                .append(standardVideoController?.lastPlaySpeed ?: "1.0").toString()
                            binding.valueTv.setTypeFace(R.string.font_name_normal)
                        }
                    }
                }

                2 -> {
                    val binding = holder.itemBinding as NewListItemMenuWithCheckboxBinding
                    binding.root.setMyFocusChangeListener(this)
                    binding.root.text = item.name
                    val root = binding.root
                    root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = AutoSizeUtils.dp2px(root.context, 40f)
                        marginEnd = AutoSizeUtils.dp2px(root.context, 16f)
                    }
                    root.compoundDrawablePadding = AutoSizeUtils.dp2px(root.context, 10f)
                    root.setPaddingRelative(
                        AutoSizeUtils.dp2px(root.context, 12f),
                        AutoSizeUtils.dp2px(root.context, 6f),
                        AutoSizeUtils.dp2px(root.context, 12f),
                        AutoSizeUtils.dp2px(root.context, 6f)
                    )
                    root.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(root.context, 16f).toFloat()
                    )
                    // For type 4 the checked flag chooses between the remove and add captions,
                    // replacing the item name set above.
                    if (item.type == 4) {
                        binding.root.text = LangManager.getString(
                            if (item.isChecked) R.string.q_menu_remove_coll else R.string.q_menu_add_coll
                        )
                    }
                    // Type 7 shows the icon for the configured player: "2", "3" and "4" have their
                    // own icons and any other value, including none, uses the first.
                    val drawable: Drawable? = if (item.type == 7) {
                        when (PlayerUtils.getPlayerInConfig(context)) {
                            "2" -> ContextCompat.getDrawable(context, R.drawable.ic_play_2)
                            "3" -> ContextCompat.getDrawable(context, R.drawable.ic_play_3)
                            "4" -> ContextCompat.getDrawable(context, R.drawable.ic_play_4)
                            else -> ContextCompat.getDrawable(context, R.drawable.ic_play_1)
                        }
                    } else {
                        when (item.type) {
                            4 -> ContextCompat.getDrawable(
                                context,
                                if (item.isChecked) R.drawable.ic_new_check_checked
                                else R.drawable.ic_new_plus_circle_outline
                            )

                            // Type 5 deliberately shows no trailing icon; other types show a
                            // checked or unchecked box from isChecked.
                            5 -> null
                            else -> ContextCompat.getDrawable(
                                context,
                                if (item.isChecked) R.drawable.ic_new_check_checked
                                else R.drawable.ic_new_check_unchecked
                            )
                        }
                    }
                    // Relative variant puts the icon at the end side, so it follows right-to-left
                    // layouts set from LangManager.
                    binding.root.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }

                3 -> {
                    val binding = holder.itemBinding as NewListItemMenuBuyTicketBinding
                    binding.root.setMyFocusChangeListener(this)
                    setBuyMenuItemText(binding.buyPriceTv, binding.buyBadgeTv)
                }
            }
            // The item and its position are stored as tags so the shared click listener can tell
            // which row was clicked without keeping a per-holder reference.
            holder.itemBinding.root.setTag(R.id.value, item)
            holder.itemBinding.root.setTag(R.id.position, position)
            holder.itemBinding.root.setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return menuList.size
        }
    }
}
