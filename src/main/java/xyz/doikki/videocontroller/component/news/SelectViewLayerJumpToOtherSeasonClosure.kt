/*
 * Opens another season's episode in a new activity, passing id, variant and set index as extras.
 */
package xyz.doikki.videocontroller.component.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorvidor.sinzartv.utils.SPUtils

/**
 * 按用户设置打开 PlayActivity 或 DetailActivity，播放指定作品的类别与分集
 */
internal class SelectViewLayerJumpToOtherSeasonClosure(
    private val owner: SelectViewLayer,
    private val activityContext: Context
) : (Int, Int, Int) -> Unit {
    override fun invoke(id: Int, variant: Int, setIndex: Int) {
        // Both play positions are zeroed on the controller before leaving.
        owner.standardVideoController?.initPlayPosition = 0
        owner.standardVideoController?.lastPlayPosition = 0

        val ctx = activityContext
        // Any failure, such as a missing class or a failed start, is swallowed and no page opens.
        runCatching {
            val activityPackage = "com.dorvidor.sinzartv.activity."
            val defaultPage: Boolean = owner.appConfig.DEFAULT_PLAY_PAGE_MODE
            // A true user_config play_page_mode selects PlayActivity, false selects
            // DetailActivity; the app's DEFAULT_PLAY_PAGE_MODE applies when unset.
            val activity = if(SPUtils.getBoolean(ctx, "user_config", "play_page_mode", defaultPage)){
                "PlayActivity"
            }else{
                "DetailActivity"
            }
            val intent = Intent(ctx, Class.forName(activityPackage + activity))
            intent.putExtra("id", id)
            intent.putExtra("need_request", true)
            intent.putExtra("variant", variant)
            intent.putExtra("set_index", setIndex)
            intent.putExtra("force_set", true)
            // The task id is added only when the context is an Activity.
            if (ctx is Activity) {
                intent.putExtra("task_id", ctx.taskId)
            }
            intent.putExtra("fromRelatedSeason", false)
            ctx.startActivity(intent)
        }
    }
}
