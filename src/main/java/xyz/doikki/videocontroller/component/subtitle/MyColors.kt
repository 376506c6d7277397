/*
 * Supplies subtitle color choices and their display names. It holds three palettes of "#RRGGBB"
 * strings, plus Uyghur and Chinese name maps keyed by the same hex without "#". A helper prefixes
 * a hex color with an alpha byte chosen from five fixed percentages. Everything lives in the
 * companion object, so all callers share one instance of each list and map.
 */
package xyz.doikki.videocontroller.component.subtitle

class MyColors {
    companion object {
        /**
         * Maps an opacity percentage to its two-digit hex alpha byte, e.g. 75% becomes BF, which
         * is 191 of 255.
         */
        private val colorPercentRef = mutableMapOf(
            100f to "ff",
            75f to "BF",
            50f to "80",
            25f to "40",
            0f to "00",
        )

        //add color percentage to color
        fun getColorByPercent(percentage: Float, color: String): String? {
            // Only the exact floats 100, 75, 50, 25 and 0 match. For example, 50f with "#64D2FF"
            // gives "#8064D2FF", while 60f returns null rather than rounding.
            return if (!colorPercentRef.containsKey(percentage)) {
                null
            } else {
                "#" + colorPercentRef[percentage] + color.replace("#", "")
            }
        }

        /**
         * Exposed as a mutable field for Java callers and also returned by getTextColors, so edits
         * made through either reach every reader.
         */
        @JvmField val textColors = mutableListOf(
            "#FFFFFF", //white
            "#F2F2F7",
            "#E5E5EA",
            "#D1D1D6",
            "#C7C7CC",
            "#AEAEB2",
            "#8E8E93", //grey
            "#000000", //black
        )
        fun getTextColors(): List<String> {
            return textColors
        }

        @JvmField val bgColors = mutableListOf(
            "#000000", //black
            "#1C1C1E",
            "#2C2C2E",
            "#3A3A3C",
            "#48484A",
            "#636366",
            "#8E8E93", //grey
            "#FFFFFF", //white
        )
        fun getBgColors(): List<String> {
            return bgColors
        }

        @JvmField val generalColors = mutableListOf(
            "#FF453A", //Red
            "#FF9F0A", //Color: FF9F0A orange,
            "#FFD60A", //Color: FFD60A yellow
            "#30D158", //Color: 30D158
            "#63E6E2", //Color: mint green
            "#40CBE0", //Color: teal
            "#64D2FF", //Color: sky
            "#0A84FF", //Color: 0A84FF blue
            "#5E5CE6", //Color: indigo
            "#BF5AF2", // Color: violet
            "#FF375F",
            "#AC8E68", // Color: brown
        )

        fun getGeneralColors(): List<String> {
            return generalColors
        }

        /**
         * Keys omit "#", so a palette value must be stripped before lookup. 8E8E93 is listed
         * twice, and mutableMapOf keeps the later pair, so the first name given for it is never
         * returned.
         */
        private val colorNamesUg = mutableMapOf(
          "FF453A" to "قىزىل رەڭ",
          "FF9F0A" to "ئاپلىسىن رەڭ",
          "FFD60A" to "سېرىق رەڭ",
          "30D158" to "يېشىل رەڭ",
          "63E6E2" to "يالپۇز رەڭ",
          "40CBE0" to "كۆكۈچ يېشىل",
          "64D2FF" to "كۆكۈچ رەڭ",
          "0A84FF" to "كۆك رەڭ",
          "5E5CE6" to "ئىندىگو كۆكى",
          "BF5AF2" to "سۆسۈن رەڭ",
          "FF375F" to "ھال رەڭ",
          "AC8E68" to "قوڭۇر رەڭ",
          "FFFFFF" to "ئاق رەڭ",
          "F2F2F7" to "كۈلرەڭ",
          "E5E5EA" to "كۈلرەڭ2",
          "D1D1D6" to "كۈلرەڭ3",
          "C7C7CC" to "كۈلرەڭ4",
          "AEAEB2" to "كۈلرەڭ5",
          "8E8E93" to "كۈلرەڭ6",
          "000000" to "قارا رەڭ",
          "1C1C1E" to "سۇس قارا رەڭ",
          "2C2C2E" to "سۇس قارا رەڭ21",
          "3A3A3C" to "سۇس قارا رەڭ3",
          "48484A" to "سۇس قارا رەڭ4",
          "636366" to "سۇس قارا رەڭ5",
          "8E8E93" to "سۇس قارا رەڭ6"
        )

        fun getColorNamesUg(): Map<String, String> {
            return colorNamesUg
        }

        /**
         * Uses the same keys as colorNamesUg, with the same duplicated 8E8E93, where the later
         * name wins.
         */
        private val colorNamesZh = mutableMapOf(
            "FF453A" to "红色",
            "FF9F0A" to "橙色",
            "FFD60A" to "黄色",
            "30D158" to "绿色",
            "63E6E2" to "薄荷色",
            "40CBE0" to "蓝绿色",
            "64D2FF" to "天蓝色",
            "0A84FF" to "蓝色",
            "5E5CE6" to "靛蓝色",
            "BF5AF2" to "紫色",
            "FF375F" to "粉红色",
            "AC8E68" to "棕色",
            "FFFFFF" to "白色",
            "F2F2F7" to "灰色",
            "E5E5EA" to "灰色2",
            "D1D1D6" to "灰色3",
            "C7C7CC" to "灰色4",
            "AEAEB2" to "灰色5",
            "8E8E93" to "灰色6",
            "000000" to "黑色",
            "1C1C1E" to "浅黑色",
            "2C2C2E" to "浅黑色2",
            "3A3A3C" to "浅黑色3",
            "48484A" to "浅黑色4",
            "636366" to "浅黑色5",
            "8E8E93" to "浅黑色6",
        )
        fun getColorNamesZh(): Map<String, String> {
            return colorNamesZh
        }
    }
}
