package com.dorvidor.sinzartv.fragment

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchBigCardBinding
import com.dorvidor.sinzartv.dialog.ConfirmDialog
import com.dorvidor.sinzartv.dialog.ConfirmDialogBuilder
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.storage.SearchHistoryRepository
import com.github.florent37.viewanimator.ViewAnimator
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.VideoView

/**
 * Search screen: key handling, the confirm dialog that clears search history,
 * focus helpers, and the view holders for search result cards.
 */
class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {
    private var binding: FragmentNewSearchBinding? = null
    private val handler = Handler(Looper.getMainLooper())
    private var inPressingCenter = false
    private var playingVideoView: VideoView? = null
    private var needFocusToFirstTagView = false
    private var lastSelectedKeyStyleTabView: View? = null
    internal var headerBinding: ItemSearchHeaderBinding? = null
    private val pressingCenterRun = Runnable {
        // 中心键按住超过一秒，进入长按状态
        inPressingCenter = true
    }
    var isShowLoadMore = false
    private var lastSelectedSortView: View? = null
    var lastSelectedTagView: View? = null
    var loadMoreAnimator: ViewAnimator? = null
    var mListener: BaseFragment.OnFragmentInteractionListener? = null
    internal lateinit var sectionAdapter: SearchSectionAdapter
    var tagsContainer: LinearLayout? = null
    var tagsData: ArrayList<MySearchHis> = ArrayList()
    override fun onResume() {
        super.onResume()
        val view = activity?.currentFocus
        if (view != null && view.id == R.id.extra_variant_view_id) {
            val onFocusChangeListener = view.onFocusChangeListener
            onFocusChangeListener?.onFocusChange(view, true)
        }
        if (!isHidden) {
            startLocalSse()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    val currentFocus = activity?.currentFocus // 获取当前焦点的View对象
                    
                    // 长按逻辑
                    if (!inPressingCenter) handler.postDelayed(pressingCenterRun, 1000)
                    val inputEt = headerBinding?.inputEt
                    val keyText = inputEt?.text
                    
                    // 检查是否在按下中心键状态 且 当前焦点是 history_item
                    if (inPressingCenter) {
                        val focusedView = binding?.root?.findFocus() // 获取当前获得焦点的子View
                        if (focusedView != null && focusedView.id == R.id.history_item) {
                            showDelHisDialog()
                            // Cleared here because the dialog takes focus and the UP event may not
                            // reach this fragment to reset the flag.
                            inPressingCenter = false // 重置状态
                            return true // 关键：消耗事件，阻止后续处理
                        }
                    }
                    
                    // 长按键盘按钮时插入空格
                    if (inPressingCenter && currentFocus != null && currentFocus.id == R.id.key_btn &&
                        keyText != null && keyText.isNotEmpty() &&
                        keyText.lastOrNull() != ' '
                    ) {
                        // setText replaces the whole text, so any cursor position inside the field
                        // is ignored and the space always goes at the end.
                        headerBinding?.inputEt?.setText(headerBinding?.inputEt?.text.toString() + ' ') // 插入空格
                        return true
                    }
                }
                
                KeyEvent.KEYCODE_MENU -> {
                    val currentFocus = activity?.currentFocus // 获取当前焦点的 View 对象
                    if (currentFocus != null && currentFocus.id == R.id.history_item) {
                        showDelHisDialog()
                        return true // 消耗事件，阻止后续逻辑
                    }
                }
                
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // With no header the keyboard rows do not exist; UP is swallowed rather than
                    // letting default focus search run.
                    if (headerBinding == null) {
                        return true
                    }
                    val currentFocusView = activity?.currentFocus
                    // 删除/清空按钮上按上键，直接拦截
                    if (listOf(
                            R.id.btn_backspace,
                            R.id.btn_clear,
                            R.id.btn_backspace_2,
                            R.id.btn_clear_2,
                            R.id.btn_backspace_3,
                            R.id.btn_clear_3
                        ).contains(currentFocusView?.id ?: 0)
                    ) {
                        // 焦点直接上移到键盘样式标签那一行
                        requestKeyStyleTabViewFocus()
                        return true
                    }
                    
                    // Focus outside this fragment's root is left to the default handling, so other
                    // screens keep their own focus rules.
                    if (currentFocusView == null) return false
                    // 判断当前焦点是否在本 Fragment 的根布局内
                    val fragmentView = binding?.root
                    if (binding == null || fragmentView == null || !isDescendantOf(
                            currentFocusView,
                            fragmentView
                        )
                    ) return false
                    // The FocusFinder result is only inspected to decide where to redirect; focus
                    // is not moved to it unless one of the branches below applies.
                    val nextFocusViewUp = FocusFinder.getInstance()
                        .findNextFocus(binding!!.root, currentFocusView, View.FOCUS_UP)
                    if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.sort_view_id) {
                        // --- 核心跳转逻辑 ---
                        //     使用记录的上次选中 View（如果存在），否则使用默认找到的 sortView
                        val targetView = lastSelectedSortView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    } else if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.search_tag_tv) {
                        val targetView = lastSelectedTagView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    } else if (currentFocusView.id == R.id.key_btn && !listOf(
                            R.id.btn_backspace_2,
                            R.id.btn_clear_2,
                            R.id.btn_backspace,
                            R.id.btn_backspace_3,
                            R.id.btn_clear,
                            R.id.btn_clear_3,
                            R.id.key_btn
                        ).contains(nextFocusViewUp?.id ?: 0)
                    ) {
                        // 键盘最上面一行按上键，焦点直接上移到键盘样式标签那一行
                        requestKeyStyleTabViewFocus()
                        return true
                    }
                }
                
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val currentFocusView = activity?.currentFocus
                    if (currentFocusView == null) return false
                    // 判断当前焦点是否在本 Fragment 的根布局内
                    val fragmentView = binding?.root
                    if (binding == null || fragmentView == null || !isDescendantOf(
                            currentFocusView,
                            fragmentView
                        )
                    ) return false
                    // Same redirect rules as UP, without the keyboard special cases, because
                    // moving down never leaves the keyboard toward the style tabs.
                    val nextFocusViewUp = FocusFinder.getInstance()
                        .findNextFocus(binding!!.root, currentFocusView, View.FOCUS_DOWN)
                    if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.sort_view_id) {
                        // --- 核心跳转逻辑 ---
                        //     使用记录的上次选中 View（如果存在），否则使用默认找到的 sortView
                        val targetView = lastSelectedSortView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    } else if (nextFocusViewUp != null && nextFocusViewUp.id == R.id.search_tag_tv) {
                        val targetView = lastSelectedTagView ?: nextFocusViewUp
                        targetView.requestFocus()
                        return true
                    }
                }

                KeyEvent.KEYCODE_BACK -> {
                    // 手机输入面板显示时，返回键先关闭面板
                    val keyStylePhone = headerBinding?.keyStylePhone
                    if (keyStylePhone != null && keyStylePhone.visibility == View.VISIBLE) {
                        headerBinding?.keyStylePhone?.visibility = View.GONE
                        cancelPhoneQrCode()
                        headerBinding?.keyStyleTabAll?.requestFocus()
                        return true
                    }
                }
            }
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // Any UP cancels the pending long-press timer, so a short press never sets
                    // inPressingCenter.
                    handler.removeCallbacks(pressingCenterRun)
                    // After a long press the UP is consumed, so the key's normal click does not
                    // also fire after the long-press action.
                    if (inPressingCenter) {
                        inPressingCenter = false
                        return true
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Clears the history only on confirm; cancel just closes the dialog and keeps the list.
     */
    private fun showDelHisDialog() {
        val builder = ConfirmDialogBuilder(context)
        builder.confirmText(LangManager.getString(R.string.hee))
            .cancelText(LangManager.getString(R.string.yaq))
            .listener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(dialog: AppCompatDialog) {
                    // The flag is set before autoSelectFirstTag so the tag selection can move
                    // focus there; the history item that held focus is about to disappear.
                    needFocusToFirstTagView = true
                    autoSelectFirstTag()
                    SearchHistoryRepository.clear()
                    // The history items and their title section are both removed, so no empty
                    // heading stays on screen.
                    sectionAdapter.setStickyItems("history", arrayListOf())
                    sectionAdapter.hideSection("history_title")
                    dialog.dismiss()
                }

                override fun onCancel(dialog: AppCompatDialog) {
                    dialog.dismiss()
                }
            })
            .message(LangManager.getString(R.string.izdiganlirim_del_conf))
            .build().setCancelable(true)
        builder.show()
    }
    
    /**
     * Falls back to the "all" tab when no key style tab has been selected yet; does nothing if the
     * header is null.
     */
    private fun requestKeyStyleTabViewFocus() {
        val targetView = lastSelectedKeyStyleTabView ?: headerBinding?.keyStyleTabAll
        targetView?.requestFocus()
    }
    
    /**
     * Walks up the parent chain only, so the parent itself returns false; a view counts only when
     * it lies strictly inside.
     */
    private fun isDescendantOf(child: View, parent: ViewGroup): Boolean {
        var parentView = child.parent
        while (parentView != null) {
            if (parentView == parent) return true
            parentView = parentView.parent
        }
        return false
    }
    
    override fun releaseVideoInstance() {
        Log.d("VideoInstance", "🛑 [NewSearchFragment] releaseVideoInstance 被调用")
        // Releasing and clearing the reference lets a later release call do nothing instead of
        // touching a released player.
        playingVideoView?.release()
        playingVideoView = null
    }

    private fun initHeaderData() {
    }

    inner class BigCardVH(val cb: ListItemSearchBigCardBinding) :
        RecyclerView.ViewHolder(cb.root)

    inner class ActorBigCardVH(val cb: ListItemSearchActorBigCardBinding) :
        RecyclerView.ViewHolder(cb.root)

    override fun getVideoHolderName() = "NewSearchFragment"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: String) { }

}
