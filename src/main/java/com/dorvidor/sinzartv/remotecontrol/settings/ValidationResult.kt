package com.dorvidor.sinzartv.remotecontrol.settings

/**
 * Outcome of checking a value against a setting's type and range.
 */
sealed class ValidationResult {
    object Valid : ValidationResult()

    data class Invalid(val message: String) : ValidationResult()
}
