package com.dorvidor.sinzartv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import com.dorvidor.sinzartv.activity.FrameActivity;
import com.dorvidor.sinzartv.activity.LivePlayActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.TVSimpleChannelActivity;
import com.dorvidor.sinzartv.activity.VipPayActivity3;
import com.dorvidor.sinzartv.dialog.MatchPayDialog;
import com.dorvidor.sinzartv.dialog.SourceSelectionDialog;
import com.dorvidor.sinzartv.view.LoadingDialog;
import com.dorvidor.sinzartv.view.FifaMatchCardView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live TV and sports jobs from the start: home, then the side menu's tabs, as a user goes. */
public class LiveJobsTest extends LiveRun {

    @Test
    public void liveTvShowsTheChannelsMovingDownPlaysTheNextOneAndBackFromFullScreenKeepsTheChannelWatched() throws Exception {
        homeSignedIn();
        tab(TV_TAB);
        List<String> names = new ArrayList<>();
        for (View row : views(find("listview"), View.class)) {
            if (row.getId() == id("channel_list_item_id")) names.add(label(row));
        }
        assertEquals(names.toString(), 4, names.size());
        // The list lies beside the picture, not under it.
        Rect list = new Rect(), picture = new Rect();
        assertTrue(find("listview").getGlobalVisibleRect(list) && find("videoView").getGlobalVisibleRect(picture));
        assertFalse(list + " under " + picture, Rect.intersects(list, picture));
        // Each time a channel's loading shows (a frame lays it out), its name lies at the foot of the
        // loading view over the picture, in the middle, in a colour that reads on the black picture.
        ViewGroup loading = (ViewGroup) find("anim_container");
        List<Boolean> seen = new ArrayList<>();
        loading.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect(), box = new Rect();
            if (loading.isShown() && loading.getChildCount() > 0 && loading.getGlobalVisibleRect(r) && ((View) loading.getParent()).getGlobalVisibleRect(box))
                seen.add(Math.abs(r.centerX() - box.centerX()) < box.width() / 4 && r.top > box.centerY() && r.bottom < box.bottom
                        && ColorUtils.calculateContrast(((TextView) loading.getChildAt(0)).getCurrentTextColor(), Color.BLACK) >= 4.5);
        });
        Rect tips = new Rect(); // the key icon's tip lies above the list
        assertTrue(find("tips").getGlobalVisibleRect(tips));
        assertFalse(tips + " over " + list, Rect.intersects(tips, list));

        // Into the list from the side menu: the list's first channel has the focus; moving down
        // plays the next channel's stream.
        step("key DPAD_LEFT");
        step("wait 500");
        String first = label(focused(find("listview")));
        step("key DPAD_DOWN");
        step("wait 800");
        View focused = focused(find("listview"));
        assertNotNull("no channel row has the focus", focused);
        assertEquals(id("channel_list_item_id"), focused.getId());
        assertEquals(names.indexOf(first) + 1, names.indexOf(label(focused)));
        View left = null; // the row the focus left
        for (View r : views(find("listview"), View.class)) if (r.getId() == id("channel_list_item_id") && label(r).equals(first)) left = r;
        assertNotEquals("the focused row looks as the others do", colour(left), colour(focused));
        String url = ((VideoView) find("videoView")).getUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "media?movie=703&"));

        // OK: full screen; DOWN there plays the next channel; BACK returns to that channel, its row selected.
        step("wait 1500");
        settleUntil(() -> !seen.isEmpty(), 10000); // the next channel's loading
        assertFalse(seen.toString(), seen.contains(false));
        step("key DPAD_CENTER");
        waitFor(TVSimpleChannelActivity.class, 3000);
        step("wait 500");
        step("key DPAD_DOWN");
        step("wait 800");
        String watched = movie(((VideoView) find("videoView")).getUrl());
        assertEquals("702", watched);
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        step("wait 1500");
        assertEquals(watched, movie(((VideoView) find("videoView")).getUrl()));
        View row = focused(find("listview"));
        assertNotNull("no channel row has the focus", row);
        assertTrue(row.isSelected());
        assertEquals(names.indexOf(first) + 2, names.indexOf(label(row)));

        // UP plays the channel above.
        step("key DPAD_UP");
        step("wait 800");
        assertEquals(names.indexOf(first) + 1, names.indexOf(label(focused(find("listview")))));
        assertEquals("703", movie(((VideoView) find("videoView")).getUrl()));

        // "My" tab's watch history, then BACK: home keeps a focus the user sees, not the hidden
        // live tab's list, and UP/DOWN change no channel.
        moveTo(() -> find("side_menu_list"));
        tab(1);
        moveTo(() -> find("recent_tv"));
        step("key DPAD_CENTER");
        waitFor(FrameActivity.class, 3000);
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        step("wait 500");
        View back = front().getCurrentFocus();
        assertTrue("focus on " + back, back != null && back.isShown());
        for (String key : new String[]{"DPAD_DOWN", "DPAD_UP"}) {
            step("key " + key);
            step("wait 800");
            assertTrue(front().getCurrentFocus().isShown());
            assertEquals("703", movie(((VideoView) find("videoView")).getUrl()));
        }
    }

    private static String movie(String url) {
        return url == null ? "" : url.replaceAll(".*movie=(\\d+).*", "$1");
    }

    /** A row's background colour as it is drawn now. */
    private static int colour(View row) {
        return ((GradientDrawable) row.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** A channel row's name. */
    private static String label(View row) {
        return views(row, TextView.class).get(0).getText().toString();
    }

    @Test
    public void sportsOpensALiveMatchAndPlaysItsSource() throws Exception {
        homeSignedIn();
        tab(SPORT_TAB);
        // The load-more box is closed: no spinner of it is seen over the page before any load.
        for (View v : views(front().getWindow().getDecorView(), View.class)) assertFalse(v.getId() == id("moreLoading") && v.isShown() && v.getGlobalVisibleRect(new Rect()));
        step("key DPAD_LEFT");
        openCard(TEAM_LIVE);
        // The match's page opens with its sources.
        waitFor(LivePlayActivity.class, 3000);
        Dialog sources = waitDialog(SourceSelectionDialog.class);
        List<View> rows = sourceRows(sources);
        assertEquals(3, rows.size());
        assertEquals("HD", text(rows.get(0), "nameTv"));
        // HD, the first row, has the focus and is free: it plays the match's stream.
        assertTrue(rows.get(0).isFocused());
        Rect hd = new Rect(); // its zoomed row drawn whole, not cut by the list
        assertTrue(rows.get(0).getScaleX() > 1 && rows.get(0).getGlobalVisibleRect(hd) && hd.width() >= rows.get(0).getWidth() * rows.get(0).getScaleX() - 1);
        step("key DPAD_CENTER");
        settle(1000);
        assertFalse(sources.isShowing());
        VideoView video = (VideoView) find("video_view");
        assertTrue(video.getUrl(), video.getUrl().contains("match=1002&source=1"));
        long at = video.getCurrentPosition(); // it plays: its position moves on
        settle(2000);
        assertTrue(at + " then " + video.getCurrentPosition(), video.getCurrentPosition() > at);
    }

    @Test
    public void theLiveMatchSwitchesToAnotherSource() throws Exception {
        openLiveMatchPlayingHd();
        // The menu key opens the list of the match's sources, HD focused; SD is free too.
        step("key MENU");
        ViewGroup casters = (ViewGroup) find("caster_parent");
        assertEquals(3, casters.getChildCount());
        assertTrue(casters.getChildAt(0).isFocused());
        moveTo(() -> casters.getChildAt(2));
        step("key DPAD_CENTER");
        settle(1000);
        String url = ((VideoView) find("video_view")).getUrl();
        assertTrue(url, url.contains("match=1002&source=3"));
    }

    @Test
    public void backFromTheVipPageTheMatchPlaysOn() throws Exception {
        openLiveMatchPlayingHd();
        VideoView video = (VideoView) find("video_view");
        // 4K, the second source, asks for VIP: its page opens over the playing match.
        step("key MENU");
        ViewGroup casters = (ViewGroup) find("caster_parent");
        moveTo(() -> casters.getChildAt(1));
        step("key DPAD_CENTER");
        waitFor(VipPayActivity3.class, 3000);
        // BACK without buying: the match is in front again and its HD stream plays on.
        step("key BACK");
        waitFor(LivePlayActivity.class, 3000);
        settle(1000);
        long at = video.getCurrentPosition();
        settle(2000);
        assertTrue(at + " then " + video.getCurrentPosition(), video.getUrl().contains("match=1002&source=1") && video.getCurrentPosition() > at);
    }

    @Test
    public void aScoreChangeReachesTheMatchCard() throws Exception {
        homeSignedIn();
        tab(SPORT_TAB);
        assertTrue(cardText(card(TEAM_ENDED)), cardText(card(TEAM_ENDED)).endsWith("showScore=true scoreA=2 scoreB=1"));
        server.setMatchScore(1001, 3, 2);
        // The group tab again: the list is fetched anew.
        groupTabAgain();
        assertTrue(cardText(card(TEAM_ENDED)), cardText(card(TEAM_ENDED)).endsWith("showScore=true scoreA=3 scoreB=2"));
    }

    @Test
    public void aPricedMatchStaysAtItsPayWindowUntilPaidThenPlays() throws Exception {
        homeSignedIn();
        tab(SPORT_TAB);
        // The knockout tab holds the priced match.
        step("key DPAD_LEFT");
        moveTo(() -> chip(1));
        step("wait 1500");
        openCard(TEAM_PRICED);
        waitFor(LivePlayActivity.class, 3000);
        Dialog sources = waitDialog(SourceSelectionDialog.class);
        View hd = sourceRows(sources).get(0);
        assertEquals("6.00", text(hd, "priceTv").replaceAll("[^0-9.]", ""));
        step("key DPAD_CENTER");
        Dialog pay = waitDialog(MatchPayDialog.class);
        settle(2000);
        // The pay QR shows; the order is never paid here, so the match stays locked.
        assertEquals(View.VISIBLE, inDialog(pay, "codeImg").getVisibility());
        List<String> orders = server.matchOrders(1004);
        assertEquals(1, orders.size());
        assertTrue(orders.get(0), orders.get(0).endsWith(":unpaid"));
        assertTrue(pay.isShowing());
        VideoView video = (VideoView) find("video_view");
        assertTrue(video.getUrl() == null || video.getUrl().isEmpty());
        // BACK, signed in: "did you pay?" over the pay window, its question above its two buttons
        // apart, one of them focused, its word readable on its focus colour.
        step("key BACK");
        Dialog ask = frontDialog();
        TextView ok = (TextView) inDialog(ask, "pay_dialog_ok"), no = (TextView) inDialog(ask, "pay_dialog_cancel");
        TextView question = views(ask.getWindow().getDecorView(), TextView.class).get(0), on = ok.isFocused() ? ok : no;
        Drawable look = on.getBackground() == null ? null : on.getBackground().getCurrent();
        Rect q = new Rect(), a = new Rect(), b = new Rect();
        assertTrue(question.getText().toString(), question != ok && question != no && question.length() > 0
                && question.getGlobalVisibleRect(q) && ok.getGlobalVisibleRect(a) && no.getGlobalVisibleRect(b)
                && q.bottom <= Math.min(a.top, b.top) && !Rect.intersects(a, b) && on.isFocused() && look instanceof GradientDrawable
                && ColorUtils.calculateContrast(on.getCurrentTextColor(), ((GradientDrawable) look).getColor().getDefaultColor()) >= 4.5);
        // "paid": the loading window shows its spinner, in the middle of its window, which its gravity centres, light over the dim.
        moveTo(() -> ok);
        step("key DPAD_CENTER");
        Dialog loading = waitDialog(LoadingDialog.class);
        step("screen match_paid_loading");
        View window = loading.getWindow().getDecorView();
        List<ProgressBar> spins = views(window, ProgressBar.class);
        View spin = spins.isEmpty() ? window : spins.get(0);
        int[] at = new int[2];
        spin.getLocationInWindow(at);
        Bitmap drawn = Bitmap.createBitmap(Math.max(1, spin.getWidth()), Math.max(1, spin.getHeight()), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.BLACK);
        spin.draw(new Canvas(drawn));
        int light = 0, g = loading.getWindow().getAttributes().gravity;
        for (int x = 0; x < drawn.getWidth(); x++) for (int y = 0; y < drawn.getHeight(); y++) if (ColorUtils.calculateContrast(drawn.getPixel(x, y), Color.BLACK) >= 3) light++;
        assertTrue(spins.size() + " spinners, at " + at[0] + "," + at[1] + " " + spin.getWidth() + "x" + spin.getHeight() + " in " + window.getWidth() + "x" + window.getHeight() + ", gravity " + g + ", " + light + " light px",
                !spins.isEmpty() && spin.isShown() && spin.getWidth() > 0 && light > 50 && (g == 0 || g == Gravity.CENTER)
                && Math.abs(2 * at[0] + spin.getWidth() - window.getWidth()) <= 2 && Math.abs(2 * at[1] + spin.getHeight() - window.getHeight()) <= 2);
        // The other side pays: the pay window's poll sees it, and the match plays its stream.
        server.markPaid(PHONE);
        for (int i = 0; i < 60 && (video.getUrl() == null || !video.getUrl().contains("match=1004&source=1")); i++) settle(100);
        step("screen match_paid_plays");
        assertTrue(String.valueOf(video.getUrl()), video.getUrl() != null && video.getUrl().contains("match=1004&source=1") && !pay.isShowing());
    }
}
