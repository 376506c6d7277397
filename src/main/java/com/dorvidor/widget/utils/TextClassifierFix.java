/*
 * Turns off text selection on a TextView, or on every TextView inside a view tree. This happens
 * either unconditionally or only when TextClassifierChecker says to disable TextClassifier. The
 * gated entry points ask the checker first and then delegate to the recursive walker, and needsFix
 * and getDebugInfo expose the same decision for diagnostics.
 */
package com.dorvidor.widget.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TextClassifier兼容性修复工具类
 */
public class TextClassifierFix {
    
    /**
     * 递归禁用文本选择功能
     * 注意：这会禁用文本选择功能
     */
    public static void disableTextSelection(View view) {
        // A null root or child ends that branch of the recursion quietly.
        if (view == null) return;
        
        // Exceptions are caught per view, so a failure inside one child's subtree does not stop
        // its siblings from being processed.
        try {
            // 设置文本不可选择
            if (view instanceof TextView) {
                ((TextView) view).setTextIsSelectable(false);
            }
            
            // 如果有子视图，递归处理
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Depth-first: each child is handled together with its whole subtree before the
                // next sibling.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    disableTextSelection(viewGroup.getChildAt(i));
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }
    
    /**
     * 智能禁用文本选择 - 只在需要修复的环境中禁用
     */
    public static void disableTextSelectionIfNeeded(View view) {
        // 只在确实需要修复的环境中禁用
        if (TextClassifierChecker.shouldDisableTextClassifier()) {
            disableTextSelection(view);
        }
    }
    
    /**
     * 检查是否需要修复（API < 26 需要修复）
     */
    public static boolean needsFix() {
        return TextClassifierChecker.shouldDisableTextClassifier();
    }
    
    /**
     * 禁用文本选择功能（仅低API版本）
     * 注意：这会禁用文本选择功能
     * 
     * @deprecated 使用 disableTextSelectionIfNeeded() 代替
     */
    @Deprecated
    public static void disableTextSelectionOnLowApi(View view) {
        // Tests the SDK level directly instead of going through the checker, so it ignores the
        // cached result and resetCache.
        if (Build.VERSION.SDK_INT < 26) {
            disableTextSelection(view);
        }
    }
    
    /**
     * 在动画前对多个视图禁用文本选择（仅在需要修复时）
     */
    public static void prepareForAnimation(View... views) {
        // 智能禁用：只在需要修复的环境中禁用
        if (!TextClassifierChecker.shouldDisableTextClassifier()) {
            return; // API >= 26，不需要禁用文本选择
        }
        
        // Null entries are skipped, and passing no views does nothing.
        for (View view : views) {
            if (view != null) {
                disableTextSelection(view);
            }
        }
    }
    
    /**
     * 获取调试信息，用于问题诊断和修复测试
     */
    public static String getDebugInfo() {
        StringBuilder info = new StringBuilder();
        // Starts with the checker's full report, so this call also computes and caches
        // isSupported.
        info.append(TextClassifierChecker.getDebugInfo());
        info.append("\nTextClassifierFix Status:\n");
        info.append("  Needs Fix: ").append(needsFix()).append("\n");
        info.append("  Strategy: ").append(TextClassifierChecker.getRecommendedStrategy());
        return info.toString();
    }
}
