/*
 * Shows a list of seek-step choices in a RecyclerView under a header row, and remembers the chosen
 * one. When the layer becomes visible it fades in, builds the list once from a JSON entry saved
 * under "seek_forward", and after a delay moves focus to the row of the saved choice. A click
 * moves the check mark from the previous row to the clicked one, passes the value to the
 * controller's vod control layer as playSeekForward, and saves the item back as JSON. Adapter
 * positions are one higher than selectionItems indexes, because position 0 is the header.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dorvidor.bean.DialogSelectionItem
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.ScaleLinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSeekTimeBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionRadioBinding
import xyz.doikki.videocontroller.databinding.NewListItemTopBinding

class SelectOptionsSeekTimeLayer @JvmOverloads constructor(
    context: Context) : BaseSelectOptionsView(context) {
    private var binding: LayerSelectOptionsSeekTimeBinding? = null
    /**
     * The row that currently shows the check mark, recorded on bind and on click so the next click
     * can clear it.
     */
    private var lastSelectedView: View? = null

    init {
        // The layout is attached to this view and mirrored to the current language direction, and
        // the layer starts GONE so that becoming VISIBLE triggers setup.
        binding = LayerSelectOptionsSeekTimeBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.root?.layoutDirection = LangManager.getInstance().layoutDirection
        visibility = GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only becoming visible does anything here. The focus task is posted before setValues
        // runs, but it fires 400 ms later, after setValues has attached the adapter.
        if (visibility == VISIBLE) {
            binding?.root?.let { ViewAnimator.animate(it).alpha(0f, 1f).duration(200).start() }
            onMyVisibilityChanged(true)
            setValues()
        }
    }

    private fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // The delay gives the list time to lay out its rows before any of them is looked up.
            postDelayed({
                            binding?.let {
                                val layoutManager = binding?.optionsListView?.layoutManager as LinearLayoutManager
                                // This is -1 when no item matches the saved value, and then focus
                                // is not moved.
                                val index = selectionItems.firstOrNull { it.isInitSelected }?.let { selectionItems.indexOf(
                                    it) } ?: -1
                                if (index >= 0) {
                                    // The header shifts rows by one. For example, a saved value of
                                    // 15 is at index 3, so its row is at position 4.
                                    layoutManager.findViewByPosition(index + 1)?.let { view ->
                                        if (index > 3) {
                                            binding?.optionsListView?.DPAD_DOWN(view, 0)
                                        }
                                        view.requestFocus()
                                    }
                                        ?: run {
                                            binding?.optionsListView?.smoothScrollBy(0,
                                                AutoSizeUtils.dp2px(context,
                                                    100 * 2f))
                                            postDelayed({
                                                            layoutManager.findViewByPosition(
                                                                index + 1)?.requestFocus()
                                                        }, 200)
                                        }
                                }
                            }
                            // The root stops taking focus after the attempt, whether or not a row
                            // was focused.
                            binding?.root?.isFocusable = false
                        }, 400)
        }
    }

    /**
     * The current choice, matched by value. It starts at 0, the default entry, and is replaced by
     * the saved JSON and by each click.
     */
    var defItem: DialogSelectionItem<Int> = DialogSelectionItem<Int>().apply { value = 0 }
    /**
     * The order is fixed: default (0), then 5, 10, 15, 20 and 30. The adapter maps position p
     * above 0 to index p - 1.
     */
    val selectionItems: MutableList<DialogSelectionItem<Int>> = ArrayList()

    private fun setValues() {
        // The list and adapter are built only once, so later showings reuse the labels chosen the
        // first time.
        if (isValueInitialized) return
        val isUG: Boolean = LangManager.getInstance().isUg
        // Both branches use the same values. Only the labels of the timed entries depend on the
        // language, and the default label always comes from resources.
        if (isUG) {
            selectionItems.add(
                DialogSelectionItem(LangManager.getString(R.string.setting_seekto_default), 0))
            selectionItems.add(DialogSelectionItem("5 سېكۇنت", 5))
            selectionItems.add(DialogSelectionItem("10 سېكۇنت", 10))
            selectionItems.add(DialogSelectionItem("15 سېكۇنت", 15))
            selectionItems.add(DialogSelectionItem("20 سېكۇنت", 20))
            selectionItems.add(DialogSelectionItem("30 سېكۇنت", 30))
        } else {
            selectionItems.add(DialogSelectionItem(LangManager.getString(R.string.setting_seekto_default), 0))
            selectionItems.add(DialogSelectionItem("5秒", 5))
            selectionItems.add(DialogSelectionItem("10秒", 10))
            selectionItems.add(DialogSelectionItem("15秒", 15))
            selectionItems.add(DialogSelectionItem("20秒", 20))
            selectionItems.add(DialogSelectionItem("30秒", 30))
        }
        // An empty result means nothing was saved, so defItem keeps its current value.
        val value = SPUtils.getString(context, "app_config", "seek_forward", "")
        if (!TextUtils.isEmpty(value)) {
            try {
                val type = object : TypeToken<DialogSelectionItem<Int>>() {}.type
                // If the JSON cannot be parsed, the exception is swallowed and defItem stays as it
                // was.
                defItem = Gson().fromJson<DialogSelectionItem<Int>>(value, type)
            } catch (ignored: Exception) {
            }
        }
        for (item in selectionItems) {
            // Items are compared by value, not by text, so an item saved under the other language
            // still matches.
            item.isInitSelected = item.value == defItem.value
        }

        binding?.let {
            // The layout manager and adapter are attached only here, on the first showing.
            it.optionsListView.layoutManager = LinearLayoutManager(context)
            binding?.optionsListView?.adapter = ListAdapter()
        }
        isValueInitialized = true
    }

    inner class ListAdapter : RecyclerView.Adapter<ListViewHolder>(), ScaleLinearLayout.OnMyFocusChangeListener,
        View.OnClickListener {
        override fun onClick(v: View) {
            //移走原来的选中状态
            lastSelectedView?.isSelected = false
            lastSelectedView?.findViewById<View>(R.id.check_iv)?.visibility = View.INVISIBLE
            // The tag is set in onBindViewHolder. If it is missing or of another type, an item
            // with value 0 is used instead.
            val selectionItem = v.getTag(R.id.value) as? DialogSelectionItem<Int> ?: let {
                DialogSelectionItem<Int>().apply { value = 0 }
            }
            // If the controller or its vod layer is null, playback is not updated, but the choice
            // is still saved below.
            standardVideoController?.vodControlLayer?.playSeekForward = selectionItem.value
            defItem = selectionItem
            for (item in selectionItems) {
                item.isInitSelected = item.value == selectionItem.value
            }
            // The whole item is written with nulls included, in the same shape that setValues
            // parses back.
            SPUtils.saveString(this@SelectOptionsSeekTimeLayer.context,
                "app_config",
                "seek_forward",
                GsonUtils.toJsonWithSerializeNulls(selectionItem))
            //保存新的选中状态
            lastSelectedView = v
            lastSelectedView?.isSelected = true
            lastSelectedView?.findViewById<View>(R.id.check_iv)?.visibility = View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            // View type 0 gets the header binding, and every other type gets the option row
            // binding.
            val holder = if (viewType == ITEM_TYPE_HEADER) {
                ListViewHolder(NewListItemTopBinding.inflate(LayoutInflater.from(parent.context),
                                parent,
                                false))

            } else {
                ListViewHolder(NewListItemOptionRadioBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false))
            }
            return holder
        }

        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
            if (holder.itemBinding is NewListItemTopBinding) {
                holder.itemView.findViewById<TextView>(R.id.title_tv)?.text = LangManager.getString(
                    R.string.q_menu_more)
                (holder.itemBinding as NewListItemTopBinding).apply {
                    vipBtnGo.text = LangManager.getString(
                        if (ModelUtils.getInstance().isVip)
                            R.string.xufei
                        else
                            R.string.vip_boliman_small)
                    // Clicks on the header button are handled by the layer itself, not by this
                    // adapter.
                    vipBtnView.setOnClickListener(this@SelectOptionsSeekTimeLayer)
                }
            } else if (holder.itemBinding is NewListItemOptionRadioBinding) {
                // Position 0 is the header row
                val item: DialogSelectionItem<Int> = selectionItems[position - 1]
                (holder.itemBinding as NewListItemOptionRadioBinding).apply {
                    nameTv.text = item.text
                    root.layoutDirection = LangManager.getInstance().layoutDirection
                    vipIv.visibility = View.GONE
                    val params = nameTv.layoutParams as LinearLayout.LayoutParams
                    params.weight = 2f
                    nameTv.layoutParams = params
                    // The check icon sits at the start of its box in right-to-left languages and
                    // at the end otherwise.
                    checkIv.scaleType = if (LangManager.getInstance().isRtl) ImageView.ScaleType.FIT_START else ImageView.ScaleType.FIT_END
                    // The check mark follows defItem, the value loaded at setup and updated on
                    // each click, so rebound rows mark the current choice.
                    checkIv.visibility = if (defItem.value == item.value) View.VISIBLE else View.INVISIBLE
                    // The selected state follows the check mark, so the bound row of the current
                    // choice becomes lastSelectedView and requests focus.
                    root.isSelected = checkIv.visibility == View.VISIBLE
                    if (holder.itemView.isSelected) {
                        lastSelectedView = holder.itemView
                    }
                    if (holder.itemBinding.root.isSelected) {
                        holder.itemBinding.root.requestFocus()
                    }
                    root.setTag(R.id.value, item)
                    root.setOnClickListener(this@ListAdapter)
                }
            }
        }

        override fun getItemCount(): Int {
            // One extra row is counted for the header, so the six choices give a count of 7.
            return selectionItems.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Only position 0 is the header.
            return if (position == 0) {
                ITEM_TYPE_HEADER
            } else {
                ITEM_TYPE_NORMAL
            }
        }

        override fun onFocusChange(view: View, hasFocus: Boolean) {
        }

    }

    /**
     * The holder keeps a generic binding, and onBindViewHolder checks its concrete type to decide
     * how to fill the row.
     */
    class ListViewHolder(var itemBinding: ViewBinding) : RecyclerView.ViewHolder(itemBinding.root)

    public override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    companion object {
        /**
         * These values are returned by getItemViewType and checked in onCreateViewHolder.
         */
        const val ITEM_TYPE_HEADER: Int = 0
        const val ITEM_TYPE_NORMAL: Int = 1
    }
}
