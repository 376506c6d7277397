/*
 * Reads a font name from the subtitle_config preferences under font_<langKey>, for example langKey
 * en gives font_en, with an empty string as the default.
 */
package xyz.doikki.videocontroller.component.news

import com.dorvidor.sinzartv.utils.SPUtils
import java.util.Locale

internal class SelectOptionsSubtitleLayerFontListAdapterZhFontNameInConfigClosure(
    private val layer: SelectOptionsSubtitleLayer,
    private val zh: SelectOptionsSubtitleLayer.FontListAdapterZh
) : () -> String {
    override fun invoke(): String = SPUtils.getString(
        layer.context, "subtitle_config", String.format(
            Locale.ENGLISH, "font_%s", zh.langKey
        ), ""
    )
}
