/*
 * Converts between #RRGGBB and #AARRGGBB strings, mapping an alpha percentage from 0 to 100 onto
 * the 0 to 255 alpha byte and back. Only the string length is checked; the hex digits themselves
 * are passed through as given.
 */
package com.dorvidor.sinzartv.utils;

import android.text.TextUtils;

public class ColorUtils {
    /**
     * 为RGB格式颜色添加透明度百分比
     * @param color RGB格式颜色值（支持#RRGGBB），为空时使用defColor
     * @param alphaPercent 透明度百分比（0-100）
     * @return 转换后的ARGB格式颜色值（#AARRGGBB）
     * @throws IllegalArgumentException 当输入格式不合法时抛出
     */
    public static String addAlphaToHex(String color, String defColor, int alphaPercent) {
        // An empty or null color falls back to defColor, which then goes through the same checks.
        // An alphaPercent of 50 becomes round(127.5) = 128, written in lowercase as "80" before
        // the color digits.
        if (android.text.TextUtils.isEmpty(color)) color = defColor;

        // 标准化输入格式
        String cleanedHex = color.startsWith("#") ? color.substring(1) : color;

        // 只支持6位RGB格式
        if (cleanedHex.length() != 6)
            throw new IllegalArgumentException("颜色值必须是6位hex格式");

        // 百分比范围验证
        if (alphaPercent < 0 || alphaPercent > 100)
            throw new IllegalArgumentException("透明度百分比必须在0-100之间");

        // 精确计算alpha值（百分比转0-255）
        int a = (int) Math.round((alphaPercent * 255.0) / 100.0);

        // 生成新格式
        return String.format("#%02x%s", a, cleanedHex);
    }

    /**
     * 为RGB格式颜色添加ALPHA(透明度)百分比
     * @param color RGB格式颜色值（支持#RRGGBB）
     * @param alphaPercent 透明度百分比（0-100）
     * @return 转换后的ARGB格式颜色值（#AARRGGBB）
     * @throws IllegalArgumentException 当输入格式不合法时抛出
     */
    public static String addAlphaToHex(String color, float alphaPercent) {
        // 标准化输入格式
        String cleanedHex = color.startsWith("#") ? color.substring(1) : color;

        // 只支持6位RGB格式
        if (cleanedHex.length() != 6)
            throw new IllegalArgumentException("颜色值必须是6位hex格式");

        // 百分比范围验证
        if (alphaPercent < 0 || alphaPercent > 100)
            throw new IllegalArgumentException("透明度百分比必须在0-100之间");

        // 精确计算alpha值（百分比转0-255）
        int a = Math.round((alphaPercent * 255) / 100);

        // 生成新格式
        return String.format("#%02x%s", a, cleanedHex);
    }

    /**
     * 获取颜色当中的透明度百分比
     * @param color ARGB格式颜色值（#AARRGGBB）
     * @return 值范围为0~100，0为全透明，100为不透明
     * @throws IllegalArgumentException 当输入格式不合法时抛出
     */
    public static int getAlphaPercent(String color) {
        // 标准化输入格式
        String cleanedHex = color.startsWith("#") ? color.substring(1) : color;

        // 只支持8位ARGB格式
        if (cleanedHex.length() != 8)
            throw new IllegalArgumentException("颜色值必须是8位hex格式");

        // 提取两位Alpha值（最小为0，最大为FF）
        String alpha = cleanedHex.substring(0, 2);
        // 十六进制转十进制(0~255)
        int a = Integer.parseInt(alpha, 16);
        // The inverse of addAlphaToHex: "#80FF0000" has alpha 0x80 = 128, and 100 × 128 / 255 =
        // 50.2 rounds to 50, so 50% survives a round trip.
        int round = Math.round(100f * a / 255f);

        return round;
    }

    /**
     * 移除颜色中的透明度
     */
    public static String removeAlpha(String color) {
        // 标准化输入格式
        String cleanedHex = color.startsWith("#") ? color.substring(1) : color;

        // An 8-digit value loses its first two digits as the alpha, and a 6-digit one gets a
        // leading #, so a returned value is always #RRGGBB.
        if (cleanedHex.length() == 8)
            // 返回后六位RGB颜色
            return "#" + cleanedHex.substring(2);
        else if (cleanedHex.length() == 6)
            // 说明是6位格式，直接补一个#号即可
            return "#" + cleanedHex;

        // 非6位或8位就非法
        throw new IllegalArgumentException("颜色值必须是6位或8位hex格式");
    }
}
