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
public class PlayerJobsTest extends PlayerRun {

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

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land") // a TV's screen: the select layer's menu row fits
    public void theNextEpisodeChosenInThePlayerPlaysThatEpisode() throws Exception {
        int series = 201; // the catalogue's series, its first season
        home();
        signIn();
        ((BaseActivity) front()).goDetail(series);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        assertTrue(sources.get(sources.size() - 1), sources.get(sources.size() - 1).contains("movie=" + series + "&set=1&"));

        step("key BACK"); // the info panel the page opens with
        step("key DPAD_DOWN"); // the select layer: its menu opens on "next episode"
        settle(800);
        View focused = front().getWindow().getDecorView().findFocus();
        assertEquals(com.dorvidor.language.LangManager.getString(com.dorvidor.sinzartv.R.string.play_next), ((TextView) focused).getText().toString());
        step("key DPAD_CENTER");
        settle(500);
        waitState(VideoView.STATE_PLAYING, 5000);
        String url = sources.get(sources.size() - 1);
        assertTrue(url, url.contains("movie=" + series + "&set=2&") && url.contains("&key="));
        // The player reports the episode it plays 10 s into it (the report of its start may still
        // name the episode before, as long as the new one is not prepared).
        watch(11_000);
        JsonObject record = server.playRecord(PHONE, series);
        for (int i = 0; i < 30 && (record == null || record.get("set_index").getAsInt() != 2); i++) { // the reports come on their own threads
            settle(100);
            record = server.playRecord(PHONE, series);
        }
        assertNotNull("no play report", record);
        assertEquals(2, record.get("set_index").getAsInt());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land")
    public void aDanmakuFliesOverThePlayerOnceTheUserTurnsDanmakuOn() throws Exception {
        int series = 201;
        home();
        signIn();
        // a danmaku on the first episode at 30 s: one of the server's ready-made phrases
        String phrase = new org.json.JSONArray(String.valueOf(
                playerCall("/api/MovieController/getHotDanmu", null).data)).getString(0);
        Map<String, Object> danmu = new HashMap<>();
        danmu.put("movie_id", series);
        danmu.put("set_index", 1);
        danmu.put("cur_time", 30);
        danmu.put("content", phrase);
        assertEquals(1, playerCall("api/MovieController/sendCommit", danmu).code);

        ((BaseActivity) front()).goDetail(series);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        xyz.doikki.widget.videoview.DanmukuVideoView player = (xyz.doikki.widget.videoview.DanmukuVideoView) video();
        assertFalse("the danmaku switch starts off", player.isDanmuViewShown());

        step("key BACK"); // the info panel
        step("key DPAD_DOWN"); // the select layer's menu
        settle(800);
        for (int i = 0; i < 5; i++) playerArrow(android.view.KeyEvent.KEYCODE_DPAD_RIGHT); // to "more"
        step("key DPAD_CENTER");
        settle(800); // the "more" panel, on its first option
        playerArrow(android.view.KeyEvent.KEYCODE_DPAD_DOWN); // the danmaku switch
        step("key DPAD_CENTER");
        step("key BACK");
        assertTrue(player.isDanmuViewShown());

        // Under the host a danmaku's whole flight runs in one step of the clock: what entered the
        // player's danmaku layer while it showed is kept as it comes.
        java.lang.reflect.Field f = xyz.doikki.widget.videoview.DanmukuVideoView.class.getDeclaredField("danmakuLayer");
        f.setAccessible(true);
        List<String> flown = new ArrayList<>();
        ((ViewGroup) f.get(player)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent.isShown() && child instanceof TextView) flown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        while (video().getCurrentPosition() < 29_000) watch(500);
        assertTrue(flown.isEmpty());
        while (video().getCurrentPosition() < 31_000) watch(200);
        assertEquals(List.of(phrase), flown);
    }

    /**
     * An arrow key as the window gives it: to the screen first and, when nothing takes it, focus
     * moves to the nearest view that way (Android's view root does this; the host's key step
     * dispatches to the activity only).
     */
    private void playerArrow(int code) {
        android.app.Activity a = front();
        boolean taken = a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        View f = a.getWindow().getDecorView().findFocus();
        if (!taken && f != null) {
            int dir = code == android.view.KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : code == android.view.KeyEvent.KEYCODE_DPAD_LEFT
                    ? View.FOCUS_LEFT : code == android.view.KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN;
            View next = f.focusSearch(dir);
            if (next != null) next.requestFocus(dir);
        }
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        settle(100);
    }

    /** The server's answer to a GET (body null) or POST through the app's client, as the signed-in user. */
    private BasePojo<Object> playerCall(String url, Map<String, Object> body) {
        @SuppressWarnings("unchecked")
        BasePojo<Object>[] got = new BasePojo[1];
        HttpCallback<Object> cb = new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> p) {
                got[0] = p;
            }
        };
        if (body == null) RetrofitHelper.getInstance(app).getRequest(url, cb);
        else RetrofitHelper.getInstance(app).postRequest(url, body, cb);
        for (int i = 0; i < 100 && got[0] == null; i++) settle(50);
        assertNotNull("no answer to " + url, got[0]);
        return got[0];
    }

}
