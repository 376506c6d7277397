/*
 * Turns T9-style key presses into text for a CursorTextView. Each press looks up a tag's character
 * group and records the first character as pending. A group with one character is confirmed at
 * once; a larger group opens a PopupWindow above the pressed key so the user can pick a character.
 * Picking an item writes the character and returns focus to the key, while closing the popup
 * without a pick undoes the pending character. Per-press state (tag, characters, pending
 * character, anchor) lives in fields and is cleared by every confirm or cancel path, and a
 * companion helper fills a GridLayout with clickable symbol cells.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.CursorTextView

class T9KeyboardHelper(private val context: Context, private val targetView: CursorTextView) {
    companion object {
        // popup 常量
        private const val ITEM_SIZE = 60
        private const val ITEM_GAP = 1

        // T9 映射表
        private val T9_MAP: Map<String, CharArray> = mapOf(
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf(),
            "" to charArrayOf()
        )

        // 扩展符号列表
        private val SYMBOLS = charArrayOf()

        // 初始化符号网格
        fun initSymbolGrid(grid: androidx.gridlayout.widget.GridLayout, onSymbolClick: (Char) -> Unit) {
            // Clearing first lets the grid be rebuilt on repeated calls without stacking duplicate
            // cells.
            grid.removeAllViews()
            val cols = 8
            grid.columnCount = cols
            grid.rowCount = 4
            SYMBOLS.forEachIndexed { i, ch ->
                val row = i / cols
                val col = i % cols
                val tv = ScaleZhTextView(grid.context).apply {
                    id = R.id.key_btn
                    text = ch.toString()
                    textSize = 16f
                    gravity = android.view.Gravity.CENTER
                    isFocusable = true
                    isFocusableInTouchMode = true
                    setTextColor(ContextCompat.getColorStateList(grid.context, R.color.new_focus_text_color))
                    background = ContextCompat.getDrawable(grid.context, R.drawable.new_focus_bg)
                    tag = ch.toString()
                    setZoomIndex(6)
                    setOnClickListener { onSymbolClick(ch) }
                }
                val margin = (1 * grid.context.resources.displayMetrics.density).toInt()
                val params = androidx.gridlayout.widget.GridLayout.LayoutParams().apply {
                    columnSpec = androidx.gridlayout.widget.GridLayout.spec(col, 1f)
                    rowSpec = androidx.gridlayout.widget.GridLayout.spec(row, 1f)
                    // Zero width and height combined with weight 1 in both specs make GridLayout
                    // share free space equally, so every cell stretches to the same size.
                    width = 0
                    height = 0
                    setMargins(margin, margin, margin, margin)
                }
                grid.addView(tv, params)
            }
        }
    }

    // 状态
    private var currentTag: String? = null
    private var currentChars: CharArray? = null
    private var pendingChar: Char? = null
    private var anchorView: View? = null
    private var popupWindow: PopupWindow? = null
    private var popupContainer: LinearLayout? = null
    private val handler = Handler(Looper.getMainLooper())

    // 是否处于替换模式（true=替换最后一个，false=追加）
    private var replaceMode = false
    // 大小写状态 —— true=大写, false=小写
    var isUpperCase = false
        private set

    // --- 公开方法 ---

    fun onT9KeyPress(keyView: View, tag: String) {
        // Unknown tags return here before any state changes.
        val chars = T9_MAP[tag] ?: return

        // 重复点击防抖：按同一键 + popup 可见，忽略
        if (tag == currentTag && popupWindow?.isShowing == true) return

        // 防抖：完成上一个字符（静默确认，不恢复焦点）
        confirmPendingSilent()

        // The key is remembered so the dismiss listener and confirmAndRestore can make it visible
        // and focused again.
        currentTag = tag
        currentChars = chars
        anchorView = keyView

        // 第一个字符（尊重大小写状态）：仅替换模式下追加到文字区
        val first = applyCase(chars[0])
        // In replace mode the first character is written immediately so a later pick can overwrite
        // it through replaceLast. In append mode nothing is written until a pick is made or the
        // group has a single character.
        if (replaceMode) { appendChar(first) }
        pendingChar = first

        if (chars.size > 1) {
            // 多字符：显示 popup 供选择
            showPopup(keyView, chars)
        } else {
            // 单字符：直接确认
            if (!replaceMode) { appendChar(first) }
            confirmPendingSilent()
        }
    }

    fun isPopupShowing(): Boolean = popupWindow?.isShowing == true

    /** 静默确认（不恢复焦点） */
    fun confirmPendingSilent() {
        // dismissPopup detaches the dismiss listener before closing, so on this path the
        // listener's undo and focus restore do not run.
        pendingChar = null
        currentTag = null
        currentChars = null
        dismissPopup()
    }

    fun cancelPending() {
        // Only in replace mode was the pending character written to the text, so only then is it
        // removed; "ab" with pending 'b' becomes "a".
        if (pendingChar != null && replaceMode) {
            // 移除最后一个字符
            val current = targetView.text?.toString() ?: ""
            if (current.isNotEmpty()) {
                targetView.text = current.dropLast(1)
            }
        }
        pendingChar = null
        currentTag = null
        currentChars = null
        dismissPopup()
    }

    fun destroy() {
        // Drops any callbacks still queued on the main-thread handler before the popup is closed.
        handler.removeCallbacksAndMessages(null)
        dismissPopup()
    }

    // --- 大小写切换 ---

    /** 将字符按当前大小写状态转换 */
    private fun applyCase(ch: Char): Char {
        // Digits and other non-letters pass through unchanged even in upper-case mode.
        return if (isUpperCase && ch.isLetter()) ch.uppercaseChar() else ch
    }

    fun toggleCase() {
        // Only characters produced after the toggle are affected; labels in a popup that is
        // already open keep their case.
        isUpperCase = !isUpperCase
    }

    // --- 内部方法 ---

    /** 追加字符到文字区末尾 */
    private fun appendChar(ch: Char) {
        val current = targetView.text?.toString() ?: ""
        // The whole string is rebuilt, so the character always goes at the end regardless of
        // cursor position.
        targetView.text = current + ch
    }

    /** 替换最后一个字符（仅 replaceMode 生效，否则追加） */
    private fun replaceLast(ch: Char) {
        // In append mode nothing pending was written on the key press, so the chosen character is
        // appended fresh.
        if (!replaceMode) {
            appendChar(ch)
            return
        }
        val current = targetView.text?.toString() ?: ""
        // On empty text neither the text nor pendingChar changes.
        if (current.isNotEmpty()) {
            targetView.text = current.dropLast(1) + ch
            pendingChar = ch
        }
    }

    // --- Popup 显示/关闭 ---

    private fun showPopup(anchor: View, chars: CharArray) {
        // Closing any previous popup first keeps at most one popup open.
        dismissPopup()
        val size = (ITEM_SIZE * context.resources.displayMetrics.density).toInt()
        val gap = (ITEM_GAP * context.resources.displayMetrics.density).toInt()
        val minWidth = anchor.width
        // The first character becomes the top item, and the rest fill at most two more rows.
        val first = chars[0]
        val rest = if (chars.size > 1) chars.copyOfRange(1, chars.size) else charArrayOf()

        // 构建 popup 布局：原数字居中在上 + 后续字符在下
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            setPadding(gap, gap, gap, gap)
            clipToPadding = false
            clipChildren = false
        }
        popupContainer = container

        // 原数字（居中，同样样式）
        val numItem = makeItem(first.toString(), size, gap, isLetter = false) {
            replaceLast(applyCase(first))
            confirmAndRestore()
        }
        val numParams = LinearLayout.LayoutParams(size, size).apply {
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            bottomMargin = gap
        }
        numItem.layoutParams = numParams
        container.addView(numItem)

        // 后续字符（第 2-4 个）
        if (rest.isNotEmpty()) {
            // The middle row takes at most three characters and a fourth sits alone in a third
            // row; characters after rest[3] get no item.
            val firstRow = if (rest.size <= 3) rest else rest.copyOfRange(0, 3)
            val row1 = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER
            }
            firstRow.forEach { ch ->
                row1.addView(makeItem(applyCase(ch).toString(), size, gap, isLetter = true) {
                    replaceLast(applyCase(ch))
                    confirmAndRestore()
                })
            }
            container.addView(row1)

            // 第 5 个字符（居中第三行）
            if (rest.size > 3) {
                val ch = rest[3]
                val centerItem = makeItem(applyCase(ch).toString(), size, gap, isLetter = true) {
                    replaceLast(applyCase(ch))
                    confirmAndRestore()
                }
                val itemParams = LinearLayout.LayoutParams(size, size).apply {
                    gravity = android.view.Gravity.CENTER_HORIZONTAL
                    topMargin = gap
                }
                centerItem.layoutParams = itemParams
                container.addView(centerItem)
            }
        }

        // 计算 popup 尺寸
        val colCount = minOf(rest.size, 3).coerceAtLeast(1)
        val popW = colCount * (size + gap * 2) + gap * 2
        // One row for the number alone, two with one to three remaining characters, and three with
        // four or more.
        val rowCount = if (rest.size <= 3) (if (rest.isNotEmpty()) 2 else 1) else 3  // 原数字行 + 后续行
        // At density 1 with three rows this gives 3*60 + 4*1 = 184 px.
        val popH = rowCount * size + gap * (rowCount + 1)

        // A focusable window lets D-pad focus move into the popup items.
        popupWindow = PopupWindow(container, popW, popH, true).apply {
            isOutsideTouchable = false
            isFocusable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 12f
            }
            // 关闭时撤销未确认的字符，并恢复锚点可见与焦点
            setOnDismissListener {
                // This runs only when the popup closes without going through dismissPopup, such as
                // on the back key, because dismissPopup detaches this listener first.
                if (pendingChar != null) {
                    cancelPending()
                }
                anchorView?.post {
                    anchorView?.alpha = 1f
                    anchorView?.requestFocus()
                }
            }
            // With clipping off, the popup may extend past the window edges when drawn above the
            // key.
            setClippingEnabled(false)
        }

        // 隐藏锚点按钮，显示 popup（不全屏）
        anchorView?.alpha = 0f
        // x centres the popup over the key and goes negative when the popup is wider. y lifts the
        // popup so its bottom sits 4 dp above the key's bottom edge.
        val x = (minWidth - popW) / 2
        val y = -(popH + (4 * context.resources.displayMetrics.density).toInt())
        popupWindow!!.showAsDropDown(anchor, x, y)

        // 默认焦点：第二行有三个字符时落在中间一个，否则落在第一个；无第二行时落在原数字
        container.post {
            // The post runs after the children are laid out, and it skips if the popup was already
            // closed.
            if (popupWindow?.isShowing != true) return@post
            // Child 1 is the middle row when there are remaining characters; otherwise only child
            // 0, the number item, exists.
            val rowContainer = popupContainer?.getChildAt(1) as? LinearLayout
            if (rowContainer != null && rowContainer.childCount > 0) {
                // With three items focus goes to the middle one at index 1; with one or two it
                // goes to the first.
                rowContainer.getChildAt(if (rowContainer.childCount < 3) 0 else 1)?.requestFocus()
            } else {
                popupContainer?.getChildAt(0)?.requestFocus()
            }
        }
    }

    private fun makeItem(
        label: String,
        size: Int,
        gap: Int,
        isLetter: Boolean,
        onClick: () -> Unit
    ): TextView {
        return ScaleZhTextView(context).apply {
            text = label
            // Letter items use a larger text size than the number item.
            textSize = if (isLetter) 22f else 18f
            gravity = android.view.Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = true
            setTextColor(ContextCompat.getColorStateList(this.context, R.color.new_focus_text_color))
            background = ContextCompat.getDrawable(this.context, R.drawable.new_focus_bg_fill)
            // The number item and the third-row item replace these params with their own;
            // middle-row items keep the side margins.
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                setMargins(gap, 0, gap, 0)
            }
            setZoomIndex(6)
            setOnClickListener { onClick() }
        }
    }

    private fun confirmAndRestore() {
        pendingChar = null
        currentTag = null
        currentChars = null
        // The anchor is copied to a local so the posted block has it.
        val focusTarget = anchorView
        dismissPopup()
        // 下一帧恢复锚点可见并请求焦点
        if (focusTarget != null) {
            // Posting to the next frame, after the popup window is gone, lets the focus request
            // land on the key.
            focusTarget.post {
                focusTarget.alpha = 1f
                focusTarget.requestFocus()
            }
        }
    }

    private fun dismissPopup() {
        try {
            // The listener is detached first so a programmatic close does not trigger
            // cancelPending's undo or a second focus restore.
            popupWindow?.setOnDismissListener(null)
        } catch (_: Exception) { }
        popupWindow?.dismiss()
        popupWindow = null
        popupContainer = null
    }
}
