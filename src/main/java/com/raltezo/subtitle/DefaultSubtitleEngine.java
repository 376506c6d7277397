/*
 * Subtitle engine that loads the chosen languages on a shared background thread and hands the
 * parsed lines to the main thread. While running, it polls the bound player's position on the main
 * looper and reports the lines due for each language. A generation counter ties each load to the
 * request that started it, so a reset or a newer load discards a result that arrives late. All
 * listener callbacks happen on the main thread.
 */
package com.raltezo.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.raltezo.subtitle.model.Subtitle;
import com.raltezo.subtitle.model.SubtitleInfo;
import com.raltezo.subtitle.model.TimedTextObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The subtitle engine: loads and parses the files on a background thread, hands the result to the
 * prepared listener on the main thread, then, while running, reads the player's position every
 * {@link #TICK_MS} ms and tells the change listener when the due lines change (with ASS/SSA
 * scripts, every tick, so a script renderer keeps the video time).
 * <p>
 * Encrypted subtitle files (is_enc) are not read: no key for them is held here.
 */
public class DefaultSubtitleEngine implements SubtitleEngine {

    private static final String TAG = "DefaultSubtitleEngine";
    /**
     * Polling period of the position loop, in milliseconds.
     */
    static final long TICK_MS = 100;

    /**
     * One daemon thread for every engine instance: loads run one at a time in submission order,
     * and the thread does not keep the process alive.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "subtitle-loader");
        t.setDaemon(true);
        return t;
    });

    /** The line of a language with nothing due. */
    private static final Subtitle NOTHING_DUE = new Subtitle();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(tick) can cancel the pending tick before
     * another is posted and only one loop ever runs.
     */
    private final Runnable tick = this::tick;

    private AbstractPlayer mediaPlayer;
    private OnSubtitlePreparedListener preparedListener;
    private OnSubtitleChangeListener changeListener;

    /**
     * Null until a load has been accepted by onLoaded, and again after reset; tick does nothing
     * while it is null.
     */
    private LinkedHashMap<String, List<Subtitle>> subtitles;
    /**
     * The map last reported to the change listener; comparing against it suppresses repeated
     * notifications.
     */
    private LinkedHashMap<String, List<Subtitle>> lastDue;
    private boolean hasAss;
    private boolean running;
    /** Bumped by every load and reset, so a load that finishes late is dropped. */
    private int generation;

    @Override
    public void bindToMediaPlayer(AbstractPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSubtitleChangeListener(OnSubtitleChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void setSubtitleInfoMap(Context context, LinkedHashMap<String, SubtitleInfo> subtitleInfoMap) {
        // Any earlier load still running will see a different generation in onLoaded and be
        // dropped.
        final int loadGeneration = ++generation;
        subtitles = null;
        lastDue = null;
        mainHandler.removeCallbacks(tick);
        final Context appContext = context != null ? context.getApplicationContext() : null;
        // The map is copied so changes the caller makes after this call do not reach the loader
        // thread.
        final LinkedHashMap<String, SubtitleInfo> infos = subtitleInfoMap == null
                ? new LinkedHashMap<>() : new LinkedHashMap<>(subtitleInfoMap);
        LOADER.execute(() -> {
            LinkedHashMap<String, List<Subtitle>> loaded = new LinkedHashMap<>();
            List<Object[]> scripts = new ArrayList<>();
            for (Map.Entry<String, SubtitleInfo> entry : infos.entrySet()) {
                SubtitleInfo info = entry.getValue();
                if (info == null || TextUtils.isEmpty(info.getUrl())) {
                    continue;
                }
                // Files flagged as encrypted are skipped with a warning instead of failing the
                // whole load.
                if (info.isEnc() == 1) {
                    Log.w(TAG, "encrypted subtitles are not read: " + entry.getKey());
                    continue;
                }
                try {
                    String text = SubtitleLoader.loadText(info.getUrl());
                    TimedTextObject tto = SubtitleLoader.parse(appContext, info.getUrl(), text);
                    List<Subtitle> lines = new ArrayList<>(tto.captions.values());
                    if (lines.isEmpty()) {
                        continue;
                    }
                    loaded.put(entry.getKey(), lines);
                    // Only the first line is checked: a file whose first caption is ASS is handed
                    // on whole as a script.
                    if (lines.get(0).isASS) {
                        scripts.add(new Object[]{tto, text, info});
                    }
                } catch (Exception e) {
                    Log.w(TAG, "subtitle " + entry.getKey() + " not loaded: " + e);
                }
            }
            // Results are applied on the main thread, where all other engine state is read and
            // written.
            mainHandler.post(() -> onLoaded(loadGeneration, loaded, scripts));
        });
    }

    private void onLoaded(int loadGeneration, LinkedHashMap<String, List<Subtitle>> loaded, List<Object[]> scripts) {
        // Stale result: a reset or a newer setSubtitleInfoMap has happened since this load
        // started.
        if (loadGeneration != generation) {
            return;
        }
        subtitles = loaded;
        hasAss = !scripts.isEmpty();
        if (preparedListener != null) {
            for (Object[] script : scripts) {
                TimedTextObject tto = (TimedTextObject) script[0];
                preparedListener.onPlayResReady(tto.playResX, tto.playResY);
                // For each script, onPlayResReady is called before onRawContentReady, and all
                // scripts are reported before onSubtitlePrepared.
                preparedListener.onRawContentReady((String) script[1], (SubtitleInfo) script[2]);
            }
            preparedListener.onSubtitlePrepared(loaded);
        }
        if (loaded.isEmpty()) {
            // With nothing loaded, an empty map is sent so any previously shown lines are cleared.
            notifyChanged(new LinkedHashMap<>());
        } else if (running) {
            // start may have been called before loading finished; in that case the loop begins
            // now.
            tick();
        }
    }

    @Override
    public void start() {
        // Clearing lastDue makes the first tick notify even when the due lines equal those last
        // reported.
        lastDue = null;
        resume();
    }

    @Override
    public void resume() {
        running = true;
        mainHandler.removeCallbacks(tick);
        mainHandler.post(tick);
    }

    @Override
    public void pause() {
        running = false;
        mainHandler.removeCallbacks(tick);
    }

    @Override
    public void reset() {
        generation++;
        running = false;
        mainHandler.removeCallbacks(tick);
        subtitles = null;
        lastDue = null;
        hasAss = false;
    }

    @Override
    public void destroy() {
        reset();
        mediaPlayer = null;
    }

    /**
     * Reads the position, reports the due lines if they changed, and schedules itself again after
     * TICK_MS while still running.
     */
    private void tick() {
        mainHandler.removeCallbacks(tick);
        if (!running || subtitles == null || subtitles.isEmpty() || mediaPlayer == null) {
            return;
        }
        long position;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (RuntimeException e) {
            // a core between states: try again next tick
            mainHandler.postDelayed(tick, TICK_MS);
            return;
        }
        LinkedHashMap<String, List<Subtitle>> due = dueAt(position);
        // With ASS scripts every tick notifies, so the renderer keeps up with the video time.
        if (hasAss || !due.equals(lastDue)) {
            lastDue = due;
            notifyChanged(due);
        }
        // Checked again because a listener callback may have called pause or reset.
        if (running) {
            mainHandler.postDelayed(tick, TICK_MS);
        }
    }

    /** The lines due at position for each language (see OnSubtitleChangeListener). */
    private LinkedHashMap<String, List<Subtitle>> dueAt(long position) {
        // Example: with "en" due and "fr" not, the map is en=[line] and fr=[NOTHING_DUE]. If
        // neither has a line due, the map is cleared and empty.
        LinkedHashMap<String, List<Subtitle>> due = new LinkedHashMap<>();
        boolean any = false;
        for (Map.Entry<String, List<Subtitle>> entry : subtitles.entrySet()) {
            List<Subtitle> lines = SubtitleFinder.find(position, entry.getValue());
            if (lines != null) {
                any = true;
                due.put(entry.getKey(), lines);
            } else {
                due.put(entry.getKey(), Collections.singletonList(NOTHING_DUE));
            }
        }
        if (!any) {
            due.clear();
        }
        return due;
    }

    private void notifyChanged(LinkedHashMap<String, List<Subtitle>> due) {
        if (changeListener != null) {
            // The listener gets its own copy of the map, so it can keep or change it freely.
            changeListener.onSubtitleChanged(new LinkedHashMap<>(due));
        }
    }
}
