/*
 * Holds the fixed table that turns each public setting key into where and how its value is stored.
 * The map is built once, when the object is first used. SettingsController reaches it through
 * findEntry on every read and write, and allKeys exposes the full key set. Every entry here uses
 * the SP backend and gives a storage name, a stored key, a value type and sometimes a range that
 * limits accepted writes. The lookup key and the stored key can differ, as with default_quality
 * kept under quality.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

object SettingsRegistry {

    /**
     * Keys are matched exactly and case-sensitively. An unknown key yields null from findEntry,
     * which the controller turns into SETTING_NOT_FOUND.
     */
    private val entries: Map<String, SettingEntry> = buildMap {
        // app_config SP
        put("default_quality", SettingEntry("default_quality", SettingBackend.SP, "app_config", "quality", SettingValueType.STRING, ValueRange(allowed = listOf("", "480P", "720P", "1080P", "4K"))))
        // INT entries with an allowed list accept only the listed numbers, so screen_scale rejects
        // 6 and seek_forward rejects 25.
        put("screen_scale", SettingEntry("screen_scale", SettingBackend.SP, "app_config", "screen_scale", SettingValueType.INT, ValueRange(allowed = listOf(0, 1, 2, 3, 4, 5))))
        put("player", SettingEntry("player", SettingBackend.SP, "app_config", "player", SettingValueType.STRING))
        // BOOLEAN entries carry no range; validate accepts only "true" or "false" for them in any
        // case.
        put("player_manual", SettingEntry("player_manual", SettingBackend.SP, "app_config", "player_manual", SettingValueType.BOOLEAN))
        put("seek_forward", SettingEntry("seek_forward", SettingBackend.SP, "app_config", "seek_forward", SettingValueType.INT, ValueRange(allowed = listOf(5, 10, 15, 20, 30, 60))))
        put("muqeddime_jump", SettingEntry("muqeddime_jump", SettingBackend.SP, "app_config", "muqeddime_jump", SettingValueType.BOOLEAN))
        put("circle_buttons_shown", SettingEntry("circle_buttons_shown", SettingBackend.SP, "app_config", "circle_buttons_shown", SettingValueType.BOOLEAN))
        // A null range means any value that parses as the entry type is accepted, here any
        // integer.
        put("mode_id", SettingEntry("mode_id", SettingBackend.SP, "app_config", "mode_id", SettingValueType.INT, null))
        put("theme_key", SettingEntry("theme_key", SettingBackend.SP, "app_config", "theme_key", SettingValueType.STRING, null))
        put("play_page_mode", SettingEntry("play_page_mode", SettingBackend.SP, "app_config", "play_page_mode", SettingValueType.INT, null))
        put("play_bottom_opt", SettingEntry("play_bottom_opt", SettingBackend.SP, "app_config", "play_bottom_opt", SettingValueType.INT, null))
        put("banner_1_buttons_visible", SettingEntry("banner_1_buttons_visible", SettingBackend.SP, "app_config", "banner_1_buttons_visible", SettingValueType.BOOLEAN))
        put("banner_2_buttons_visible", SettingEntry("banner_2_buttons_visible", SettingBackend.SP, "app_config", "banner_2_buttons_visible", SettingValueType.BOOLEAN))
        put("need_play_preview", SettingEntry("need_play_preview", SettingBackend.SP, "app_config", "need_play_preview", SettingValueType.BOOLEAN))
        put("fixed_h264_codec", SettingEntry("fixed_h264_codec", SettingBackend.SP, "app_config", "fixed_h64_codec", SettingValueType.BOOLEAN))
        put("force_h265_codec", SettingEntry("force_h265_codec", SettingBackend.SP, "app_config", "force_h265_codec", SettingValueType.BOOLEAN))
        put("fixed_surface_view", SettingEntry("fixed_surface_view", SettingBackend.SP, "app_config", "fixed_surface_view", SettingValueType.BOOLEAN))

        // user_config SP
        put("dream_time_out", SettingEntry("dream_time_out", SettingBackend.SP, "user_config", "dream_time_out", SettingValueType.INT, ValueRange(min = 0, max = Int.MAX_VALUE)))

        put("dream_enabled", SettingEntry("dream_enabled", SettingBackend.SP, "app_config", "dream_enabled", SettingValueType.BOOLEAN))
        put("need_login_guide", SettingEntry("need_login_guide", SettingBackend.SP, "app_config", "need_login_guide", SettingValueType.BOOLEAN))
        put("weather_location_id", SettingEntry("weather_location_id", SettingBackend.SP, "app_config", "weather_location_id", SettingValueType.STRING, null))
        put("weather_location_name", SettingEntry("weather_location_name", SettingBackend.SP, "app_config", "weather_location_name", SettingValueType.STRING, null))
        put("weather_location_name_zh", SettingEntry("weather_location_name_zh", SettingBackend.SP, "app_config", "weather_location_name_zh", SettingValueType.STRING, null))
        put("danmu_shown", SettingEntry("danmu_shown", SettingBackend.SP, "subtitle_config", "danmu_shown", SettingValueType.BOOLEAN))
        put("subtitle_shown", SettingEntry("subtitle_shown", SettingBackend.SP, "subtitle_config", "subtitle_shown", SettingValueType.BOOLEAN))
        put("vtt_shown", SettingEntry("vtt_shown", SettingBackend.SP, "subtitle_config", "vtt_shown", SettingValueType.BOOLEAN))
        put("live_danmu_shown", SettingEntry("live_danmu_shown", SettingBackend.SP, "subtitle_config", "live_danmu_shown", SettingValueType.BOOLEAN))

        // subtitle_config SP
        put("srt_def_text_size", SettingEntry("srt_def_text_size", SettingBackend.SP, "subtitle_config", "def_tsize", SettingValueType.INT, ValueRange(min = 10, max = 60)))
        put("srt_sub_text_size", SettingEntry("srt_sub_text_size", SettingBackend.SP, "subtitle_config", "sub_tsize", SettingValueType.INT, ValueRange(min = 10, max = 60)))
        // Language settings are free-form strings with no allowed list, so any text is accepted.
        put("srt_def_lang", SettingEntry("srt_def_lang", SettingBackend.SP, "subtitle_config", "def_langs", SettingValueType.STRING, null))
        put("srt_sub_lang_codes", SettingEntry("srt_sub_lang_codes", SettingBackend.SP, "subtitle_config", "sub_langs", SettingValueType.STRING, null))
        put("srt_def_lang_shown", SettingEntry("srt_def_lang_shown", SettingBackend.SP, "subtitle_config", "def_lang_shown", SettingValueType.BOOLEAN))
        put("srt_sub_langs_shown", SettingEntry("srt_sub_langs_shown", SettingBackend.SP, "subtitle_config", "sub_langs_shown", SettingValueType.BOOLEAN))
    }

    /**
     * Returns the entry for an exact key match, or null when the key is not registered.
     */
    fun findEntry(key: String): SettingEntry? =
        entries[key]

    /**
     * Returns the map's key view, which holds exactly the keys put above.
     */
    fun allKeys(): Set<String> = entries.keys
}
