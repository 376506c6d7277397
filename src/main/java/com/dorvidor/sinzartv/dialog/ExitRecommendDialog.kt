/*
 * Shows a full-screen exit prompt, dimmed to 0.95, that offers up to three recommendation cards
 * built from a JSONArray. Callers set frescoUtils, items and the two listeners through the public
 * properties before the first show, because onCreate reads them once. A card click or the exit
 * button dismisses the dialog first and then reports to its listener, while stay just dismisses.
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

class ExitRecommendDialog(context: Context) : AppCompatDialog(context, R.style.MyDialogStyle) {

    var frescoUtils: FrescoUtils? = null
    var items: JSONArray? = null
    var onExitListener: (() -> Unit)? = null
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_recommend)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setDimAmount(0.95f)
        }

        setCancelable(true)
        setCanceledOnTouchOutside(false)

        initItems()
        initButtons()
    }

    private fun initItems() {
        val itemViews = arrayOf(
            findViewById<UltimateGridView>(R.id.item1),
            findViewById<UltimateGridView>(R.id.item2),
            findViewById<UltimateGridView>(R.id.item3)
        )
        // Null items leave all three cards as the layout defines them.
        val itemsArray = items ?: return
        val actualItems = Math.min(itemsArray.length(), 3)
        // Only the first three entries are used, so a five-entry array fills every card and a
        // single entry fills only item1.
        for (i in 0 until minOf(itemsArray.length(), 3)) {
            val itemView = itemViews[i] ?: continue
            if (i >= actualItems) { itemView.visibility = View.GONE; continue }
            // An entry that is not a JSON object hides its card.
            val item = itemsArray.optJSONObject(i) ?: run { itemView.visibility = View.GONE; continue }
            itemView.visibility = View.VISIBLE
            itemView.setImageRatio(1.78f)
            val releaseTag = item.optString("release_tag")
            itemView.setData(
                item.optString("name"),
                null,
                item.optString("score"),
                null,
                item.optString("set_info_tag")
            )
            val imageUrl = Constants.getUrl(context, item.optString("image"))
            // The 300 value is multiplied by the screen density, so on a density-2.0 screen 600 is
            // passed.
            frescoUtils?._load(itemView.imageSdv, imageUrl, R.drawable.poster_placeholder,(300 * context.resources.displayMetrics.density).toInt(),0,0)
            itemView.setTopCornerIcon(null, false, frescoUtils)
            itemView.setTopTaxwikTag(releaseTag)
            val movieId = item.optInt("id", 0)
            // An id of 0, from a missing or non-numeric field, still closes the dialog but skips
            // the listener.
            itemView.setOnClickListener { dismiss(); if (movieId > 0) onItemClickListener?.invoke(movieId) }
        }
    }

    private fun initButtons() {
        findViewById<ScaleTextView>(R.id.exitBtn)?.apply {
            setOnClickListener { dismiss(); onExitListener?.invoke() }
            // Exit takes initial focus for remote-control navigation.
            requestFocus()
        }
        findViewById<ScaleTextView>(R.id.stayBtn)?.setOnClickListener { dismiss() }
    }
}
