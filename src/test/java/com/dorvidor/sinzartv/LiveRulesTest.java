package com.dorvidor.sinzartv;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dorvidor.sinzartv.activity.LivePlayActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.TVSimpleChannelActivity;
import com.dorvidor.sinzartv.activity.VipPayActivity3;

import org.junit.Test;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the live TV and sports jobs rest on: channel switching (the keys wrap at the list's
 * ends, quick presses make one switch), VIP-only sources stay locked for a user who is not VIP,
 * and score and match-room updates reach the screen.
 */
public class LiveRulesTest extends LiveRun {

    private String tvUrl() {
        String url = ((VideoView) find("videoView")).getUrl();
        return url == null ? "" : url;
    }

    /** Signed in on the live TV tab, its first channel (the list's first, VIP-only) selected. */
    private void liveTvSignedIn() throws Exception {
        homeSignedIn();
        tab(TV_TAB);
    }

    @Test
    public void channelKeysWrapAtTheListsEndsAndQuickPressesSwitchOnce() throws Exception {
        liveTvSignedIn();
        // OK on the side menu's live TV tab: the channel full screen.
        step("key DPAD_CENTER");
        waitFor(TVSimpleChannelActivity.class, 3000);
        step("wait 500");
        // Up from the list's first channel wraps to its last (the server's first).
        step("key DPAD_UP");
        step("wait 800");
        assertTrue(tvUrl(), tvUrl().contains("media?movie=701&"));
        // Two quick presses (no time passes between them): one switch, to the channel above.
        for (int i = 0; i < 2; i++) {
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        }
        step("wait 800");
        assertTrue(tvUrl(), tvUrl().contains("media?movie=702&"));
    }

    @Test
    public void aVipOnlyChannelPlaysThenPausesBehindTheVipPromptForAUserWhoIsNotVip() throws Exception {
        liveTvSignedIn();
        step("key DPAD_LEFT");
        step("wait 1500");
        // The list's first channel, VIP only: its stream starts, and its first tick pauses it behind the prompt.
        assertTrue(tvUrl(), tvUrl().contains("media?movie=704&"));
        assertTrue(find("content_layout").isShown());
        assertFalse(((VideoView) find("videoView")).isPlaying());
    }

    @Test
    public void aVipOnlyMatchSourceSendsTheUserToTheVipPage() throws Exception {
        openLiveMatchPlayingHd();
        step("key MENU");
        ViewGroup casters = (ViewGroup) find("caster_parent");
        moveTo(() -> casters.getChildAt(1)); // 4K, VIP only
        step("key DPAD_CENTER");
        waitFor(VipPayActivity3.class, 3000);
        step("key BACK");
        waitFor(LivePlayActivity.class, 3000);
        String url = ((VideoView) find("video_view")).getUrl();
        assertTrue(url, url.contains("match=1002&source=1"));
    }

    @Test
    public void aScoreShowsOnAFinishedMatchOnly() throws Exception {
        homeSignedIn();
        tab(SPORT_TAB);
        server.setMatchScore(1001, 4, 0);
        server.setMatchScore(1002, 1, 0);
        groupTabAgain();
        assertTrue(cardText(card(TEAM_ENDED)), cardText(card(TEAM_ENDED)).endsWith("showScore=true scoreA=4 scoreB=0"));
        assertTrue(cardText(card(TEAM_LIVE)), cardText(card(TEAM_LIVE)).contains("showScore=false"));
    }

    @Test
    public void theMatchRoomsEndClosesTheLiveScreen() throws Exception {
        openLiveMatchPlayingHd();
        // The screen joined the match's room on the server's match socket.
        for (int i = 0; i < 30 && !String.valueOf(server.wsReceived("match/socket")).contains("join_room"); i++) settle(100);
        assertTrue(String.valueOf(server.wsReceived("match/socket")), String.valueOf(server.wsReceived("match/socket")).contains("1002"));
        assertEquals(1, server.sendMatchSocket("1002", "match_end", "{}"));
        waitFor(MainActivityNew.class, 3000);
    }
}
