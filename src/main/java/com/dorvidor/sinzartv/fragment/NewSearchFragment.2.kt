package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.SearchActivity
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.storage.SearchHistoryRepository
import kotlinx.coroutines.Job
import kotlin.text.substringAfter

class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,VideoInstanceManager.VideoInstanceHolder {

    private companion object {}

    private var binding: FragmentNewSearchBinding? = null
    internal var headerBinding: ItemSearchHeaderBinding? = null

    internal lateinit var sectionAdapter: SearchSectionAdapter
    private val suggestRequestTag = Any()
    private val resultRequestTag = Any()
    private var reqResJob: Job? = null

    private var tagsData: ArrayList<MySearchHis> = ArrayList()

    private var lastSelectedTagView: View? = null

    private var selectedTagItem: MySearchHis? = null

    private var lastSelectedKeyStyleTabView: View? = null

    // 手机扫码二维码请求状态
    internal var qrRequestEpoch = 0
    internal var qrDecodeJob: Job? = null

    // 新首页模式标志
    internal var isSearchMode = false
    
    // 搜索状态管理
    internal var suggestEpoch = 0
    internal var resEpoch = 0
    internal var isResultLoading = false
    internal var lastSuggestRequestUrl: String? = null
    internal var lastResultRequestUrl: String? = null
    internal var suggestParseJob: Job? = null
    internal var resultParseJob: Job? = null


    private fun goSearch() {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra(SearchActivity.BUNDLE_KEY_KEYWORD, headerBinding?.inputEt?.text?.toString())
        startActivity(intent)
    }

    private fun backSpace() {
        val editText = headerBinding?.inputEt ?: return
        // Removes one UTF-16 char, so an emoji made of a surrogate pair needs two presses.
        val len = editText.text.toString().length
        if (len == 0) return
        editText.setText(editText.text.subSequence(0, len - 1))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_backspace, // ZH 退格
            R.id.btn_backspace_2, // UG 退格
            R.id.btn_backspace_3 -> backSpace() // 行式 退格

            R.id.btn_clear, // ZH 清空
            R.id.btn_clear_2, // UG 清空
            R.id.btn_clear_3 -> { // 行式 清空
                // Without a header binding the click is ignored.
                val editText = headerBinding?.inputEt ?: return
                editText.setText("")
            }
        }
    }


    private fun loadPhoneQrCode() {
        val binding = headerBinding ?: return
        // Each load takes a new epoch, so a reply from an earlier load sees a stale id and is
        // dropped by the closure that receives requestId.
        val requestId = ++qrRequestEpoch
        qrDecodeJob?.cancel()
        RetrofitHelper.getInstance(context).cancelRequests("/tvapi/index/getMiniQrCode?type=search_movie")
        binding.qrLoading.show()
        binding.codeIv.setImageDrawable(null)
        // 固定生成尺寸 190dp
        val targetSize = (190 * binding.root.context.resources.displayMetrics.density).toInt()
        RetrofitHelper.getInstance(context).getRequest(
            "/tvapi/index/getMiniQrCode?type=search_movie",
            NewSearchFragmentLoadPhoneQrCodeClosure(requestId, this, targetSize)
        )
    }

    internal fun decodeQrBitmap(base64: String, targetSize: Int): Bitmap? {
        return try {
            // Drops a data-URI prefix such as "data:image/png;base64," when present. Without a
            // comma the whole string is decoded.
            val safeBase64 = base64.substringAfter(',', base64)
            val bytes = Base64.decode(safeBase64, Base64.DEFAULT)
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            var sample = 1
            // Halve the decode until neither side exceeds twice the target, so a 1000px image with
            // a 190px target gives sample 4 (1000/4 = 250 ≤ 380). A failed bounds decode leaves
            // outWidth and outHeight at -1, so the loop does not run.
            while (bounds.outWidth / sample > targetSize * 2 || bounds.outHeight / sample > targetSize * 2) {
                sample *= 2
            }
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sample
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
        } catch (e: Throwable) {
            null
        }
    }

    private fun cancelPhoneQrCode() {
        // Bumping the epoch here invalidates any reply already in flight, even one the cancel
        // below arrives too late to stop.
        qrRequestEpoch++
        qrDecodeJob?.cancel()
        qrDecodeJob = null
        RetrofitHelper.getInstance(context).cancelRequests("/tvapi/index/getMiniQrCode?type=search_movie")
        headerBinding?.qrLoading?.hide()
        headerBinding?.codeIv?.setImageDrawable(null)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) return
        // 手机扫码 tab：聚焦时显示并加载二维码，失焦时隐藏并取消
        if (v.id == R.id.key_style_tab_phone) {
            lastSelectedKeyStyleTabView?.isSelected = false
            // The phone tab stays selected after losing focus; only its QR panel is hidden.
            headerBinding?.apply {
                keyStyleTabPhone.isSelected = true
                lastSelectedKeyStyleTabView = keyStyleTabPhone
                keyStylePhone.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            if (hasFocus) {
                loadPhoneQrCode()
            } else {
                cancelPhoneQrCode()
            }
        }
        // The phone tab is handled above for both gaining and losing focus. The other tabs react
        // only to gaining focus.
        if (!hasFocus) return
        when (v.id) {
            R.id.key_style_tab_all -> {
                lastSelectedKeyStyleTabView?.isSelected = false
                headerBinding?.apply {
                    // 全键盘（ZH/UG都是第0页）显示逻辑
                    if (keyboardFlipper.displayedChild != 0) {
                        keyboardFlipper.displayedChild = 0
                    }
                    keyStyleTabAll.isSelected = true
                    lastSelectedKeyStyleTabView = keyStyleTabAll
                }
            }
            R.id.key_style_tab_line -> { // 行式键盘
                lastSelectedKeyStyleTabView?.isSelected = false
                headerBinding?.apply {
                    // 区分语言初始化行式键盘
                    if (LangManager.getInstance().isUg()) {
                        ensureLineKeyboardUg()
                        // 切换到 UG 行式键盘（第2页）
                        if (keyboardFlipper.displayedChild != 2) {
                            keyboardFlipper.displayedChild = 2
                        }
                    } else {
                        ensureLineKeyboardZh()
                        // 切换到 ZH 行式键盘（第1页）
                        if (keyboardFlipper.displayedChild != 1) {
                            keyboardFlipper.displayedChild = 1
                        }
                    }
                    keyStyleTabLine.isSelected = true
                    lastSelectedKeyStyleTabView = keyStyleTabLine
                }
            }
        }
    }

    // --- Search mode switching ---

    /**
     * 切换到搜索模式：隐藏历史/热搜区块。
     * 与 [switchToDefaultMode] 互斥。
     */
    private fun switchToSearchMode() {
        // Repeated calls are ignored, so the history and hot sections are hidden only once per
        // switch.
        if (isSearchMode) return
        isSearchMode = true
        runWithFocusProtection {
            sectionAdapter.beginTransaction()
            sectionAdapter.hideSection("history_title")
            sectionAdapter.hideSection("history")
            sectionAdapter.hideSection("hot_title")
            sectionAdapter.hideSection("hot")
            sectionAdapter.commitTransaction()
        }
    }

    /**
     * 切换到默认首页模式：隐藏标签/空数据/卡片/排序区块，恢复历史/热搜。
     * 与 [switchToSearchMode] 互斥。
     */
    private fun switchToDefaultMode() {
        // Returns early when already in default mode, so the epochs are not bumped and no requests
        // are cancelled needlessly.
        if (!isSearchMode) return
        selectedTagItem = null
        isSearchMode = false
        // These increments, cancels and URL resets must happen before the sections are restored,
        // or a late suggest or result callback would refill the search sections in default mode.
        suggestEpoch++
        resEpoch++
        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)
        suggestParseJob?.cancel()
        resultParseJob?.cancel()
        lastSuggestRequestUrl = null
        lastResultRequestUrl = null
        isResultLoading = false
        hiddenLoadMore()
        reqResJob?.cancel()
        runWithFocusProtection {
            sectionAdapter.beginTransaction()
            sectionAdapter.hideSection("tags_row")
            sectionAdapter.hideSection("empty_data")
            sectionAdapter.hideSection("big_card")
            sectionAdapter.hideSection("actor_big_card")
            sectionAdapter.hideSection("sort")
            // The history title shows only when stored history exists, while the history section
            // itself is always shown.
            if (SearchHistoryRepository.getAll().isNotEmpty()) {
                sectionAdapter.showSection("history_title")
            } else {
                sectionAdapter.hideSection("history_title")
            }
            sectionAdapter.showSection("history")
            sectionAdapter.showSection("hot_title")
            sectionAdapter.showSection("hot")
            sectionAdapter.commitTransaction()
            // Result items are cleared inside the same focus-protected block so a focused result
            // row that disappears has its focus restored.
            sectionAdapter.setItems("res", emptyList<MySearchResult>())
        }
    }

    /**
     * section 切换时保存/恢复焦点：执行 block 前记录当前焦点，
     * 若执行后焦点丢失，则在下一帧重新请求焦点。
     */
    internal fun runWithFocusProtection(block: () -> Unit) {
        // Without the list binding there is no focus to save, so the block runs unprotected.
        val rv = binding?.parentRecycler ?: run {
            block()
            return
        }
        val savedFocus = rv.findFocus()
        block()
        // Focus is re-requested on the next frame because the adapter updates the views after the
        // block returns. Nothing is done if nothing in the list had focus.
        if (savedFocus != null && !savedFocus.isFocused) {
            rv.post { savedFocus.requestFocus() }
        }
    }

    private fun cancelRequest(tag: Any) {
        RetrofitHelper.getInstance(context).cancelRequests(tag)
    }

    private fun reqSuggest(text: String) {
        hiddenLoadMore()
        lastSelectedTagView = null
        // Blank input returns after clearing the load-more state and tag view but before
        // cancelling, so earlier requests keep running.
        if (text.isBlank()) return
        // 取消之前的所有搜索请求和解析任务
        cancelRequest(suggestRequestTag)
        cancelRequest(resultRequestTag)
        suggestParseJob?.cancel()
        resultParseJob?.cancel()
        lastResultRequestUrl = null
        isResultLoading = false
        // 递增 epoch 使旧回调失效
        resEpoch++
        val currentEpoch = ++suggestEpoch
        val url = "/tvapi/home/searchSuggest"
        lastSuggestRequestUrl = url
        val params = mapOf(
            "text" to text,
            "kids_filter" to AppModeManager.isSearchRelationLock(context)
        )
        RetrofitHelper.getInstance(context).postRequest(
            url, params, suggestRequestTag, NewSearchFragmentReqSuggestClosure(currentEpoch, this, text, url)
        )
    }


    internal fun updateTags(list: ArrayList<MySearchHis>) {
        tagsData = list
        populateTagsContainer()
    }

}
