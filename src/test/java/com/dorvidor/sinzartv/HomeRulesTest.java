/*
 * Checks the rules under the home jobs against the server's request log. Home pages are asked in
 * order and stop after an empty page. Filter choices put one tag per type into the request, and
 * "all" drops a type. Kids mode is entered freely but left through the password page only when
 * locked. The network warning bar follows connectivity broadcasts without reloading rows.
 * pagesAsked turns the log into the page numbers asked for a tab, which three of the tests count
 * or compare, and choose moves along a filter row from its selected tag to a target and confirms
 * it.
 */
package com.dorvidor.sinzartv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.activity.CategoryUiModel;
import com.dorvidor.sinzartv.activity.FrameActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.adapter.CategoryMainAdapter;
import com.dorvidor.sinzartv.fragment.NewContentFragment;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.utils.MD5;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.PureCanvasFilterRowView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the home jobs rest on: paging, filter parameters, mode switching, the network-failure bar. */
public class HomeRulesTest extends HomeRun {

    /**
     * Throws when no visible home rows fragment is attached, so a test fails at once rather than
     * reading a missing view.
     */
    NewContentFragment homePage() {
        for (androidx.fragment.app.Fragment f : ((MainActivityNew) front()).getSupportFragmentManager().getFragments())
            if (f instanceof NewContentFragment && f.isVisible()) return (NewContentFragment) f;
        throw new AssertionError("no home rows page");
    }

    List<String> pagesAsked(int tab) {
        // For tab 2, the request "tvapi/home/gethomebytabid?tab_id=2&page=3" gives "3". The
        // "&page=" in the prefix keeps tab 20's requests out. Order and repeats are kept.
        String p = "tvapi/home/gethomebytabid?tab_id=" + tab + "&page=";
        return server.received().stream().filter(r -> r.startsWith(p)).map(r -> r.substring(p.length())).collect(Collectors.toList());
    }

    long firstPagesAsked(int tab) {
        // Counts page 1 requests, which a reload, retry or refresh adds to.
        return pagesAsked(tab).stream().filter("1"::equals).count();
    }

    @Test
    public void pagesFollowOneAnotherAndAnEmptyPageEndsThem() throws Exception {
        homeRows();
        NewContentFragment page = homePage();
        int rowsPerPage = catalogue().get("rows_per_page").getAsInt();
        int rows = catalogue().getAsJsonObject("tab_rows").getAsJsonArray("2").size();
        // This is the ceiling of rows over rowsPerPage: 7 rows at 3 per page gives (7+2)/3 = 3
        // pages, so the loop goes on to page 4, the one that comes back empty.
        int pages = (rows + rowsPerPage - 1) / rowsPerPage;
        key("DPAD_LEFT"); // from the side menu into the rows
        for (int n = 2; n <= pages + 1; n++) {
            String want = String.valueOf(n);
            for (int i = 0; i < 12 && !pagesAsked(2).contains(want); i++) key("DPAD_DOWN"); // down to the last row shown
            until("page " + n + " asked", 3000, () -> pagesAsked(2).contains(want));
            if (n <= pages) {
                step("wait 600");
                // Real pages are awaited until the load-more box has shrunk to height 0; the page
                // after the last is checked by its "no more" text instead.
                until("page " + n + " shown", 3000, () -> page.getView().findViewById(R.id.moreBox).getHeight() == 0);
            }
        }
        // the page after the last came back empty: "no more" shows and no further page is asked
        android.widget.TextView more = page.getView().findViewById(R.id.moreTv);
        until("no more", 3000, () -> LangManager.getString(R.string.no_more).equals(more.getText().toString()));
        for (int i = 0; i < 3; i++) key("DPAD_DOWN"); // on down past the end
        step("wait 800");
        List<String> want = new java.util.ArrayList<>();
        for (int n = 2; n <= pages + 1; n++) want.add(String.valueOf(n));
        List<String> asked = pagesAsked(2); // page 1 may be asked again (the page's 3 s reload), and the pages after it then again
        // With page 1 removed and repeats dropped in order, the pages asked must be exactly 2 to
        // pages+1, each once and in order.
        assertEquals(asked.toString(), want, asked.stream().filter(p -> !p.equals("1")).distinct().collect(Collectors.toList()));
        // past the end, a sign-in's refresh still reloads page 1, and paging starts again from it
        long firsts = firstPagesAsked(2), seconds = pagesAsked(2).stream().filter("2"::equals).count();
        page.onRefreshUserInfo();
        until("page 1 asked again", 3000, () -> firstPagesAsked(2) > firsts);
        step("wait 800");
        key("DPAD_LEFT");
        // Presses DPAD_DOWN at most 12 times, stopping as soon as a new page 2 request shows up.
        for (int i = 0; i < 12 && pagesAsked(2).stream().filter("2"::equals).count() == seconds; i++) key("DPAD_DOWN");
        until("page 2 asked again", 3000, () -> pagesAsked(2).stream().filter("2"::equals).count() > seconds);
    }

    /** On the filter row at that position, moves from its chosen tag to tag k and presses OK. */
    void choose(int row, int k) throws Exception {
        RecyclerView rv = (RecyclerView) find("main_recycler_view");
        // The row is an adapter position and must already be laid out, because
        // findViewHolderForAdapterPosition gives null otherwise.
        assertTrue(rv.findViewHolderForAdapterPosition(row).itemView instanceof PureCanvasFilterRowView);
        moveTo(() -> rv.findViewHolderForAdapterPosition(row).itemView);
        // The number of presses is the distance from the selected index to k, and right-to-left
        // languages swap the keys. From index 0 to k = 2, the next key is pressed twice.
        int at = ((CategoryUiModel.FilterRow) ((CategoryMainAdapter) rv.getAdapter()).getDataList().get(row)).getSelectedIndex();
        String next = LangManager.getInstance().isRtl() ? "DPAD_LEFT" : "DPAD_RIGHT";
        String prev = LangManager.getInstance().isRtl() ? "DPAD_RIGHT" : "DPAD_LEFT";
        for (int i = at; i < k; i++) key(next);
        for (int i = at; i > k; i--) key(prev);
        key("DPAD_CENTER");
        step("wait 500");
    }

    /**
     * Reads adapter data, so titles not on screen count; only GridContent entries are titles.
     */
    Set<Integer> listed() {
        Set<Integer> ids = new TreeSet<>();
        CategoryMainAdapter a = (CategoryMainAdapter) ((RecyclerView) find("main_recycler_view")).getAdapter();
        for (CategoryUiModel m : a.getDataList())
            if (m instanceof CategoryUiModel.GridContent) ids.add(((CategoryUiModel.GridContent) m).getBannerItem().getId());
        return ids;
    }

    /**
     * The latest filtermovies request; throws when none was received.
     */
    String lastFilterRequest() {
        List<String> l = server.received().stream().filter(r -> r.startsWith("tvapi/home/filtermovies")).collect(Collectors.toList());
        return l.get(l.size() - 1);
    }

    @Test
    public void filterChoicesAddUpOneValueATypeAndAllDropsItsType() throws Exception {
        homeRows();
        for (int i = 0; i < 3; i++) key("DPAD_DOWN");
        until("the filter rows", 3000, () -> got("tvapi/home/filtermovies?page_type=filter&page=1&limit=20")
                && find("main_recycler_view") != null && ((RecyclerView) find("main_recycler_view")).getChildCount() > 0);
        key("DPAD_LEFT");

        // Row 0 holds categories and row 2 holds years. The request carries a category as
        // tag_type_1 and a year as tag_type_3, both together once both are chosen.
        choose(0, 1); // the first category
        assertEquals("tvapi/home/filtermovies?page_type=filter&page=1&tag_type_1=1&limit=20", lastFilterRequest());
        choose(2, 1); // and the newest year
        assertEquals("tvapi/home/filtermovies?page_type=filter&page=1&tag_type_1=1&tag_type_3=2024&limit=20", lastFilterRequest());
        // The expected titles list category 1 among their categories and are from 2024.
        Set<Integer> both = new TreeSet<>();
        for (JsonObject t : titles()) {
            boolean cat1 = false;
            for (com.google.gson.JsonElement c : t.getAsJsonArray("categories")) cat1 |= c.getAsInt() == 1;
            if (cat1 && t.get("year").getAsInt() == 2024) both.add(t.get("id").getAsInt());
        }
        assertEquals(both, listed());
        choose(0, 2); // another category replaces the first
        assertEquals("tvapi/home/filtermovies?page_type=filter&page=1&tag_type_1=2&tag_type_3=2024&limit=20", lastFilterRequest());
        choose(0, 0); // "all" drops the category and keeps the year
        assertEquals("tvapi/home/filtermovies?page_type=filter&page=1&tag_type_3=2024&limit=20", lastFilterRequest());
    }

    /**
     * As the callers use it, true steps to kids mode and false to standard mode before OK.
     */
    void toModeSelectorAndPress(boolean next) throws Exception {
        View modes = toModeSelector();
        key((next ? nextKey(modes) : prevKey(modes)));
        key("DPAD_CENTER");
    }

    @Test
    public void enteringKidsModeAsksNothingLeavingItAsksThePasswordOnlyWhenLockedAndAWrongOneKeepsKidsMode() throws Exception {
        homeRows();
        long asked = firstPagesAsked(2); // once, or twice when the first answer came after the page's 3 s retry
        AppModeManager.setKidsLockEnabled(app, true);
        AppModeManager.saveKidsLockType(app, AppModeManager.KIDS_LOCK_TYPE_PASSWORD);
        SPUtils.saveString(app, "mode_pass", "mode_pass", MD5.md5("1111"));

        toModeSelectorAndPress(true); // into kids mode: no password even with the lock on
        until("kids mode", 8000, () -> got("tvapi/home/gethomebytabid?tab_id=10&page=1"));
        assertEquals(MainActivityNew.class, front().getClass());
        afterTheModeIntro();

        toModeSelectorAndPress(false); // leaving: the password page
        waitFor(FrameActivity.class, 3000);
        key("DPAD_RIGHT"); // "2"
        // Entering a wrong password must leave the password page in front.
        for (int i = 0; i < 4; i++) key("DPAD_CENTER"); // 2222: wrong
        step("wait 500");
        assertEquals(FrameActivity.class, front().getClass());
        key("BACK"); // give up
        waitFor(MainActivityNew.class, 3000);
        step("wait 500");
        assertEquals(2, AppModeManager.getCurrentMode(app));
        // Giving up keeps mode 2 and asks no new home page 1, so the count equals the one taken at
        // the start.
        assertEquals(pagesAsked(2).toString(), asked, firstPagesAsked(2));

        AppModeManager.setKidsLockEnabled(app, false); // unlocked: leaving asks nothing
        if (focused() == find("mode_selector_view")) key("DPAD_CENTER"); // its cursor is still on standard mode
        else toModeSelectorAndPress(false);
        // Leaving without the lock reaches mode 1 and reloads home page 1, and no password page is
        // shown on the way.
        until("standard mode again", 5000, () -> AppModeManager.getCurrentMode(app) == 1 && firstPagesAsked(2) > asked);
        assertEquals(MainActivityNew.class, front().getClass());
    }

    @Test
    public void theNetworkBarShowsOverTheRowsWhileTheNetworkIsDownAndGoesWhenItIsBack() throws Exception {
        homeRows();
        long asked = firstPagesAsked(2);
        // The bar is GONE while the network is up.
        View bar = homePage().getView().findViewById(R.id.network_warning_bar);
        assertEquals(View.GONE, bar.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so that it can be put back later.
        NetworkInfo up = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi info together with the connectivity broadcast makes the page show
        // its bar. The rows already shown must stay under it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until("the bar over the rows", 2000, () -> bar.getVisibility() == View.VISIBLE);
        assertTrue(rows().getChildCount() > 0);

        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Restoring the network and sending the broadcast again hides the bar.
        until("the bar gone", 2000, () -> bar.getVisibility() == View.GONE);
        assertEquals(pagesAsked(2).toString(), asked, firstPagesAsked(2)); // rows just loaded are not asked again (the next page may come as the rows scroll)
    }
}
