/*
 * Shows a playback-speed picker as an overlay layer that fades in whenever it becomes visible.
 * Each time it is shown, setValues fills the list once with three or six speeds, depending on the
 * player config, and marks the speed equal to the controller's lastPlaySpeed. A delayed step then
 * scrolls to that row and gives it focus. The adapter puts a header row at position 0, followed by
 * one row per speed. Clicking a speed row stores that speed on the controller, applies it through
 * mControlWrapper and moves the check mark to the clicked row.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.github.florent37.viewanimator.ViewAnimator

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.component.model.SpeedItem
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsSpeedBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionLtrBinding
import xyz.doikki.videocontroller.databinding.NewListItemTopBinding

class SelectOptionsSpeedLayer @JvmOverloads constructor(context: Context) : BaseSelectOptionsView(context) {
    /**
     * Showing the layer fades it in and refreshes its data, while hiding it only forwards the
     * false state.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            binding?.let {
                ViewAnimator.animate(it.root)
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }
            // The focus work inside is posted with a 400 ms delay, so setValues below runs first
            // and the adapter exists by the time rows are looked up.
            onMyVisibilityChanged(true)
            setValues()
        } else {
            onMyVisibilityChanged(false)
        }
    }
    

    private fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            postDelayed({
                binding?.let { it ->
                    val layoutManager : LinearLayoutManager = (it.optionsListView.layoutManager as LinearLayoutManager)
                    // When no item is marked, indexOf(null) returns -1 and the focus step is
                    // skipped.
                    val item = speedItemList.firstOrNull { value -> value.isInitSelected }
                    val index = speedItemList.indexOf(item)
                    if (index >= 0) {
                        // adapter position is shifted by one because of the header row
                        val findViewByPosition = layoutManager
                            .findViewByPosition(index + 1)

                        // A null view means the row is not laid out yet, so the list scrolls 200
                        // dp and tries again after 200 ms; if the row is still missing, nothing
                        // gets focus.
                        if (findViewByPosition == null) {
                            it.optionsListView.smoothScrollBy (0, AutoSizeUtils.dp2px(context, 200f))
                            postDelayed({
                                val view = layoutManager
                                    .findViewByPosition(index + 1)
                                if (view != null) {
                                    view.requestFocus()
                                }
                            }, 200)
                        } else {
                            // Indexes above 3 are the 1.5 and 2.0 rows, which exist only in the
                            // six-item list.
                            if (index > 3) {
                                it.optionsListView.DPAD_DOWN (findViewByPosition, 0)
                            }
                            findViewByPosition.requestFocus()
                        }
                    }
                }
                // Runs after the focus attempt so the layer root does not hold focus itself.
                binding?.root?.isFocusable = false
            }, 400)

        }
    }

    /**
     * Holds the row that currently shows the check, so a click can clear it before marking the new
     * row.
     */
    private var lastSelectedView: View? = null

    val speedItemList: MutableList<SpeedItem> = mutableListOf()
    private var binding: LayerSelectOptionsSpeedBinding? = null

    private fun setValues() {
        // Later showings only recompute isInitSelected, which keeps the list from getting the
        // speeds added a second time.
        if (isValueInitialized) {
            speedItemList.forEach { item -> item.isInitSelected = (standardVideoController?.lastPlaySpeed ?: 1f) == item.speed }
            return
        }

        binding?.let {binding ->
            val playerInConfig = PlayerUtils.getPlayerInConfig(context)

            speedItemList.add(SpeedItem("0.5", 0.5F))
            speedItemList.add(SpeedItem("0.75", 0.75F))
            speedItemList.add(SpeedItem("1.0", 1.0F))
            // Compared ignoring case; for config "4" the list stops at 1.0 and has three items
            // instead of six.
            if (!playerInConfig.equals("4", true)) {
                speedItemList.add(SpeedItem("1.25", 1.25F))
                speedItemList.add(SpeedItem("1.5", 1.5F))
                speedItemList.add(SpeedItem("2.0", 2.0F))
            }

        for (speedItem in speedItemList) {
            // With no controller the fallback is 1f, so the 1.0 item is marked.
            speedItem.isInitSelected = (standardVideoController?.lastPlaySpeed ?: 1f) == speedItem.speed
        }



        binding.optionsListView.layoutManager = LinearLayoutManager(context)
        binding.optionsListView.adapter = ListAdapter(speedItemList)

        }

        isValueInitialized = true
    }

    init {
        // Inflated straight into this view, and the layer stays hidden until a caller makes it
        // visible.
        binding = LayerSelectOptionsSpeedBinding.inflate(LayoutInflater.from(context), this, true)
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        visibility = GONE
    }

    inner class ListAdapter(var speedItemList : List<SpeedItem>) : RecyclerView.Adapter<ListViewHolder?>(), OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            val holder: ListViewHolder
        if (viewType == ITEM_TYPE_HEADER) {
            val itemBinding =
                NewListItemTopBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = ListViewHolder(itemBinding)
        } else {
            val itemBinding =
                NewListItemOptionLtrBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = ListViewHolder(itemBinding)
        }
        return holder
    }

        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
            // The header is made unfocusable so D-pad focus skips over it, and its button label
            // depends on whether the user is VIP.
            if (holder.itemBinding is NewListItemTopBinding){
                holder.itemView.findViewById<TextView>(R.id.title_tv)
                    ?.text = LangManager.getString(R.string.q_menu_speed)
                val binding = (holder.itemBinding as NewListItemTopBinding)
                holder.itemView.isFocusable = false
                binding.vipBtnView.setOnClickListener(this)
                binding.vipBtnGo.text = LangManager.getString(
                    if (ModelUtils.getInstance().isVip) R.string.xufei else R.string.vip_boliman_small
                )

                binding.vipBtnView.setOnClickListener(this@SelectOptionsSpeedLayer)
            } else if (holder.itemBinding is NewListItemOptionLtrBinding){
                // Shifts past the header, so adapter position 1 maps to speedItemList[0].
                val index = position - 1
                val binding = (holder.itemBinding as NewListItemOptionLtrBinding)
                binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR

                binding.vipIv.visibility = View.GONE
                binding.nameTv.layoutParams = (binding.nameTv.layoutParams as LinearLayout.LayoutParams).also {
                    it.weight = 2f
                }

                val speedItem = speedItemList[index]

                binding.nameTv.text = "X ${speedItem.name}"

                binding.checkIv.scaleType = ImageView.ScaleType.FIT_END
                binding.checkIv.visibility =
                    if (standardVideoController?.lastPlaySpeed == speedItem.speed) View.VISIBLE else View.INVISIBLE
                // Selection follows the check, and the row for the current speed takes focus
                // whenever it is bound.
                binding.root.isSelected = binding.checkIv.visibility == View.VISIBLE
                if (holder.itemView.isSelected) {
                    lastSelectedView = holder.itemView
                    lastSelectedView?.requestFocus()
                }

                // The speed travels on the row as a tag so that onClick can read it back.
                binding.root.setTag(R.id.value, speedItem.speed)
                    holder.itemBinding.root.setOnClickListener(this)
            }

        }

        override fun getItemCount(): Int {
            // The extra slot is the header, so an empty list still shows one row.
            return speedItemList.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return ITEM_TYPE_HEADER
            }
            return ITEM_TYPE_NORMAL
        }
        
        override fun onClick(v: View) {
            lastSelectedView?.isSelected = false
            lastSelectedView?.findViewById<View>(R.id.check_iv)
                ?.visibility = View.INVISIBLE
            // A missing or non-Float tag falls back to 1f.
            val speed = v.getTag(R.id.value) as? Float ?: 1f
            // Throws if no controller is set; the stored value is what later showings compare
            // against.
            standardVideoController!!.lastPlaySpeed = speed
            mControlWrapper?.setSpeed(speed)
            lastSelectedView = v
            lastSelectedView?.isSelected = true
            lastSelectedView?.findViewById<View>(R.id.check_iv)?.visibility = View.VISIBLE
        }
    }


    @Suppress("UNREACHABLE_CODE")
    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    /**
     * Keeps the binding so onBindViewHolder can branch on its concrete type.
     */
    class ListViewHolder(var itemBinding: ViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root)


    companion object {
        /**
         * Position 0 always gets the header type, and every other position gets the normal type.
         */
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_NORMAL = 2
    }
}
