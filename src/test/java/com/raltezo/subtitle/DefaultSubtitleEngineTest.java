/*
 * Drives a DefaultSubtitleEngine against a fake playback core whose position the test sets by
 * hand, with two .srt files written to a temporary folder. loadedEngine binds the engine,
 * registers both listeners and loads the files, then pumps the main looper until the prepared map
 * arrives. at moves the position, lets the engine's ticks run and returns the newest change
 * report. The tests trace which cues each language reports as the position moves forward, back,
 * and across a pause.
 */
package com.raltezo.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.raltezo.subtitle.model.Subtitle;
import com.raltezo.subtitle.model.SubtitleInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/** The engine follows the player's position and reports the lines due in each language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultSubtitleEngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A playback core whose position the test sets. */
    private static class PositionPlayer extends AbstractPlayer {
        /**
         * Read by getCurrentPosition and written by the test and by seekTo, so the engine sees
         * exactly the value the test sets.
         */
        long position;

        @Override public void initPlayer() { }
        @Override public void setDataSource(String path, Map<String, String> headers) { }
        @Override public void setDataSource(AssetFileDescriptor fd) { }
        @Override public void start() { }
        @Override public void pause() { }
        @Override public void stop() { }
        @Override public void prepareAsync() { }
        @Override public void reset() { }
        /**
         * Always playing at speed 1, so only the position decides which cues are due.
         */
        @Override public boolean isPlaying() { return true; }
        @Override public void seekTo(long time) { position = time; }
        @Override public void release() { }
        @Override public long getCurrentPosition() { return position; }
        @Override public long getDuration() { return 60_000; }
        @Override public int getBufferedPercentage() { return 100; }
        @Override public void setSurface(Surface surface) { }
        @Override public void setDisplay(SurfaceHolder holder) { }
        @Override public void setVolume(float v1, float v2) { }
        @Override public void setLooping(boolean isLooping) { }
        @Override public void setOptions() { }
        @Override public void setSpeed(float speed) { }
        @Override public float getSpeed() { return 1; }
        @Override public long getTcpSpeed() { return 0; }
    }

    private final PositionPlayer player = new PositionPlayer();
    /**
     * Every map the change listener receives, in order; at reads the last one.
     */
    private final List<LinkedHashMap<String, List<Subtitle>>> changes = new ArrayList<>();
    private LinkedHashMap<String, List<Subtitle>> prepared;

    private SubtitleInfo srt(String lang, String... lines) throws Exception {
        File file = folder.newFile(lang + ".srt");
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return new SubtitleInfo(file.getAbsolutePath(), 0, 0, 0, lang, 0, lang, 1);
    }

    private DefaultSubtitleEngine loadedEngine() throws Exception {
        LinkedHashMap<String, SubtitleInfo> infos = new LinkedHashMap<>();
        // The cues are timed so the two languages overlap: ug at 1000–3000 and 5000–6500 ms, en at
        // 1200–2800 and 9000–10000 ms; the first en cue has two text lines.
        infos.put("ug", srt("ug",
                "1", "00:00:01,000 --> 00:00:03,000", "Salam", "",
                "2", "00:00:05,000 --> 00:00:06,500", "Ikkinchi", ""));
        infos.put("en", srt("en",
                "1", "00:00:01,200 --> 00:00:02,800", "Hello", "there", "",
                "2", "00:00:09,000 --> 00:00:10,000", "Later", ""));

        DefaultSubtitleEngine engine = new DefaultSubtitleEngine();
        engine.bindToMediaPlayer(player);
        engine.setOnSubtitlePreparedListener(map -> prepared = map);
        engine.setOnSubtitleChangeListener(changes::add);
        engine.setSubtitleInfoMap(RuntimeEnvironment.getApplication(), infos);
        // the files are read on the loader thread; its result comes back through the main looper
        for (int i = 0; i < 500 && prepared == null; i++) {
            // Up to 500 rounds of 10 ms, about five seconds of wall time, so the loader thread can
            // finish while the paused main looper is drained each round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("subtitles prepared", prepared);
        return engine;
    }

    private LinkedHashMap<String, List<Subtitle>> at(long position) {
        player.position = position;
        // Two ticks of simulated main-looper time make sure at least one engine tick runs after
        // the position changes; if nothing has been reported yet, get on the empty list throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DefaultSubtitleEngine.TICK_MS * 2));
        return changes.get(changes.size() - 1);
    }

    private static String text(LinkedHashMap<String, List<Subtitle>> due, String lang) {
        StringBuilder sb = new StringBuilder();
        // Concatenates the content of every cue due in that language; a language missing from the
        // map gives a null list and throws, so the asserts below also check which keys are
        // present.
        for (Subtitle s : due.get(lang)) {
            sb.append(s.content);
        }
        return sb.toString();
    }

    @Test
    public void linesFollowThePosition() throws Exception {
        DefaultSubtitleEngine engine = loadedEngine();
        assertEquals(List.of("ug", "en"), new ArrayList<>(prepared.keySet()));
        assertEquals(2, prepared.get("en").size());

        engine.start();
        // At 1100 only the ug cue, which starts at 1000, has begun; en's first cue starts at 1200,
        // yet en is still expected as a key with an empty list.
        LinkedHashMap<String, List<Subtitle>> due = at(1100);
        assertEquals("Salam", text(due, "ug"));
        assertEquals("", text(due, "en"));

        due = at(2000);
        assertEquals("Salam", text(due, "ug"));
        assertEquals("Hello<br />there", text(due, "en"));

        // end times are exclusive: at 3000 the ug line is over, and nothing is due in any language
        assertTrue(at(3000).isEmpty());

        // Start times are inclusive: the second ug cue begins exactly at 5000, while en's next cue
        // waits until 9000.
        due = at(5000);
        assertEquals("Ikkinchi", text(due, "ug"));
        assertEquals("", text(due, "en"));

        // a seek back shows the earlier lines again
        assertEquals("Hello<br />there", text(at(1500), "en"));
    }

    @Test
    public void pausedEngineStopsReporting() throws Exception {
        DefaultSubtitleEngine engine = loadedEngine();
        engine.start();
        assertEquals("Salam", text(at(1100), "ug"));
        engine.pause();
        // Counted after the last report before the pause; at(5000) must add none, even though at
        // itself still returns that older map.
        int reported = changes.size();
        at(5000);
        assertEquals(reported, changes.size());

        engine.resume();
        // Resuming starts the ticks again, and the position 5000 is reported within the two ticks
        // that at allows.
        assertEquals("Ikkinchi", text(at(5000), "ug"));
    }
}
