/*
 * Returns the layer's current variant; when none is set it builds a new Variant whose id is the
 * controller's last variant id, or 0.
 */
package xyz.doikki.videocontroller.component.news

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import xyz.doikki.videocontroller.component.model.Variant

/**
 * 提供当前类别信息；没有时用上次的类别 id 和详情中的 set_conf 构造
 */
internal class SelectViewLayerProvideCurrentVariantClosure(private val owner: SelectViewLayer) : () -> Variant {
    override fun invoke(): Variant {
        return owner.curVariantInfo ?: Variant().also { variant ->
            variant.id = owner.standardVideoController?.lastVariantId ?: 0
            // set_conf from the detail data is parsed with Gson, a missing object as {}; a failure
            // leaves setConf at its default and the built Variant is not stored back.
            runCatching {
                val gson = Gson()
                val setConfObject = owner.detailData().optJSONObject("set_conf")
                val setConfString = setConfObject?.toString() ?: "{}"
                variant.setConf = gson.fromJson(setConfString, object : TypeToken<Variant.SetConf>() {}.type)
            }
        }
    }
}
