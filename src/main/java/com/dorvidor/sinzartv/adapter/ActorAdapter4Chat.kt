/*
 * Binds actor items to round image views with a marquee name label, choosing name or nameZh by the
 * language manager's isUg flag. Each icon URL comes from the actor's icon and is loaded through
 * the shared FrescoUtils at a 120 dp width, and the same loader, width and URL are also handed to
 * the view. While customAnimEnable is set, items bind transparent and startAnim staggers their
 * animations, signalling start for each item and end after the last. Clicks report the actor and
 * its current position.
 */
package com.dorvidor.sinzartv.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.ActorBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.BorderedRoundSimpleDraweeView
import com.dorvidor.widget.UIText2
import com.dorvidor.widget.utils.FrescoUtils

import me.jessyan.autosize.utils.AutoSizeUtils

class ActorAdapter4Chat(
    actorBeanList: MutableList<ActorBean>,
    frescoUtils: FrescoUtils
) : BaseMultiItemQuickAdapter<ActorBean, BaseViewHolder>(actorBeanList) {
    var onChatActorItemClickListener: OnChatActorItemClickListener? = null
    var onAnimationListener: OnAnimationListener? = null
    var customAnimEnable: Boolean = false

    var frescoUtils: FrescoUtils? = null

    /**
     * Registers type 0 as the only item layout.
     */
    init {
        addItemType(0, R.layout.list_item_actor_circle)
        this.frescoUtils = frescoUtils
    }

    interface OnAnimationListener {
        fun oAnimationStart()
        fun onAnimationEnd()
    }

    interface OnChatActorItemClickListener {
        fun onChatActorItemClick(actorBean: ActorBean, position: Int)
    }

    override fun convert(holder: BaseViewHolder, actor: ActorBean) {
        val textView = holder.getView<UIText2>(R.id.text)
        textView.setText(if (LangManager.getInstance().isUg) actor.name else actor.nameZh)
        textView.setMarqueeText(true)

        val simpleDraweeView = holder.getView<BorderedRoundSimpleDraweeView>(R.id.img)
        val width: Int = AutoSizeUtils.dp2px(context, 120f)
        val url: String = Constants.getUrl(context, actor.icon)

        frescoUtils?._load(simpleDraweeView, url, 0, width)
        simpleDraweeView.setFrescoUtils(frescoUtils)
        simpleDraweeView.setIconWidth(width)
        simpleDraweeView.setUrl(url)

        // Set on every bind so a recycled view never keeps an alpha from an earlier item.
        holder.itemView.alpha=if (customAnimEnable) 0f else 1f

        holder.itemView.setTag(R.id.index, holder.layoutPosition)
        // layoutPosition is read at click time, so the reported position follows later moves.
        holder.itemView.setOnClickListener {
            if (this@ActorAdapter4Chat.onChatActorItemClickListener != null) {
                onChatActorItemClickListener!!.onChatActorItemClick(
                    actor,
                    holder.layoutPosition
                )
            }
        }
    }

    /**
     * Does nothing when customAnimEnable is false. Each item waits index × 300 ms, so index 3
     * starts after 900 ms.
     */
    override fun startAnim(anim: Animator, index: Int) {
        if (!customAnimEnable) {
            return
        }
        anim.duration = 300
        anim.startDelay = (index * anim.duration)
        // Only the last item in data gets the end listener, so onAnimationEnd fires once, when the
        // final item's animation ends.
        if (index == data.size - 1) {
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (onAnimationListener != null) {
                        onAnimationListener!!.onAnimationEnd()
                    }
                }
            })
        }
        // Called for every animated item, not once per list.
        if (onAnimationListener != null) {
            onAnimationListener!!.oAnimationStart()
        }
        super.startAnim(anim, index)
    }
}
