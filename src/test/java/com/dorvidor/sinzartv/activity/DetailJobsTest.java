package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.widget.TvSeasonCanvasRowView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The detail and browse jobs, each from the start through home's rows (their server-named links among
 * them), then with the remote's keys.
 */
public class DetailJobsTest extends StartRun {

    @Override
    public void run() {
    }

    /**
     * The user's setting: the detail page rather than the play page; the host's player plays the
     * stand-in films for a minute, as a device does.
     */
    @Before
    public void detailPage() {
        app.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit().putBoolean("play_page_mode", false).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Override
    public void home() throws Exception {
        super.home();
        signIn();
    }

    @Test
    public void aFilmsDetailAddsItToTheFavourites() throws Exception {
        toDetail(1);
        assertEquals("رەڭلىك شارلار", text("movieNameTv"));
        assertEquals("btn_play", focused());
        moveTo("DPAD_RIGHT", "btn_add");
        key("DPAD_CENTER");
        for (int i = 0; i < 30 && !server.favorites("13800138000").contains(112); i++) settle(100);
        assertTrue(server.favorites("13800138000").contains(112));
        // its rating (the detail's movie_rating): OK on the link opens the server's rating page in the
        // rating dialog, DOWN leaves the page for the worded close button under it, OK closes it
        moveTo(() -> find("type_tips_view"));
        key("DPAD_CENTER");
        for (int i = 0; i < 100 && (frontDialog() == null || find("contentLny").getAlpha() < 1f); i++) settle(100);
        screen("detail_rating");
        List<View> page = new ArrayList<>();
        collect(find("contentLny"), -2, page);
        assertTrue(page.stream().anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("G · ")));
        assertEquals("contentScroll", focused());
        key("DPAD_DOWN");
        assertEquals("okBtn", focused());
        assertEquals("تاقاش", text("okBtn"));
        android.graphics.Rect ok = onScreen(find("okBtn")), box = onScreen(find("contentScroll"));
        assertTrue(ok.width() >= 100 && ok.height() >= 30 && ok.top >= box.bottom && ok.bottom <= 720 && box.height() >= 200);
        key("DPAD_CENTER");
        assertNull(frontDialog());
    }

    @Test
    public void aSeriesDetailMovesToItsSecondSeasonAndItsEpisodes() throws Exception {
        toDetail(0);
        TvSeasonCanvasRowView episodes = (TvSeasonCanvasRowView) find("list_kisim");
        assertNotNull(episodes.getItem(5));
        moveTo("DPAD_DOWN", "list_season");
        key("DPAD_LEFT");
        key("DPAD_CENTER");
        step("wait 1500");
        episodes = (TvSeasonCanvasRowView) find("list_kisim");
        assertNotNull(episodes.getItem(3));
        assertNull(episodes.getItem(4));
        moveTo("DPAD_DOWN", "list_kisim");
        key("DPAD_LEFT");
        assertEquals(1, episodes.getFocusedIndex());
    }

    @Test
    public void theCommentsTabShowsTheFilmsComments() throws Exception {
        toDetail(1);
        // a comment sent on this film, as the comment writer sends it
        call("/api/MovieController/sendCommit", "movie_id", "112", "set_index", "1", "variant", "0", "content", "ياخشى كىنو");
        toComments();
        for (int i = 0; i < 30 && !shown("ياخشى كىنو"); i++) settle(100);
        assertTrue(shown("ياخشى كىنو"));
    }

    @Test
    public void afterAFullLastPageOfCommentsTheDanmakuGoOnPageByPage() throws Exception {
        toDetail(1);
        key("DPAD_DOWN"); // a key first: the page does not go full screen by itself while the comments are sent
        // a page of comments exactly (30), then more danmaku than a page holds
        for (int i = 1; i <= 30; i++)
            call("/api/MovieController/sendCommit", "movie_id", "112", "set_index", "1", "variant", "0", "content", String.format("comment %02d", i));
        for (int i = 1; i <= 31; i++)
            call("/api/MovieController/sendCommit", "movie_id", "112", "set_index", "1", "variant", "0", "content", String.format("danmaku %02d", i), "cur_time", String.valueOf(i));
        toComments();
        // down the list to its end: the first danmaku sent is the last one listed
        for (int i = 0; i < 120 && !shown("danmaku 01"); i++) {
            key("DPAD_DOWN");
            settle(100);
        }
        assertTrue("the danmaku's second page is listed", shown("danmaku 01"));
    }

    @Test
    public void aReadyMadeCommentChosenInTheWritingPanelIsSentAndShownInTheComments() throws Exception {
        toDetail(1);
        toComments();
        moveTo("DPAD_DOWN", "sub_btn_comment");
        key("DPAD_CENTER");
        // the panel puts the focus on its "me" tab first; "choose" lists the ready-made comments
        step("wait 1200");
        assertEquals("side_btn_me", focused());
        moveTo("DPAD_DOWN", "side_btn_choose");
        for (int i = 0; i < 30 && find("choose_item") == null; i++) settle(100);
        key("DPAD_LEFT");
        assertEquals("choose_item", focused());
        String comment = ((TextView) front().getCurrentFocus()).getText().toString().trim();
        key("DPAD_CENTER");
        // the confirmation shows the comment; its send button has the focus
        assertNotNull(frontDialog());
        key("DPAD_CENTER");
        for (int i = 0; i < 50 && server.comments(112).isEmpty(); i++) settle(100);
        assertEquals(List.of(comment), server.comments(112));
        // the panel gives way to the film's comments, the new one among them
        for (int i = 0; i < 30 && !shown(comment); i++) settle(100);
        assertTrue(shown(comment));
        assertTrue(views("side_btn_choose").isEmpty());
        // once its slide is over, the list may reuse each of its rows again
        settle(1000);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find("mRec");
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(list.getChildViewHolder(list.getChildAt(i)).isRecyclable());
    }

    @Test
    public void theDetailsSearchButtonOpensTheT9SearchWhereAKeywordIsTyped() throws Exception {
        toDetail(1);
        moveTo("DPAD_RIGHT", "btn_search");
        key("DPAD_CENTER");
        waitFor(SearchActivity.class, 3000);
        step("wait 500");
        // down to the T9 keys; OK on one opens its letters with the middle one focused; OK types it
        moveTo("DPAD_DOWN", "key_btn");
        key("DPAD_CENTER");
        step("wait 300");
        assertEquals("key_show_btn", focused());
        key("DPAD_CENTER");
        for (int i = 0; i < 30 && items("mRec") == 0; i++) settle(100);
        assertTrue(!text("search_edit").isEmpty());
        assertTrue(items("mRec") > 0);
    }

    @Test
    public void aBoxSetFromHomeOpensAndItsFilmsDetail() throws Exception {
        home();
        // the box set's card draws its name itself (its content description): down the rows to it
        key("DPAD_LEFT");
        for (int i = 0; i < 30 && card("قۇملۇق ۋە تاغ") == null; i++) key("DPAD_DOWN");
        moveTo(() -> card("قۇملۇق ۋە تاغ"));
        key("DPAD_CENTER");
        waitFor(ToplamActivityNew.class, 3000);
        step("wait 1000");
        assertEquals("قۇملۇق ۋە تاغ", text("series_title_tv"));
        assertEquals("تاغ ئارىسىدىكى ئىز", text("current_movie_tv"));
        key("DPAD_CENTER");
        waitFor(DetailActivity.class, 3000);
    }

    @Test
    public void anActorFromHomeOpensWithTheirFilms() throws Exception {
        home();
        downHomeRowsTo("ئالىم قادىر");
        key("DPAD_CENTER");
        waitFor(ActorDetailActivity.class, 3000);
        step("wait 1000");
        assertEquals("ئالىم قادىر", text("nameTv"));
        // the page's list: the header, then the actor's six films of the catalogue
        assertEquals(7, items("mRec"));
        // up to the biography: OK shows it whole, the name over the text over its buttons, the close button worded and focused
        moveTo("DPAD_UP", "movieDetailsTv");
        key("DPAD_CENTER");
        step("wait 500");
        android.graphics.Rect name = onScreen(find("titleTv")), bio = onScreen(find("text")), close = onScreen(find("closeBtn"));
        assertTrue("the biography: the name " + name + " over the text " + bio + " over the close button " + close, name.bottom <= bio.top && bio.bottom <= close.top && !text("closeBtn").isEmpty() && "closeBtn".equals(focused()));
        key("BACK");
        moveTo("DPAD_DOWN", "list_item");
        key("DPAD_CENTER");
        waitFor(DetailActivity.class, 3000);
    }

    @Test
    public void aStudioFromHomeOpensWithItsFilmsAndOneOfThem() throws Exception {
        home();
        downHomeRowsTo("تاڭ نۇرى سىتۇدىيەسى");
        key("DPAD_CENTER");
        waitFor(StudioDetailActivity.class, 3000);
        step("wait 1000");
        assertEquals("تاڭ نۇرى سىتۇدىيەسى", text("nameTv"));
        // the studio's films (catalogue studio 601), newest first; OK on it opens its detail
        assertEquals("تاغ ئارىسىدىكى ئىز", texts("tv").get(0));
        moveTo(() -> item("تاغ ئارىسىدىكى ئىز"));
        key("DPAD_CENTER");
        waitFor(DetailActivity.class, 3000);
        assertEquals(101, front().getIntent().getIntExtra("id", 0));
    }

    @Test
    public void theRankingsOpenAndDownLeavesTheTabsForTheList() throws Exception {
        home();
        downHomeRowsTo("رېيتىڭ");
        key("DPAD_CENTER");
        waitFor(RankingListActivity.class, 3000);
        step("wait 1000");
        assertEquals("ئەڭ يۇقىرى نومۇر", text("titleTv"));
        // highest score first: 8.9, 8.8, 8.7
        assertEquals(List.of("كىچىك باتۇرلار", "كىچىك قوزا", "يىپەك يولى ھېكايىلىرى"), texts("nameTv").subList(0, 3));
        // down from the tabs into the list and along it; OK opens that film
        key("DPAD_DOWN");
        key("DPAD_DOWN");
        key("DPAD_CENTER");
        waitFor(DetailActivity.class, 3000);
    }

    @Test
    public void theRankingsWhenTheServerDoesNotAnswerOfferARetryThatListsThemAgain() throws Exception {
        home();
        downHomeRowsTo("رېيتىڭ");
        key("DPAD_CENTER");
        waitFor(RankingListActivity.class, 3000);
        step("wait 1000");
        server.setMaintenance(true); // the server stops answering: the next tab's list fails
        key("DPAD_LEFT"); // the tabs read right to left
        for (int i = 0; i < 100 && !"networkRetry".equals(focused()); i++) settle(100);
        boolean offered = "networkRetry".equals(focused()) && app.getString(com.dorvidor.sinzartv.R.string.retry).equals(text("networkRetry"));
        server.setMaintenance(false);
        key("DPAD_CENTER");
        for (int i = 0; i < 100 && texts("nameTv").isEmpty(); i++) settle(100);
        assertTrue("the failed list offers its retry, worded and focused, and OK lists the rankings again", offered && !texts("nameTv").isEmpty());
        View tab = ((com.dorvidor.widget.TabView) find("tabView")).getLastSelectedViewItem(), f = front().getCurrentFocus();
        assertTrue("OK on the retry keeps its tab (قىزىق, the server's 热播) selected and the focus on that tab's list", "قىزىق".equals(((TextView) tab).getText().toString().trim()) && f != null && f.isShown() && f.getParent() instanceof androidx.recyclerview.widget.RecyclerView);
    }

    @Test
    public void theCalendarShowsTodayThenYesterday() throws Exception {
        home();
        downHomeRowsTo("كالېندار");
        key("DPAD_CENTER");
        waitFor(CalendarActivity.class, 3000);
        step("wait 1000");
        // today's release (release_days_ago 0, highest score first)
        assertEquals("قار ئۈستىدىكى ئىز", texts("name").get(0));
        moveTo("DPAD_DOWN", "container");
        // back up to the tabs, and to yesterday's: the films released a day ago
        moveTo("DPAD_UP", "tab_item_view_id");
        key("DPAD_LEFT"); // the tabs read right to left
        step("wait 1000");
        assertTrue(texts("name").contains("ئاي ئۈستىدىكى مۈشۈك"));
        assertTrue(!texts("name").contains("قار ئۈستىدىكى ئىز"));
    }

    @Test
    public void theTimeMachineMovesFromItsTabsToTheCards() throws Exception {
        home();
        downHomeRowsTo("ۋاقىت ماشىنىسى");
        key("DPAD_CENTER");
        waitFor(TimeMachineActivityKt.class, 3000);
        step("wait 1000");
        assertEquals(3, texts("time_machine_tabs_item_id").size());
        assertEquals("time_machine_tabs_item_id", focused());
        key("DPAD_RIGHT");
        assertEquals("time_machine_gallery_item", focused());
    }

    @Test
    public void aRadioStationFromHomePlays() throws Exception {
        home();
        downHomeRowsTo("رادىيو");
        key("DPAD_CENTER");
        waitFor(FrameActivity.class, 3000);
        for (int i = 0; i < 80 && text("curFreqTv").isEmpty(); i++) settle(100);
        assertEquals("FM 101.7", text("curFreqTv"));
        // the radio's body places each part by its fractions: the frequency and the knobs apart from the dial
        android.graphics.Rect dial = bounds(find("radioDial"));
        for (String part : new String[] {"curFreqTv", "tuningKnob", "volumeKnob"}) assertTrue(part, !android.graphics.Rect.intersects(dial, bounds(find(part))));
        assertEquals("شىنجاڭ رادىيوسى", texts("nameTv").get(0));
        // down to the second station; OK plays it
        moveTo(() -> item("مۇزىكا رادىيوسى"));
        xyz.doikki.videoplayer.player.VideoView player = (xyz.doikki.videoplayer.player.VideoView) find("audioPlayer");
        List<Integer> states = new ArrayList<>(); // the host's decoder may reach the stand-in stream's end within the wait
        player.addOnStateChangeListener(new xyz.doikki.videoplayer.player.VideoView.OnStateChangeListener() {
            public void onPlayerStateChanged(int playerState) { }
            public void onPlayStateChanged(int playState) { states.add(playState); }
        });
        key("DPAD_CENTER");
        for (int i = 0; i < 80 && !states.contains(xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING); i++) settle(100);
        assertTrue(states.toString(), states.contains(xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING));
        assertTrue(player.getUrl().contains("radio=802"));
        assertEquals("FM 94.8", text("curFreqTv"));
    }

    @Test
    public void aFilmSignedOutAsksForTheLoginOverHomeThenOpens() throws Exception {
        super.home(); // signed out
        key("DPAD_LEFT");
        key("DPAD_DOWN");
        key("DPAD_CENTER"); // the newest film: the login dialog over home
        assertTrue(frontDialog() instanceof com.dorvidor.sinzartv.dialog.LoginDialogNew2);
        key("BACK");
        assertNull(frontDialog());
        assertEquals(MainActivityNew.class, front().getClass());
        key("DPAD_CENTER");
        signInOnDialog();
        waitFor(DetailActivity.class, 3000);
        step("wait 1500");
        assertEquals("رەڭلىك شارلار", text("movieNameTv"));
    }

    @Test
    public void theRadioSignedOutOffersTheLoginThenListsTheStations() throws Exception {
        super.home(); // signed out
        downHomeRowsTo("رادىيو");
        key("DPAD_CENTER");
        waitFor(FrameActivity.class, 3000);
        step("wait 500");
        assertEquals("تېخى كىرمىدىڭىز", text("tv"));
        assertEquals("btn_retry", focused());
        assertEquals("كىرىش", text("btn_retry"));
        // the page-state panel fills the page: the message, and the login button under it, in its middle
        android.graphics.Rect page = onScreen(find("content_frame")), tv = onScreen(find("tv")), button = onScreen(find("btn_retry"));
        assertEquals(page.centerX(), tv.centerX(), 2);
        assertEquals(page.centerX(), button.centerX(), 2);
        assertEquals(page.centerY(), (tv.top + button.bottom) / 2, 12);
        assertTrue(tv.height() >= 24 && button.width() >= 100 && button.top >= tv.bottom);
        key("DPAD_CENTER");
        signInOnDialog();
        for (int i = 0; i < 80 && texts("nameTv").isEmpty(); i++) settle(100);
        assertEquals("شىنجاڭ رادىيوسى", texts("nameTv").get(0));
    }

    @Test
    public void signedInFromADeepRowHomesRowsTakeTheFocusAgain() throws Exception {
        super.home(); // signed out
        key("DPAD_LEFT");
        for (int i = 0; i < 30 && card("قۇملۇق ۋە تاغ") == null; i++) key("DPAD_DOWN"); // the box sets, on a later page
        moveTo(() -> card("قۇملۇق ۋە تاغ"));
        key("DPAD_CENTER");
        waitFor(ToplamActivityNew.class, 3000);
        key("BACK");
        waitFor(MainActivityNew.class, 3000);
        key("DPAD_UP");
        key("DPAD_UP");
        key("DPAD_CENTER"); // a most watched film: the login dialog over home
        long firstPages = server.received().stream().filter("tvapi/home/gethomebytabid?tab_id=2&page=1"::equals).count();
        signInOnDialog();
        waitFor(DetailActivity.class, 3000);
        for (int i = 0; i < 4 && !(front() instanceof MainActivityNew); i++) key("BACK"); // the film playing on the page first
        // signed in, home shows its first page again
        for (int i = 0; i < 30 && server.received().stream().filter("tvapi/home/gethomebytabid?tab_id=2&page=1"::equals).count() == firstPages; i++) settle(100);
        step("wait 500");
        moveTo(() -> find("side_menu_list"));
        key("DPAD_LEFT"); // from the side menu (on the right in Uyghur) into the rows
        assertEquals("view_id_in_child_list", focused());
    }

    // ---------------------------------------------------------------- helpers

    /** Home, then the detail of the first item that many rows down home's rows (the most watched series, the newest film). */
    private void toDetail(int rows) throws Exception {
        home();
        key("DPAD_LEFT"); // from the side menu into the rows
        for (int i = 0; i < rows; i++) key("DPAD_DOWN");
        key("DPAD_CENTER");
        waitFor(DetailActivity.class, 3000);
        step("wait 1500");
    }

    /** On the login dialog, with keys as AccountJobsTest signs in: the phone, its password page's "SMS login", the code the server printed. */
    private void signInOnDialog() throws Exception {
        for (int i = 0; i < 30 && (frontDialog() == null || frontDialog().getCurrentFocus() == null); i++) settle(100);
        key("DPAD_DOWN");
        key("DPAD_CENTER");
        for (char c : "13800138000".toCharArray()) press(String.valueOf(c));
        press("پارول بىلەن كىرىش");
        moveTo(() -> find("btn_switch_sms_layout"));
        key("DPAD_CENTER");
        for (int i = 0; i < 30 && (server.lastSmsCode("13800138000") == null || !find("sms_keypad").hasFocus()); i++) settle(100);
        int col = 1, row = 0; // the SMS keypad: 0 down its left side, 1-9 in three rows; the focus starts on 1
        for (char ch : server.lastSmsCode("13800138000").toCharArray()) {
            int d = ch - '0', c = d == 0 ? 0 : (d - 1) % 3 + 1, r = d == 0 ? row : (d - 1) / 3;
            if (col == 0 && c != 0) { key("DPAD_RIGHT"); col = 1; row = 0; }
            for (; row < r; row++) key("DPAD_DOWN");
            for (; row > r; row--) key("DPAD_UP");
            for (; col < c; col++) key("DPAD_RIGHT");
            for (; col > c; col--) key("DPAD_LEFT");
            key("DPAD_CENTER");
        }
        for (int i = 0; i < 30 && frontDialog() != null; i++) settle(100);
    }

    /** Moves the focus to the front dialog's key showing that text, and presses OK. */
    private void press(String text) {
        moveTo(() -> {
            List<View> all = new ArrayList<>();
            collect(frontDialog().getWindow().getDecorView(), -2, all);
            return all.stream().filter(v -> v.isFocusable() && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())).findFirst().orElse(null);
        });
        key("DPAD_CENTER");
    }

    /** From the side menu into home's rows, down them until the item with that name shows, then to it. */
    private void downHomeRowsTo(String name) {
        key("DPAD_LEFT");
        for (int i = 0; i < 30 && item(name) == null; i++) key("DPAD_DOWN");
        moveTo(() -> item(name));
    }

    /** The focusable view (a list's item) around the shown text with that name. */
    private View item(String name) {
        List<View> all = new ArrayList<>();
        collect(front().getWindow().getDecorView(), -2, all);
        for (View v : all) {
            if (!(v instanceof TextView) || !name.equals(((TextView) v).getText().toString().replace("\u202b", "").replace("\u202c", "").trim())) continue;
            for (View p = v; p != null && !(p instanceof androidx.recyclerview.widget.RecyclerView); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isFocusable()) return p;
            }
        }
        return null;
    }

    /** From the detail page's buttons up to the tabs and on to the comments tab. */
    private void toComments() throws Exception {
        moveTo("DPAD_UP", "tab_item_view_id");
        key("DPAD_LEFT"); // the tabs read right to left
        for (int i = 0; i < 30 && find("sub_btn_comment") == null; i++) settle(100);
        step("wait 500");
    }

    /** Presses the key until the focus is on a view with that id name (at most six times). */
    private void moveTo(String key, String idName) {
        for (int i = 0; i < 6 && !idName.equals(focused()); i++) key(key);
        assertEquals(idName, focused());
    }

    /** The id name of the focused view of the front window. */
    private String focused() {
        android.app.Dialog d = frontDialog();
        View f = (d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView()).findFocus();
        return f == null || f.getId() == View.NO_ID ? null : app.getResources().getResourceEntryName(f.getId());
    }

    /** A view's box in its parent. */
    private static android.graphics.Rect bounds(View v) {
        return new android.graphics.Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private String text(String id) {
        View v = find(id);
        assertTrue("no text view " + id, v instanceof TextView);
        return ((TextView) v).getText().toString().replace("\u202b", "").replace("\u202c", "").trim();
    }

    /** The shown views of the front window with that id name, in layout order. */
    private List<View> views(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> out = new ArrayList<>();
        collect(front().getWindow().getDecorView(), id, out);
        return out;
    }

    private void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id || id == -2) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    private int items(String listId) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether a shown text view of the front window holds that text. */
    private boolean shown(String text) {
        List<View> all = new ArrayList<>();
        collect(front().getWindow().getDecorView(), -2, all);
        return all.stream().anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    private List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        for (View v : views(idName)) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString().replace("\u202b", "").replace("\u202c", "").trim());
        }
        return out;
    }

    /** The shown home card that draws that name itself. */
    private View card(String name) {
        for (View v : views("view_id_in_child_list")) if (name.equals(String.valueOf(v.getContentDescription()))) return v;
        return null;
    }
}
