/*
 * Handles a pick in a subtitle selection list and saves it through SPUtils under
 * "subtitle_config". The on/off items show or hide the real language entries of the second group,
 * and any other item toggles its language in a stored comma-separated list. Both branches end by
 * resetting the backup and rebuilding its subtitle data. Nothing happens while the shared model
 * reference is null.
 */
package xyz.doikki.videocontroller.component

import com.dorvidor.sinzartv.utils.SPUtils

import kotlin.jvm.internal.Ref

import xyz.doikki.videocontroller.component.fragment.SelectFloatModel
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelGroup

internal class SubtitleLangSelectionListener(
    private val modelRef: Ref.ObjectRef<SelectFloatModel?>,
    private val backup: SubtitleViewBackup
) : (SelectFloatModelGroup, SelectFloatModelChild<Any?>) -> Unit {
    override fun invoke(group: SelectFloatModelGroup, item: SelectFloatModelChild<Any?>) {
        if (modelRef.element == null) return
        when (item.value as String) {
            // Toggles whether the real language entries of the second group are shown
            "on", "off" -> {
                val mode = item.value.toString()
                modelRef.element!!.groups[1].childs
                    .filter { it.isRealValue }
                    .forEach {
                        it.isVisible = mode == "on"
                    }
                // Unchecks every non-real entry in the second group before the clicked item is
                // checked, so only one on/off entry stays checked.
                modelRef.element!!.groups[1].childs
                    .filter { it.isChecked && !it.isRealValue }
                    .forEach {
                        it.isChecked = false
                    }
                item.isChecked = true
                SPUtils.saveString(
                    backup.context,
                    "subtitle_config",
                    "sub_langs_shown",
                    mode
                )
            }

            else -> {
                // Items drawn with alpha below 1 are ignored, and the return also skips the reset
                // and rebuild at the end.
                if (item.alpha < 1f) return
                item.isChecked = !item.isChecked
                val lang = item.value.toString()
                val defLangs =
                    SPUtils.getString(backup.context, "subtitle_config", "def_langs", "ug")
                val subLangs =
                    SPUtils.getString(backup.context, "subtitle_config", "sub_langs", "en")
                val langsString = SPUtils.getString(
                    backup.context,
                    "subtitle_config",
                    "subtitle_langs",
                    ""
                ).let {
                    // With no stored list, the list starts from the two defaults, so with the
                    // fallback values it is "ug,en".
                    if (it.isNullOrEmpty()) "$defLangs,$subLangs" else it
                }
                val langs = langsString.split(',').toMutableList()
                if (item.isChecked) {
                    // Removing before adding keeps each code at most once; checking "ar" on
                    // "ug,en" gives ug, en, ar before sorting.
                    if (langs.contains(lang)) {
                        langs.remove(lang)
                    }
                    langs.add(lang)
                }
                if (!item.isChecked) {
                    if (langs.contains(lang)) {
                        langs.remove(lang)
                    }
                }
                if (langs.size > 1)
                    langs.sortWith(LangCodeComparator())
                SPUtils.saveString(
                    backup.context,
                    "subtitle_config",
                    "subtitle_langs",
                    langs.joinToString(",")
                )
            }
        }
        // Runs after either branch so the rebuilt subtitles follow the values just saved.
        backup.reset()
        backup.setSubtitleData()
    }
}
