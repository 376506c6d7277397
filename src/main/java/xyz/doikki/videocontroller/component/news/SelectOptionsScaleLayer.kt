/*
 * Shows a hidden overlay listing three screen scale options, marks the one stored in the player
 * config, and on click saves the chosen scale type and applies it to the video view at once. Each
 * time it becomes visible, the root fades in and the list is filled, but only on the first
 * showing. After a 400 ms delay it then focuses the selected row. The inner adapter tracks the
 * selection through its selectPosition and the outer lastSelectedView, which both binding and
 * clicks update, so the check mark moves from the previous row to the clicked one.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.github.florent37.viewanimator.ViewAnimator

import java.util.ArrayList

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.component.model.ScaleItem
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsScaleBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionRadioBinding

/**
 * 选择屏幕尺寸视图
 */
class SelectOptionsScaleLayer(context: Context) : BaseSelectOptionsView(context) {
    /**
     * Stays null until setValues runs; the delayed focus code then falls back to position 0.
     */
    private var adapter: ListAdapter? = null
    /**
     * Shared by the adapter's bind and click paths: the row whose selected state and check mark
     * are cleared on the next click.
     */
    private var lastSelectedView: View? = null
    private var binding: LayerSelectOptionsScaleBinding? = null

    /**
     * Filled once by setValues; the adapter receives this same list instance.
     */
    val scaleItems: MutableList<ScaleItem> = ArrayList()

    init {
        binding =
            LayerSelectOptionsScaleBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding?.getRoot()?.layoutDirection = LangManager.getInstance().getLayoutDirection()
        // Starting GONE means the first switch to VISIBLE goes through the show path in
        // onVisibilityChanged.
        visibility = GONE
    }

    /**
     * Only the VISIBLE case is handled. setValues runs after onMyVisibilityChanged, but the focus
     * work is posted with a delay, so the adapter normally exists by then.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            binding?.let {
                ViewAnimator.animate(it.getRoot()).alpha(0f, 1f).duration(200).start()
            }
            onMyVisibilityChanged(true)
            setValues()
        }
    }

    private fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            //延迟一下在xianshi
            postDelayed(object : Runnable {
                override fun run() {
                    binding?.let {
                        // The cast relies on setValues having installed a LinearLayoutManager on
                        // this list.
                        val layoutManager = it.optionsListView.getLayoutManager() as LinearLayoutManager
                        var selectPosition = 0
                        if (adapter != null) {
                            selectPosition = adapter!!.getSelectPosition()
                        }
                        // Only a non-negative position is looked up for focus.
                        if (selectPosition >= 0) {
                            //让选中的画面聚焦
                            val findViewByPosition =
                                layoutManager.findViewByPosition(selectPosition)
                            // Copied so the second delayed runnable can look up the same position.
                            val tempSelectPosition = selectPosition
                            // A null view means the row is not laid out on screen. The list
                            // scrolls 200 dp, then looks the row up again 200 ms later because
                            // smooth scrolling finishes asynchronously; if it is still missing,
                            // nothing gets focus.
                            if (findViewByPosition == null) {
                                it.optionsListView.smoothScrollBy(
                                    0,
                                    AutoSizeUtils.dp2px(getContext(), 200f)
                                )
                                postDelayed(object : Runnable {
                                    override fun run() {
                                        val findViewByPosition =
                                            layoutManager.findViewByPosition(tempSelectPosition)
                                        if (findViewByPosition != null) {
                                            findViewByPosition.requestFocus()
                                        }
                                    }
                                }, 200)
                            } else {
                                findViewByPosition.requestFocus()
                            }
                        }
                    }
                    // Runs whether or not a row got focus, leaving the root unable to take focus
                    // itself.
                    if (binding != null) {
                        binding!!.getRoot().setFocusable(false)
                    }
                }
            }, 400)
        }
    }

    private fun setValues() {
        // isValueInitialized keeps later showings from adding the three items again and rebuilding
        // the adapter.
        if (isValueInitialized) return
        binding?.let {
            // The button text depends on whether ModelUtils reports a VIP user.
            it.vipBtnGo.setText(
                LangManager.getString(
                    if (ModelUtils.getInstance().isVip()) R.string.xufei else R.string.vip_boliman_small
                )
            )
            it.vipBtnView.setOnClickListener(this)

            // The integer in each ScaleItem is the scale type saved to and compared with the
            // player config. List order sets row positions: 0 default, 1 crop (type 5), 2 fit
            // (type 3).
            scaleItems.add(
                ScaleItem(
                    LangManager.getString(R.string.player_scale_def),
                    0,
                    R.drawable.ic_icon_scale_def
                )
            )
            scaleItems.add(
                ScaleItem(
                    LangManager.getString(R.string.player_scale_crop),
                    5,
                    R.drawable.ic_icon_scale_center_crop
                )
            )
            scaleItems.add(
                ScaleItem(
                    LangManager.getString(R.string.player_scale_fit),
                    3,
                    R.drawable.ic_icon_scale_fit
                )
            )
            // The manager is set here, before the delayed focus code casts it.
            it.optionsListView.setLayoutManager(LinearLayoutManager(getContext()))
            adapter = ListAdapter(scaleItems)
            it.optionsListView.setAdapter(adapter)
        }
        isValueInitialized = true
    }

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    class ListViewHolder(var itemBinding: NewListItemOptionRadioBinding) : RecyclerView.ViewHolder(
        itemBinding.getRoot()
    )

    inner class ListAdapter(val scaleItems: MutableList<ScaleItem>) :
        RecyclerView.Adapter<ListViewHolder>(), View.OnClickListener {
        /**
         * Starts at 0, and is overwritten when a bound row matches the stored config or a row is
         * clicked.
         */
        private var selectPosition = 0

        fun getSelectPosition(): Int {
            return selectPosition
        }

        fun setSelectPosition(selectPosition: Int) {
            this.selectPosition = selectPosition
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            val itemBinding = NewListItemOptionRadioBinding.inflate(
                LayoutInflater.from(getContext()),
                parent, false
            )

            return ListViewHolder(itemBinding)
        }

        /**
         * Each bind re-derives selection from the stored config rather than from selectPosition,
         * so rows recycled during scrolling show the right check mark.
         */
        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
            //单独设置每个item的布局方向
            holder.itemBinding.getRoot()
                .setLayoutDirection(LangManager.getInstance().getLayoutDirection())
            holder.itemBinding.vipIv.setVisibility(GONE)
            //因为nameTv是大小写开发不固定的，所以需要设置宽度
            val nameTvLp = (holder.itemBinding.nameTv.getLayoutParams()
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams")) as LinearLayout.LayoutParams
            // Weight 2 gives the name a share of the row width instead of its text width.
            nameTvLp.weight = 2f
            holder.itemBinding.nameTv.setLayoutParams(nameTvLp)
            val item: ScaleItem = scaleItems[position]
            holder.itemBinding.nameTv.setText(item.name)
            //设置右侧勾选
            holder.itemBinding.checkIv.setScaleType(
                if (LangManager.getInstance()
                        .isRtl()
                ) ImageView.ScaleType.FIT_START else ImageView.ScaleType.FIT_END
            )

            //设置左侧图标
            val pic = ContextCompat.getDrawable(getContext(), item.iconRes)
            holder.itemBinding.nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                pic,
                null,
                null,
                null
            )

            //设置选中
            holder.itemBinding.checkIv.setVisibility(if ((PlayerUtils.getScaleTypeInConfig(getContext()) == item.scaleType)) VISIBLE else INVISIBLE)
            // The row is selected exactly when its check mark is visible, which happens when its
            // scale type equals the configured one. For example, a stored 5 checks and selects
            // only the crop row at position 1.
            holder.itemBinding.getRoot()
                .setSelected(holder.itemBinding.checkIv.getVisibility() == VISIBLE)

            //记录选中项
            if (holder.itemView.isSelected) {
                // Bind is where lastSelectedView is first set, so the first click can clear the
                // row checked from the config.
                this@SelectOptionsScaleLayer.lastSelectedView = holder.itemView
                selectPosition = position
            }

            //设置初始焦点
            if (holder.itemBinding.getRoot().isSelected()) {
                // Binding the selected row also asks for focus, besides the delayed focus logic.
                holder.itemBinding.getRoot().requestFocus()
            }

            // onClick reads these two tags back to know which scale type and position a row stands
            // for.
            holder.itemBinding.getRoot().setTag(R.id.value, item.scaleType)
            holder.itemBinding.getRoot().setTag(R.id.position, position)
            holder.itemBinding.getRoot().setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return scaleItems.size
        }

        /**
         * The order matters: clear the old row, persist and apply the new scale type, then mark
         * the clicked row.
         */
        override fun onClick(v: View) {
            if (lastSelectedView != null) {
                lastSelectedView!!.setSelected(false)
            }

            if (lastSelectedView != null) {
                val checkTv = lastSelectedView!!.findViewById<View?>(R.id.check_iv)
                checkTv?.setVisibility(INVISIBLE)
            }
            val value = v.getTag(R.id.value)
            // A tag that is not an Int becomes scale type 0, which is then saved and applied.
            val scaleType = if (value is Int) value as Int? else 0
            //保存到缓存
            PlayerUtils.saveScaleTypeConfig(getContext(), scaleType!!)
            //立即应用设置
            standardVideoController!!.videoView.setScreenScaleType(scaleType)

            val pos = v.getTag(R.id.position)
            // A missing or non-Int position tag resets selectPosition to 0.
            selectPosition = if (pos as? Int != null) pos as Int else 0

            // The clicked row becomes the one cleared by the next click.
            lastSelectedView = v
            lastSelectedView!!.setSelected(true)

            val checkTv = lastSelectedView!!.findViewById<View?>(R.id.check_iv)
            checkTv?.setVisibility(VISIBLE)
        }
    }
}
