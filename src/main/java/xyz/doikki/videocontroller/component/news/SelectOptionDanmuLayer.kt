/*
 * Shows the danmu option panel. It has a switch stored under "danmu_shown" in the "app_config"
 * preferences, and that switch is also applied to the video view. It also has a VIP button. Each
 * time the panel becomes visible it fades in and focuses the open row, but its values and
 * listeners are set up only on the first showing.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.github.florent37.viewanimator.ViewAnimator

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.databinding.LayerSelectOptionDanmuBinding

class SelectOptionDanmuLayer(context: Context) : BaseSelectOptionsView(context) {
    private var binding: LayerSelectOptionDanmuBinding? = null

    init {
        binding = LayerSelectOptionDanmuBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.root?.layoutDirection = LangManager.getInstance().layoutDirection
        visibility = GONE
    }

    /**
     * This runs every time the panel turns VISIBLE, so the fade and focus repeat on each showing.
     * The isValueInitialized guard stops setValues() from running more than once.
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
            onMyVisibilityChanged(true)
            setValues()
        }
    }

    private fun onMyVisibilityChanged(isVisibility: Boolean) {
        if (isVisibility) {
            binding?.danmuOpenView?.requestFocus()
        }
    }

    /**
     * The switch state, both click listeners and the VIP label are set once. The label therefore
     * reflects the VIP status from the first showing only.
     */
    private fun setValues() {
        if (isValueInitialized) {
            return
        }
        binding?.switchView?.isChecked =
            SPUtils.getBoolean(context, "app_config", "danmu_shown", false)
        binding?.danmuOpenView?.setOnClickListener { this.toggleOpen() }
        // VIP users see R.string.xufei, and everyone else sees R.string.vip_boliman_small.
        binding?.vipBtnGo?.text = LangManager.getString(if (ModelUtils.getInstance().isVip) R.string.xufei else R.string.vip_boliman_small)
        binding?.vipBtnView?.setOnClickListener { this.goVip() }
        isValueInitialized = true
    }

    /**
     * It flips the switch, stores the new state, then applies it. For example, unchecked becomes
     * checked, true is saved and showDanMu(true) is called. A null binding does nothing.
     */
    private fun toggleOpen() {
        binding?.let {
            it.switchView.isChecked = !it.switchView.isChecked
            SPUtils.saveBoolean(context, "app_config", "danmu_shown", it.switchView.isChecked)
            standardVideoController?.videoView?.showDanMu(it.switchView.isChecked)
        }
    }
}
