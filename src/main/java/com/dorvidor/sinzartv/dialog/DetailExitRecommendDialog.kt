/*
 * Shows a full-screen exit prompt with up to six recommended titles taken from a JSONArray, plus
 * exit and stay buttons. Callers set the Fresco helper, the items and the listeners before the
 * dialog is first shown, because onCreate reads them once to fill the grid. Picking a title or
 * pressing exit closes the dialog first and then reports to the matching listener, while stay only
 * closes it.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.UltimateGridView
import com.dorvidor.widget.utils.FrescoUtils
import org.json.JSONArray

class DetailExitRecommendDialog(context: Context) : AppCompatDialog(context, R.style.MyDialogStyle) {

    private var frescoUtils: FrescoUtils? = null
    private var items: JSONArray? = null
    private var onExitListener: (() -> Unit)? = null

    interface OnItemClickListener {
        fun onItemClick(movieId: Int, variant: Int?, isToplam: Boolean)
    }

    /**
     * Both setters store their listener as this Kotlin function type, so the item click handler
     * calls one type whichever setter was used.
     */
    private var onItemClickListener: ((Int, Int?, Boolean) -> Unit)? = null

    fun setFrescoUtils(utils: FrescoUtils?) { this.frescoUtils = utils }
    fun setItems(itemsArray: JSONArray?) { this.items = itemsArray }
    /**
     * The Runnable is adapted into a Kotlin lambda so Java callers can pass one.
     */
    fun setOnExitListener(listener: Runnable) { onExitListener = { listener.run() } }
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = { movieId, variant, isToplam -> listener.onItemClick(movieId, variant, isToplam) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_exit_recommend)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            // A dim of zero leaves the screen behind fully visible.
            setDimAmount(0f)
        }

        setCancelable(true)
        // The back key still cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)

        initItems()
        initButtons()
    }

    private fun initItems() {
        val itemViews = arrayOf(
            findViewById<UltimateGridView>(R.id.item1),
            findViewById<UltimateGridView>(R.id.item2),
            findViewById<UltimateGridView>(R.id.item3),
            findViewById<UltimateGridView>(R.id.item4),
            findViewById<UltimateGridView>(R.id.item5),
            findViewById<UltimateGridView>(R.id.item6)
        )
        // With null items or an empty array, all six slots keep whatever visibility the layout
        // gives them.
        val itemsArray = items ?: return
        if (itemsArray.length() == 0) return

        val totalItems = itemsArray.length()
        // At most six slots are filled, so with four items, slots five and six are left untouched.
        for (i in 0 until minOf(totalItems, 6)) {
            val itemView = itemViews[i] ?: continue
            // An entry that is not a JSON object hides its slot instead of showing blank text.
            val item = itemsArray.optJSONObject(i % itemsArray.length()) ?: run {
                itemView.visibility = View.GONE
                continue
            }
            itemView.visibility = View.VISIBLE
            itemView.setImageRatio(0.67f)
            val releaseTag = item.optString("release_tag")
            itemView.setData(
                item.optString("name"),
                null,
                item.optString("score"),
                null,
                item.optString("set_info_tag")
            )

            val imageUrl = Constants.getUrl(context, item.optString("image"))
            frescoUtils?._load(itemView.imageSdv, imageUrl, R.drawable.poster_placeholder, 300, 0, 0)
            itemView.setTopCornerIcon(null, false, frescoUtils)
            itemView.setTopTaxwikTag(releaseTag)

            // An id of 0, from a missing or non-numeric field, still closes the dialog on click
            // but notifies no listener.
            val movieId = item.optInt("id", 0)
            val isToplam = item.optInt("is_toplam", 0) == 1
            // optInt returns 0 when the key is absent, so variant is 0 in that case.
            val variant: Int? = item.optInt("variant")

            itemView.setOnClickListener {
                // Dismissing before the callback means any screen the listener opens appears
                // without this dialog on top.
                dismiss()
                if (movieId > 0) {
                    onItemClickListener?.invoke(movieId, variant, isToplam)
                }
            }
        }
    }

    private fun initButtons() {
        findViewById<ScaleTextView>(R.id.exitBtn)?.apply {
            setOnClickListener { dismiss(); onExitListener?.invoke() }
            // Focus starts on the exit button, so remote-control navigation begins there.
            requestFocus()
        }
        findViewById<ScaleTextView>(R.id.stayBtn)?.setOnClickListener {
            dismiss()
        }
    }
}
