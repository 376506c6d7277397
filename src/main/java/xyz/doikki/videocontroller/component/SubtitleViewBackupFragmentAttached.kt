/*
 * When a fragment attaches, sets a fixed 30dp bottom margin on the subtitle container, provided a
 * context exists and the backup is shown with layout params.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.view.ViewGroup
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Fragment 附加时为字幕容器设置底部边距
 */
internal fun attachSubtitleContainerMargin(context: Context?,backup:SubtitleViewBackup) {
    if (context == null) return
    // 底部为固定边距
    if (!backup.isShown || backup.layoutParams == null) return
    backup.subTitleViewContainer?.run {
        (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            AutoSizeUtils.dp2px(backup.context, 30f)
        // Reassigning the layout params makes the container apply the changed margin.
        this.layoutParams = this.layoutParams
    }
}
