/*
 * Hosts three category pages (filter, recommend and trailer) in a ViewPager2, with one tab per
 * page. It keeps tab focus, the current page and tab selection in step with each other. Intent
 * extras choose the movie type, the opening page and the header title, and the whole extras bundle
 * is passed to each page's fragment. Focusing a tab switches the page, and a page change marks
 * only the matching tab as selected. Fragments call back to move focus up to their tab, to show or
 * hide the header, and to navigate through BaseActivity. Back is offered to the visible fragment
 * first.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.CategoryActivityNewBinding
import com.dorvidor.sinzartv.fragment.CategoryFragmentNew
import com.dorvidor.widget.utils.FrescoUtils

class CategoryActivityNew : BaseActivity(), CategoryFragmentNew.OnFragmentInteractionListener {

    private lateinit var binding: CategoryActivityNewBinding
    /**
     * Holds the intent extras, which are handed unchanged to every fragment the adapter creates.
     */
    private var initParamsBundle: Bundle? = null
    private var movieType = 0

    var isFirstLoad = true

    companion object {
        const val TRAILER = "trailer"
        const val RECOMMEND = "recommend"
        const val FILTER = "filter"
    }

    /**
     * The list order matches page positions 0, 1 and 2, so a tab's index is also its page index.
     * Because it is lazy, it is only valid after binding is set in onCreate.
     */
    private val tabs by lazy { listOf(binding.tabCat, binding.tabRank, binding.tabYugao) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CategoryActivityNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParamsBundle = intent.extras
        // The movie type arrives as a string: "12" gives 12, and a missing extra gives 0. A
        // non-numeric string throws NumberFormatException.
        movieType = Integer.parseInt(initParamsBundle?.getString("movie_type", "0") ?: "0")

        // Any page_type other than RECOMMEND or TRAILER, including a missing one, opens page 0.
        val openType = initParamsBundle?.getString("page_type", FILTER)
        
        val isUg = LangManager.getInstance().isRtl

        // In right-to-left languages, the header image is mirrored horizontally.
        binding.topPng.rotationY = if (isUg) 180f else 0f

        // The title falls back in order: the "title" extra, then the movie type's text if it is
        // non-empty, then the barilik string.
        val displayTitle = initParamsBundle?.getString("title")
            ?: getMovieTypeText(movieType).takeIf { it.isNotEmpty() }
            ?: LangManager.getString(R.string.barilik)

        binding.tvCatTip.text = displayTitle
       
        // The adapter must be set before the setCurrentItem calls below.
        binding.viewPager.adapter = CategoryPagerAdapter(this)

        setupTabListeners()
        setupViewPagerListener()

        when (openType) {
            RECOMMEND -> binding.viewPager.setCurrentItem(1, false)
            TRAILER -> binding.viewPager.setCurrentItem(2, false)
            else -> binding.viewPager.setCurrentItem(0, false)
        }

        // Focusing the tab for the current page makes its listener call setCurrentItem with the
        // same index, so the page does not change.
        tabs[binding.viewPager.currentItem].requestFocus()
    }


    override fun onBackPressed() {
        // FragmentStateAdapter only resumes the current page's fragment, so this finds the
        // fragment the user is looking at.
        val currentFragment = supportFragmentManager.fragments
            .filterIsInstance<CategoryFragmentNew>()
            .firstOrNull { it.isResumed && !it.isHidden }

        // True means the fragment handled Back itself. Null, when no fragment is found, falls
        // through to the default.
        if (currentFragment?.onBackPressed() == true) {
            return
        }

        super.onBackPressed()
    }

    private fun setupTabListeners() {
        // Switching pages without animation makes a focus move show its page immediately.
        tabs.forEachIndexed { index, tab ->
            tab.setMyFocusChangeListener { _, hasFocus ->
                if (hasFocus) binding.viewPager.setCurrentItem(index, false)
            }
        }
    }

    private fun setupViewPagerListener() {
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabs.forEachIndexed { index, tab ->
                    tab.isSelected = (index == position)
                }
            }
        })
    }

    /**
     * The pageType values match those the adapter gives each fragment; any other value does
     * nothing.
     */
    override fun onFocusUpFromRecycler(pageType: String) {
        when (pageType) {
            FILTER -> binding.tabCat.requestFocus()
            RECOMMEND -> binding.tabRank.requestFocus()
            TRAILER -> binding.tabYugao.requestFocus()
        }
    }

    override fun onHeaderStateChanged(isHeaderVisible: Boolean) {
        binding.topPng.visibility = if (isHeaderVisible) View.VISIBLE else View.GONE
        binding.tvCatTip.visibility = if (isHeaderVisible) View.VISIBLE else View.GONE
        tabs.forEach {
            // Tabs become INVISIBLE rather than GONE, so they keep their layout space while
            // hidden.
            it.visibility = if (isHeaderVisible) View.VISIBLE else View.INVISIBLE
        }
    }

    private inner class CategoryPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = 3
        override fun createFragment(position: Int): Fragment {
            // With getItemCount at 3, the else branch is never reached.
            val pageType = when (position) {
                0 -> FILTER
                1 -> RECOMMEND
                2 -> TRAILER
                else -> FILTER
            }
            return CategoryFragmentNew.newInstance(pageType, movieType, initParamsBundle)
        }
    }

    override fun getFrescoUtils(): FrescoUtils? {
        return frescoUtils
    }
    override fun goLogin() {
        super.goLogin()
    }

    /**
     * A null variant uses the one-argument goDetail. Otherwise the variant is passed with -1 and 0
     * as the other two arguments.
     */
    override fun goDetail(id: Int, variant: Int?) {
        if (variant != null)
        super.goDetail(id,-1,variant,0)
        else
        super.goDetail(id)
    }

    override fun goToplam(id: Int) {
        super.goToplam(id)
    }
    override fun goActivityByUrl(url: String, params: String) {
        super.startActivityByUrl(url, params)
    }

}
