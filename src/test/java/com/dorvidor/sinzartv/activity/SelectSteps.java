package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.news.MenuItem;

import static org.junit.Assert.assertTrue;

/**
 * The user's way through the player's select layer, for the play tests: MENU opens it, and a row
 * is reached in its list (scrolled to as the D-pad would) and pressed with OK.
 */
final class SelectSteps {
    private SelectSteps() {
    }

    /** Opens the select layer with the remote's MENU key and presses OK on the menu row of that type. */
    static void menuRow(PlayerRun run, int type) throws Exception {
        run.step("key MENU");
        run.settle(300);
        View list = run.find("menu_list_view");
        assertTrue("the select layer shows", list != null && list.isShown());
        assertTrue("no menu row " + type, choose(run, (RecyclerView) list, tagged(MenuItem.class, m -> m.getType() == type)));
    }

    /** Presses OK on the row of the option layer now shown whose value (the row's tag) matches. */
    static <T> void option(PlayerRun run, Class<T> cls, Predicate<T> value) throws Exception {
        option(run, tagged(cls, value));
    }

    /** Presses OK on the row of the option layer now shown that is named so. */
    static void optionNamed(PlayerRun run, String name) throws Exception {
        option(run, row -> {
            View tv = row.findViewById(R.id.name_tv);
            return tv instanceof TextView && name.equals(((TextView) tv).getText().toString());
        });
    }

    private static void option(PlayerRun run, Predicate<View> row) throws Exception {
        run.settle(500);
        View layer = ((StandardVideoController) run.video().getVideoController()).getBaseSelectOptionsView();
        assertTrue("an option layer shows", layer != null && layer.isShown());
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(layer, lists);
        for (RecyclerView list : lists) {
            if (list.isShown() && choose(run, list, row)) return;
        }
        throw new AssertionError("no such option row");
    }

    private static <T> Predicate<View> tagged(Class<T> cls, Predicate<T> value) {
        return row -> {
            Object tag = row.getTag(R.id.value);
            return cls.isInstance(tag) && value.test(cls.cast(tag));
        };
    }

    /** Scrolls the list to the matching row, focuses it and presses OK. */
    private static boolean choose(PlayerRun run, RecyclerView list, Predicate<View> match) throws Exception {
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            list.scrollToPosition(i);
            run.settle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (match.test(row)) {
                    assertTrue("row takes focus", row.requestFocus());
                    run.step("key DPAD_CENTER");
                    run.settle(300);
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectLists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectLists(g.getChildAt(i), out);
        }
    }
}
