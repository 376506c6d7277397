/*
 * Builds and shows a dialog, anchored to the end edge, where a D-pad user picks a child's gender,
 * birth year and birth month from three scrolling lists, and then reports the choice through a
 * callback. showDialog reads the saved selection from MMKV, gives each list its own PickerAdapter,
 * and applies each saved position after layout. Selection listeners keep the chosen values in
 * local variables that the closures capture. Changing the year rebuilds the month list, so months
 * later than the current one cannot be picked in the current year. Center or Enter moves focus
 * from gender to year to month; from anywhere else it fires onConfirmListener and dismisses the
 * dialog.
 */
package com.dorvidor.sinzartv.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogKidsInfoBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.tencent.mmkv.MMKV
import java.util.Calendar
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils

object KidsInfoDialog {


    /**
     * Holds the most recently shown dialog. The dismiss listener clears it only while it still
     * points to that same instance, so a dialog dismissed after a newer one was shown does not
     * wipe the newer reference.
     */
    var dialog: BaseAppCompatDialog? = null

    /**
     * Receives the gender as a list index (0 for the first entry, 1 for the second), the full
     * year, and a month from 1 to 12.
     */
    var onConfirmListener: ((gender: Int, year: Int, month: Int) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    fun showDialog(context: Context): BaseAppCompatDialog? {

        val binding = DialogKidsInfoBinding.inflate(LayoutInflater.from(context))

        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar months are 0-based, so one is added to match the 1-based month values used
        // throughout.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val langManager = LangManager.getInstance()
        val isUg = langManager.isUg


        // Setup Gender Data
        val genderItems = listOf(
            LangManager.getString(R.string.kids_gender_boy),
            LangManager.getString(R.string.kids_gender_girl)
        )

        // Setup Year Data (Past 12 years)
        val years = (currentYear - 12)..currentYear
        // The range is inclusive, so it holds 13 years: if the current year is Y, it runs from
        // Y-12 up to Y, with the oldest year at index 0.
        val yearItems = years.map { it.toString() }

        // Saved selection and picker adapters
        val mmkv = MMKV.defaultMMKV()
        // A missing key falls back to the first gender, the current year and the current month.
        // The saved gender is used directly as a list position.
        var selectedGender = mmkv.getInt("kids_gender", 0)
        var selectedYear = mmkv.getInt("kids_year", currentYear)
        var selectedMonth = mmkv.getInt("kids_month", currentMonth)

        createAdapter(genderItems, binding.listGender)
        createAdapter(yearItems, binding.listYear)

        // Months run from 1 up to the current month for the current year, and from 1 to 12 for
        // every other year. For example, with current month 5, the current year lists 1..5.
        fun getMonthItemsInt(selectedYearVal: Int): List<Int> {
            val maxMonth = if (selectedYearVal == currentYear) currentMonth else 12
            return (1..maxMonth).toList()
        }

        fun getMonthItems(selectedYearVal: Int): List<String> {
            return getMonthItemsInt(selectedYearVal).map { monthVal ->
                formatMonth(monthVal, isUg)
            }
        }

        // Caps a month to the last month that year allows. For example, month 9 becomes 5 when the
        // current year is chosen and the current month is 5.
        fun clampMonth(selectedYearVal: Int, monthVal: Int): Int {
            val maxMonth = if (selectedYearVal == currentYear) currentMonth else 12
            return monthVal.coerceAtMost(maxMonth)
        }

        val initialMonthItems = getMonthItems(selectedYear)
        createAdapter(initialMonthItems, binding.listMonth)

        // Set Scroll Positions
        val indexYear = years.indexOf(selectedYear).coerceAtLeast(0)
        // indexOf returns -1 when the saved value is not in the list, and coerceAtLeast turns that
        // into 0. So an out-of-range year selects the oldest year, and a month beyond the allowed
        // range selects the first month.
        val indexMonth = getMonthItemsInt(selectedYear).indexOf(selectedMonth).coerceAtLeast(0)

        // Applies the language's layout direction, so the order of the three pickers follows it.
        binding.pickerContainer.layoutDirection = LangManager.getInstance().layoutDirection
        binding.hintText.textDirection = LangManager.getInstance().textDirection

        setupPicker(binding.listGender, selectedGender)
        setupPicker(binding.listYear, indexYear)
        setupPicker(binding.listMonth, indexMonth)


        // Year selections that arrive before this flag is set do not rebuild the month list. The
        // flag is set only when the post queued on the month list runs.
        var initialized = false
        // Selection Listeners
        addSelectionListener(binding.listGender) { position ->
            selectedGender = position
        }

        // The position indexes the years range directly, because the year adapter was built from
        // that same range in the same order.
        addSelectionListener(binding.listYear) { position ->
            val newYear = years.elementAt(position)
            if (initialized && newYear != selectedYear) {
                selectedYear = newYear
                val newMonthItems = getMonthItems(selectedYear)
                // The month is clamped before the month list is rebuilt, so a month that is no
                // longer allowed is never kept. For example, month 9 becomes 5 when switching to
                // the current year in month 5.
                selectedMonth = clampMonth(selectedYear, selectedMonth)
                createAdapter(newMonthItems, binding.listMonth)

                // The months start at 1, so month m sits at index m-1. The index is also bounded
                // by the size of the new list.
                val targetMonthIndex = (selectedMonth - 1).coerceIn(0, newMonthItems.size - 1)
                // The selection is posted so that it runs after the new adapter has been laid out.
                binding.listMonth.post {
                    binding.listMonth.setSelectedPosition(targetMonthIndex)
                }
            }
        }

        addSelectionListener(binding.listMonth) { position ->
            selectedMonth = position + 1
        }

        binding.listMonth.post {
            initialized = true
        }

        // Focus listener for each picker, given all pickers
        val allPickers = listOf(binding.listGender, binding.listYear, binding.listMonth)
        // Each picker gets a focus listener built from that picker and the full list of pickers.
        allPickers.forEach { picker ->
            picker.addOnViewFocusedListener(KidsInfoDialogRefreshPickerStylesClosure(picker, allPickers))
        }


        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // Window width and anchor to end, vertically centered
            val width = AutoSizeConfig.getInstance().screenWidth * 3 / 2
            // The width comes from AutoSize's recorded screen width. The height fills the screen.
            window?.setLayout(width, WindowManager.LayoutParams.MATCH_PARENT)
            // With END gravity, x shifts the window 100 pixels in from the end edge.
            window?.attributes = window?.attributes?.apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                x = 100
            }
            window?.setWindowAnimations(R.style.DialogSlideRightAnimation)


            // Handle Center Key for Confirmation
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only key-up advances or confirms. Both down and up for these keys are
                    // consumed below, so no other handler sees them.
                    if (event.action == KeyEvent.ACTION_UP) {
                        // Items inside a list take the focus, so the branches check the id of the
                        // focused view's parent to tell which list holds it.
                        val currentFocus = binding.root?.findFocus()
                        if (currentFocus == null) {
                            binding.listGender.requestFocus()
                        } else if (currentFocus.parent is View && (currentFocus.parent as View).id == R.id.list_gender) {
                            binding.listYear.requestFocus()
                        } else if (currentFocus.parent is View && (currentFocus.parent as View).id == R.id.list_year) {
                            binding.listMonth.requestFocus()
                        } else {
                            // Sends the values currently held by the selection listeners, then
                            // closes the dialog.
                            onConfirmListener?.invoke(selectedGender, selectedYear, selectedMonth)
                            dismiss()
                        }
                    }
                    true
                } else false
            }

            // Initial focus on the year picker
            binding.listYear.requestFocus()

            // Sets the field inside apply as well, so it already points to this dialog when the
            // dismiss listener is registered.
            dialog = this
            setOnDismissListener { if (dialog === this) dialog = null }
        }

        dialog?.show()

        return dialog
    }

    /**
     * Every call makes a fresh adapter. This is how the month list is replaced when the year
     * changes.
     */
    private fun createAdapter(items: List<String>, view: DpadRecyclerView): PickerAdapter {
        val adapter = PickerAdapter(items)
        view.adapter = adapter
        return adapter
    }

    private fun setupPicker(view: DpadRecyclerView, centerPosition: Int) {

        // Focus cannot leave past either end of the list, but it can leave sideways, so left and
        // right moves go between pickers.
        view.setFocusOutAllowed(false, false)
        view.setFocusOutSideAllowed(true, true)

        // Posted so the selection and styling happen after layout. If no holder is bound at that
        // position yet, the forced styling is skipped.
        view.post {
            view.setSelectedPosition(centerPosition)
            // Force initial style for the selected item
            val holder = view.findViewHolderForAdapterPosition(centerPosition)
            if (holder is PickerAdapter.VH) {
                holder.setSelectedState(true, view.hasFocus())
            }
        }
    }

    private fun addSelectionListener(view: DpadRecyclerView, onSelected: (Int) -> Unit) {
        view.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
            override fun onViewHolderSelected(
                parent: DpadRecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subPosition: Int
            ) {
                val parentHasFocus = parent.hasFocus()

                // Clears the highlight from every attached row before marking the new one, so only
                // one row in the list looks selected.
                for (i in 0 until parent.childCount) {
                    (parent.getChildViewHolder(parent.getChildAt(i)) as? PickerAdapter.VH)?.setSelectedState(false, parentHasFocus)
                }

                (child as? PickerAdapter.VH)?.setSelectedState(true, parentHasFocus)

                // Runs after the styling, with the adapter position that is now selected.
                onSelected(position)
            }

            override fun onViewHolderSelectedAndAligned(
                parent: DpadRecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subPosition: Int
            ) {
            }
        })
    }

    /**
     * Restyles only the selected row of each picker: the focused style goes to the picker that
     * matches focusedView, and the unfocused style to every other picker.
     */
    internal fun refreshAllPickerStyles(
        allPickers: List<DpadRecyclerView>,
        focusedView: DpadRecyclerView
    ) {
        allPickers.forEach { picker ->
            val isFocusedPicker = picker == focusedView
            val centerPos = picker.selectedPosition
            // -1 means the picker has no selected position, so there is no row to restyle.
            if (centerPos != -1) {
                val holder = picker.findViewHolderForAdapterPosition(centerPos)
                (holder as? PickerAdapter.VH)?.refreshFocusState(isFocusedPicker)
            }
        }
    }

    private class PickerAdapter(private val items: List<String>) :
        RecyclerView.Adapter<PickerAdapter.VH>() {
        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.picker_text)

            /**
             * A selected row gets 20sp text, a 52dp height and a background that depends on focus.
             * An unselected row gets 18sp text in the 70% white colour, a 44dp height and a
             * transparent background.
             */
            fun setSelectedState(selected: Boolean, parentHasFocus: Boolean = true) {
                itemView.isSelected = selected
                if (selected) {
                    textView.textSize = 20f
                    // Layout params can be null before the row is attached. In that case the
                    // height change is skipped.
                    itemView.layoutParams?.let {
                        it.height = AutoSizeUtils.dp2px(itemView.context, 52f)
                        itemView.layoutParams = it
                    }
                    updateSelectedStyle(parentHasFocus)
                } else {
                    textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white_70))
                    textView.textSize = 18f
                    itemView.layoutParams?.let {
                        it.height = AutoSizeUtils.dp2px(itemView.context, 44f)
                        itemView.layoutParams = it
                    }
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            /**
             * Does nothing for a row that is not selected. A selected row gets the focused
             * drawable with black text, or the unfocused drawable with white text.
             */
            fun updateSelectedStyle(parentHasFocus: Boolean) {
                if (itemView.isSelected) {
                    if (parentHasFocus) {
                        // Style 1: Focused
                        itemView.setBackgroundResource(R.drawable.picker_center_item_bg_focused)
                        textView.setTextColor(Color.BLACK)
                    } else {
                        // Style 2: Unfocused
                        itemView.setBackgroundResource(R.drawable.picker_center_item_bg_unfocused)
                        textView.setTextColor(Color.WHITE)
                    }
                }
            }

            fun refreshFocusState(parentHasFocus: Boolean) {
                if (itemView.isSelected) updateSelectedStyle(parentHasFocus)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_picker_text, parent, false)
            )
        }

        /**
         * Every bind resets the row to the unselected style, so a recycled holder does not keep an
         * old highlight. The selection listener and setupPicker apply the highlight again.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.textView.text = items[position]
            holder.setSelectedState(false, false)
        }

        override fun getItemCount() = items.size
    }

    /**
     * In one mode the month is written without padding, followed by a dash and a fixed suffix,
     * giving 5- plus the suffix. Otherwise the month is zero-padded to two digits before a
     * different suffix, giving 05 plus the suffix.
     */
    private fun formatMonth(month: Int, isUg: Boolean): String {
        return if (isUg) {
            "$month-" + "ئاي"
        } else {
            "%02d".format(month) + "月"
        }
    }
}
