/*
 * Shows a full-screen list of sources or playback items read from the JSONArray under listKey in
 * jsonData, with a tip text and a cover image loaded through frescoUtils. onCreate inflates the
 * layout and finds the views, then initViews installs SourceAdapter and focuses the first row once
 * the list has laid out. Each row picks its mode from whether its JSON has a "type" key, then
 * fills the tag, names, caster avatars and a price label chosen from login, VIP and purchase
 * state. Clicking a row passes that row's JSONObject to the listener set through
 * setOnSourceItemClickListener.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.ScaleFrameLayout
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.UIText
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.GlideUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.imageview.ShapeableImageView

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONArray
import org.json.JSONObject

class SourceSelectionDialog @JvmOverloads constructor(
    context: Context,
    private val jsonData: JSONObject,
    private val bgCover: String?,
    private val frescoUtils: FrescoUtils?,
    private val listKey: String = "source_list"
) : BaseAppCompatDialog(context), ScaleLinearLayout.OnMyFocusChangeListener {

    companion object {
        private const val TEST_REPEAT = 1
    }

    private var tip: UIText? = null
    private var listView: RecyclerView? = null
    private var title: View? = null
    private var onSourceItemClickListener: OnSourceItemClickListener? = null
    
    // Tag 颜色，默认蓝色，高光榜青色
    private var tagColor: Int = Color.parseColor("#0A84FF")

    /**
     * Rebinds every row so playback tags whose type is not "highlights" pick up the new color;
     * before the adapter exists this only stores the value, which the first bind then reads.
     */
    fun setTagColor(color: Int) {
        this.tagColor = color
        listView?.adapter?.notifyDataSetChanged()
    }

    private var bg: SimpleDraweeView? = null

    /**
     * The window is stretched to match parent both ways with a transparent background; the views
     * must be found before initViews, which reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fifa_source_selection)

        window?.let {
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
            it.setBackgroundDrawableResource(R.color.transparent)
        }

        tip = findViewById(R.id.tip)
        listView = findViewById(R.id.list_container)
        title = findViewById(R.id.title)
        bg = findViewById(R.id.bg)
        initViews()
    }

    private fun initViews() {
        // Without an array under listKey the method stops here, so the tip, cover and adapter all
        // stay unset; an empty array still installs an adapter with zero rows.
        val list = jsonData.optJSONArray(listKey) ?: return

        tip?.text = jsonData.optString("tip", "")

        // 加载背景封面
        if (bg != null) {
            frescoUtils?._load(bg!!, bgCover, 960)
        }

        listView?.let { lv ->
            lv.setClipChildren(true)
            lv.setClipToPadding(false)
            lv.layoutDirection = LangManager.getInstance().getLayoutDirection()
            lv.layoutManager = LinearLayoutManager(lv.context)
            lv.setHasFixedSize(false)
            lv.adapter = SourceAdapter(list)
        }

        // Posting defers the lookup until after a layout pass, because
        // findViewHolderForAdapterPosition(0) returns null before rows exist; with zero rows it
        // stays null and no row takes focus.
        listView?.post {
            if (context == null) return@post
            listView?.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }
    }

    /**
     * Every row's ScaleFrameLayout reports here on any focus change, gaining or losing, and each
     * call makes the title non-focusable.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        title?.setFocusable(false)
    }

    /**
     * Binds one row per element of the JSONArray; holders are recycled, so each bind must reset
     * every view that an earlier bind may have changed.
     */
    private inner class SourceAdapter(
        private val list: JSONArray
    ) : RecyclerView.Adapter<SourceAdapter.VH>() {

        inner class VH(val view: ScaleFrameLayout) : RecyclerView.ViewHolder(view) {
            val nameTv: UIText = view.findViewById(R.id.nameTv)
            val subNameTv: UIText = view.findViewById(R.id.subNameTv)
            val priceTv: UIText = view.findViewById(R.id.priceTv)
            val avatarCon: LinearLayout = view.findViewById(R.id.avatar_con)
            val typeTagTv: UIText = view.findViewById(R.id.typeTagTv)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_fifa_source_selection_item, parent, false) as ScaleFrameLayout
            return VH(view)
        }

        override fun getItemCount(): Int = list.length()

        override fun onBindViewHolder(holder: VH, position: Int) {
            // Because getItemCount equals list.length(), the modulo leaves position unchanged,
            // e.g. position 2 of 3 reads index 2; a non-object element returns here with the row's
            // old content left in place.
            val obj = list.optJSONObject(position % list.length()) ?: return
            val context = holder.view.context

            // ✅ 类型判定：有 "type" 字段 = 精彩回放
            val isPlaybackMode = obj.has("type")

            // 共用字段
            val name = if (isPlaybackMode) obj.optString("title", "") else obj.optString("name", "")
            val isBuy = obj.optInt("is_buy", 0)
            val requireVip = obj.optInt("require_vip", 0)

            // ── 类型 Tag 渲染 ──
            if (isPlaybackMode) {
                val type = obj.optString("type", "")
                holder.typeTagTv.visibility = View.VISIBLE
                holder.typeTagTv.text = LangManager.getString("playback_t_$type")

                val bgRes = if (LangManager.getInstance().isRtl()) {
                    R.drawable.playback_type_tag_bg
                } else {
                    R.drawable.playback_type_tag_bg_ltr
                }
                holder.typeTagTv.setBackgroundResource(bgRes)
                
                // 根据类型设置颜色
                val rowTagColor = if (type == "highlights") {
                    Color.parseColor("#00C7BE") // 高光榜用 Teal 色
                } else {
                    this@SourceSelectionDialog.tagColor // 其他类型用 tagColor
                }

                // 动态修改背景颜色
                (holder.typeTagTv.background as? GradientDrawable)?.let {
                    // Drawables inflated from one resource share their state; mutate gives this
                    // view its own copy, so setColor does not recolor tags in other rows.
                    it.mutate()
                    it.setColor(rowTagColor)
                }
            } else {
                holder.typeTagTv.visibility = View.GONE
            }

            // ── subTitle 渲染 ──
            holder.nameTv.textDirection = LangManager.getInstance().getTextDirection()
            holder.subNameTv.textDirection = LangManager.getInstance().getTextDirection()
            // Layout direction 0 is LTR and 1 is RTL, so the avatar row runs against the language
            // direction; with the reversed insertion below, the first caster's avatar lands at the
            // reading start of the row in either language.
            holder.avatarCon.layoutDirection = if (LangManager.getInstance().isRtl()) 0 else 1
            // Recycled rows still hold avatars from a previous bind, so they are cleared before
            // any are added.
            holder.avatarCon.removeAllViews()

            val casters = obj.optJSONArray("casters")

            if (casters == null || casters.length() == 0) {
                // No casters: hide avatar / subNameTv, show only nameTv (title)
                holder.avatarCon.visibility = View.GONE
                holder.subNameTv.visibility = View.GONE
                holder.nameTv.text = name
            } else {
                // Has casters: show avatars and name
                holder.avatarCon.visibility = View.VISIBLE
                holder.subNameTv.visibility = View.VISIBLE

                val avatarSize = AutoSizeUtils.dp2px(context, 64f)
                // 头像逆序插入：最后一项先加
                for (i in casters.length() - 1 downTo 0) {
                    val casterObj = casters.optJSONObject(i)
                    if (casterObj != null) {
                        val imageView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_fifa_source_avatar, holder.avatarCon, false) as ShapeableImageView
                        holder.avatarCon.addView(imageView)
                        GlideUtils.load(imageView, casterObj.optString("avatar"), 0, avatarSize)
                    }
                }

                // 主持名字拼接
                val nameJoin = StringBuilder()
                for (i in 0 until casters.length()) {
                    val casterObj = casters.optJSONObject(i)
                    if (casterObj != null) {
                        // A separator is added only before a name that follows text already
                        // appended, so null entries leave no trailing separator.
                        if (nameJoin.isNotEmpty()) {
                            // The separator depends on LangManager's isUg(); e.g. casters named A
                            // and B give "A، B" when it is true and "A，B" otherwise.
                            nameJoin.append(if (LangManager.getInstance().isUg()) "، " else "，")
                        }
                        nameJoin.append(casterObj.optString("name"))
                    }
                }
                holder.nameTv.text = nameJoin.toString()
                // With casters present, the joined caster names go in nameTv and the item's own
                // name moves to subNameTv.
                holder.subNameTv.text = name
            }

            // ── price 渲染 ──
            holder.view.setTag(R.id.value, obj)
            // Reset to 18sp on every bind because both price binders drop to 14sp for the VIP
            // prompt, and a recycled row would otherwise keep the smaller size.
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            if (isPlaybackMode) {
                // 精彩回放模式
                bindPlaybackPrice(holder, obj, isBuy, requireVip == 1)
            } else {
                // 源模式
                bindSourcePrice(holder, obj, isBuy)
            }

            holder.view.setMyFocusChangeListener(this@SourceSelectionDialog)
            holder.view.setOnClickListener { v ->
                val itemData = v.getTag(R.id.value)
                if (itemData is JSONObject) {
                    // Every row click reports replay as false.
                    onSourceItemClickListener?.onSourceItemClick(itemData, false)
                }
            }
        }

        // ── 源模式价格绑定 ──
        private fun bindSourcePrice(holder: VH, item: JSONObject, isBuy: Int) {
            // A missing auth counts as 0 and a missing price as "0"; e.g. auth 3, is_buy 0 and
            // price "9.9" show "￥9.9".
            val auth = item.optInt("auth", 0)
            val price = item.optString("price", "0")

            // An auth value other than 1, 2 or 3 clears priceTv, so a recycled holder shows no
            // earlier text.
            when (auth) {
                1 -> holder.priceTv.text = LangManager.getString(R.string.free)
                2 -> {
                    // Under auth 2 the free label needs both a login and a user whose isVip() is
                    // true; anyone else sees the ali_aza_korung string at 14sp.
                    if (ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser()?.isVip() == true) {
                        holder.priceTv.text = LangManager.getString(R.string.free)
                    } else {
                        holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        holder.priceTv.text = LangManager.getString(R.string.ali_aza_korung)
                    }
                }
                3 -> {
                    holder.priceTv.text = if (isBuy == 0) {
                        "￥$price"
                    } else {
                        LangManager.getString(R.string.buyed)
                    }
                }
                else -> holder.priceTv.text = ""
            }
        }

        // ── 精彩回放价格绑定 ──
        private fun bindPlaybackPrice(holder: VH, item: JSONObject, isBuy: Int, requireVip: Boolean) {
            // is_buy=1: 已购买
            if (isBuy == 1) {
                // A bought item whose effective_price is 0 or missing shows the free label; any
                // other value shows the bought label.
                val coin = item.optDouble("effective_price", 0.0)
                holder.priceTv.text = if (coin == 0.0) {
                    LangManager.getString(R.string.free)
                } else {
                    LangManager.getString(R.string.buyed)
                }
                return
            }

            // 当前用户是否为 VIP
            val user = ModelUtils.getInstance().getUser()
            // VIP status here comes only from a non-null user's isVip(), with no separate isLogin
            // check.
            val isUserVip = user != null && user.isVip()

            // 需要 VIP、用户非 VIP 且无 vip_price 时显示会员提示
            if (requireVip && !isUserVip) {
                val vipPrice = item.optDouble("vip_price", 0.0)
                // Any vip_price other than 0 skips the prompt and falls through to the normal
                // price below.
                if (vipPrice == 0.0) {
                    holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    holder.priceTv.text = LangManager.getString(R.string.ali_aza_korung)
                    return
                }
            }

            // 优先使用 effective_price，缺省时取 price
            val price = item.optDouble("effective_price", item.optDouble("price", 0.0))
            holder.priceTv.text = if (price == 0.0) {
                LangManager.getString(R.string.free)
            } else {
                "￥$price"
            }
        }
    }

    /**
     * Rows look up the listener at click time, so it can be set after the rows are bound; a null
     * listener makes clicks do nothing.
     */
    fun setOnSourceItemClickListener(listener: OnSourceItemClickListener?) {
        onSourceItemClickListener = listener
    }

    interface OnSourceItemClickListener {
        fun onSourceItemClick(itemData: JSONObject, replay: Boolean)
    }
}
