/*
 * Keeps one process-wide list of live player holders so that playback resources can be torn down
 * from anywhere. Holders add and remove themselves with register and unregister; releaseAll calls
 * releaseVideoInstance on each one and empties the list, while releaseAllExcept does the same but
 * keeps one holder registered. The list is a CopyOnWriteArrayList, so every loop walks a snapshot
 * and a holder can unregister itself inside releaseVideoInstance without disturbing the loop.
 * getActiveCount and dump only report on the list.
 */
package com.dorvidor.sinzartv.player;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放实例统一管理器
 */
public class VideoInstanceManager {

    private static final String TAG = "VideoInstance";

    public interface VideoInstanceHolder {
        /** 释放/销毁播放资源 */
        void releaseVideoInstance();
        /** 获取调试标识 */
        String getVideoHolderName();
    }

    // 所有注册的播放实例（CopyOnWriteArrayList 线程安全）
    private static final CopyOnWriteArrayList<VideoInstanceHolder> sHolders =
            new CopyOnWriteArrayList<>();

    /**
     * 注册一个播放实例（幂等，重复调用无副作用）
     */
    public static void register(VideoInstanceHolder holder) {
        if (holder == null) return;
        // contains uses equals, so a holder already in the list is not added a second time.
        if (!sHolders.contains(holder)) {
            sHolders.add(holder);
            Log.d(TAG, "✅ register: [" + holder.getVideoHolderName() + "] 注册播放实例, 当前活跃数=" + sHolders.size());
        }
    }

    /**
     * 注销一个播放实例（不释放资源，仅从管理器移除）
     */
    public static void unregister(VideoInstanceHolder holder) {
        if (holder == null) return;
        // Logs only when the holder was actually in the list; its resources are not released.
        if (sHolders.remove(holder)) {
            Log.d(TAG, "⬜ unregister: [" + holder.getVideoHolderName() + "] 注销播放实例, 当前活跃数=" + sHolders.size());
        }
    }

    /**
     * 释放所有活跃的播放实例
     *
     * @param reason 调用原因（用于日志追踪）
     */
    public static void releaseAll(String reason) {
        if (sHolders.isEmpty()) return;
        Log.w(TAG, "🔴 releaseAll: 原因=[" + reason + "], 将释放 " + sHolders.size() + " 个播放实例");
        // One holder's exception is logged and the loop continues, so the remaining holders are
        // still released.
        for (VideoInstanceHolder h : sHolders) {
            Log.w(TAG, "   → 释放: [" + h.getVideoHolderName() + "]");
            try {
                h.releaseVideoInstance();
            } catch (Exception e) {
                Log.e(TAG, "   ⚠ 释放异常: [" + h.getVideoHolderName() + "] " + e.getMessage());
            }
        }
        // Clears after the loop, so holders whose release threw are dropped from the list as well.
        sHolders.clear();
    }

    /**
     * 释放所有播放实例，但跳过指定的持有者
     *
     * @param except 调用者自身（保留其实例不被释放）
     * @param reason 调用原因
     */
    public static void releaseAllExcept(VideoInstanceHolder except, String reason) {
        if (sHolders.isEmpty()) return;
        String exceptName = except != null ? except.getVideoHolderName() : "null";
        int toRelease = 0;
        for (VideoInstanceHolder h : sHolders) {
            // Skips by reference identity, not equals.
            if (h == except) continue;
            Log.w(TAG, "🔴 releaseAllExcept: [" + exceptName + "] 独占播放, 释放: [" + h.getVideoHolderName() + "], 原因=[" + reason + "]");
            try {
                h.releaseVideoInstance();
            } catch (Exception e) {
                Log.e(TAG, "   ⚠ 释放异常: [" + h.getVideoHolderName() + "] " + e.getMessage());
            }
            toRelease++;
        }
        // 清理已释放的（除 except 保留的）
        sHolders.clear();
        // The kept holder ends up registered even if it was not before; a null except releases
        // everything and leaves the list empty.
        if (except != null) {
            sHolders.add(except);
        }
        // The summary is logged only when at least one holder was released.
        if (toRelease > 0) {
            Log.d(TAG, "✅ releaseAllExcept 完成: 释放了 " + toRelease + " 个, 保留 [" + exceptName + "], 当前活跃数=" + sHolders.size());
        }
    }

    /**
     * 当前活跃的播放实例数
     */
    public static int getActiveCount() {
        return sHolders.size();
    }

    /**
     * 输出当前所有活跃播放实例（调试用）
     */
    public static void dump() {
        Log.d(TAG, "📋 dump: 当前活跃播放实例 (" + sHolders.size() + " 个):");
        // Index order matches registration order, because register only ever appends.
        for (int i = 0; i < sHolders.size(); i++) {
            Log.d(TAG, "   [" + i + "] " + sHolders.get(i).getVideoHolderName());
        }
    }
}
