package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import java.util.function.Predicate;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.news.MenuItem;

import static org.junit.Assert.assertTrue;

/**
 * The user's way through the player's select layer, for the play tests: MENU opens it, the arrows
 * move along its menu row and up or down an option list to a row, and OK presses it.
 */
final class SelectSteps {
    private SelectSteps() {
    }

    /** Opens the select layer with the remote's MENU key and presses OK on the menu row of that type. */
    static void menuRow(PlayerRun run, int type) throws Exception {
        run.step("key MENU");
        run.settle(800);
        View list = run.find("menu_list_view");
        assertTrue("the select layer shows", list != null && list.isShown());
        press(run, "DPAD_RIGHT", tagged(MenuItem.class, m -> m.getType() == type));
    }

    /** Moves the focus that way (an arrow key) to the row of the option layer now shown whose value (the row's tag) matches, and presses OK. */
    static <T> void option(PlayerRun run, String dir, Class<T> cls, Predicate<T> value) throws Exception {
        run.settle(500);
        press(run, dir, tagged(cls, value));
    }

    /** Moves the focus that way to the row of the option layer now shown that is named so, and presses OK. */
    static void optionNamed(PlayerRun run, String dir, String name) throws Exception {
        run.settle(500);
        press(run, dir, row -> {
            View tv = row.findViewById(R.id.name_tv);
            return tv instanceof TextView && name.equals(((TextView) tv).getText().toString());
        });
    }

    private static <T> Predicate<View> tagged(Class<T> cls, Predicate<T> value) {
        return row -> {
            Object tag = row.getTag(R.id.value);
            return cls.isInstance(tag) && value.test(cls.cast(tag));
        };
    }

    /**
     * Moves the focus with the arrow key that way (along the menu row, the other way once the
     * focus stops at its end) until the focus is on the matching row (or in it), and presses OK.
     */
    static void press(PlayerRun run, String dir, Predicate<View> match) throws Exception {
        String back = dir.equals("DPAD_RIGHT") ? "DPAD_LEFT" : dir;
        for (int i = 0; i < 30; i++) {
            View f = run.front().getWindow().getDecorView().findFocus();
            for (View v = f; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (match.test(v)) {
                    run.step("key DPAD_CENTER");
                    run.settle(300);
                    return;
                }
            }
            run.key(dir);
            if (run.front().getWindow().getDecorView().findFocus() == f) { // an end: the other way
                String d = dir;
                dir = back;
                back = d;
            }
        }
        throw new AssertionError("the arrows do not reach the row");
    }
}
