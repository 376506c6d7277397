/*
 * Shows a course resource's preview pages as a vertical TV list with a page counter, and toggles
 * full screen by moving the list and pager views between the layout root and the window's decor
 * view. onCreate reads a ResourceDetail from the "data" extra, and init sorts the first
 * coursewares entry's previews and hands them to the adapter. The adapter then reports page
 * changes back through onPageChange. dispatchKeyEvent drives the mode, and while in full screen a
 * Handler fades the pager out two seconds after the last key press.
 */
package com.dorvidor.sinzartv.edu.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvidor.sinzartv.databinding.ActivityEduCourseWaresBinding
import com.dorvidor.sinzartv.edu.adapter.EduCourseWaresListAdapter
import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.dorvidor.sinzartv.view.TvRecyclerView
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.github.florent37.viewanimator.ViewAnimator

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EduCourseWaresActivityKt : EduBaseActivityKt(),EduCourseWaresListAdapter.OnPageChangeListener {
    lateinit var binding: ActivityEduCourseWaresBinding
    /**
     * Read by hidePager, showPager and dispatchKeyEvent, but set only at the end of the launched
     * coroutines, so a key arriving before that still sees the old mode.
     */
    private var isInFullScreenMode = false
    private lateinit var pager:View
    private lateinit var listView:TvRecyclerView
    private var resourceDetail:ResourceDetail? = null
    /**
     * 1-based page last reported by the adapter; focusViewToCenter subtracts one to get the
     * adapter position.
     */
    private var currPage = 1
    private val handler = Handler(Looper.myLooper()!!)
    private val hidePager = Runnable {
        // If full screen ended before the two-second delay ran, the pager is left visible.
        if (!isInFullScreenMode) return@Runnable
        ViewAnimator.animate(binding.pager)
            .alpha(0f)
            .duration(200)
            .start()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEduCourseWaresBinding.inflate(layoutInflater)
        setContentView(binding.root)
        listView = binding.listView
        pager = binding.pager
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        if (frescoUtils == null) {
            frescoUtils = FrescoUtils()
        }
        // API 33 adds the typed getSerializableExtra; older versions use a safe cast, so an extra
        // of another type yields null.
        resourceDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("data",ResourceDetail::class.java)
        }else{
            intent.getSerializableExtra("data") as? ResourceDetail
        }
        if (resourceDetail == null){
            finish()
            return
        }
        init()
    }

    private fun init(){
        // Only the first coursewares entry is shown; a null anywhere in this chain ends in the
        // empty check below.
        val data = resourceDetail?.relations?.nationalCourseResource?.filter { it.resourceTypeCode == "coursewares" }
        if (data.isNullOrEmpty()){
            showToast("资源不存在")
            finish()
            return
        }
        // preview pages ordered by the number in their key
        val listData = data[0]?.customProperties?.preview?.toSortedMap { o1, o2 ->
            extractInt(o1) - extractInt(o2)
        }?.map { it.value }
        // The comparator makes keys with equal digits equal, so toSortedMap keeps one of them:
        // "page1" and "p1" both give 1 and collapse into a single page.
        if (listData == null || listData.isEmpty()){
            showToast("资源不存在")
            finish()
            return
        }
        // The counter starts as "1" of the page count, for example "1" and "12".
        binding.page.text = "1"
        binding.pageSize.text = listData.size.toString()
        initData(listData as ArrayList<String>)
    }

    private fun extractInt(s: String): Int {
        // Strips every non-digit, so "page_10" gives 10, while a key with no digits gives 0 and
        // sorts first.
        val num = s.replace("\\D".toRegex(), "")
        return if (num.isEmpty()) 0 else num.toInt()
    }

    private fun initData(listData:ArrayList<String>){
        binding.listView.layoutManager = LinearLayoutManager(this@EduCourseWaresActivityKt)
        binding.listView.adapter = EduCourseWaresListAdapter(frescoUtils = frescoUtils).apply {
            this.setListData(listData)
            setOnPageChangeListener(this@EduCourseWaresActivityKt)
        }
    }

    override fun onPageChange(page: Int) {
        // Launched in lifecycleScope so the counter is updated on the main thread.
        lifecycleScope.launch {
            binding.page.text = page.toString()
            currPage = page
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data",resourceDetail)
    }

    private fun startFullScreen(){
        lifecycleScope.launch {
            val rootView = binding.root
            // A View can have only one parent, so both views are detached before being added to
            // the decor view, where the list fills the window and the pager sits at the bottom.
            rootView.removeView(listView)
            rootView.removeView(pager)
            val decorView = window.decorView as ViewGroup
            val listLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            decorView.addView(listView,listLayoutParams)

            val pagerLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )

            decorView.addView(pager,pagerLayoutParams)

            window.decorView.requestLayout()
            isInFullScreenMode = true
            focusViewToCenter()
            showPager()
        }
    }

    private fun showPager(){
        if (!isInFullScreenMode) return
        // Removing the pending hide restarts the two-second countdown, so repeated presses keep
        // the pager shown.
        handler.removeCallbacks(hidePager)
        ViewAnimator.animate(binding.pager)
            .alpha(0.7f)
            .duration(200)
            .start()
        handler.postDelayed(hidePager,2000)
    }

    private fun stopFullScreen(){
        handler.removeCallbacks(hidePager)
        lifecycleScope.launch {
            // Restores full opacity, since the fades leave alpha at 0.7 or 0.
            binding.pager.alpha = 1f
            val decorView = window.decorView as ViewGroup
            decorView.removeView(listView)
            decorView.removeView(pager)
            val rootView = binding.root
            // The windowed list is 720dp wide and centered; at density 2.0 that is 1440 px.
            val listLayoutParams = FrameLayout.LayoutParams(
                (720 * rootView.context.resources.displayMetrics.density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            // Index 0 puts the list beneath the root's other children, so the pager draws on top.
            rootView.addView(listView,0,listLayoutParams)

            val pagerLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
            }
            rootView.addView(pager,pagerLayoutParams)
            binding.root.requestLayout()
            isInFullScreenMode = false
            focusViewToCenter()
        }
    }

    private fun focusViewToCenter(){
        lifecycleScope.launch {
            // The delay gives the relayout after reparenting time to finish before positions are
            // read.
            delay(100)
            val selectView = listView.layoutManager?.findViewByPosition(currPage - 1)
            selectView?.let {
                // Calls DPAD_DOWN when the current page's top is in the upper half of the window,
                // DPAD_UP otherwise; nothing happens if that page is not laid out.
                if (it.top < window.decorView.height / 2){
                    listView.DPAD_DOWN(it,0)
                }else{
                    listView.DPAD_UP(true,it,0)
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN){
            when(event.keyCode){
                KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER -> {
                    if (!isInFullScreenMode){
                        startFullScreen()
                    }else{
                        showPager()
                    }
                    return true
                }
                // Back outside full screen falls through to super, so the activity handles it
                // normally.
                KeyEvent.KEYCODE_BACK -> {
                    if (isInFullScreenMode){
                        stopFullScreen()
                        return true
                    }
                }
                // The prev/next indicator is marked selected for 100 ms, and the event still
                // reaches super so the list moves.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    showPager()
                    binding.prevNum.isSelected = true
                    lifecycleScope.launch {
                        delay(100)
                        binding.prevNum.isSelected = false
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    showPager()
                    binding.nextNum.isSelected = true
                    lifecycleScope.launch {
                        delay(100)
                        binding.nextNum.isSelected = false
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        // Clears Fresco's memory cache of preview images before teardown.
        FrescoUtilsKt.tryClearMemoryCache()
        super.onDestroy()
    }
}
