/*
 * Supplies a new FrescoUtils instance on every invocation, as a no-argument factory.
 */
package com.dorvidor.widget

import com.dorvidor.widget.utils.FrescoUtils

internal object TvSeasonCanvasRowViewBadgeFrescoClosure : Function0<FrescoUtils> {
    override fun invoke(): FrescoUtils {
        return FrescoUtils()
    }
}
