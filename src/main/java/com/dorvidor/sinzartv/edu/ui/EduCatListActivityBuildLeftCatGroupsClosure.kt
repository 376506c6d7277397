/*
 * Builds the left category column: one expandable group per LeftCat entry, each holding a header
 * button and a container of child text buttons, then runs actionAfter. It works as a suspend
 * callback taking a CoroutineScope. It reads and writes selection state held on the activity: the
 * selected parent view, the selected expandable layout, the selected child view and
 * firstInitItemsCount. The first entry is preselected and expanded during the build. Later,
 * expanding a group selects its header and arrow, makes its children focusable and filters the
 * right list, while collapsing clears the selected child.
 */
package com.dorvidor.sinzartv.edu.ui

import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.skydoves.expandablelayout.ExpandableAnimation
import com.skydoves.expandablelayout.ExpandableLayout
import com.skydoves.expandablelayout.SpinnerGravity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import splitties.views.dsl.core.view

internal class EduCatListActivityBuildLeftCatGroupsClosure(
    private val leftCatList: List<LeftCat>,
    private val actionAfter: () -> Unit,
    private val activity: EduCatListActivityKt
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val myActivity = activity
        // outerIndex only decides the first-entry setup. An empty list adds no groups but still
        // calls actionAfter.
        leftCatList.forEachIndexed { outerIndex, i ->
            val expandableLayout = ExpandableLayout(myActivity)

            expandableLayout.parentLayoutResource = R.layout.edu_left_cat_parent

            expandableLayout.secondLayoutResource = R.layout.edu_left_cat_second

            expandableLayout.duration = 200

            expandableLayout.showSpinner = true
            expandableLayout.spinnerColor = ContextCompat.getColor(expandableLayout.context, R.color.edu_left_cat_parent_text)
            expandableLayout.spinnerGravity = SpinnerGravity.START
            expandableLayout.spinnerDrawable = ContextCompat.getDrawable(
                expandableLayout.context,
                R.drawable.ic_round_arrow_drop_down_24
            )

            val leftCatListItemParentButton =
                expandableLayout.findViewById<TextView>(R.id.edu_left_cat_list_item_parent_id)
            leftCatListItemParentButton.text = i.title
            // The header is stored as the selected parent before leftCatParentClick runs, so that
            // call can see it.
            leftCatListItemParentButton.setOnClickListener {
                myActivity.selectedLeftCatItemParentView = it
                myActivity.leftCatParentClick(expandableLayout, i)

            }

            //焦点
            leftCatListItemParentButton.setOnFocusChangeListener{_,hasFocus->
                if(hasFocus){
                    // A negated state attribute in a state set means "not focused", so the arrow
                    // follows the header's focus.
                    expandableLayout
                        .findViewById<ImageView>(R.id.arrow)
                        .setImageState(intArrayOf(android.R.attr.state_focused),false)

                }else{
                    expandableLayout
                        .findViewById<ImageView>(R.id.arrow)
                        .setImageState(intArrayOf(-android.R.attr.state_focused),false)
                }
            }
            // The first header counts as selected even though the user never clicked it.
            if(outerIndex == 0){
                myActivity.selectedLeftCatItemParentView = leftCatListItemParentButton
            }

            if(outerIndex == 0){
                // A null childNodes counts as zero items.
                myActivity.firstInitItemsCount = i.childNodes?.size ?: 0
                myActivity.selectedLeftCatItemExpandableLayout = expandableLayout
                // Unlike the click path, this call passes true as the extra argument.
                myActivity.leftCatParentClick(expandableLayout, i, true)
                expandableLayout.expand()
            }
            expandableLayout.expandableAnimation = ExpandableAnimation.NORMAL
            val container =
                expandableLayout.secondLayout.findViewById<LinearLayoutCompat>(R.id.child_container)
            // 获取布局参数并修改高度
            val layoutParams = container.layoutParams
            // The height is one 46dp row more than the child count, and the row is rounded to
            // pixels before multiplying. For example, 3 children at density 2.0 give (3+1)*92 =
            // 368 px.
            layoutParams.height = ((i.childNodes?.size ?: 0) + 1) * (46 * container.context.resources.displayMetrics.density).toInt()
            // 重新设置LayoutParams
            container.layoutParams = layoutParams


            i.childNodes?.forEachIndexed { _, cati ->
                val childButton = container.view<TextView>(R.id.edu_left_cat_list_item_id) {
                    text = cati.title
                    setOnClickListener {
                        // 选中点击的子项，取消之前选中的子项
                        myActivity.lifecycleScope.launch {
                            myActivity.filterRightList(cati)
                            myActivity.selectedLeftCatItemView?.isSelected = false
                            it.isSelected = true
                            myActivity.selectedLeftCatItemView = it
                        }
                    }
                }
                childButton.apply {
                    // Children start unfocusable. The expand listener turns focus on only while
                    // the group is open, so D-pad focus skips hidden children.
                    this.isFocusable = false
                    this.isFocusableInTouchMode = false
                    this.isSelected = false
                    this.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    this.maxLines = 1
                    this.ellipsize = TextUtils.TruncateAt.END

                    // This resolves the theme's selectableItemBackground so it can be used as a
                    // foreground. View.foreground exists only from API 23, hence the version
                    // check.
                    val outValue = TypedValue()
                    myActivity.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        outValue,
                        true
                    )
                    // 对于API 23+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.foreground = ContextCompat.getDrawable(this.context, outValue.resourceId)
                    }
                    this.setTextColor(
                        ContextCompat.getColorStateList(
                            this.context,
                            R.color.edu_left_cat_child_text
                        )
                    )
                    this.setBackgroundResource(R.drawable.edu_left_cat_child_bg)
                    // 设置左右内边距为16dp，注意dp转px的计算
                    var paddingHorizontal = (16 * this.context.resources.displayMetrics.density).toInt()
                    // Each setPadding call keeps the other axis's current values. At density 2.0
                    // this gives 32 px left and right, then 20 px top and bottom.
                    this.setPadding(paddingHorizontal, this.paddingTop, paddingHorizontal, this.paddingBottom)
                    // 设置上下内边距为10dp
                    var paddingVertical = (10 * this.context.resources.displayMetrics.density).toInt()
                    this.setPadding(this.paddingLeft, paddingVertical, this.paddingRight, paddingVertical)
                }

                // 满宽，高度46dp，不指定 layout_gravity
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (46 * container.context.resources.displayMetrics.density).toInt()
                ).apply {
                    // -1 is FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY.
                    gravity = -1
                }
                // 将 TextView 添加到 container 中
                container.addView(childButton, layoutParams)
            }

            // The listener receives true when the group expands and false when it collapses.
            expandableLayout.setOnExpandListener {
                expandableLayout.findViewById<View>(R.id.edu_left_cat_list_item_parent_id).isSelected = it
                expandableLayout.findViewById<View>(R.id.arrow).isSelected = it
                val childContainer =
                    expandableLayout.findViewById<ViewGroup>(R.id.child_container)
                // selectedLeftCatItemView is shared across all groups, so collapsing any group
                // clears the selected child, even if that child belongs to another group.
                if(!it){
                    myActivity.selectedLeftCatItemView?.isSelected = false
                    myActivity.selectedLeftCatItemView = null
                }

                childContainer.children.forEachIndexed { childIndex, bb ->
                    bb.isFocusable = it
                }
                if (it) {
                    // Only expansion filters the right list, and it uses this group's category.
                    myActivity.filterRightList(if (it) i else null)
                }
            }
            // Groups are added in list order, so the first entry ends up at the top.
            myActivity.binding.leftCat.addView(expandableLayout)
        }
        // actionAfter runs once, after every group has been built and added.
        actionAfter()
    }
}
