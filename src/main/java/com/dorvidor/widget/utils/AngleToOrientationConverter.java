/*
 * Maps an integer angle in degrees to the nearest of the eight GradientDrawable gradient
 * directions, counting counterclockwise from LEFT_RIGHT at 0 degrees. The other two methods only
 * format and print that mapping for a fixed set of sample angles.
 */
package com.dorvidor.widget.utils;

import android.graphics.drawable.GradientDrawable;

public class AngleToOrientationConverter {

    /**
     * Each orientation owns a 45-degree sector centred on a multiple of 45, so 22 maps to
     * LEFT_RIGHT and 23 to BL_TR. The input is normalised with integer arithmetic first, so
     * negative and large angles wrap: -45 gives (-45 + 360) % 360 = 315, which is TL_BR.
     */
    public static GradientDrawable.Orientation angleToOrientation(int angle) {
        // 将角度标准化到 0-359 范围
        double adjustedAngle = (angle % 360 + 360) % 360;

        // 根据角度范围映射到相应的 Orientation
        if (adjustedAngle >= 337.5 || adjustedAngle < 22.5) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (adjustedAngle >= 22.5 && adjustedAngle < 67.5) {
            return GradientDrawable.Orientation.BL_TR;
        } else if (adjustedAngle >= 67.5 && adjustedAngle < 112.5) {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (adjustedAngle >= 112.5 && adjustedAngle < 157.5) {
            return GradientDrawable.Orientation.BR_TL;
        } else if (adjustedAngle >= 157.5 && adjustedAngle < 202.5) {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (adjustedAngle >= 202.5 && adjustedAngle < 247.5) {
            return GradientDrawable.Orientation.TR_BL;
        } else if (adjustedAngle >= 247.5 && adjustedAngle < 292.5) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            return GradientDrawable.Orientation.TL_BR;
        }
    }

    // 测试和演示方法
    public static String getOrientationDescription(int angle) {
        GradientDrawable.Orientation orientation = angleToOrientation(angle);
        // Recomputes the same wrap as angleToOrientation so the printed angle is the one actually
        // classified; 450 prints as 90.
        int normalizedAngle = ((angle % 360) + 360) % 360;

        switch (orientation) {
            case LEFT_RIGHT:
                return normalizedAngle + "° -> LEFT_RIGHT (0°)";
            case BL_TR:
                return normalizedAngle + "° -> BL_TR (45°)";
            case BOTTOM_TOP:
                return normalizedAngle + "° -> BOTTOM_TOP (90°)";
            case BR_TL:
                return normalizedAngle + "° -> BR_TL (135°)";
            case RIGHT_LEFT:
                return normalizedAngle + "° -> RIGHT_LEFT (180°)";
            case TR_BL:
                return normalizedAngle + "° -> TR_BL (225°)";
            case TOP_BOTTOM:
                return normalizedAngle + "° -> TOP_BOTTOM (270°)";
            case TL_BR:
                return normalizedAngle + "° -> TL_BR (315°)";
            default:
                return normalizedAngle + "° -> UNKNOWN";
        }
    }

    // 测试各种角度
    public static void testAngleConversion() {
        // Includes wrap cases: 360 gives LEFT_RIGHT, -90 gives TOP_BOTTOM, -45 gives TL_BR and 450
        // gives BOTTOM_TOP.
        int[] testAngles = {0, 30, 45, 90, 135, 180, 225, 270, 315, 360, -90, -45, 450};

        System.out.println("角度转换测试结果：");
        for (int angle : testAngles) {
            System.out.println(getOrientationDescription(angle));
        }
    }
}
