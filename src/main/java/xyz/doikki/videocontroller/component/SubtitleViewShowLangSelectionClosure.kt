/*
 * Handles a tap in the subtitle language selection model. An "on" or "off" item shows or hides the
 * real-language children of group index 1, becomes the only checked switch item, and is saved. Any
 * other item toggles its own check and adds or removes its value in a saved comma-separated
 * language list that keeps "ug" first. Both paths then reset the subtitle view and reload its
 * data.
 */
package xyz.doikki.videocontroller.component

import com.dorvidor.sinzartv.utils.SPUtils
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videocontroller.component.fragment.SelectFloatModel
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelGroup

internal class SubtitleViewShowLangSelectionClosure(
    private val model: AtomicReference<SelectFloatModel?>,
    private val subtitleView: SubtitleView
) : (SelectFloatModelGroup, SelectFloatModelChild<*>) -> Unit {
    override operator fun invoke(
        group: SelectFloatModelGroup,
        item: SelectFloatModelChild<*>
    ) {
        // Nothing happens if the model is not set.
        if (model.get() == null) {
            return
        }
        val rawValue = item.value
        // Any item whose value is not a String throws here before either branch runs.
        val type = rawValue as String
        if (type == "on" || type == "off") {
            val value = item.value.toString()
            val childsVisible = model.get()!!.groups[1].childs
            var collectionDestination = ArrayList<SelectFloatModelChild<*>>()
            for (element in childsVisible) {
                // Only real-language children change visibility; the switch items stay visible.
                if (element.isRealValue) {
                    collectionDestination.add(element)
                }
            }
            for (element2 in collectionDestination) {
                element2.isVisible = value == "on"
            }
            val childs = model.get()!!.groups[1].childs
            collectionDestination = ArrayList()
            for (element in childs) {
                // Unchecks only the switch items, so the tapped one ends up as the sole checked
                // switch.
                if (element.isChecked && !element.isRealValue) {
                    collectionDestination.add(element)
                }
            }
            for (element3 in collectionDestination) {
                element3.isChecked = false
            }
            item.isChecked = true
            SPUtils.saveString(subtitleView.context, "subtitle_config", "sub_langs_shown", value)
        } else {
            // Items with alpha below 1 are treated as disabled and the tap is ignored.
            if (item.alpha < 1f) {
                return
            }
            item.isChecked = !item.isChecked
            val content = item.value.toString()
            val firstLang = SPUtils.getString(
                subtitleView.context, "subtitle_config", "def_langs", "ug"
            )
            val secondLang = SPUtils.getString(
                subtitleView.context, "subtitle_config", "sub_langs", "en"
            )
            var langs = SPUtils.getString(
                subtitleView.context,
                "subtitle_config",
                "subtitle_langs",
                ""
            )
            // With no saved list, the defaults give "ug,en".
            if (langs.isNullOrEmpty()) {
                langs = "$firstLang,$secondLang"
            }
            val result = langs.split(',').toMutableList()
            if (item.isChecked) {
                // Removing before adding prevents duplicates and moves an entry that is already
                // present to the end.
                if (result.contains(content)) {
                    result.remove(content)
                }
                result.add(content)
            }
            // Example: with "ug,en,ar", unchecking "en" leaves "ug,ar".
            if (!item.isChecked && result.contains(content)) {
                result.remove(content)
            }
            if (result.size > 1) {
                // sortWith is stable, so only "ug" moves to the front and the rest keep their
                // order; for example "en,ar,ug" becomes "ug,en,ar".
                result.sortWith(SubtitleViewLangComparator())
            }
            SPUtils.saveString(
                subtitleView.context,
                "subtitle_config",
                "subtitle_langs",
                result.joinToString(",")
            )
        }
        // Reached by every accepted tap in either branch.
        subtitleView.reset()
        subtitleView.setSubtitleData()

    }
}
