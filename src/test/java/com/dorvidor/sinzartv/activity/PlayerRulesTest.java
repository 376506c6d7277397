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
 * The rules the play jobs rest on, through the play page as the start reaches it (set up as in
 * PlayerJobsTest): a subtitle line shows from its start to its end, and nothing between two lines.
 */
public class PlayerRulesTest extends PlayerRun {

    @Test
    public void aSubtitleLineShowsOnlyFromItsStartToItsEnd() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        String name = "تاغ ئارىسىدىكى ئىز";
        watch(3500 - video().getCurrentPosition()); // line 1 runs from 0 s to 4 s
        assertEquals(name + " 1 [ug] 1", subtitle());
        watch(4500 - video().getCurrentPosition()); // nothing from 4 s to 5 s
        assertEquals("", subtitle());
        watch(5500 - video().getCurrentPosition()); // line 2 from 5 s
        assertEquals(name + " 1 [ug] 2", subtitle());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land") // a TV's screen, as the job's
    public void noDanmakuFliesWhileTheDanmakuSwitchIsOff() throws Exception {
        int series = 201;
        home();
        signIn();
        Map<String, Object> danmu = new HashMap<>();
        danmu.put("movie_id", series);
        danmu.put("set_index", 1);
        danmu.put("cur_time", 3);
        danmu.put("content", "danmu at 3 s");
        assertEquals(1, danmuRuleCall("api/MovieController/sendCommit", danmu).code);

        ((BaseActivity) front()).goDetail(series); // full screen, the danmaku switch as it starts: off
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        step("key BACK"); // the info panel the page opens with
        xyz.doikki.widget.videoview.DanmukuVideoView player = (xyz.doikki.widget.videoview.DanmukuVideoView) video();
        // what enters the player's danmaku layer (a flight runs in one step of the host's clock)
        java.lang.reflect.Field f = xyz.doikki.widget.videoview.DanmukuVideoView.class.getDeclaredField("danmakuLayer");
        f.setAccessible(true);
        List<String> flown = new ArrayList<>();
        ((ViewGroup) f.get(player)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) flown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        while (video().getCurrentPosition() < 5000) watch(500);
        assertFalse(player.isDanmuViewShown());
        assertEquals(new ArrayList<String>(), flown);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land")
    public void theLastEpisodeOffersNoNextEpisode() throws Exception {
        int series = 201; // its first season has 6 episodes
        home();
        signIn();
        ((BaseActivity) front()).goDetail(series, 6, -1, 0, true);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        assertTrue(sources.get(sources.size() - 1).contains("movie=" + series + "&set=6&"));
        step("key BACK"); // the info panel
        step("key DPAD_DOWN"); // the select layer's menu
        settle(800);
        androidx.recyclerview.widget.RecyclerView menu = (androidx.recyclerview.widget.RecyclerView) find("menu_list_view");
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) entries.add(((TextView) menu.getChildAt(i)).getText().toString());
        assertTrue(entries.toString(), entries.contains(com.dorvidor.language.LangManager.getString(com.dorvidor.sinzartv.R.string.play_from_start)));
        assertFalse(entries.toString(), entries.contains(com.dorvidor.language.LangManager.getString(com.dorvidor.sinzartv.R.string.play_next)));
    }

    /** The server's answer to a POST through the app's client, as the signed-in user. */
    private BasePojo<Object> danmuRuleCall(String url, Map<String, Object> body) {
        @SuppressWarnings("unchecked")
        BasePojo<Object>[] got = new BasePojo[1];
        RetrofitHelper.getInstance(app).postRequest(url, body, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> p) {
                got[0] = p;
            }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) settle(50);
        assertNotNull("no answer to " + url, got[0]);
        return got[0];
    }

}
