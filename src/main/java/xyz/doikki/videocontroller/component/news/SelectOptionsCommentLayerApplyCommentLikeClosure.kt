/*
 * Handles the response to a comment like/unlike request for one list row. When the response code
 * is 1, it reads is_like from the response data, sets the row's like icon, pulses it and moves the
 * comment's zan count by one. onComplete clears the adapter's sendLikeProcessing flag.
 */
package xyz.doikki.videocontroller.component.news

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.dorvidor.bean.Comment
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.github.florent37.viewanimator.ViewAnimator

import org.json.JSONObject

import xyz.doikki.videocontroller.R

class SelectOptionsCommentLayerApplyCommentLikeClosure(
    private val view: View,
    private val comment: Comment,
    private val adapter: SelectOptionsCommentLayer.CommentsListAdapter,
) : HttpCallback<Any> {
    /**
     * Any other code, null data or a JSON parse error leaves the row unchanged, because
     * runCatching swallows the exception.
     */
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        if (jsnData?.code == 1) {
            jsnData.data?.let { data ->
                runCatching {
                    val json = JSONObject(data.toString())
                    view.findViewById<AppCompatImageView>(R.id.zanIv)?.let {
                        // optInt gives 0 when is_like is missing, which counts as unliked. For
                        // example, zan 5 becomes 6 when is_like is 1, and 4 when it is 0.
                        val nowLike = json.optInt("is_like")
                        it.isSelected = nowLike == 1
                        val scaleTop: Float = 1.5f
                        ViewAnimator.animate(it)
                            .scale(1f, scaleTop, 1f)
                            .duration(400)
                            .start()
                        // The count changes only when both the icon and the count text are found
                        // in the row.
                        view.findViewById<TextView>(R.id.zanTv)?.let { zanNum ->
                            comment.zan += (if (nowLike == 1) 1 else -1)
                            zanNum.text = comment.zan.toString()
                        }
                    }
                }
            }
        }
    }

    override fun onComplete() {
        // The flag is cleared once the request finishes, whatever the outcome of onSuccess.
        adapter.sendLikeProcessing = false
    }
}
