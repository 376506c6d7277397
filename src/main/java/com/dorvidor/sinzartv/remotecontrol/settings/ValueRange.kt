package com.dorvidor.sinzartv.remotecontrol.settings

/**
 * Bounds of a setting's value: a list of allowed values and/or a numeric min and max. A null part
 * sets no limit.
 */
data class ValueRange(
    val allowed: List<Any>? = null,
    val min: Number? = null,
    val max: Number? = null,
)
