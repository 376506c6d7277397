package com.dorvidor.sinzartv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.activity.SideMenu;
import com.dorvidor.sinzartv.utils.NetworkMonitor;
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start for the home tests, with the steps the home jobs share. */
public abstract class HomeRun extends StartRun {

    /** The start command (a steps file) is not one of these tests. */
    @Override
    public void run() {
    }

    /**
     * Each test has a server of its own, as each run of the app has: the app's network watch is
     * kept per process, so it is set up again for this test's app.
     */
    @Before
    public void freshProcessState() throws Exception {
        // a post of the network state that the last test's looper dropped would hold back every later one
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
        Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        if (pending.get(NetworkMonitor.INSTANCE.isConnected()) != notSet.get(null)) pending.set(NetworkMonitor.INSTANCE.isConnected(), notSet.get(null));
        Field init = NetworkMonitor.class.getDeclaredField("initialized");
        init.setAccessible(true);
        init.set(NetworkMonitor.INSTANCE, false);
        NetworkMonitor.INSTANCE.init(app);
    }

    JsonObject catalogue() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Titles and years of every film and series of the catalogue: id -> object. */
    List<JsonObject> titles() throws Exception {
        List<JsonObject> l = new ArrayList<>();
        for (String k : new String[]{"films", "series"})
            for (JsonElement e : catalogue().getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    /** The title of a row of a home tab, as the server sends it in the app's language (ug). */
    String rowTitle(int tabId, int row) throws Exception {
        JsonArray rows = catalogue().getAsJsonObject("tab_rows").getAsJsonArray(String.valueOf(tabId));
        return rows.get(row).getAsJsonObject().get("title").getAsString();
    }

    void until(String what, long ms, BooleanSupplier c) {
        long end = System.currentTimeMillis() + ms;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        assertTrue(what, c.getAsBoolean());
    }

    boolean got(String request) {
        return server.received().contains(request);
    }

    boolean gotStarting(String request) {
        for (String r : server.received()) if (r.startsWith(request)) return true;
        return false;
    }

    /** Home up to its first tab's rows on the screen. */
    void homeRows() throws Exception {
        home();
        until("the first tab's rows", 5000, () -> got("tvapi/home/gethomebytabid?tab_id=2&page=1")
                && rows() != null && rows().getChildCount() > 0);
    }

    /** From the side menu or the rows, up to the mode selector in the top bar. */
    View toModeSelector() {
        until("rows", 8000, () -> rows() != null && rows().getChildCount() > 0);
        View modes = find("mode_selector_view");
        if (focused() == null || focused() == find("side_menu_list")) key("DPAD_LEFT");
        for (int i = 0; i < 8 && focused() != modes; i++) key("DPAD_UP");
        org.junit.Assert.assertEquals(modes, focused());
        return modes;
    }

    /** The mode's intro plays over the whole screen (its overlay in the content view) and takes every key until it ends. */
    void afterTheModeIntro() throws Exception {
        step("wait 300");
        until("the mode intro ends", 7000, () -> ((ViewGroup) front().findViewById(android.R.id.content)).getChildCount() == 1);
    }

    View focused() {
        return front().getWindow().getDecorView().findFocus();
    }

    /** The shown list of home rows (the current tab's). */
    RecyclerView rows() {
        for (View v : all(front().getWindow().getDecorView(), "content_list_view"))
            if (v.isShown()) return (RecyclerView) v;
        return null;
    }

    /** Texts of the shown views with that id name. */
    List<String> shownTexts(String idName) {
        List<String> l = new ArrayList<>();
        for (View v : all(front().getWindow().getDecorView(), idName))
            if (v.isShown() && v instanceof TextView) l.add(((TextView) v).getText().toString());
        return l;
    }

    List<View> all(View root, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The tab the side menu has selected. */
    SideMenu selectedTab() {
        PureCanvasSideMenuView m = (PureCanvasSideMenuView) find("side_menu_list");
        return m.getRenderItems().get(m.getSelectedIndex()).getMenuData();
    }

    /** Names of the side menu's tabs. */
    List<String> tabNames() {
        List<String> l = new ArrayList<>();
        for (PureCanvasSideMenuView.RenderItem r : ((PureCanvasSideMenuView) find("side_menu_list")).getRenderItems())
            if (r.getMenuData() != null && !r.isDivider()) l.add(r.getMenuData().getName());
        return l;
    }

    /** The D-pad key towards the next item of a row, as the view is laid out. */
    static String nextKey(View row) {
        return row.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "DPAD_LEFT" : "DPAD_RIGHT";
    }

    static String prevKey(View row) {
        return row.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "DPAD_RIGHT" : "DPAD_LEFT";
    }
}
