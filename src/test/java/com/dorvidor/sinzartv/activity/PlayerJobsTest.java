package com.dorvidor.sinzartv.activity;

import android.content.Context;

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

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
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

    @Override
    public void run() {
    }

    @Before
    public void hostMedia() {
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("player", "4").commit();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            int ms = server.mediaMillis(source(ds));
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
