package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.databinding.NewContentItemRoundPillarBinding
import com.dorvidor.sinzartv.view.UiAnimBtn

/**
 * Passes the click of a round pillar item on to its holder once the button's press animation has run.
 */
internal class AnimFinishListener(
    private val holder: NewContentFragment.GridListViewHolder,
    private val binding: NewContentItemRoundPillarBinding,
) : UiAnimBtn.OnAnimFinishListener {

    override fun onAnimFinish() {
        holder.itemClickListener.onClick(binding.root)
    }

}
