package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.raltezo.subtitle.widget.MySubtitleTextView;
import com.dorvidor.sinzartv.StartRun;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import xyz.doikki.videoplayer.player.KidsWatchTimeTracker;
import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The start for the play tests: home, sign-in, then a film's page, with a new user's player
 * (ExoPlayer on the play page). ExoPlayer's sound clock (com.google.android.exoplayer2.audio)
 * reads the host's clock, as the host's sound output plays on it; the local player's media
 * engine, the host's MediaPlayer, is told how long a sound file is, as a device's decoder reads it.
 */
@org.robolectric.annotation.Config(instrumentedPackages = "com.google.android.exoplayer2.audio")
public abstract class PlayerRun extends StartRun {
    static final String PHONE = "13800138009";
    static final int FREE_FILM = 101;
    static final int VIP_FILM = 103;
    static final int KIDS_FILM = 105;
    static final int PRICED_FILM = 110;

    @Override
    public void run() {
    }

    @Before
    public void hostMedia() throws Exception {
        AppModeManager.setMode(app, AppModeManager.MODE_STANDARD);
        KidsWatchTimeTracker.resetToday();
        Field shown = com.dorvidor.sinzartv.App.class.getDeclaredField("kidsTimeoutShownDay");
        shown.setAccessible(true);
        shown.set(null, ""); // a new run of the app: its time-up notice not yet shown today
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String src = source(ds);
            int ms = server.mediaMillis(src);
            if (ms < 0) ms = wavMillis(src);
            return ms > 0 ? new ShadowMediaPlayer.MediaInfo(ms, 100) : null;
        });
    }
    // ---------------------------------------------------------------- helpers

    /** Watches for ms of the host's clock: the player and the app's timers run, without waiting as long. */
    void watch(long ms) {
        long end = android.os.SystemClock.uptimeMillis() + ms;
        while (android.os.SystemClock.uptimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            exoPlays();
        }
        settle(100);
    }

    /**
     * ExoPlayer's playback thread does what is due by the host's clock (it feeds the sound output,
     * whose played part ExoPlayer reports), as a device's keeps up with its clock.
     */
    static void exoPlays() {
        for (android.os.Looper l : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
            if (!l.getThread().getName().equals("ExoPlayer:Playback") || !l.getThread().isAlive()) continue;
            try {
                org.robolectric.Shadows.shadowOf(l).idle();
            } catch (IllegalStateException released) { // the player was let go meanwhile
            }
        }
    }

    /** Lets ms of the host's clock pass (the player's and the app's timers run on it). */
    void advance(long ms) {
        long end = android.os.SystemClock.uptimeMillis() + ms;
        while (android.os.SystemClock.uptimeMillis() < end) settle(20);
    }

    VideoView video() {
        return front().findViewById(com.dorvidor.sinzartv.R.id.video_view);
    }

    /** Waits for that play state (playing: also playing on after buffering, ExoPlayer's "buffered"). */
    void waitState(int state, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && (video() == null || playState() != state)) settle(100);
        assertNotNull(video());
        assertEquals("play state", state, playState());
    }

    int playState() {
        int s = video().getCurrentPlayState();
        return s == VideoView.STATE_BUFFERED ? VideoView.STATE_PLAYING : s;
    }

    /** The length of a local sound file, from its WAV header (what a decoder reads), or -1. */
    static int wavMillis(String src) {
        File f = new File(src.startsWith("file://") ? src.substring(7) : src);
        if (!f.isFile()) return -1;
        try {
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (b.getInt(0) != 0x46464952) return -1; // "RIFF"
            return (int) (b.getInt(40) * 1000L / b.getInt(28));
        } catch (IOException e) {
            return -1;
        }
    }

    /** The subtitle line on screen ("" for none). */
    String subtitle() {
        TextView t = subtitleView();
        return t == null ? "" : t.getText().toString().trim();
    }

    /** The subtitle line's view on screen, or null. */
    TextView subtitleView() {
        List<TextView> found = new ArrayList<>();
        collect(front().getWindow().getDecorView(), MySubtitleTextView.class, found);
        for (TextView t : found) if (t.isShown() && t.getId() == View.NO_ID) return t; // the clock layer's text (textView) is one too
        return null;
    }

    /** Whether the user sees the view at its middle: it, or a view inside it, is the last one drawn there in its window. */
    boolean seen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        View s = drawnAt(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        while (s != null && s != v) s = s.getParent() instanceof View ? (View) s.getParent() : null;
        return s == v;
    }

    /** The last drawn shown view at that point of the screen that draws something there (a background, a text, a leaf). */
    static View drawnAt(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0 || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View drawn = drawnAt(((ViewGroup) v).getChildAt(i), x, y);
            if (drawn != null) return drawn;
        }
        return v.getBackground() != null || (v instanceof TextView ? ((TextView) v).length() > 0 : !(v instanceof ViewGroup)) ? v : null;
    }

    /** Whether the view with that id name is there and has the focus. */
    boolean focused(String idName) {
        View v = find(idName);
        return v != null && v.isFocused();
    }

    static <T extends View> void collect(View v, Class<? extends TextView> cls, List<TextView> out) {
        if (cls.isInstance(v)) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), cls, out);
        }
    }

    /** The URL or path the media player was given (the host's record of it). */
    static String source(DataSource ds) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(ds));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void signIn() {
        signIn(PHONE);
    }

    /** A viewer's danmaku on the series' first episode at that second, as the app sends it. */
    void sendDanmaku(int series, int second, String content) {
        assertEquals(1, call("api/MovieController/sendCommit", "movie_id", String.valueOf(series), "set_index", "1",
                "cur_time", String.valueOf(second), "content", content));
    }

    /** What enters the player's danmaku layer from now on (under the host a danmaku's whole flight runs in one step of the clock). */
    List<String> danmakuFlown() throws Exception {
        java.lang.reflect.Field f = xyz.doikki.widget.videoview.DanmukuVideoView.class.getDeclaredField("danmakuLayer");
        f.setAccessible(true);
        List<String> flown = new ArrayList<>();
        ((ViewGroup) f.get(video())).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) flown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return flown;
    }

    /** The title's page from the front screen: the play page opens and plays. */
    void play(int id) {
        ((BaseActivity) front()).goDetail(id);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
    }

    /** Kids mode with a one-minute daily limit that locks at once, as the kids page saves it and the mode switch turns it on. */
    void kidsModeWithAOneMinuteLimit() {
        AppModeManager.setKidsPlayingTimeLimit(app, 1);
        KidsWatchTimeTracker.setTimeLimitMinutes(1);
        AppModeManager.setLockWithAfterFinishCurVideo(app, false);
        AppModeManager.setMode(app, AppModeManager.MODE_KIDS);
    }
}
