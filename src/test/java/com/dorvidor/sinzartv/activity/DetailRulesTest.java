/*
 * Checks three detail-page rules on top of the shared StartRun base: episode lists split into
 * groups of ten with the playing episode's group marked, the comment call accepting only non-blank
 * text of at most 200 characters, and the calendar page's seven day tabs. The grouping test drives
 * the binder directly on a fresh row view. The other two sign in first, then work through the test
 * server or a built activity.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.widget.TvSeasonCanvasRowView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.model.Variant;
import xyz.doikki.videocontroller.component.news.KisimViewBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The rules the detail jobs rest on: episode groups, what a comment must be, the calendar's days. */
public class DetailRulesTest extends StartRun {

    @Override
    public void run() {
    }

    @Test
    public void episodesAreGroupedBySplitSizeAndTheGroupOfThePlayingOneIsMarked() throws Exception {
        JSONArray episodes = new JSONArray();
        for (int i = 1; i <= 25; i++) episodes.put(new JSONObject().put("index", i).put("name", String.valueOf(i)).put("variant", 1));
        // The 10 passed here is what produces the groups of ten asserted below.
        KisimViewBinder binder = new KisimViewBinder(new StandardVideoController(app), ArrayList::new, ArrayList::new, 10,
                JSONObject::new, () -> episodes, JSONObject::new, Variant::new);
        TvSeasonCanvasRowView groups = new TvSeasonCanvasRowView(app);
        JSONObject playing = new JSONObject().put("index", 12).put("variant", 1);
        binder.updateKisimGroupData(groups, episodes, playing, 201);
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals("1-10", groups.getItem(0).getName());
        assertEquals("11-20", groups.getItem(1).getName());
        // 25 episodes leave a short last group, 21-25, and the null fourth item proves there are
        // exactly three groups.
        assertEquals("21-25", groups.getItem(2).getName());
        assertNull(groups.getItem(3));
        // Episode 12 falls in 11-20, so the marked group is index 1.
        assertEquals(1, groups.getPlayingIndex());

        // ten or fewer episodes: one group, and the group row is hidden
        JSONArray few = new JSONArray();
        for (int i = 1; i <= 10; i++) few.put(new JSONObject().put("index", i).put("name", String.valueOf(i)));
        TvSeasonCanvasRowView one = new TvSeasonCanvasRowView(app);
        binder.updateKisimGroupData(one, few, playing, 201);
        // Ten episodes make a single group, so the binder hides the row instead of showing one
        // choice.
        assertEquals(View.GONE, one.getVisibility());
    }

    @Test
    public void aCommentNeedsTextOfAtMost200CharactersAndOnlySuchAreKept() {
        signIn();
        // A comment of spaces only counts as having no text, and 201 characters is one past the
        // limit.
        assertNotEquals(1, comment("   "));
        assertNotEquals(1, comment("x".repeat(201)));
        assertEquals(1, comment("ياخشى"));
        // Only the accepted comment is stored for film 101; both rejected ones are absent.
        assertEquals(List.of("ياخشى"), server.comments(101));
    }

    @Test
    public void theCalendarOffersTodayYesterdayAndTheFiveDaysBeforeWithTheirDates() {
        signIn();
        CalendarActivity page = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        settle(1000);
        List<String> tabs = new ArrayList<>();
        collectTabs(page.getWindow().getDecorView(), app.getResources().getIdentifier("tab_item_view_id", "id", app.getPackageName()), tabs);
        assertEquals(7, tabs.size());
        SimpleDateFormat md = new SimpleDateFormat("MM-dd");
        Calendar day = Calendar.getInstance();
        assertEquals("بۈگۈن\n" + md.format(day.getTime()), tabs.get(0));
        // Each step back moves the calendar before the check, so tab 1 is yesterday and tab 2 is
        // two days ago.
        day.add(Calendar.DATE, -1);
        assertEquals("تۈنۈگۈن\n" + md.format(day.getTime()), tabs.get(1));
        String[] weekdays = {"يەكشەنبە", "دۈشەنبە", "سەيشەنبە", "چارشەنبە", "پەيشەنبە", "جۈمە", "شەنبە"};
        for (int i = 2; i < 7; i++) {
            day.add(Calendar.DATE, -1);
            // DAY_OF_WEEK runs from 1 for Sunday, so Sunday maps to weekdays[0].
            assertEquals(weekdays[day.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + md.format(day.getTime()), tabs.get(i));
        }
    }

    // ---------------------------------------------------------------- helpers

    private void collectTabs(View v, int id, List<String> out) {
        // The walk is depth-first in child order, so tabs are collected in the order the tab row
        // lays them out.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private int comment(String content) {
        // Returns the call's result code; the assertions treat 1 as accepted.
        return call("/api/MovieController/sendCommit", "movie_id", "101", "set_index", "1", "variant", "0", "content", content);
    }
}
