/*
 * Builds a floating settings panel from a SelectFloatModel. The panel has a title with a back
 * arrow, then, for each group, an optional heading and a horizontally scrolling row of data-bound
 * items whose layout depends on the group type. Item clicks are handed to the group's
 * itemClickAction with the group and the child; the fragment never changes the model itself. Once
 * the view exists, focus moves to the first view with id set_item, and the focused view is
 * remembered across hide and show. addActionFragment stacks further panels into
 * bottomFloatViewContainer on the back stack, with slide animations chosen by the language flag.
 */
package xyz.doikki.videocontroller.component.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.dorvidor.language.LangManager
import com.dorvidor.widget.UIText

import me.jessyan.autosize.utils.AutoSizeUtils

import splitties.views.dsl.core.linearLayout

import xyz.doikki.videocontroller.BR
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.subtitle.MyColors
import xyz.doikki.videocontroller.component.subtitle.SetItemType
import xyz.doikki.videocontroller.component.subtitle.TextStyle
import xyz.doikki.videocontroller.databinding.FloatViewItemClickBinding
import xyz.doikki.videocontroller.databinding.FloatViewItemColorBinding
import xyz.doikki.videocontroller.databinding.FloatViewItemRadioBinding
import xyz.doikki.videocontroller.databinding.FloatViewItemStyleBinding

/**
 * Fragment whose whole view is built in code from the model, which must be assigned, normally
 * through newInstance, before onCreateView runs.
 */
class SelectFloatViewFragment : Fragment() {
    /**
     * Kept in a plain field rather than in the arguments Bundle, so a fragment re-created by the
     * system has a null model and shows only the padded, empty column.
     */
    var model: SelectFloatModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fragment.getView() is non-null only if a view was already created, and in that case the
        // same view tree is returned instead of building a second one.
        if (view != null) return view
        // Without a context nothing is built and the fragment has no view.
        val ctx = context ?: return null
        val view = ctx.linearLayout {

            orientation = LinearLayout.VERTICAL
            // 30dp side padding and 60dp bottom padding, all scaled through AutoSizeUtils so the
            // sizes follow the screen-adapted density.
            val paddingH = AutoSizeUtils.dp2px(context, 30f)
            setPadding(paddingH, 0, paddingH, paddingH * 2)

            // With a null model, the result is just the empty vertical column with its padding.
            model?.let { model ->
                addView(UIText(ctx).also {
                    it.text = model.title
                    // Puts 6dp between the back-arrow drawable and the title text.
                    it.compoundDrawablePadding = AutoSizeUtils.dp2px(it.context, 6f)
                    it.setTextColor(Color.WHITE)
                    // The size is converted to pixels first and then set with COMPLEX_UNIT_PX so
                    // the TextView does not apply sp scaling a second time.
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(it.context, 16f).toFloat())
                    // The back arrow goes on the start side: left in LTR, right in RTL. The side
                    // is resolved from the view's final layout direction.
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        it,
                        R.drawable.ic_component_back,
                        0,
                        0,
                        0
                    )
                }, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Leaves 10dp between the title and the first group.
                    bottomMargin = AutoSizeUtils.dp2px(context, 10f)
                })

                // Groups are stacked top to bottom in model order, each optionally contributing a
                // heading and an item row.
                model.groups.forEach { group ->
                    if (group.title.isNotEmpty()) {
                        addView(UIText(ctx).also {
                            it.text = group.title
                            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(it.context, 16f).toFloat())
                            it.setTextColor(
                                ContextCompat.getColor(
                                    it.context,
                                    R.color.select_float_view_title_unselected_text_color
                                )
                            )
                        }, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            bottomMargin = AutoSizeUtils.dp2px(context, 10f)
                        })
                    }

                    // A group without children adds no scroll row, so it shows at most its
                    // heading.
                    if (group.childs.any()) {
                        addView(HorizontalScrollView(context).also {
                            // Inside also the receiver is still the outer vertical layout, so
                            // these two unqualified flags turn off clipping on that column and not
                            // on the HorizontalScrollView.
                            clipChildren = false
                            clipToPadding = false
                            // The inner Splitties linearLayout keeps LinearLayout's default
                            // horizontal orientation, which places the children side by side
                            // inside the scroll view.
                            it.addView(linearLayout {
                                // These flags belong to the inner row, so item content drawn
                                // beyond an item's bounds is not clipped by the row.
                                clipChildren = false
                                clipToPadding = false
                                group.childs.forEach { child ->
                                    when (group.groupType) {
                                        SelectFloatModelGroupType.RADIO -> {
                                            // Inflated without a parent; the layout params are
                                            // supplied later by the addView call.
                                            val itemBinding = FloatViewItemRadioBinding.inflate(
                                                LayoutInflater.from(context)
                                            )
                                            itemBinding.setVariable(BR.floatChild, child)
                                            addView(
                                                itemBinding.root, LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                                ).apply {
                                                    // 8dp gap after each radio item; the color items
                                                    // below use 16dp.
                                                    rightMargin = AutoSizeUtils.dp2px(context, 8f)
                                                })

                                            itemBinding.root.setOnClickListener {
                                                // A child with alpha below 1 is treated as inactive,
                                                // and its clicks are dropped before itemClickAction
                                                // runs.
                                                if (child.alpha < 1f) return@setOnClickListener
                                                group.itemClickAction(group, child)
                                            }
                                            itemBinding.text.setTextSize(
                                                TypedValue.COMPLEX_UNIT_PX,
                                                AutoSizeUtils.sp2px(context, 14f).toFloat()
                                            )
                                            // Makes the icon a 20dp square, because height is
                                            // copied from the width that was just set.
                                            itemBinding.icon.updateLayoutParams {
                                                width = AutoSizeUtils.dp2px(context, 20f)
                                                height = width
                                            }
                                            // A child's custom typeface is applied only when
                                            // present; otherwise the inflated layout's typeface is
                                            // kept.
                                            if (child.typeface != null) {
                                                itemBinding.text.typeface = child.typeface
                                            }
                                        }

                                        SelectFloatModelGroupType.CLICK -> {
                                            val itemBinding = FloatViewItemClickBinding.inflate(
                                                LayoutInflater.from(context)
                                            )
                                            itemBinding.setVariable(BR.floatChild, child)
                                            // Unlike the radio items, click items take their icon
                                            // from child.iconRes.
                                            itemBinding.icon.setImageResource(child.iconRes)
                                            itemBinding.icon.updateLayoutParams {
                                                width = AutoSizeUtils.dp2px(context, 20f)
                                                height = width
                                            }
                                            itemBinding.text.setTextSize(
                                                TypedValue.COMPLEX_UNIT_PX,
                                                AutoSizeUtils.sp2px(context, 14f).toFloat()
                                            )
                                            addView(
                                                itemBinding.root, LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                                ).apply {
                                                    rightMargin = AutoSizeUtils.dp2px(context, 8f)
                                                })

                                            itemBinding.root.setOnClickListener {
                                                // Same alpha rule as the radio items: children that
                                                // are not fully opaque ignore clicks.
                                                if (child.alpha < 1f) return@setOnClickListener
                                                group.itemClickAction(group, child)
                                            }
                                        }

                                        SelectFloatModelGroupType.COLOR -> {
                                            // For color items child.value must be a String that
                                            // Color.parseColor accepts; any other type fails the
                                            // cast, and a malformed color string makes parseColor
                                            // throw.
                                            val itemBinding = FloatViewItemColorBinding.inflate(
                                                LayoutInflater.from(context)
                                            )
                                            itemBinding.setVariable(BR.floatChild, child)
                                            // The background image is tinted with the child's
                                            // color only while the item is focused and is
                                            // transparent otherwise.
                                            ImageViewCompat.setImageTintList(
                                                itemBinding.icBg,
                                                ColorStateList(
                                                    arrayOf(
                                                        intArrayOf(android.R.attr.state_focused),
                                                        intArrayOf(-android.R.attr.state_focused),
                                                    ),
                                                    intArrayOf(Color.parseColor(child.value as String), Color.TRANSPARENT)
                                                )
                                            )
                                            // The swatch image uses the opposite states: it shows
                                            // the color while unfocused and becomes transparent
                                            // when focused, so focus moves the color from the
                                            // swatch to the background.
                                            ImageViewCompat.setImageTintList(
                                                itemBinding.icColor,
                                                ColorStateList(
                                                    arrayOf(
                                                        intArrayOf(-android.R.attr.state_focused),
                                                        intArrayOf(android.R.attr.state_focused),
                                                    ),
                                                    intArrayOf(Color.parseColor(child.value as String), Color.TRANSPARENT)
                                                )
                                            )
                                            // The check mark is visible only while checked, and
                                            // its color is picked to contrast with the swatch.
                                            CompoundButtonCompat.setButtonTintList(
                                                itemBinding.icCheck,
                                                ColorStateList(
                                                    arrayOf(
                                                        intArrayOf(android.R.attr.state_checked),
                                                        intArrayOf(-android.R.attr.state_checked),
                                                    ),
                                                    if (group.setItemType == SetItemType.FONT_COLOR) intArrayOf(
                                                        if (child.index < MyColors.textColors.size - 1) Color.BLACK else Color.WHITE,
                                                        Color.TRANSPARENT
                                                    ) else intArrayOf(
                                                        if (child.value.toString().equals("#ffffff", ignoreCase = true)) Color.BLACK else Color.WHITE,
                                                        Color.TRANSPARENT
                                                    )
                                                )
                                            )
                                            addView(itemBinding.root, LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                            ).apply {
                                                rightMargin = AutoSizeUtils.dp2px(context, 16f)
                                            })
                                            // Color items do not check alpha, so every color child
                                            // forwards its clicks.
                                            itemBinding.root.setOnClickListener {
                                                group.itemClickAction(group, child)
                                            }
                                        }

                                        SelectFloatModelGroupType.TEXT_STYLE -> {
                                            val itemBinding = FloatViewItemStyleBinding.inflate(
                                                LayoutInflater.from(context)
                                            )
                                            itemBinding.setVariable(BR.floatChild, child)
                                            val text = itemBinding.text
                                            // child.value is compared by equality against enum
                                            // ordinals, so only an Int value matches a branch; any
                                            // other value leaves the preview text without effects.
                                            when (child.value) {
                                                TextStyle.SAYE.ordinal -> {
                                                    // Two shadows with mirrored offsets and the same
                                                    // color are stacked on the preview text.
                                                    text.addOuterShadow(3f, 1.5f,-1.5f, Color.parseColor("#80000000"))
                                                    text.addOuterShadow(3f, -1.5f,1.5f, Color.parseColor("#80000000"))
                                                }
                                                // The normal style keeps the text exactly as
                                                // inflated.
                                                TextStyle.NORMAL.ordinal -> {

                                                }
                                                TextStyle.KORURULGEN.ordinal -> {
                                                    // This style and the next one each use a single
                                                    // black shadow, with offsets that mirror each
                                                    // other's.
                                                    text.addOuterShadow(1f, 2f, -2f, Color.BLACK)
                                                }
                                                TextStyle.BESILGHAN.ordinal -> {
                                                    text.addOuterShadow(1f, -2f, 2f, Color.BLACK)
                                                }
                                                TextStyle.QIRGHAQLIQ.ordinal -> {
                                                    // This style draws a 3.5-wide black stroke instead
                                                    // of using shadows.
                                                    text.setStroke(3.5f, Color.BLACK)
                                                }
                                            }

                                            addView(
                                                itemBinding.root, LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                                ).apply {
                                                    rightMargin = AutoSizeUtils.dp2px(context, 8f)
                                                })
                                            // Same 20dp square icon and 14sp text as the other
                                            // item kinds, applied after the root is added to the
                                            // row.
                                            itemBinding.icon.updateLayoutParams {
                                                width = AutoSizeUtils.dp2px(context, 20f)
                                                height = width
                                            }
                                            itemBinding.text.setTextSize(
                                                TypedValue.COMPLEX_UNIT_PX,
                                                AutoSizeUtils.sp2px(context, 14f).toFloat()
                                            )
                                            itemBinding.root.setOnClickListener {
                                                if (child.alpha < 1f) return@setOnClickListener
                                                group.itemClickAction(group, child)
                                            }
                                        }
                                    }
                                }
                            })
                        }, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // 10dp below each scroll row separates it from the next group.
                            bottomMargin = AutoSizeUtils.dp2px(context, 10f)
                        })
                    }
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted to the view's queue with a 200 ms delay; if no view has id set_item, nothing gets
        // focus here.
        view.postDelayed({
            view.findViewById<View>(R.id.set_item)?.requestFocus()
        }, 200)
    }

    companion object {
        /**
         * Assigns the model directly on the new instance, so it lives only as long as this object.
         */
        fun newInstance(model: SelectFloatModel) = SelectFloatViewFragment().also {
            it.model = model
        }
    }

    /**
     * This and the later lifecycle overrides only forward to super and add no behavior.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Holds the view that had focus when the fragment was last hidden; onHiddenChanged both writes
     * and reads it.
     */
    private var lastFocusedView: View? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // findFocus returns null when nothing inside the view has focus, and in that case showing
        // the fragment again restores nothing.
        if (hidden) {
            // 当 Fragment 隐藏时，记录最后一个获得焦点的 View
            lastFocusedView = view?.findFocus()
        } else {
            // 当 Fragment 重新显示时，尝试将焦点恢复到记录的 View
            lastFocusedView?.post {
                // 添加一个检查，确保 Fragment 仍然是活动的
                if (isAdded && !isDetached) {
                    // Focus is requested in a post on the remembered view itself, and only while
                    // the fragment is still added and not detached.
                    lastFocusedView?.requestFocus()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Shows toFragment in bottomFloatViewContainer with the tag "action" and puts the change on
     * the back stack, so a back press reverses it.
     */
    fun addActionFragment(
        toFragment: Fragment,
        fromFragment: Fragment?,
        mgr: FragmentManager?
    ) {
        // A null manager means no transaction is started.
        mgr ?: return
        val ft = mgr.beginTransaction()
        // KITKAT is API 19, so the animated path covers API 20 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            addAnimations(ft)
            // With no source fragment, toFragment is simply added on top of whatever the container
            // already holds.
            if (fromFragment == null) {
                ft.add(R.id.bottomFloatViewContainer, toFragment, "action")
            } else if (toFragment.isAdded) {
                ft.hide(fromFragment).show(toFragment)
            } else {
                ft.hide(fromFragment).add(R.id.bottomFloatViewContainer, toFragment, "action")
            }
        } else {
            // On API 19 and lower, replace removes the current fragments in the container and no
            // animations are set.
            ft.replace(R.id.bottomFloatViewContainer, toFragment, "action")
        }

        ft.addToBackStack(null)
        // commit is asynchronous, so the change takes effect on a later pass of the main thread.
        ft.commit()
    }

    /**
     * setCustomAnimations takes enter, exit, pop-enter and pop-exit, so the third and fourth
     * resources run when the back stack pops.
     */
    private fun addAnimations(ft: FragmentTransaction?) {
        if (ft == null) return
        // When isUg is true, the slide directions are mirrored relative to the other branch.
        if (LangManager.getInstance().isUg) {
            ft.setCustomAnimations(
                R.anim.fragment_slide_left_in,
                R.anim.fragment_slide_right_out,
                R.anim.fragment_slide_right_in,
                R.anim.fragment_slide_left_out
            )
        } else {
            ft.setCustomAnimations(
                R.anim.fragment_slide_right_in,
                R.anim.fragment_slide_left_out,
                R.anim.fragment_slide_left_in,
                R.anim.fragment_slide_right_out
            )
        }
    }
}
