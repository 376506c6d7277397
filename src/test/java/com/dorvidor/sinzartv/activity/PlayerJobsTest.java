package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.sinzartv.dialog.KidsTimeoutDialog;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.raltezo.subtitle.widget.MySubtitleTextView;

import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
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
import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.KidsWatchTimeTracker;
import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The play jobs from the start: home, sign-in, then a film's page. The media engine is the host's
 * MediaPlayer (the user's player choice "4", Android's own, as the settings page keeps it): the
 * host is told how long the server's media files are, as a device's decoder reads them.
 */
public class PlayerJobsTest extends StartRun {
    private static final String PHONE = "13800138009";
    private static final int FREE_FILM = 101;
    private static final int VIP_FILM = 103;
    private static final int KIDS_FILM = 105;

    /** What the host's media player was given, oldest first. */
    final List<String> sources = new ArrayList<>();

    @Override
    public void run() {
    }

    @Before
    public void hostMedia() throws Exception {
        // An earlier test's sign-in and HTTP client (bound to its server) live on in the process.
        ModelUtils.getInstance().logout();
        AppModeManager.setMode(app, AppModeManager.MODE_STANDARD);
        KidsWatchTimeTracker.resetToday();
        for (String name : new String[]{"helper", "mApiService", "mOkHttpClient"}) {
            Field f = RetrofitHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("player", "4").commit();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String src = source(ds);
            sources.add(src);
            int ms = server.mediaMillis(src);
            if (ms < 0) ms = wavMillis(src);
            return ms > 0 ? new ShadowMediaPlayer.MediaInfo(ms, 100) : null;
        });
    }

    @Test
    public void aFreeFilmPlaysPausesSeeksAndResumesWhereItStopped() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        assertTrue(video().isFullScreen());
        assertEquals(120_000, video().getDuration());

        step("key BACK"); // the film's info panel the page opens with
        step("key DPAD_CENTER");
        assertEquals(VideoView.STATE_PAUSED, video().getCurrentPlayState());
        advance(300); // two presses within 200 ms count as one double press
        step("key DPAD_CENTER");
        assertEquals(VideoView.STATE_PLAYING, video().getCurrentPlayState());

        // Each right press moves the bar 0.5 % of the length (600 ms here) on from where it
        // shows; the seek is made once the key has been quiet for 800 ms.
        long before = video().getCurrentPosition();
        for (int i = 0; i < 10; i++) step("key DPAD_RIGHT");
        advance(1000);
        long after = video().getCurrentPosition();
        assertTrue("seek went from " + before + " to " + after, after >= before + 5000);

        watch(12_000);
        step("key BACK"); // hides the control layer
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        settle(500);
        JsonObject saved = server.playRecord(PHONE, FREE_FILM);
        assertNotNull("the position was not saved", saved);
        int curSec = saved.get("cur_sec").getAsInt();
        assertTrue("saved " + curSec + " s", curSec >= 12 && curSec * 1000L <= after + 14_000);

        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        assertTrue("resumed at " + video().getCurrentPosition(), video().getCurrentPosition() >= (curSec - 3) * 1000L);
    }

    @Test
    public void subtitlesShowTheLineOfTheMoment() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        String name = "تاغ ئارىسىدىكى ئىز";
        assertEquals(name + " 1 [ug] 1", subtitle());
        watch(6000 - video().getCurrentPosition()); // the second line runs from 5 s to 9 s
        assertEquals(name + " 1 [ug] 2", subtitle());
    }

    @Test
    public void aVipFilmStopsAtTheEndOfItsPreviewForANonVipUser() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(VIP_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        String url = sources.get(sources.size() - 1);
        assertTrue(url, url.contains("movie=" + VIP_FILM + "&") && url.contains("preview="));
        long preview = video().getDuration();
        assertTrue("preview " + preview, preview > 0 && preview < 120_000);
        watch(preview + 1000);
        settle(300);
        assertFalse(video().isPlaying());
        assertTrue(((BasePlayActivity) front()).currentVipPackagePayDialog != null
                && ((BasePlayActivity) front()).currentVipPackagePayDialog.isShowing());
    }

    @Test
    public void theKidsDailyLimitStopsPlayInKidsMode() throws Exception {
        home();
        signIn();
        // as the kids page saves a one-minute limit that locks at once, and the mode switch turns kids mode on
        AppModeManager.setKidsPlayingTimeLimit(app, 1);
        KidsWatchTimeTracker.setTimeLimitMinutes(1);
        AppModeManager.setLockWithAfterFinishCurVideo(app, false);
        AppModeManager.setMode(app, AppModeManager.MODE_KIDS);
        ((BaseActivity) front()).goDetail(KIDS_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        watch(61_000);
        settle(300);
        assertTrue("the time-up notice shows over the player", KidsTimeoutDialog.INSTANCE.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    /** Watches for ms of the host's clock: the player and the app's timers run, without waiting as long. */
    void watch(long ms) {
        long end = android.os.SystemClock.uptimeMillis() + ms;
        while (android.os.SystemClock.uptimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        settle(100);
    }

    /** Lets ms of the host's clock pass (the player's and the app's timers run on it). */
    void advance(long ms) {
        long end = android.os.SystemClock.uptimeMillis() + ms;
        while (android.os.SystemClock.uptimeMillis() < end) settle(20);
    }

    VideoView video() {
        return front().findViewById(com.dorvidor.sinzartv.R.id.video_view);
    }

    void waitState(int state, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && (video() == null || video().getCurrentPlayState() != state)) settle(100);
        assertNotNull(video());
        assertEquals("play state", state, video().getCurrentPlayState());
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
        List<TextView> found = new ArrayList<>();
        collect(front().getWindow().getDecorView(), MySubtitleTextView.class, found);
        for (TextView t : found) if (t.isShown()) return t.getText().toString().trim();
        return "";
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

    void signIn() throws Exception {
        post("/common/smsController/sendSms", params("mobile", PHONE, "type", "login"));
        assertEquals(1, post("/common/smsController/smsLogin", params("mobile", PHONE, "code", server.lastSmsCode(PHONE))).code);
        assertTrue(ModelUtils.getInstance().isLogin());
    }

    private static Map<String, Object> params(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private BasePojo<Object> post(String url, Map<String, Object> body) {
        @SuppressWarnings("unchecked")
        BasePojo<Object>[] got = new BasePojo[1];
        RetrofitHelper.getInstance(app).postRequest(url, body, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> p) {
                got[0] = p;
            }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) settle(50);
        if (got[0] == null) throw new AssertionError("no answer to " + url);
        return got[0];
    }
}
