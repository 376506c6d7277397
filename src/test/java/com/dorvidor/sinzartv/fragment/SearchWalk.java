package com.dorvidor.sinzartv.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.storage.SearchHistoryRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk to the search page of home and what a user sees there, for SearchJobsTest and
 * SearchRulesTest, on StartRun's TV screen.
 */
public abstract class SearchWalk extends StartRun {
    /** Catalogue titles 101 and 111, the two whose names hold the word "ئىز". */
    static final String TRACE_IN_MOUNTAINS = "تاغ ئارىسىدىكى ئىز";
    static final String TRACE_IN_SNOW = "قار ئۈستىدىكى ئىز";

    @Override
    public void run() {
    }

    /** Each test is a fresh install: the search history store is process-wide too. */
    @Override
    public void freshProcess() throws Exception {
        super.freshProcess();
        SearchHistoryRepository.INSTANCE.clear();
    }

    /** From home, up the side menu to its first tab, the search page. */
    void openSearch() throws Exception {
        home();
        // the side menu takes keys once home has applied its tabs and shows its first page
        waitUntil(() -> find("content_list_view") != null, 5000);
        step("key DPAD_UP");
        waitUntil(() -> find("keyboard_all") != null && ((ViewGroup) find("keyboard_all")).getChildCount() > 0, 5000);
    }

    /** Presses the keys of the on-screen keyboard that bear these letters. */
    void pressKeys(String... keys) throws Exception {
        if (!views("key_btn").contains(focused())) step("key DPAD_LEFT"); // from the side menu into the page
        for (String k : keys) {
            moveTo(() -> {
                View key = null;
                for (View v : views("key_btn")) {
                    if (v instanceof TextView && k.equals(((TextView) v).getText().toString())) key = v;
                }
                assertNotNull("no key " + k, key);
                return key;
            });
            step("key DPAD_CENTER");
            step("wait 250");
        }
    }

    void waitUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        if (!done.getAsBoolean()) {
            screen("timeout");
            throw new AssertionError("not reached in " + ms + " ms");
        }
    }

    /** Focuses the phone tab of the keyboard and waits for its QR (the phone scans it). */
    void showPhoneQr() throws Exception {
        if (focused() == find("side_menu_list")) step("key DPAD_LEFT");
        moveTo(() -> find("key_style_tab_phone"));
        waitUntil(() -> ((android.widget.ImageView) find("code_iv")).getDrawable() != null, 5000);
        waitUntil(() -> server.sseConnections() > 0, 5000);
    }

    View focused() {
        return front().getWindow().getDecorView().findFocus();
    }

    /** Moves to the view and presses OK on it. */
    void press(java.util.function.Supplier<View> v) throws Exception {
        moveTo(v);
        step("key DPAD_CENTER");
    }

    String input() {
        return ((TextView) find("input_et")).getText().toString();
    }

    boolean shown(String idName) {
        for (View v : views(idName)) if (v.isShown()) return true;
        return false;
    }

    /** The shown views with that id name in the front window, in layout order. */
    List<View> views(String idName) {
        List<View> out = new ArrayList<>();
        collect(front().getWindow().getDecorView(), id(idName), out);
        return out;
    }

    List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        for (View v : views(idName)) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The result rows shown (a cover, a name, a summary line). */
    List<View> resultRows() {
        List<View> out = new ArrayList<>();
        for (View v : views("name_tv")) {
            View row = (View) v.getParent();
            if (row.findViewById(id("summary_tv")) != null) out.add(row);
        }
        return out;
    }

    /** The names of the result rows shown. */
    List<String> results() {
        List<String> out = new ArrayList<>();
        for (View row : resultRows()) out.add(((TextView) row.findViewById(id("name_tv"))).getText().toString());
        return out;
    }

    int id(String idName) {
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }
}
