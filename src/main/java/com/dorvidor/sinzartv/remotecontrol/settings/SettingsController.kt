/*
 * Maps public setting keys to typed values held in one of two SettingsStore backends, and checks
 * every write first. Both read and write resolve the key through the registry function. write then
 * runs validate, stores the value only if it passes, and reads it back so the result shows what
 * the store now holds. The entry type chooses the parse and store calls, and the entry backend
 * chooses which injected store is used.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

/**
 * Any lookup function can be supplied here; by default keys are looked up in SettingsRegistry. A
 * null result becomes a SETTING_NOT_FOUND error.
 */
class SettingsController(
    private val spStore: SettingsStore,
    private val mmkvStore: SettingsStore,
    private val registry: (String) -> SettingEntry? = { SettingsRegistry.findEntry(it) }
) {

    fun read(key: String): SettingResult {
        val entry = registry(key)
            ?: return SettingResult.Error(key, "SETTING_NOT_FOUND", "Setting key '$key' not found in registry")
        // readValue passes defaults of 0, 0L and false for numbers and booleans; what comes back
        // when nothing is stored depends on the store.
        val value = readValue(entry)
        return SettingResult.Success(key, value)
    }

    fun write(key: String, value: String): SettingResult {
        val entry = registry(key)
            ?: return SettingResult.Error(key, "SETTING_NOT_FOUND", "Setting key '$key' not found in registry")

        val validation = validate(entry, value)
        if (validation is ValidationResult.Invalid) {
            // On rejection the stored value is attached, so the caller still sees the setting's
            // current state. For example, seek_forward with "12" parses as INT but is not in its
            // allowed list, so nothing is written.
            val currentValue = readValue(entry)
            return SettingResult.Error(key, "INVALID_VALUE", validation.message, currentValue)
        }

        // Validation must come first: writeValue converts with toInt or toLong, which would throw
        // on text like "abc" that validate turns away.
        writeValue(entry, value)
        val newValue = readValue(entry)
        return SettingResult.Success(key, newValue)
    }

    // Parses the string by the entry type, then checks the parsed value against the entry range.
    // BOOLEAN ignores the range and accepts exactly "true" or "false", so "True" is rejected.
    fun validate(entry: SettingEntry, value: String): ValidationResult {
        return when (entry.type) {
            SettingValueType.INT -> {
                val intVal = value.toIntOrNull()
                if (intVal == null) {
                    ValidationResult.Invalid("Value '$value' is not a valid INT")
                } else {
                    validateRange(intVal, entry.range)
                }
            }
            SettingValueType.LONG -> {
                val longVal = value.toLongOrNull()
                if (longVal == null) {
                    ValidationResult.Invalid("Value '$value' is not a valid LONG")
                } else {
                    validateRange(longVal, entry.range)
                }
            }
            SettingValueType.BOOLEAN -> {
                if (value != "true" && value != "false") {
                    ValidationResult.Invalid("Value '$value' is not a valid BOOLEAN (expected 'true' or 'false')")
                } else {
                    ValidationResult.Valid
                }
            }
            SettingValueType.STRING -> {
                validateStringRange(value, entry.range)
            }
        }
    }

    // Checks the allowed list, then the minimum, then the maximum, and returns the first failure.
    // Bounds are inclusive and compared as Double: srt_def_text_size has min 10 and max 60, so 10
    // and 60 pass while 61 gives "above maximum".
    private fun validateRange(value: Number, range: ValueRange?): ValidationResult {
        if (range == null) return ValidationResult.Valid

        if (range.allowed != null) {
            // Each allowed entry is compared in its own numeric type, so an Int list such as 0 to
            // 5 matches an INT value by exact equality.
            val inAllowed = range.allowed.any { allowedVal ->
                when (allowedVal) {
                    is Int -> allowedVal == value.toInt()
                    is Long -> allowedVal == value.toLong()
                    is Double -> allowedVal == value.toDouble()
                    else -> allowedVal.toString() == value.toString()
                }
            }
            if (!inAllowed) {
                return ValidationResult.Invalid("Value $value not in allowed list ${range.allowed}")
            }
        }

        if (range.min != null && value.toDouble() < (range.min as? Number ?: 0).toDouble()) {
            return ValidationResult.Invalid("Value $value is below minimum ${range.min}")
        }

        if (range.max != null && value.toDouble() > (range.max as? Number ?: 0).toDouble()) {
            return ValidationResult.Invalid("Value $value is above maximum ${range.max}")
        }

        return ValidationResult.Valid
    }

    // Strings get only the allowed-list check, matched against each allowed value's toString; min
    // and max are not applied.
    private fun validateStringRange(value: String, range: ValueRange?): ValidationResult {
        if (range == null) return ValidationResult.Valid

        if (range.allowed != null && value !in range.allowed.map { it.toString() }) {
            return ValidationResult.Invalid("Value '$value' not in allowed list ${range.allowed}")
        }

        return ValidationResult.Valid
    }

    private fun readValue(entry: SettingEntry): String {
        val store = getStore(entry.backend)
        return when (entry.type) {
            SettingValueType.INT -> store.readInt(entry.storageName, entry.storageKey, 0).toString()
            SettingValueType.LONG -> store.readLong(entry.storageName, entry.storageKey, 0L).toString()
            SettingValueType.BOOLEAN -> store.readBoolean(entry.storageName, entry.storageKey, false).toString()
            SettingValueType.STRING -> store.readString(entry.storageName, entry.storageKey, "")
        }
    }

    // Relies on value having passed validate, so the BOOLEAN branch only sees "true" or "false".
    private fun writeValue(entry: SettingEntry, value: String) {
        val store = getStore(entry.backend)
        when (entry.type) {
            SettingValueType.INT -> store.writeInt(entry.storageName, entry.storageKey, value.toInt())
            SettingValueType.LONG -> store.writeLong(entry.storageName, entry.storageKey, value.toLong())
            SettingValueType.BOOLEAN -> store.writeBoolean(entry.storageName, entry.storageKey, value.toBoolean())
            SettingValueType.STRING -> store.writeString(entry.storageName, entry.storageKey, value)
        }
    }

    // Selects the injected store that serves the entry's backend.
    private fun getStore(backend: SettingBackend): SettingsStore {
        return when (backend) {
            SettingBackend.SP -> spStore
            SettingBackend.MMKV -> mmkvStore
        }
    }
}
