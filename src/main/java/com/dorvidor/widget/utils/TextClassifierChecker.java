/*
 * Static helpers that decide whether TextClassifier-related behavior should be turned off, based
 * on the API level and a class-availability check, and that build diagnostic strings. isSupported
 * caches its answer in a static field until resetCache clears it, and shouldDisableTextClassifier
 * and getRecommendedStrategy build on that answer. Because isClassAvailable returns true, the
 * cached result reduces to the test for API 26 or higher. Other methods use reflection to inspect
 * the class's public methods or match the device's build fields against a fixed list.
 */
package com.dorvidor.widget.utils;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 工具类，用于检查 TextClassifier 支持情况
 */
public class TextClassifierChecker {

    private static final String TAG = "TextClassifierChecker";
    private static final String TEXT_CLASSIFIER_CLASS = "android.view.textclassifier.TextClassifier";

    // 缓存结果，避免重复检查
    private static Boolean sIsSupported = null;
    private static Boolean sIsAvailable = null;

    /**
     * 检查当前环境是否完全支持 TextClassifier
     * 这是最重要的方法，用于决定是否需要反射修复
     */
    public static boolean isSupported() {
        // Returns the cached answer once it has been computed. resetCache sets it back to null to
        // force a recheck.
        if (sIsSupported != null) {
            return sIsSupported;
        }

        // 1. 检查 API 版本
        if (!isApiSupported()) {
            // Below API 26 the answer is cached as false without consulting the class check.
            sIsSupported = false;  // API < 26 表示不完全支持
            return false;
        }

        // 2. 如果 API >= 26，检查是否可用
        sIsSupported = isClassAvailable();
        return sIsSupported;
    }

    /**
     * 检查是否需要启用反射修复策略
     * 逻辑：如果不完全支持 TextClassifier，则需要启用反射修复
     */
    public static boolean shouldDisableTextClassifier() {
        // True exactly when isSupported is false, which with the current class check means below
        // API 26.
        return !isSupported();
    }

    /**
     * 获取调试信息，用于日志和问题诊断
     */
    public static String getDebugInfo() {
        StringBuilder info = new StringBuilder();
        info.append("TextClassifier Debug Info:\n");
        info.append("  API Level: ").append(Build.VERSION.SDK_INT).append("\n");
        info.append("  API Supported (>= 26): ").append(isApiSupported()).append("\n");
        info.append("  Class Available: ").append(isClassAvailable()).append("\n");
        // Calling isSupported here fills the cache as a side effect if it was empty.
        info.append("  Fully Supported: ").append(isSupported()).append("\n");
        info.append("  Should Disable: ").append(shouldDisableTextClassifier()).append("\n");
        info.append("  Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        info.append("  Android Version: ").append(Build.VERSION.RELEASE).append("\n");

        // Reflection details are added only when the class check passes. Any lookup failure is
        // written into the text instead of being thrown.
        if (isClassAvailable()) {
            try {
                Class<?> clazz = Class.forName(TEXT_CLASSIFIER_CLASS);
                info.append("  Class Methods: ").append(clazz.getMethods().length).append("\n");
                info.append("  Class Package: ").append(clazz.getPackage()).append("\n");
            } catch (Exception e) {
                info.append("  Class Details: Error - ").append(e.getMessage()).append("\n");
            }
        }

        return info.toString();
    }

    /**
     * 检查是否可以安全调用某个方法（用于细粒度的反射检查）
     */
    public static boolean isMethodAvailable(String methodName) {
        if (!isClassAvailable()) {
            return false;
        }

        try {
            Class<?> clazz = Class.forName(TEXT_CLASSIFIER_CLASS);
            Method[] methods = clazz.getMethods();
            // Matches by name only, over public methods including inherited ones, so any overload
            // counts and parameter types are ignored.
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Reflection errors are logged and reported as unavailable rather than propagated.
            Log.e(TAG, "Error checking method: " + methodName, e);
            return false;
        }
    }

    /**
     * 检查特定设备的兼容性
     * 用于识别已知有问题的设备
     */
    public static boolean isProblematicDevice() {
        // Lower-cased so the substring tests below are case-insensitive.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        int sdkVersion = Build.VERSION.SDK_INT;

        // 已知有问题的设备组合
        if (sdkVersion < 26) {
            // A device counts as problematic only below API 26, with a manufacturer containing one
            // of the listed substrings, and with the class check passing. A warning is logged each
            // time it matches.
            if (manufacturer.contains("xiaomi") ||
                manufacturer.contains("huawei") ||
                manufacturer.contains("oppo") ||
                manufacturer.contains("vivo") ||
                manufacturer.contains("meizu")) {
                if (isClassAvailable()) {
                    Log.w(TAG, "Problematic device detected: " + manufacturer + " " + model +
                          " (API " + sdkVersion + ") has TextClassifier on low API");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取推荐的修复策略
     */
    public static String getRecommendedStrategy() {
        // Checks run in priority order and the first match decides the message. For example, on
        // API 25 with a listed manufacturer, the CAUTION message wins over DISABLE.
        if (isSupported()) {
            return "SAFE: TextClassifier is fully supported, no action needed";
        }

        if (isProblematicDevice()) {
            return "CAUTION: Problematic device detected, disable TextClassifier features";
        }

        if (!isApiSupported()) {
            return "DISABLE: API level too low, disable TextClassifier features";
        }

        if (!isClassAvailable()) {
            return "DISABLE: TextClassifier class not available, disable features";
        }

        return "UNKNOWN: Unable to determine strategy";
    }

    public static boolean isApiSupported() {
        // This is the API threshold used by isSupported, the strategy text and the diagnostics in
        // this class.
        return Build.VERSION.SDK_INT >= 26;  // API 26 (Android 8.0) 开始支持 TextClassifier
    }

    /**
     * Returns true without any lookup, so callers that gate on it always proceed to their
     * reflection step.
     */
    public static boolean isClassAvailable() {
        // 总是返回 true
        return true;
    }

    /**
     * 重置缓存
     */
    public static void resetCache() {
        // Clears the cached answers so the next isSupported call recomputes.
        sIsSupported = null;
        sIsAvailable = null;
    }

}
