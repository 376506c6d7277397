/*
 * Drives the app's settings screens from the home screen the way a remote does, using the start's
 * helpers to find views, press keys, let the clock run and read the test server. Each test begins
 * by clearing process-wide update state, then moves the focus with arrow keys, presses OK and
 * checks what the screens show or keep, often leaving a screen and coming back. The local helpers
 * build on one another: until polls a condition, root chooses the front dialog or the front
 * screen, withText and row find a shown text and the focusable row that holds it, and press and
 * pressText move there and press OK.
 */
package com.dorvidor.sinzartv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvidor.language.LangManager;
import com.dorvidor.language.tool.LangTool;
import com.dorvidor.screensaver.DayDream;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.activity.settings.BluetoothSettingActivity;
import com.dorvidor.sinzartv.activity.settings.ConnectionSettingActivity;
import com.dorvidor.sinzartv.activity.settings.RemoteControlConnectingActivity;
import com.dorvidor.sinzartv.activity.settings.WifiConnectActivity;
import com.dorvidor.sinzartv.dialog.UpdateDialogNew;
import com.dorvidor.sinzartv.update.BackgroundDownloadManager;
import com.dorvidor.sinzartv.update.UpdateCacheManager;
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings jobs, each from the start: settings kept, network diagnosis, language, update, screensaver, weather. */
public class SettingsJobsTest extends StartRun {

    @Override
    public void run() {
    }

    /**
     * Process-wide state kept in statics outlives a test's application (StartRun starts the app's
     * own afresh): the update download too. Each test starts it afresh, as a new process would.
     */
    @Before
    public void freshProcessState() throws Exception {
        resetProcessState();
    }

    /**
     * Package-private and static, so other tests in the package can clear the same state without
     * an instance of this class.
     */
    static void resetProcessState() throws Exception {
        // The download is shut down before its fields are cleared.
        BackgroundDownloadManager.INSTANCE.shutdown();
        setStatic(BackgroundDownloadManager.class, "readyApk", null);
        // The boxed 0 is unboxed by Field.set when the field is a primitive int.
        setStatic(BackgroundDownloadManager.class, "readyVersionCode", 0);
        setStatic(BackgroundDownloadManager.class, "pendingData", null);
        // The update cache is cleared last, after the download manager's fields.
        UpdateCacheManager.INSTANCE.reset();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Home's settings button, pressed as a user does: UP from the side menu to the top bar, along it to the button. */
    private void settings() {
        topBar("setting_iv_top");
        waitFor(NewSettingActivity.class, 3000);
        settle(200);
    }

    /**
     * Home's top bar, UP from the side menu, then along it the way it reads (leftward in Uyghur,
     * the screen mirrored): the mode selector, the messages button, settings and on to the weather.
     */
    private void topBar(String id) {
        // In a right-to-left language the bar is mirrored, so moving on along it means pressing
        // LEFT.
        String onwards = LangManager.getInstance().isRtl() ? "DPAD_LEFT" : "DPAD_RIGHT";
        // At most twelve presses; the loop stops as soon as the target has the focus. If it never
        // gets the focus, OK is still pressed on whatever has it, and the caller's waitFor then
        // fails.
        for (int i = 0; i < 12 && !find(id).isFocused(); i++) {
            // While the side menu list has the focus, the press is UP into the bar; after that,
            // each press moves one button along it.
            key(front().getCurrentFocus().getId() == R.id.side_menu_list ? "DPAD_UP" : onwards);
        }
        key("DPAD_CENTER");
    }

    @Test
    public void thePlayerTheQualityTheSeekStepAndTheIntroSkipChosenInSettingsAreKept() throws Exception {
        home();
        settings();
        // On a first run the player summary shows the default player's name and the intro switch
        // is on.
        assertTrue(text("sum_player"), text("sum_player").contains(LangManager.getString("setting_player_default")));
        assertTrue(((CompoundButton) find("muqeddime_switch")).isChecked());

        press("btn_player");
        waitFor(ChoosePlayerActivity.class, 3000);
        settle(300);
        key("DPAD_UP"); // from the first player to the quality row above
        // The focus goes first to the row holding the "1080p" text, then to the third player's
        // tile, view3.
        moveTo(() -> row(withText(root(), "1080p")));
        moveTo(() -> find("view3"));
        key("DPAD_CENTER");
        waitFor(NewSettingActivity.class, 4000);
        assertEquals("1080p", PlayerUtils.getPlayerQualityInConfig(app));
        // The summary is the player_item string with its %s replaced by the tile's number: view3
        // gives "3".
        assertEquals(LangManager.getString("player_item").replace("%s", "3"), text("sum_player")); // named on return
        // Each of these rows opens a list of options, and pressText picks one in the front dialog,
        // or on the screen if no dialog is shown; the intro row turns its switch from on to off.
        press("btn_seek");
        pressText("10 سېكۇنت");
        press("btn_quality");
        pressText("720P");
        press("btn_muqeddime");

        // Leaving for home and opening settings again checks that each choice is kept, not only
        // shown.
        key("BACK");
        waitFor(MainActivityNew.class, 3000);
        settings();
        assertEquals(LangManager.getString("player_item").replace("%s", "3"), text("sum_player"));
        assertEquals("10 سېكۇنت", text("sum_seek"));
        assertEquals("720P", text("sum_quality"));
        assertFalse(((CompoundButton) find("muqeddime_switch")).isChecked());
    }

    @Test
    public void eachPlayerOfTheChoicePagePlaysAFilm() throws Exception {
        home();
        signIn();
        // The same round is run for each of the four player tiles, so a fault in any one player
        // fails with that tile's name in the message.
        for (String tile : new String[]{"view1", "view2", "view3", "view4"}) {
            settings();
            press("btn_player");
            waitFor(ChoosePlayerActivity.class, 3000);
            settle(300);
            moveTo(() -> find(tile));
            key("DPAD_CENTER");
            waitFor(NewSettingActivity.class, 4000);
            key("BACK");
            waitFor(MainActivityNew.class, 3000);
            ((BaseActivity) front()).goDetail(101);
            waitFor(PlayActivity.class, 5000);
            // The play page may take up to 8 s to start playing.
            until(() -> find("video_view") instanceof VideoView && ((VideoView) find("video_view")).isPlaying(), 8000);
            settle(3000); // it plays on
            assertEquals(tile, PlayActivity.class, front().getClass());
            // The film's length, 120 000 ms, must come through whichever player was chosen.
            assertEquals(tile, 120_000, ((VideoView) find("video_view")).getDuration());
            // Up to four BACK presses, one at a time, until the play page is no longer in front.
            for (int i = 0; i < 4 && front() instanceof PlayActivity; i++) {
                key("BACK");
                settle(500);
            }
            waitFor(MainActivityNew.class, 3000);
        }
    }

    @Test
    public void theNetworkDiagnosisRunsAgainstTheServerAndItsReportIsSent() throws Exception {
        home();
        settings();
        press("btn_net_diag");
        waitFor(NetInfoActivity.class, 3000);
        // The submit text is filled only when the diagnosis ends; it may take up to 15 s.
        until(() -> text("submitInfo").length() > 0, 15000);
        String transcript = text("text");
        // Each check names one step of the diagnosis: the server's host and port in its heading,
        // four pings, a TCP connect, an HTTP request, a name lookup and a route hop, all to the
        // local test server at 127.0.0.1.
        assertTrue(transcript, transcript.contains("**" + server.hostPort() + "**"));
        assertTrue(transcript, transcript.contains("4 packets transmitted, 4 received"));
        assertTrue(transcript, transcript.contains("tcp connect " + server.hostPort()));
        assertTrue(transcript, transcript.contains("http status 200"));
        assertTrue(transcript, transcript.contains("Address: 127.0.0.1"));
        assertTrue(transcript, transcript.contains("1  127.0.0.1"));
        assertEquals(View.GONE, find("progress").getVisibility());

        press("btnSubmit");
        // The report reaches the server as an upload, and its body is read as UTF-8.
        until(() -> !server.uploads().isEmpty(), 3000);
        String report = new String(server.uploads().get(0), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(report, report.contains("tcp connect " + server.hostPort()));
    }

    @Test
    public void switchingTheLanguageBetweenUyghurAndChineseTurnsTheScreens() throws Exception {
        home();
        // Checked against the string table rather than a literal, since the app starts in Uyghur.
        assertEquals(LangManager.getString("weather"), text("weather_tv_top"));
        settings();
        assertEquals("ئۇيغۇرچە", text("sum_lang"));

        // Pressing the language row switches to the other language, so a second press, further on,
        // switches back.
        press("btn_lang");
        assertEquals("简体中文", text("sum_lang"));
        assertEquals("默认", text("sum_seek"));
        assertEquals("zh", LangTool.getSkin());
        assertEquals(View.LAYOUT_DIRECTION_LTR, LangManager.getInstance().getLayoutDirection());
        key("BACK");
        waitFor(MainActivityNew.class, 3000);
        // The home screen, shown again, is drawn in Chinese too.
        assertEquals("天气", text("weather_tv_top"));

        settings();
        press("btn_lang");
        assertEquals("ئۇيغۇرچە", text("sum_lang"));
        assertEquals(LangManager.getString("setting_seekto_default"), text("sum_seek"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, LangManager.getInstance().getLayoutDirection());
        key("BACK");
        waitFor(MainActivityNew.class, 3000);
        assertEquals(LangManager.getString("weather"), text("weather_tv_top"));
    }

    @Test
    public void theUpdateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // 75 hours before now is 3 days and 3 hours, and the badge must read "3" days.
        server.releaseUpdate(java.time.Instant.now().minus(java.time.Duration.ofHours(75))); // three days ago
        home();
        // The start's own check offers it once downloaded; "later" puts it off.
        until(() -> showing(UpdateDialogNew.class), 5000);
        press("btn_update_later");
        assertFalse(showing(UpdateDialogNew.class));
        if (frontDialog() instanceof com.dorvidor.sinzartv.dialog.LoginDialogNew2) key("BACK"); // the login dialog beneath it is declined too

        settings();
        press("btn_upgrade");
        until(() -> showing(UpdateDialogNew.class), 5000);
        assertEquals(LangManager.getString("new_version") + " 3.1.4", text("tv_version"));
        assertEquals(String.format(LangManager.getString("update_time_diff"), "3 " + LangManager.getString("day")), text("tv_time_badge")); // released three days ago
        // The download must already be on disk, with some content, before the user chooses to
        // install.
        File apk = new File(app.getFilesDir(), "SinzarTV/update_3140.apk");
        assertTrue(apk.isFile());
        assertTrue(apk.length() > 0);

        press("btn_update_now");
        assertTrue(out.toString(), out.toString().contains("act=android.intent.action.VIEW dat=file:///"));
        assertTrue(out.toString(), out.toString().contains("typ=application/vnd.android.package-archive"));
    }

    @Test
    public void theGalleryScreensaverSetInSettingsShowsTheClockAndTheServersPictures() throws Exception {
        home();
        settings();
        press("btn_screen_saver2");
        waitFor(ScreenSaverSettingActivity.class, 3000);
        // Waits until the gallery group is loaded; it may also be empty.
        until(() -> "Nature".equals(text("tv_gallery_group")) || text("tv_gallery_group").isEmpty(), 3000);
        moveTo(() -> find("row_status"));
        settle(500); // the focused row zooms
        assertTrue(whole(find("tv_status_state"))); // its on/off word reads whole
        // Choosing the gallery mode must tick its switch and name the server's group.
        press("row_mode_gallery");
        assertTrue(((CompoundButton) find("switch_mode_gallery")).isChecked());
        assertEquals("Nature", text("tv_gallery_group"));

        // The system starts the dream: it binds the DreamService and attaches it; the dream asks the
        // dream manager to start its DreamActivity, whose window it then fills.
        ServiceController<DayDream> dream = Robolectric.buildService(DayDream.class, new Intent(DreamService.SERVICE_INTERFACE)).create();
        // IDreamManager is a hidden interface, so it is loaded by name and stood in for by a
        // dynamic proxy.
        Class<?> managerType = Class.forName("android.service.dreams.IDreamManager");
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[]{managerType}, (proxy, method, args) -> {
            // The dream asks the manager to start its activity; here it is started from the
            // application context, which needs NEW_TASK because there is no activity to start it
            // from.
            if (method.getName().equals("startDreamActivity")) {
                app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            // Every other call does nothing; boolean methods answer false, and all others answer
            // null, which suits void and object returns.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        // The proxy goes into the service's private field before the bind, so the dream talks to
        // it.
        Field managerField = DreamService.class.getDeclaredField("mDreamManager");
        managerField.setAccessible(true);
        managerField.set(dream.get(), manager);
        IBinder binder = dream.get().onBind(new Intent(DreamService.SERVICE_INTERFACE));
        // The binder is wrapped with the AIDL stub's asInterface, as the system does, to call
        // attach on it.
        Object service = Class.forName("android.service.dreams.IDreamService$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        Method attach = null;
        // attach is looked up by name, and the last method so named is kept.
        for (Method m : service.getClass().getMethods()) if (m.getName().equals("attach")) attach = m;
        Class<?> startedType = Class.forName("android.os.IRemoteCallback");
        Object started = Proxy.newProxyInstance(startedType.getClassLoader(), new Class<?>[]{startedType}, (proxy, method, args) -> null);
        // The new Binder serves as the window token; the callback proxy ignores the started
        // signal.
        attach.invoke(service, new Binder(), false, false, started);
        settle(500);

        View window = dream.get().getWindow().getDecorView();
        List<View> pictures = views(window, SimpleDraweeView.class);
        assertFalse(pictures.isEmpty());
        // The image controller's text includes the URL it loads, which must be the server's
        // wallpaper address.
        String shown = String.valueOf(((SimpleDraweeView) pictures.get(0)).getController());
        assertTrue(shown, shown.contains(server.baseUrl() + "img/b?key=wall"));
        // The clock's id is looked up by name at run time; an unknown name gives 0, findViewById
        // then gives null, and the assert fails.
        View clock = window.findViewById(app.getResources().getIdentifier("clockLayout", "id", app.getPackageName()));
        assertNotNull(clock);
        assertTrue(clock.isShown());
        dream.destroy();
    }

    @Test
    public void theWeatherOpensOnTheSuggestedCityAndTheCityCanBeChanged() throws Exception {
        home();
        topBar("weather_tv_top");
        waitFor(WeatherActivity.class, 3000);
        // The page first asks the user to confirm the city it suggests.
        until(() -> find("loc_confirm_lyt").isShown(), 3000);
        assertEquals("ئۈرۈمچى", text("name_tv"));

        press("loc_change_btn");
        waitFor(WeatherLocationActivity.class, 3000);
        until(() -> hasText("ئالتاي"), 3000);
        pressText("ئالتاي"); // a city below zero
        waitFor(WeatherActivity.class, 3000);
        // Either layout may show the weather once it is loaded.
        until(() -> find("numbers_lyt").isShown() || find("center_view").isShown(), 3000);
        assertEquals("ئالتاي", text("cl_location"));
        assertTrue(text("temp_now_tv").length() > 0);
        readsLeftToRight((TextView) find("temp_min_tv"));
        // the days the page lists (today and the next five), each whole on the screen with its icon, its high and its low
        RecyclerView days = (RecyclerView) find("day_list");
        // Waits until all six rows are bound and the last row's icon has loaded, since the images
        // arrive later than the rows.
        until(() -> days.getChildCount() == 6 && ((ImageView) days.getChildAt(5).findViewById(R.id.icon_iv)).getDrawable() != null, 3000);
        assertEquals(6, days.getAdapter().getItemCount());
        assertEquals(6, days.getChildCount());
        for (int i = 0; i < 6; i++) {
            View day = days.getChildAt(i);
            assertTrue(whole(day));
            assertTrue(whole(day.findViewById(R.id.icon_iv)) && ((ImageView) day.findViewById(R.id.icon_iv)).getDrawable() != null);
            Rect name = onScreen(day.findViewById(R.id.text_tv)), high = onScreen(day.findViewById(R.id.temp_max_tv)), low = onScreen(day.findViewById(R.id.temp_min_tv));
            // The day's name, its high and its low must not overlap one another on the screen.
            assertFalse(Rect.intersects(name, high) || Rect.intersects(name, low) || Rect.intersects(high, low));
            readsLeftToRight((TextView) day.findViewById(R.id.temp_min_tv));
        }

        key("BACK");
        // Going home and opening the weather again must show the city just chosen, not the
        // suggested one.
        waitFor(MainActivityNew.class, 3000);
        topBar("weather_tv_top");
        waitFor(WeatherActivity.class, 3000);
        assertEquals("ئالتاي", text("cl_location"));
    }

    @Test
    public void bluetoothSearchesAndListsTheDevicesFound() throws Exception {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        home();
        settings();
        press("btn_bluetooth");
        waitFor(BluetoothSettingActivity.class, 3000);
        key("DPAD_CENTER"); // the search button has the focus: the adapter is switched on
        key("DPAD_CENTER"); // and the search starts
        assertTrue(text("resultTv"), text("resultTv").contains("on, searching"));
        // the host's adapter finds a device
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Remote");
        // The found-device broadcast the adapter sends while a search runs.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        settle(200);
        assertTrue(text("resultTv"), text("resultTv").contains("found: Remote (00:11:22:33:44:55)"));
    }

    @Test
    public void theRemoteControlPairingSaysWhenNoRemoteIsFoundAndHowToSearchAgain() throws Exception {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        home();
        settings();
        press("btn_remote_control");
        waitFor(RemoteControlConnectingActivity.class, 3000);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)); // the search ends with no remote found
        settle(300);
        // withText returns null when the text is not shown inside the given view, which fails the
        // assertion below.
        View found = withText(find("status4"), LangManager.getString("remote_not_found")), retry = withText(find("textarea2"), LangManager.getString("remote_retry_tips"));
        // under the remote's picture the words say so, and under them how to search again
        assertTrue(found != null && retry != null && onScreen(find("remoteIv")).bottom <= onScreen(found).top && onScreen(found).bottom <= onScreen(retry).top);
    }

    @Test
    public void aWifiNetworkIsJoinedWithItsKeyAndAnOpenOneWithNone() throws Exception {
        Field f = WifiManagerProxy.class.getDeclaredField("wifiManager");
        f.setAccessible(true);
        // The proxy's own WifiManager is read by reflection, so the scan results set on its shadow
        // are the ones the app lists.
        WifiManager wifi = (WifiManager) f.get(WifiManagerProxy.get());
        // Two networks: Home is WPA2-PSK secured, and Cafe lists only [ESS], with no security, so
        // it is open.
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("Home", "aa:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "aa:00:00:00:00:02", "[ESS]", -60, 2437)));
        // this build's settings show no box entries: the Wi-Fi list opens from the disconnected start
        server.stop();
        // With no server, the start cannot connect and shows its network error page, whose
        // settings button leads to the Wi-Fi list.
        server = null;
        start();
        waitFor(InitActivity.class, 3000);
        until(() -> find("networkRetry").isFocused(), 5000);
        press("networkSetting");
        waitFor(ConnectionSettingActivity.class, 3000);
        pressText("Home");
        waitFor(WifiConnectActivity.class, 3000);
        settle(1100); // the password field takes the focus after a second
        // Letter keys pressed without shift type lowercase letters, so these five keys enter
        // "key12".
        for (String k : new String[]{"K", "E", "Y", "1", "2"}) key(k);
        press("enter");
        waitFor(ConnectionSettingActivity.class, 3000);
        pressText("Cafe"); // open: joined at once, with no password screen
        assertEquals(ConnectionSettingActivity.class, front().getClass());
        List<String> joined = new ArrayList<>();
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) joined.add(c.SSID + " " + c.preSharedKey);
        // Android keeps each SSID and key in double quotes; the open network is saved with a null
        // key.
        assertEquals(List.of("\"Home\" \"key12\"", "\"Cafe\" null"), joined);
    }

    // ---------------------------------------------------------------- helpers

    private String text(String id) {
        // Fails with the id's name when the view is missing or shows no text.
        View v = find(id);
        if (!(v instanceof TextView)) throw new AssertionError("no text view " + id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns quietly once the time runs out; the caller's next assertion reports the failure.
     */
    private void until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
    }

    /** Drawn whole: nothing of it is cut off by its parents or the screen's edge. */
    private static boolean whole(View v) {
        // The visible rect on screen is smaller than the view when a parent or the screen's edge
        // cuts it.
        Rect r = onScreen(v);
        return v.isShown() && r.width() >= v.getWidth() && r.height() >= v.getHeight();
    }

    /** A temperature below zero is drawn with its minus sign on the left, even in right-to-left text. */
    private static void readsLeftToRight(TextView t) {
        assertTrue(t.getText().toString(), t.getText().toString().startsWith("-"));
        // The first character, the minus sign, must be laid out to the left of the second.
        assertTrue(t.getText().toString(), t.getLayout().getPrimaryHorizontal(0) < t.getLayout().getPrimaryHorizontal(1));
    }

    private boolean showing(Class<? extends Dialog> cls) {
        // Only the latest dialog is checked, so an older dialog still showing beneath it is not
        // found.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && cls.isInstance(d) && ownerOf(d) == front();
    }

    /** The front dialog of the front screen, else the front screen. */
    private static Context ownerOf(Dialog d) {
        // Walks down the wrapper chain to the Activity; when none is in the chain, the innermost
        // context is returned.
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog counts only when it is showing and belongs to the front screen; otherwise the
        // search runs in the screen's own window.
        if (d != null && d.isShowing() && ownerOf(d) == front()) return d.getWindow().getDecorView();
        return front().getWindow().getDecorView();
    }

    private boolean hasText(String text) {
        return withText(root(), text) != null;
    }

    /** The focusable row holding that view. */
    private static View row(View v) {
        // Climbs to the nearest focusable view; if none is focusable, the topmost view reached is
        // returned.
        if (v == null) throw new AssertionError("no such view shown");
        while (!v.isFocusable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** Moves to the view with that id and presses OK. */
    private void press(String id) {
        moveTo(() -> find(id));
        key("DPAD_CENTER");
        settle(200);
    }

    /** Moves to the shown item with that text (in the front dialog, else the front screen) and presses OK. */
    private void pressText(String text) {
        // Lets the screen lay out its items before the text is looked for.
        settle(300);
        moveTo(() -> row(withText(root(), text)));
        key("DPAD_CENTER");
        settle(300);
    }

    private static View withText(View v, String text) {
        // Hidden views and everything inside them are skipped.
        if (!v.isShown()) return null;
        // contentEquals compares the characters, so styled text matches as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child order: the first match found is returned.
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> views(View v, Class<?> cls) {
        List<View> list = new ArrayList<>();
        // Every match is collected, including views nested inside other matches.
        if (cls.isInstance(v)) list.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list.addAll(views(g.getChildAt(i), cls));
        }
        return list;
    }
}
