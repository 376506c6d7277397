package com.dorvidor.sinzartv.activity;

import android.widget.TextView;

import com.dorvidor.sinzartv.dialog.KidsTimeoutDialog;

import com.dorvidor.sinzartv.model.ModelUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        play(FREE_FILM);
        for (int i = 0; i < 20 && subtitle().isEmpty(); i++) settle(100); // the subtitles load once the film is prepared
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
        play(FREE_FILM);
        step("key BACK"); // the film's info panel the page opens with
        stack.get(stack.size() - 1).windowFocusChanged(true); // the front window has the focus, as on a device
        xyz.doikki.videocontroller.StandardVideoController c =
                (xyz.doikki.videocontroller.StandardVideoController) video().getVideoController();
        watch(2000);
        assertFalse("a free quality offers nothing", c.getPreviewTicketTipsLayer().isBannerShown());

        SelectSteps.menuRow(this, 2);
        SelectSteps.option(this, "DPAD_DOWN", org.json.JSONObject.class, q -> "1080p".equals(q.optString("quality")));
        waitState(VideoView.STATE_PLAYING, 5000);
        for (int i = 0; i < 20 && !c.getPreviewTicketTipsLayer().isBannerShown(); i++) watch(500); // its check runs every 1.5 s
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
        play(VIP_FILM);
        String url = video().getUrl();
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
        kidsModeWithAOneMinuteLimit();
        play(KIDS_FILM);
        watch(40_000);
        step("key BACK"); // the film's info panel the page opens with
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        assertFalse(KidsTimeoutDialog.INSTANCE.isShowing());

        play(KIDS_FILM);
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
        play(FREE_FILM);
        settle(500);
        assertTrue("plays at " + video().getCurrentPosition(), video().isPlaying() && video().getCurrentPosition() < 5000);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land") // a TV's screen, as the job's
    public void noDanmakuFliesWhileTheDanmakuSwitchIsOff() throws Exception {
        int series = 201;
        home();
        signIn();
        sendDanmaku(series, 3, "danmu at 3 s");

        play(series); // full screen, the danmaku switch as it starts: off
        step("key BACK"); // the info panel the page opens with
        xyz.doikki.widget.videoview.DanmukuVideoView player = (xyz.doikki.widget.videoview.DanmukuVideoView) video();
        List<String> flown = danmakuFlown();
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
        assertTrue(video().getUrl().contains("movie=" + series + "&set=6&"));
        step("key BACK"); // the info panel
        step("key DPAD_DOWN"); // the select layer's menu
        settle(800);
        androidx.recyclerview.widget.RecyclerView menu = (androidx.recyclerview.widget.RecyclerView) find("menu_list_view");
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) entries.add(((TextView) menu.getChildAt(i)).getText().toString());
        assertTrue(entries.toString(), entries.contains(com.dorvidor.language.LangManager.getString(com.dorvidor.sinzartv.R.string.play_from_start)));
        assertFalse(entries.toString(), entries.contains(com.dorvidor.language.LangManager.getString(com.dorvidor.sinzartv.R.string.play_next)));
    }
}
