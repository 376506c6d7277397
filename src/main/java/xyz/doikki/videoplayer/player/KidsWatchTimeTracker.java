/*
 * Counts the seconds of video watched on each calendar day while an external switch allows it, and
 * fires a callback once a daily limit is reached. onPlayStateChanged drives everything: PLAYING
 * starts a session timed with elapsedRealtime, and paused, idle, error or completed states end it
 * and add its whole seconds to SharedPreferences under today's date. While a session runs, a
 * main-thread Handler runnable is posted for the seconds left before the limit. When it fires, the
 * limit is either dispatched at once or held as pending until the current video completes, as
 * AfterFinishChecker decides. All state is static, and until init runs state changes are ignored
 * and the watched-time queries return 0.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 儿童模式：每日观看时长统计工具类（全局单例，跨页面生效）。
 * <p>
 * 根据播放状态变化统计播放开始/暂停/结束，计入当天的总观看时长.
 * 在任何页面通过 {@link #getTodayWatchedMinutes()} 查询当日总时长.
 * <p>
 * 支持设置每日时长上限（通过 {@link #setTimeLimitSeconds} / {@link #setTimeLimitMinutes}）。
 * 达到上限时触发回调。
 */
public class KidsWatchTimeTracker {

    private static final String TAG = "KidsWatchTime";
    /**
     * The preference file holds a single day's record: KEY_DATE is the yyyy-MM-dd day the total
     * belongs to and KEY_SECONDS is the count for it, so a stored date other than today means
     * today's total is 0.
     */
    private static final String SP_NAME = "kids_watch_time";
    private static final String KEY_DATE = "date";
    private static final String KEY_SECONDS = "seconds";

    /**
     * Set by init; while it is null, onPlayStateChanged returns early and no preferences are read.
     */
    private static Context sAppContext;

    /** 定时器用于到点提醒 */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sLimitRunnable;

    /** 时长上限达到时的回调接口 */
    public interface OnTimeLimitReachedListener {
        /**
         * @param watchedSeconds 已观看总秒数
         * @param limitSeconds   每日上限秒数
         */
        void onTimeLimitReached(int watchedSeconds, int limitSeconds);
    }

    /** 到达上限时判断是否需要等当前视频播完 */
    public interface AfterFinishChecker {
        /**
         * 返回 true 表示应等当前视频播完再回调 TimeLimit，
         * 返回 false 表示立即回调。
         */
        boolean shouldWaitForVideoEnd();
    }

    private static EnableChecker sEnableChecker;
    private static AfterFinishChecker sAfterFinishChecker;

    /** 每日观看时长上限回调（通过 setOnTimeLimitReachedListener 设置） */
    private static OnTimeLimitReachedListener sTimeLimitListener;

    /** 播放开始时的 elapsedRealtime (ms) */
    private static long sPlayStartElapsed = 0;
    /** 当前是否正在统计中 */
    private static boolean sIsTracking = false;

    /** 每日观看时长上限（秒）；<=0 表示不限制 */
    private static int sTimeLimitSeconds = 0;

    /** 当天是否已经触发过超限（用于避免重复触发） */
    private static boolean sLimitReachedToday = false;

    /** 标记：到达上限后是否需要等当前视频播完再回调 TimeLimit */
    private static boolean sPendingLimitReached = false;

    /** 当前是否有视频正在播放（用于判断到点时是否需要等待） */
    private static boolean sIsCurrentVideoPlaying = false;

    /** 上一次播放状态 */
    private static int sLastPlayState = 0;

    /** 计时开关：指定何时允许计时 */
    public interface EnableChecker {
        boolean isEnabled();
    }

    /**
     * 初始化，传入一个开关来控制何时计时。
     */
    public static void init(Context context, EnableChecker checker) {
        sAppContext = context.getApplicationContext();
        sEnableChecker = checker;
    }

    /**
     * 设置检查器：到达上限时判断是否需要等待当前视频结束。
     */
    public static void setAfterFinishChecker(AfterFinishChecker checker) {
        sAfterFinishChecker = checker;
    }

    /**
     * 设置每日观看时长上限（秒）。
     * 传入 <=0 表示不限制。
     */
    public static void setTimeLimitSeconds(int seconds) {
        // Changing the limit clears both the fired and the pending flag, so a raised limit lets
        // counting go on and a lowered one can fire again on the same day.
        sTimeLimitSeconds = seconds;
        sLimitReachedToday = false;
        sPendingLimitReached = false;
        // 如果正在统计中，重新调度提醒
        if (sIsTracking) {
            // Without a running session nothing is posted; the next startTracking schedules with
            // the new limit.
            scheduleLimitCheck();
        }
    }

    /** 设置每日观看时长上限（分钟），内部换算为秒 */
    public static void setTimeLimitMinutes(int minutes) {
        // Example: 30 minutes becomes 1800 seconds.
        setTimeLimitSeconds(minutes * 60);
    }

    /**
     * 设置每日观看时长上限的回调监听器。
     */
    public static void setOnTimeLimitReachedListener(
            OnTimeLimitReachedListener listener) {
        sTimeLimitListener = listener;
    }

    // ===================== 播放状态变化 =====================

    /**
     * 播放器状态变化时调用。
     */
    public static synchronized void onPlayStateChanged(int playState) {
        if (sAppContext == null) return;
        if (sEnableChecker == null) return;
        if (!sEnableChecker.isEnabled()) {
            // 儿童模式未启用，完全停止
            if (sIsTracking) stopTracking();
            sIsCurrentVideoPlaying = false;
            return;
        }
        switch (playState) {
            // Error and idle end the session and clear the playing flag, so a later limit hit
            // dispatches at once instead of waiting.
            case VideoView.STATE_ERROR: // ERROR
            case VideoView.STATE_IDLE:  // IDLE
                sIsCurrentVideoPlaying = false;
                if (sIsTracking) stopTracking();
                break;

            case VideoView.STATE_PLAYING: // PLAYING
                // 跨天则先重置超限标记，再判断是否已到达上限
                if (!getTodayKey().equals(getSP().getString(KEY_DATE, ""))) {
                    sLimitReachedToday = false;
                    sPendingLimitReached = false;
                }
                // Each listed previous-state value counts as a fresh start, and any other previous
                // value counts as resuming the same video; the difference matters only once the
                // limit is reached or pending.
                boolean isNewPlayback = (sLastPlayState == 0 || sLastPlayState == 5
                        || sLastPlayState == -1 || sLastPlayState == 1
                        || sLastPlayState == 2);

                // 新开始播放且已到达上限，立即触发回调
                if (isNewPlayback && (sPendingLimitReached || sLimitReachedToday)) {
                    // The state is recorded here because the early return skips the assignment at
                    // the end of the method.
                    sLastPlayState = playState;
                    dispatchLimitReached();
                    return; // 已经回调了，不再进后续计时逻辑
                }

                // 其他情况（如暂停后继续）已到达上限：不需要等当前视频播完则立即回调
                if (!isNewPlayback && (sPendingLimitReached || sLimitReachedToday)) {
                    // With no checker, or one that does not ask to wait, a resumed video is
                    // stopped at once; otherwise control falls through and the resumed video keeps
                    // being counted until it completes.
                    if (sAfterFinishChecker == null || !sAfterFinishChecker.shouldWaitForVideoEnd()) {
                        sLastPlayState = playState;
                        dispatchLimitReached();
                        return;
                    }
                }

                // === 正常计时逻辑（未超限，或需要等待当前视频播完） ===
                sIsCurrentVideoPlaying = true;
                if (!sIsTracking) {
                    startTracking();
                }
                break;

            // Pausing ends the session but leaves the video marked as playing, so a pending limit
            // keeps waiting for that video's completion instead of firing on pause.
            case VideoView.STATE_PAUSED: // PAUSED
                if (sIsTracking) stopTracking();
                break;

            // Completion is what a pending limit waits for; stopTracking runs first so the final
            // seconds are saved before the dispatch reads the total.
            case VideoView.STATE_PLAYBACK_COMPLETED: // COMPLETED
                sIsCurrentVideoPlaying = false;
                if (sIsTracking) stopTracking();
                if (sPendingLimitReached) dispatchLimitReached(); // the video it waited for has ended
                break;
        }
        sLastPlayState = playState;
    }

    // ===================== 内部逻辑 =====================

    private static void startTracking() {
        sPlayStartElapsed = SystemClock.elapsedRealtime();
        sIsTracking = true;

        // 验证当天日期，跨天则重置超限标记
        String storedDate = getSP().getString(KEY_DATE, "");
        if (!getTodayKey().equals(storedDate)) {
            sLimitReachedToday = false;
            sPendingLimitReached = false;
        }

        scheduleLimitCheck();
        Log.d(TAG, "startTracking, today=" + getTodayWatchedSeconds() + "s");
    }

    private static void stopTracking() {
        if (!sIsTracking) return;
        cancelLimitCheck();
        long now = SystemClock.elapsedRealtime();
        // Integer division drops the fraction: a 2.9 s session adds 2 s, and a session under one
        // second adds nothing.
        int elapsed = (int) ((now - sPlayStartElapsed) / 1000);
        sIsTracking = false;
        if (elapsed > 0) {
            addSeconds(elapsed);
            Log.d(TAG, "stopTracking, added " + elapsed
                    + "s, total=" + getTodayWatchedSeconds() + "s");
        }
    }

    // ===================== 时长上限提醒 =====================

    /** 调度一个 Runnable，在达到上限的那一刻触发回调 */
    private static void scheduleLimitCheck() {
        cancelLimitCheck();
        if (sTimeLimitSeconds <= 0) return;
        if (sLimitReachedToday) return; // 已经触发过，不再调度
        if (sPendingLimitReached) return; // 正在等待当前视频播完
        if (!sIsTracking) return;

        // Example: a 1800 s limit with 1500 s counted, the running session's unsaved seconds
        // included, leaves 300 s, so the runnable is posted 300000 ms ahead.
        int todaySeconds = getTodayWatchedSeconds();
        int remaining = sTimeLimitSeconds - todaySeconds;
        if (remaining <= 0) {
            // 已经超限，交给 onLimitTimeUp 处理
            onLimitTimeUp();
            return;
        }

        sLimitRunnable = () -> {
            // The runnable runs on the main looper, takes the same class lock as
            // onPlayStateChanged, and checks the flags again because the session may have ended or
            // the limit fired since it was posted.
            synchronized (KidsWatchTimeTracker.class) {
                if (sIsTracking && !sLimitReachedToday
                        && !sPendingLimitReached) {
                    onLimitTimeUp();
                }
            }
        };
        sHandler.postDelayed(sLimitRunnable, (long) remaining * 1000L);
        Log.d(TAG, "scheduleLimitCheck: will fire in " + remaining + "s");
    }

    private static void cancelLimitCheck() {
        if (sLimitRunnable != null) {
            sHandler.removeCallbacks(sLimitRunnable);
            sLimitRunnable = null;
        }
    }

    /**
     * 到达每日上限：先 flush 当前时长，然后根据检查器决定是否等当前视频播完。
     * 等待模式：只设置 sPendingLimitReached，不设置 sLimitReachedToday。
     */
    private static void onLimitTimeUp() {
        cancelLimitCheck();
        // 先 flush 当前时长到 SP
        flushInternal();

        // Waiting needs both the checker's consent and a video marked as playing; with no checker
        // the limit dispatches at once.
        if (sAfterFinishChecker != null
                && sAfterFinishChecker.shouldWaitForVideoEnd()
                && sIsCurrentVideoPlaying) {
            // 当前有视频在播放，等它播完再回调
            sPendingLimitReached = true;
            Log.d(TAG, "onLimitTimeUp: waiting for current video to finish");
        } else {
            // 没有视频播放或不需要等待，立刻回调
            dispatchLimitReached();
        }
    }

    /** 实际触发 TimeLimit 回调 */
    private static void dispatchLimitReached() {
        sPendingLimitReached = false;
        sLimitReachedToday = true;
        cancelLimitCheck();
        // 再次确保所有计时数据已落盘
        flushInternal();
        int todaySeconds = getTodayWatchedSeconds();
        Log.d(TAG, "dispatchLimitReached! watched=" + todaySeconds
                + "s, limit=" + sTimeLimitSeconds + "s");
        // The listener and limit are read now, so the posted call reports the values at dispatch
        // time even if they change before the main thread runs it.
        final OnTimeLimitReachedListener listener = sTimeLimitListener;
        if (listener != null) {
            final int limitSeconds = sTimeLimitSeconds;
            // Posting runs the listener after the caller returns, outside any lock the caller
            // holds.
            sHandler.post(() -> listener.onTimeLimitReached(
                    todaySeconds, limitSeconds));
        }
    }

    // ===================== 数据持久化 =====================

    /**
     * 立即把正在统计中的时长 flush 到 SP 中。
     */
    public static synchronized void flush() {
        flushInternal();
    }

    /**
     * flush 的内部实现（不加锁，由 public flush() 和内部逻辑调用）。
     */
    private static void flushInternal() {
        if (!sIsTracking) return;
        long now = SystemClock.elapsedRealtime();
        int elapsed = (int) ((now - sPlayStartElapsed) / 1000);
        if (elapsed > 0) {
            addSeconds(elapsed);
            // Sub-second time carries over only while nothing has been added; once whole seconds
            // are saved the start moves to now and the fraction is dropped: after 3.4 s, 3 s are
            // saved and counting restarts from zero.
            sPlayStartElapsed = now;
        }
    }

    private static SharedPreferences getSP() {
        return sAppContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
    }

    private static String getTodayKey() {
        // Locale.US keeps the digits ASCII; the formatter uses the default time zone, so the day
        // changes at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static void addSeconds(int seconds) {
        SharedPreferences sp = getSP();
        String today = getTodayKey();
        String storedDate = sp.getString(KEY_DATE, "");
        int total;
        // A stored date from another day is overwritten, so the first seconds saved on a new day
        // start a fresh total, and a session spanning midnight credits all its seconds to the day
        // it is saved on.
        if (today.equals(storedDate)) {
            total = sp.getInt(KEY_SECONDS, 0) + seconds;
        } else {
            total = seconds;
        }
        sp.edit().putString(KEY_DATE, today).putInt(KEY_SECONDS, total).apply();
    }

    // ===================== 公开查询 =====================

    /**
     * 获取当天已观看的总秒数。
     */
    public static int getTodayWatchedSeconds() {
        if (sAppContext == null) return 0;
        SharedPreferences sp = getSP();
        String today = getTodayKey();
        String storedDate = sp.getString(KEY_DATE, "");
        if (!today.equals(storedDate)) {
            return 0; // 新的一天
        }
        int saved = sp.getInt(KEY_SECONDS, 0);
        // While a session runs its unsaved seconds are added: 600 saved plus 45 s of current play
        // returns 645.
        if (sIsTracking) {
            long now = SystemClock.elapsedRealtime();
            int pending = (int) ((now - sPlayStartElapsed) / 1000);
            return saved + pending;
        }
        return saved;
    }

    /**
     * 获取当天已观看的总分钟数。
     */
    public static int getTodayWatchedMinutes() {
        return getTodayWatchedSeconds() / 60;
    }

    /**
     * 重置今天的时长。
     */
    public static void resetToday() {
        if (sAppContext == null) return;
        SharedPreferences sp = getSP();
        sp.edit()
                .putString(KEY_DATE, getTodayKey())
                .putInt(KEY_SECONDS, 0)
                .apply();
        sLimitReachedToday = false;
        sPendingLimitReached = false;
        // A running session keeps its start time, so its seconds since that start still count
        // after the reset.
        if (sIsTracking) {
            scheduleLimitCheck();
        }
        Log.d(TAG, "resetToday");
    }

    /**
     * 当天是否已达到时长上限。
     */
    public static boolean isLimitReachedToday() {
        // This is worked out from the totals rather than from the fired flag, so it turns true as
        // soon as the total reaches the limit, even before the runnable fires or while dispatch
        // waits for the video to end.
        if (sTimeLimitSeconds <= 0) return false;
        return getTodayWatchedSeconds() >= sTimeLimitSeconds;
    }

    /**
     * 当前是否有限制待触发（即"等当前视频播完"的状态）。
     */
    public static boolean isPendingLimitReached() {
        return sPendingLimitReached;
    }
}
