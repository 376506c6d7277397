/*
 * Walks the home screen's jobs from the start with remote key presses against the test server:
 * browsing rows and paging, switching side menu tabs, going into kids mode and back through the
 * parents' password page, narrowing the category list to one year, and leaving through the exit
 * dialog. Every test begins with homeRows() and then checks two things: what the screen holds (the
 * focused card, the top area's text, row headers, adapter data, drawn pixels) and which requests
 * the server received. The helpers read the top area's text by reflection, measure the release
 * tag's contrast and drawn text from bitmaps, and collect the title ids the category adapter
 * holds.
 */
package com.dorvidor.sinzartv;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.activity.CategoryUiModel;
import com.dorvidor.sinzartv.activity.FrameActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.adapter.CategoryMainAdapter;
import com.dorvidor.sinzartv.dialog.ExitRecommendDialog;
import com.dorvidor.sinzartv.fragment.BannerItem;
import com.dorvidor.sinzartv.fragment.ModePasswordFragment;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.utils.MD5;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.PureCanvasFilterRowView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The jobs of the home screen, each walked from the start with the remote's keys. */
public class HomeJobsTest extends HomeRun {

    /** The text the top area shows for the focused title. */
    String topAreaText() throws Exception {
        // Null when the front screen has no top overlay view. Otherwise the text comes from the
        // view's private descriptionText field by reflection, so renaming that field makes this
        // throw NoSuchFieldException.
        View v = find("top_overlay_view");
        if (v == null) return null;
        Field f = v.getClass().getDeclaredField("descriptionText");
        f.setAccessible(true);
        return (String) f.get(v);
    }

    /**
     * The card's BannerItem is kept in its tag under R.id.value. The result is null when nothing
     * has the focus or when the focused view carries no such tag.
     */
    BannerItem focusedTitle() {
        View v = focused();
        return v == null ? null : (BannerItem) v.getTag(R.id.value);
    }

    @Test
    public void browseTheRowsTheFocusedTitleShowsItsTextAndGoingDownLoadsTheNextPage() throws Exception {
        homeRows();
        key("DPAD_LEFT"); // from the side menu into the rows
        BannerItem first = focusedTitle();
        assertNotNull("a title of the first row has the focus", first);
        View card = focused();
        android.graphics.Rect seen = new android.graphics.Rect();
        // The visible rectangle must reach the card's scaled size less one pixel each way, so a
        // zoomed card cut off by the list's start edge or its top fails. For example, a 200 px
        // wide card at scale 1.1 needs at least 219 visible pixels.
        until("the focused first card zoomed and drawn whole across and down, none of it past the list's start edge or its top", 1000,
                () -> card.getScaleX() > 1 && card.getGlobalVisibleRect(seen) && seen.width() >= card.getWidth() * card.getScaleX() - 1
                        && seen.height() >= card.getHeight() * card.getScaleY() - 1);
        until("the top area shows the focused title's text", 2000, () -> first.getDetail().equals(text()));
        // The focused card is excluded, so the measure comes from an unfocused card. A result of 0
        // means no card has a tag, and that fails the check as well.
        assertTrue("an unfocused card's release date tag: its text reads on its colour (4.5:1)", releaseTagContrast(card) >= 4.5);

        // The next title must differ from the first by id, and the top area must follow it.
        key(nextKey(rows()));
        BannerItem second = focusedTitle();
        assertNotNull(second);
        assertNotEquals(first.getId(), second.getId());
        until("the top area follows the focus", 2000, () -> second.getDetail().equals(text()));

        // Page 2 counts as shown once the header of tab 2's catalogue row at index 3 appears among
        // the list's headers.
        String firstRowOfPage2 = rowTitle(2, 3);
        // on down until page 2's rows show: the page's 3 s reload of page 1 may come back after page 2 was asked
        for (int i = 0; i < 24 && !rowHeaders().contains(firstRowOfPage2); i++) {
            key("DPAD_DOWN");
            step("wait 200");
        }
        // Both conditions must hold: the server got the page 2 request and that row's header is
        // present. The loop above stops early once the header is in, after at most 24 presses 200
        // ms apart.
        until("going down past the last row asks for the next page and shows its rows", 3000,
                () -> got("tvapi/home/gethomebytabid?tab_id=2&page=2") && rowHeaders().contains(firstRowOfPage2));
    }

    /**
     * Lets the until lambdas call topAreaText; a reflection failure fails the test as an
     * AssertionError.
     */
    private String text() {
        try {
            return topAreaText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Row titles the home list holds (bound headers, shown or scrolled past). */
    java.util.List<String> rowHeaders() {
        // Gives an empty list while the rows are not there, so callers polling in a loop just see
        // no match.
        java.util.List<String> l = new java.util.ArrayList<>();
        RecyclerView rv = rows();
        if (rv == null) return l;
        for (View v : all(rv, "header_tv")) l.add(((android.widget.TextView) v).getText().toString());
        return l;
    }

    @Test
    public void theSideMenuSwitchesTabsAndEachTabShowsItsRows() throws Exception {
        homeRows();
        // Tab 2 is home and is selected at the start; one DPAD_DOWN on the side menu selects tab
        // 3.
        assertEquals(2, selectedTab().getId());
        key("DPAD_DOWN"); // the next tab: films
        assertEquals(3, selectedTab().getId());
        String films = rowTitle(3, 0);
        // The films tab is done only when its page 1 was requested and the header of its first
        // catalogue row shows.
        until("the films tab's rows", 3000, () -> got("tvapi/home/gethomebytabid?tab_id=3&page=1")
                && shownTexts("header_tv").contains(films));
        key("DPAD_UP"); // back to home
        // Coming back needs three things: tab 2 selected, rows laid out, and the films header
        // gone. This proves the rows were swapped and not just added to.
        until("the home tab's rows again", 3000, () -> selectedTab().getId() == 2 && rows() != null && rows().getChildCount() > 0
                && !shownTexts("header_tv").contains(films));
    }

    @Test
    public void switchToKidsModeAndBackWithTheParentsPassword() throws Exception {
        homeRows();
        // Counts the home tab's page 1 requests so far, so the last check can tell a fresh reload
        // (a higher count) from earlier ones.
        long asked = server.received().stream().filter(r -> r.equals("tvapi/home/gethomebytabid?tab_id=2&page=1")).count();
        View modes = toModeSelector(); // into the rows, then up to the top bar
        key(nextKey(modes)); // kids mode
        key("DPAD_CENTER");
        // Kids mode loads tab 10. In AppModeManager's current mode, 2 is checked here for kids and
        // 1 at the end for standard.
        until("kids mode's tabs and rows", 8000, () -> got("tvapi/home/gethomebytabid?tab_id=10&page=1"));
        assertEquals(2, AppModeManager.getCurrentMode(app));
        // The first tab of the first group under home_tabs "2" must be among the side menu's
        // names. The second tab of the second group under home_tabs "1" must not be.
        JsonObject kidsTab = catalogue().getAsJsonObject("home_tabs").getAsJsonObject("2").getAsJsonArray("groups")
                .get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(tabNames().contains(kidsTab.get("name").getAsString()));
        assertFalse(tabNames().contains(catalogue().getAsJsonObject("home_tabs").getAsJsonObject("1").getAsJsonArray("groups")
                .get(1).getAsJsonArray().get(1).getAsJsonObject().get("name").getAsString()));

        // a parent has set a password for leaving kids mode
        AppModeManager.setKidsLockEnabled(app, true);
        // The lock goes on only after kids mode was entered. The password is stored as the MD5 of
        // "1111" under mode_pass, and the four OK presses below enter 1111.
        AppModeManager.saveKidsLockType(app, AppModeManager.KIDS_LOCK_TYPE_PASSWORD);
        SPUtils.saveString(app, "mode_pass", "mode_pass", MD5.md5("1111"));

        afterTheModeIntro();
        until("the kids rows", 3000, () -> rows() != null && rows().getChildCount() > 0);
        toModeSelector();
        // The modes view found earlier is reused to pick the key back to standard mode.
        key(prevKey(modes)); // standard mode
        key("DPAD_CENTER");
        // Leaving a locked kids mode opens FrameActivity, and its first fragment must be the
        // password page.
        waitFor(FrameActivity.class, 3000);
        assertTrue(((FrameActivity) front()).getSupportFragmentManager().getFragments().get(0) instanceof ModePasswordFragment);
        for (int i = 0; i < 4; i++) key("DPAD_CENTER"); // the keypad starts on "1": 1111
        waitFor(MainActivityNew.class, 3000);
        // Success is mode 1 together with a home page 1 request beyond the count taken at the
        // start.
        until("standard mode's home rows again", 5000, () -> AppModeManager.getCurrentMode(app) == 1
                && server.received().stream().filter(r -> r.equals("tvapi/home/gethomebytabid?tab_id=2&page=1")).count() > asked);
    }

    @Test
    public void theCategoryFilterTabNarrowsTheListToTheChosenYear() throws Exception {
        homeRows();
        // Three DPAD_DOWN presses move from home past films and series to the fourth entry, which
        // is checked by its link path.
        for (int i = 0; i < 3; i++) key("DPAD_DOWN"); // home, films, series, then the category filter
        assertEquals("com.dorvidor.sinzartv.fragment.CategoryFragmentNew", selectedTab().getLinkPath());
        until("the filter rows and all titles", 3000, () -> got("tvapi/home/filtermovies?page_type=filter&page=1&limit=20")
                && find("main_recycler_view") != null && ((RecyclerView) find("main_recycler_view")).getChildCount() > 0);
        key("DPAD_LEFT"); // into the filter rows: the year row has the focus
        assertTrue(focused() instanceof PureCanvasFilterRowView);
        // The year row starts on "all". One step in reading direction (DPAD_LEFT in right-to-left
        // languages) reaches 2024, the year the request and the sets below expect.
        key((LangManager.getInstance().isRtl() ? "DPAD_LEFT" : "DPAD_RIGHT")); // past "all" to the newest year
        key("DPAD_CENTER");
        until("the list of that year", 3000, () -> got("tvapi/home/filtermovies?page_type=filter&page=1&tag_type_3=2024&limit=20"));
        step("wait 300");
        assertEquals("2024", ((android.widget.TextView) find("tv_cat_params")).getText().toString().trim());
        Set<Integer> want = new TreeSet<>();
        // The expected ids are the catalogue titles from 2024. Comparing sorted sets ignores the
        // adapter's order and any repeats.
        for (JsonObject t : titles()) if (t.get("year").getAsInt() == 2024) want.add(t.get("id").getAsInt());
        assertEquals(want, shownIds());
        key("DPAD_DOWN");
        key("DPAD_DOWN"); // past the sort row into the list: the chosen filters' line shows above it
        step("wait 300");
        assertTrue("the chosen filters' line is drawn", drawn(find("tv_cat_params")));
    }

    /** Whether light pixels (the text) show where the view lies, in its window drawn as the screen is. */
    boolean drawn(View v) {
        // The whole window is drawn into a bitmap of its size. Only the view's rectangle is then
        // scanned, clipped to the bitmap so that getPixel stays in range. A pixel with red above
        // 128 counts as text; a view lying wholly outside the window gives false.
        View root = v.getRootView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int x = Math.max(0, at[0]); x < Math.min(b.getWidth(), at[0] + v.getWidth()); x++)
            for (int y = Math.max(0, at[1]); y < Math.min(b.getHeight(), at[1] + v.getHeight()); y++)
                if (android.graphics.Color.red(b.getPixel(x, y)) > 128) return true;
        return false;
    }

    /**
     * The contrast of the lightest pixel of the release date tag (its text) with the tag's colour (its corner), on the
     * first shown card other than that one that has a tag, drawn as the card draws itself.
     */
    double releaseTagContrast(View except) {
        // Cards are skipped when they are the excluded one, hidden, without a BannerItem, or with
        // an empty release tag. The first card that remains decides the result.
        for (View v : all(rows(), "view_id_in_child_list")) {
            BannerItem t = (BannerItem) v.getTag(R.id.value);
            if (v == except || !v.isShown() || t == null || t.getReleaseTag() == null || t.getReleaseTag().isEmpty()) continue;
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            // The tag's colour is sampled at row 1, one pixel in from the start corner: x0 is 1
            // for left-to-right and width-2 for right-to-left, and dx steps inward. w and h count
            // the run of that colour along row 1 and down column x0, which bounds the tag's box.
            int dx = LangManager.getInstance().isRtl() ? -1 : 1, x0 = dx > 0 ? 1 : b.getWidth() - 2, bg = b.getPixel(x0, 1), w = 0, h = 0;
            while (w < b.getWidth() - 2 && b.getPixel(x0 + dx * w, 1) == bg) w++;
            while (h < b.getHeight() - 2 && b.getPixel(x0, 1 + h) == bg) h++;
            // The search starts at 1, the ratio of a colour with itself, so a tag with no
            // differing pixel scores 1 and fails the 4.5 check.
            double best = 1;
            for (int i = 0; i < w; i++)
                for (int j = 0; j < h; j++) best = Math.max(best, androidx.core.graphics.ColorUtils.calculateContrast(b.getPixel(x0 + dx * i, 1 + j), bg));
            return best;
        }
        // Returns 0 when no shown card has a release tag.
        return 0;
    }

    /** Ids of the titles the category list holds. */
    Set<Integer> shownIds() {
        // Reads the adapter's data, not its views, so titles scrolled out of sight count too. Only
        // GridContent entries are titles; filter rows and other entries are skipped.
        Set<Integer> ids = new TreeSet<>();
        CategoryMainAdapter a = (CategoryMainAdapter) ((RecyclerView) find("main_recycler_view")).getAdapter();
        for (CategoryUiModel m : a.getDataList())
            if (m instanceof CategoryUiModel.GridContent) ids.add(((CategoryUiModel.GridContent) m).getBannerItem().getId());
        return ids;
    }

    @Test
    public void backOnHomeShowsTheExitDialogWithRecommendationsAndExitLeavesTheApp() throws Exception {
        homeRows();
        Activity home = front();
        key("BACK");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitRecommendDialog);
        assertTrue(d.isShowing());
        assertTrue(got("tvapi/home/getbackrecommend?type=home"));
        // Each tile's left edge must be at or past the previous tile's right edge, and its right
        // edge within 1280. So the three tiles sit in order, apart and on screen.
        int right = 0;
        for (String tile : new String[]{"item1", "item2", "item3"}) { // side by side on the screen
            assertTrue(find(tile).isShown() && find(tile).getLeft() >= right && find(tile).getRight() <= 1280);
            right = find(tile).getRight();
        }
        // The dialog holds as many recommendations as the catalogue's exit_recommend array.
        assertEquals(catalogue().getAsJsonArray("exit_recommend").size(), ((ExitRecommendDialog) d).getItems().length());
        // The exit button starts focused, so one OK closes the dialog and the home activity must
        // be finishing or destroyed.
        assertTrue(find("exitBtn").isFocused());
        key("DPAD_CENTER");
        assertFalse(d.isShowing());
        assertTrue(home.isFinishing() || home.isDestroyed());
    }
}
