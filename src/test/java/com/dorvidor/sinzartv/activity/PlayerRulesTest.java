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
    public void aVipOnlyQualityOffersVipToANonVipUser() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        step("key BACK"); // the film's info panel the page opens with
        stack.get(stack.size() - 1).windowFocusChanged(true); // the front window has the focus, as on a device
        xyz.doikki.videocontroller.StandardVideoController c =
                (xyz.doikki.videocontroller.StandardVideoController) video().getVideoController();
        watch(2000);
        assertFalse("a free quality offers nothing", c.getPreviewTicketTipsLayer().isBannerShown());

        SelectSteps.menuRow(this, 2);
        SelectSteps.option(this, org.json.JSONObject.class, q -> "1080p".equals(q.optString("quality")));
        waitState(VideoView.STATE_PLAYING, 5000);
        watch(2000);
        assertTrue("the VIP offer shows over the 1080p picture", c.getPreviewTicketTipsLayer().isBannerShown());
        step("key DPAD_CENTER");
        assertTrue(((BasePlayActivity) front()).currentVipPackagePayDialog != null
                && ((BasePlayActivity) front()).currentVipPackagePayDialog.isShowing());
    }

    /**
     * A VIP user gets the whole VIP film: no preview cut, play goes on past the preview length, and
     * at its end the page closes with no pay prompt.
     */
    @Test
    public void aVipUserWatchesAVipFilmPastThePreviewLength() throws Exception {
        home();
        signIn();
        server.markPaid(PHONE); // a test's own call: the account has bought VIP
        signIn(); // signing in again brings the account as the server now keeps it
        assertTrue(ModelUtils.getInstance().isVip());
        ((BaseActivity) front()).goDetail(VIP_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        String url = sources.get(sources.size() - 1);
        assertTrue(url, url.contains("movie=" + VIP_FILM + "&") && !url.contains("preview="));
        assertEquals(120_000, video().getDuration());
        watch(40_000); // past the 30 s a user without VIP is given
        assertTrue("at " + video().getCurrentPosition(), video().isPlaying() && video().getCurrentPosition() >= 38_000);
        BasePlayActivity page = (BasePlayActivity) front();
        watch(121_000 - video().getCurrentPosition());
        assertFalse("the pay prompt", page.currentVipPackagePayDialog != null && page.currentVipPackagePayDialog.isShowing());
        waitFor(MainActivityNew.class, 3000);
    }

    /** Kids-mode time adds up over the plays of a day: a second play stops when the day's total reaches the limit. */
    @Test
    public void kidsWatchTimeAddsUpAcrossPlaysOfTheSameDay() throws Exception {
        home();
        signIn();
        AppModeManager.setKidsPlayingTimeLimit(app, 1);
        KidsWatchTimeTracker.setTimeLimitMinutes(1);
        AppModeManager.setLockWithAfterFinishCurVideo(app, false);
        AppModeManager.setMode(app, AppModeManager.MODE_KIDS);
        ((BaseActivity) front()).goDetail(KIDS_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        watch(40_000);
        step("key BACK"); // the film's info panel the page opens with
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        assertFalse(KidsTimeoutDialog.INSTANCE.isShowing());

        ((BaseActivity) front()).goDetail(KIDS_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        watch(10_000);
        assertFalse("stopped before the day's minute was up", KidsTimeoutDialog.INSTANCE.isShowing());
        watch(12_000); // 40 s + 22 s: the minute is up within this play
        settle(300);
        assertTrue("the time-up notice shows over the player", KidsTimeoutDialog.INSTANCE.isShowing());
    }

    /** A saved position within 5 s of the end is not resumed: the film plays from its start. */
    @Test
    public void aPositionSavedNearTheEndPlaysTheFilmFromItsStart() throws Exception {
        home();
        signIn();
        server.addHistory(PHONE, FREE_FILM, 1, 118); // as savePlayData leaves it: 2 s before the end of 120 s
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        settle(500);
        assertTrue("plays at " + video().getCurrentPosition(), video().isPlaying() && video().getCurrentPosition() < 5000);
    }
}
