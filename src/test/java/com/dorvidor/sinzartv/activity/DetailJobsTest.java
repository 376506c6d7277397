package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.fragment.BannerItem;
import com.dorvidor.sinzartv.fragment.ContentBigItem;
import com.dorvidor.sinzartv.fragment.NewContentFragment;
import com.dorvidor.widget.TvSeasonCanvasRowView;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The detail and browse jobs, each from the start through home's rows or the app's own links. */
public class DetailJobsTest extends StartRun {

    @Override
    public void run() {
    }

    @Test
    public void aFilmFromHomeOpensItsDetail() throws Exception {
        toDetail(101);
        assertEquals("تاغ ئارىسىدىكى ئىز", text("movieNameTv"));
    }

    @Test
    public void aSeriesDetailMovesToItsSecondSeasonAndItsEpisodes() throws Exception {
        toDetail(201);
        TvSeasonCanvasRowView seasons = (TvSeasonCanvasRowView) find("list_season");
        TvSeasonCanvasRowView episodes = (TvSeasonCanvasRowView) find("list_kisim");
        assertNotNull(seasons.getItem(1));
        assertNotNull(episodes.getItem(5));
        // the keys go to the focused row, as the window delivers them; the Uyghur page runs right
        // to left, so the next pill is to the left
        assertTrue(seasons.requestFocus());
        key(seasons, KeyEvent.KEYCODE_DPAD_LEFT);
        key(seasons, KeyEvent.KEYCODE_DPAD_CENTER);
        step("wait 1500");
        episodes = (TvSeasonCanvasRowView) find("list_kisim");
        assertNotNull(episodes.getItem(3));
        assertNull(episodes.getItem(4));
        assertTrue(episodes.requestFocus());
        key(episodes, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, episodes.getFocusedIndex());
    }

    @Test
    public void theCommentsTabShowsTheFilmsCommentsAndOpensTheWritingPanel() throws Exception {
        toDetail(101);
        // a comment sent on this film, as the comment writer sends it
        call("/api/MovieController/sendCommit", "movie_id", "101", "set_index", "1", "variant", "0", "content", "ياخشى كىنو");
        assertEquals(List.of("ياخشى كىنو"), server.comments(101));
        views("tab_item_view_id").get(1).performClick();
        for (int i = 0; i < 30 && !shown("ياخشى كىنو"); i++) settle(100);
        assertTrue(shown("ياخشى كىنو"));
        step("click sub_btn_comment");
        step("wait 500");
        assertNotNull(find("side_btn_choose"));
        assertEquals(View.VISIBLE, find("side_buttons").getVisibility());
    }

    @Test
    public void aReadyMadeCommentChosenInTheWritingPanelIsSentAndShownInTheComments() throws Exception {
        // a TV has no touch mode: the panel's side buttons take focus only outside it
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        toDetail(101);
        views("tab_item_view_id").get(1).performClick();
        step("wait 500");
        step("click sub_btn_comment");
        // the panel puts the focus on its "me" tab first
        step("wait 1200");
        // the user moves down the side buttons to "choose": the ready-made comments; Robolectric's
        // activity reports as its focus only the view a test names
        View choose = find("side_btn_choose");
        assertTrue(choose.requestFocus());
        org.robolectric.Shadows.shadowOf(front()).setCurrentFocus(choose);
        for (int i = 0; i < 30 && find("choose_item") == null; i++) settle(100);
        TextView item = (TextView) find("choose_item");
        assertNotNull(item);
        String comment = item.getText().toString().trim();
        item.performClick();
        step("click btn_send");
        for (int i = 0; i < 50 && server.comments(101).isEmpty(); i++) settle(100);
        assertEquals(List.of(comment), server.comments(101));
        // the panel gives way to the film's comments, the new one among them
        for (int i = 0; i < 30 && !shown(comment); i++) settle(100);
        assertTrue(shown(comment));
        assertTrue(views("side_btn_choose").isEmpty());
    }

    @Test
    public void aBoxSetFromHomeOpens() throws Exception {
        home();
        signIn();
        loadAllHomeRows();
        clickHomeItem(301);
        waitFor(ToplamActivityNew.class, 3000);
        step("wait 1000");
        assertEquals("قۇملۇق ۋە تاغ", text("series_title_tv"));
        assertEquals("تاغ ئارىسىدىكى ئىز", text("current_movie_tv"));
    }

    @Test
    public void anActorFromHomeOpensWithTheirGalleryAndFilms() throws Exception {
        home();
        signIn();
        loadAllHomeRows();
        clickHomeItem(501);
        waitFor(ActorDetailActivity.class, 3000);
        step("wait 1000");
        assertEquals("ئالىم قادىر", text("nameTv"));
        // the page's list: the header, then the actor's six films of the catalogue
        assertEquals(7, items("mRec"));
        // the gallery, as the page's "more pictures" item opens it
        ((ActorDetailActivity) front()).goActorGallery(501);
        waitFor(ActorGalleryActivity.class, 3000);
        step("wait 1000");
        assertTrue(items("recyclerview") > 0);
    }

    @Test
    public void aStudioOpens() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goStudio(601);
        waitFor(StudioDetailActivity.class, 3000);
        step("wait 1000");
        assertEquals("تاڭ نۇرى سىتۇدىيەسى", text("nameTv"));
        // the studio's films (catalogue studio 601), newest first
        assertEquals("تاغ ئارىسىدىكى ئىز", texts("tv").get(0));
    }

    @Test
    public void theRankingsOpen() throws Exception {
        link("RankingListActivity", null);
        waitFor(RankingListActivity.class, 3000);
        step("wait 1000");
        assertEquals("ئەڭ يۇقىرى نومۇر", text("titleTv"));
        // highest score first: 8.9, 8.8, 8.7
        assertEquals(List.of("كىچىك باتۇرلار", "كىچىك قوزا", "يىپەك يولى ھېكايىلىرى"), texts("nameTv").subList(0, 3));
    }

    @Test
    public void theCalendarOpens() throws Exception {
        link("CalendarActivity", null);
        waitFor(CalendarActivity.class, 3000);
        step("wait 1000");
        // today's release (release_days_ago 0, highest score first)
        assertEquals("قار ئۈستىدىكى ئىز", texts("name").get(0));
        // yesterday's tab: the films released a day ago
        views("tab_item_view_id").get(1).performClick();
        step("wait 1000");
        assertTrue(texts("name").contains("ئاي ئۈستىدىكى مۈشۈك"));
        assertTrue(!texts("name").contains("قار ئۈستىدىكى ئىز"));
    }

    @Test
    public void theTimeMachineOpens() throws Exception {
        link("TimeMachineActivityKt", null);
        waitFor(TimeMachineActivityKt.class, 3000);
        step("wait 1000");
        assertEquals(3, texts("time_machine_tabs_item_id").size());
    }

    @Test
    public void aRadioChannelPageOpens() throws Exception {
        link("FrameActivity", "bk_f_cls=com.dorvidor.sinzartv.fragment.RadioFragment");
        waitFor(FrameActivity.class, 3000);
        for (int i = 0; i < 30 && text("curFreqTv").isEmpty(); i++) settle(100);
        assertEquals("FM 101.7", text("curFreqTv"));
        assertEquals("شىنجاڭ رادىيوسى", texts("nameTv").get(0));
    }

    // ---------------------------------------------------------------- helpers

    /** Home, signed in, then the screen a server-named link opens, as the home row's link items do. */
    private void link(String url, String params) throws Exception {
        home();
        signIn();
        ((BaseActivityKt) front()).startActivityByUrl(url, params);
        settle(200);
    }

    /**
     * Home, signed in, then the detail of the home item with that id. The user's settings: the
     * detail page rather than the play page, and "repeat one" in the player's options, as the
     * page's small player plays its stand-in sound through at once here and would close the page
     * at its end.
     */
    private void toDetail(int id) throws Exception {
        app.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit().putBoolean("play_page_mode", false).commit();
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("chip_cycle", true).commit();
        home();
        signIn();
        clickHomeItem(id);
        waitFor(DetailActivity.class, 3000);
        step("wait 1500");
    }

    private String text(String id) {
        View v = find(id);
        assertTrue("no text view " + id, v instanceof TextView);
        return ((TextView) v).getText().toString().replace("\u202b", "").replace("\u202c", "").trim();
    }

    private void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle(100);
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

    private NewContentFragment homeFragment() {
        for (Fragment f : ((FragmentActivity) front()).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewContentFragment && ((NewContentFragment) f).getContentListAdapter() != null) return (NewContentFragment) f;
        }
        throw new AssertionError("no home rows");
    }

    /** The items of the home rows shown so far. */
    private List<BannerItem> homeItems() {
        List<BannerItem> out = new ArrayList<>();
        for (Object o : homeFragment().getContentListAdapter().getCurrentData()) {
            if (o instanceof BannerItem) out.add((BannerItem) o);
            else if (o instanceof ContentBigItem && ((ContentBigItem<?>) o).getData() != null) {
                for (Object x : ((ContentBigItem<?>) o).getData()) if (x instanceof BannerItem) out.add((BannerItem) x);
            }
        }
        return out;
    }

    /** The home rows' further pages, as scrolling to the end of the list loads them. */
    private void loadAllHomeRows() {
        for (int i = 0; i < 2; i++) {
            int before = homeItems().size();
            homeFragment().requestHttp(true);
            long end = System.currentTimeMillis() + 5000;
            while (homeItems().size() == before && System.currentTimeMillis() < end) settle(100);
        }
    }

    /** Clicks the home item with that id, as the home row's click handler does. */
    private void clickHomeItem(int id) {
        for (BannerItem b : homeItems()) {
            if (b.getId() == id) {
                homeFragment().onItemClick$sinzartv(b);
                settle(100);
                return;
            }
        }
        throw new AssertionError("no home item " + id);
    }
}
