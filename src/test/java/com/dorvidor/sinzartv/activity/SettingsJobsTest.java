package com.dorvidor.sinzartv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvidor.language.LangManager;
import com.dorvidor.language.tool.LangTool;
import com.dorvidor.screensaver.DayDream;
import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.dialog.UpdateDialogNew;
import com.dorvidor.sinzartv.update.BackgroundDownloadManager;
import com.dorvidor.sinzartv.update.UpdateCacheManager;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import xyz.doikki.videocontroller.PlayerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings jobs, each from the start: settings kept, network diagnosis, language, update, screensaver, weather (#12). */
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

    static void resetProcessState() throws Exception {
        BackgroundDownloadManager.INSTANCE.shutdown();
        setStatic(BackgroundDownloadManager.class, "readyApk", null);
        setStatic(BackgroundDownloadManager.class, "readyVersionCode", 0);
        setStatic(BackgroundDownloadManager.class, "pendingData", null);
        UpdateCacheManager.INSTANCE.reset();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Home's settings button (setting_iv_top) is not yet reached by these walks: the app's own starter opens settings. */
    private void settings() {
        ((BaseActivity) front()).goSetting();
        waitFor(NewSettingActivity.class, 3000);
        settle(200);
    }

    @Test
    public void thePlayerTheQualityTheSeekStepAndTheIntroSkipChosenInSettingsAreKept() throws Exception {
        home();
        settings();
        assertTrue(text("sum_player"), text("sum_player").contains(LangManager.getString("setting_player_default")));
        assertTrue(((CompoundButton) find("muqeddime_switch")).isChecked());

        press("btn_player");
        waitFor(ChoosePlayerActivity.class, 3000);
        settle(300);
        key("DPAD_UP"); // from the first player to the quality row above
        moveTo(withText(root(), "1080p"));
        moveTo(find("view3"));
        key("DPAD_CENTER");
        waitFor(NewSettingActivity.class, 4000);
        assertEquals("1080p", PlayerUtils.getPlayerQualityInConfig(app));
        press("btn_seek");
        pressText("10 سېكۇنت");
        press("btn_quality");
        pressText("720P");
        press("btn_muqeddime");

        key("BACK");
        waitFor(MainActivityNew.class, 3000);
        settings();
        assertEquals(LangManager.getString("player_item").replace("%s", "3"), text("sum_player"));
        assertEquals("10 سېكۇنت", text("sum_seek"));
        assertEquals("720P", text("sum_quality"));
        assertFalse(((CompoundButton) find("muqeddime_switch")).isChecked());
    }

    @Test
    public void theNetworkDiagnosisRunsAgainstTheServerAndItsReportIsSent() throws Exception {
        home();
        settings();
        press("btn_net_diag");
        waitFor(NetInfoActivity.class, 3000);
        until(() -> text("submitInfo").length() > 0, 15000);
        String transcript = text("text");
        assertTrue(transcript, transcript.contains("**" + server.hostPort() + "**"));
        assertTrue(transcript, transcript.contains("4 packets transmitted, 4 received"));
        assertTrue(transcript, transcript.contains("tcp connect " + server.hostPort()));
        assertTrue(transcript, transcript.contains("http status 200"));
        assertTrue(transcript, transcript.contains("Address: 127.0.0.1"));
        assertTrue(transcript, transcript.contains("1  127.0.0.1"));
        assertEquals(View.GONE, find("progress").getVisibility());

        press("btnSubmit");
        until(() -> !server.uploads().isEmpty(), 3000);
        String report = new String(server.uploads().get(0), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(report, report.contains("tcp connect " + server.hostPort()));
    }

    @Test
    public void switchingTheLanguageBetweenUyghurAndChineseTurnsTheScreens() throws Exception {
        home();
        assertEquals(LangManager.getString("weather"), text("weather_tv_top"));
        settings();
        assertEquals("ئۇيغۇرچە", text("sum_lang"));

        press("btn_lang");
        assertEquals("简体中文", text("sum_lang"));
        assertEquals("默认", text("sum_seek"));
        assertEquals("zh", LangTool.getSkin());
        assertEquals(View.LAYOUT_DIRECTION_LTR, LangManager.getInstance().getLayoutDirection());
        key("BACK");
        waitFor(MainActivityNew.class, 3000);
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
        server.releaseUpdate();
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
        until(() -> "Nature".equals(text("tv_gallery_group")) || text("tv_gallery_group").isEmpty(), 3000);
        press("row_mode_gallery");
        assertTrue(((CompoundButton) find("switch_mode_gallery")).isChecked());
        assertEquals("Nature", text("tv_gallery_group"));

        // The system starts the dream: it binds the DreamService and attaches it; the dream asks the
        // dream manager to start its DreamActivity, whose window it then fills.
        ServiceController<DayDream> dream = Robolectric.buildService(DayDream.class, new Intent(DreamService.SERVICE_INTERFACE)).create();
        Class<?> managerType = Class.forName("android.service.dreams.IDreamManager");
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[]{managerType}, (proxy, method, args) -> {
            if (method.getName().equals("startDreamActivity")) {
                app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        Field managerField = DreamService.class.getDeclaredField("mDreamManager");
        managerField.setAccessible(true);
        managerField.set(dream.get(), manager);
        IBinder binder = dream.get().onBind(new Intent(DreamService.SERVICE_INTERFACE));
        Object service = Class.forName("android.service.dreams.IDreamService$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        Method attach = null;
        for (Method m : service.getClass().getMethods()) if (m.getName().equals("attach")) attach = m;
        Class<?> startedType = Class.forName("android.os.IRemoteCallback");
        Object started = Proxy.newProxyInstance(startedType.getClassLoader(), new Class<?>[]{startedType}, (proxy, method, args) -> null);
        attach.invoke(service, new Binder(), false, false, started);
        settle(500);

        View window = dream.get().getWindow().getDecorView();
        List<View> pictures = views(window, SimpleDraweeView.class);
        assertFalse(pictures.isEmpty());
        String shown = String.valueOf(((SimpleDraweeView) pictures.get(0)).getController());
        assertTrue(shown, shown.contains(server.baseUrl() + "img/b?key=wall"));
        View clock = window.findViewById(app.getResources().getIdentifier("clockLayout", "id", app.getPackageName()));
        assertNotNull(clock);
        assertTrue(clock.isShown());
        dream.destroy();
    }

    @Test
    public void theWeatherOpensOnTheSuggestedCityAndTheCityCanBeChanged() throws Exception {
        home();
        ((BaseActivity) front()).goWeather();
        waitFor(WeatherActivity.class, 3000);
        until(() -> find("loc_confirm_lyt").isShown(), 3000);
        assertEquals("ئۈرۈمچى", text("name_tv"));

        press("loc_change_btn");
        waitFor(WeatherLocationActivity.class, 3000);
        until(() -> hasText("قەشقەر"), 3000);
        pressText("قەشقەر");
        waitFor(WeatherActivity.class, 3000);
        until(() -> find("numbers_lyt").isShown() || find("center_view").isShown(), 3000);
        assertEquals("قەشقەر", text("cl_location"));
        assertTrue(text("temp_now_tv").length() > 0);

        key("BACK");
        waitFor(MainActivityNew.class, 3000);
        ((BaseActivity) front()).goWeather();
        waitFor(WeatherActivity.class, 3000);
        assertEquals("قەشقەر", text("cl_location"));
    }

    // ---------------------------------------------------------------- helpers

    private String text(String id) {
        View v = find(id);
        if (!(v instanceof TextView)) throw new AssertionError("no text view " + id);
        return ((TextView) v).getText().toString();
    }

    private void until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
    }

    private boolean showing(Class<? extends Dialog> cls) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && cls.isInstance(d) && ownerOf(d) == front();
    }

    /** The front dialog of the front screen, else the front screen. */
    private static Context ownerOf(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && ownerOf(d) == front()) return d.getWindow().getDecorView();
        return front().getWindow().getDecorView();
    }

    private boolean hasText(String text) {
        return withText(root(), text) != null;
    }

    /** Moves the focus with the arrow keys to that view (or the focusable row holding it), as the user does. */
    private void moveTo(View target) {
        if (target == null) throw new AssertionError("no such view shown");
        while (!target.isFocusable() && target.getParent() instanceof View) target = (View) target.getParent();
        for (int i = 0; i < 20 && !target.isFocused(); i++) {
            View f = root().findFocus();
            if (f == null) throw new AssertionError("nothing focused");
            int[] a = new int[2], b = new int[2];
            f.getLocationOnScreen(a);
            target.getLocationOnScreen(b);
            int dy = (b[1] + target.getHeight() / 2) - (a[1] + f.getHeight() / 2);
            int dx = (b[0] + target.getWidth() / 2) - (a[0] + f.getWidth() / 2);
            key(Math.abs(dy) > f.getHeight() / 2 ? (dy > 0 ? "DPAD_DOWN" : "DPAD_UP") : (dx > 0 ? "DPAD_RIGHT" : "DPAD_LEFT"));
        }
        assertTrue("focus did not reach " + target, target.isFocused());
    }

    /** Moves to the view with that id and presses OK. */
    private void press(String id) {
        moveTo(find(id));
        key("DPAD_CENTER");
        settle(200);
    }

    /** Moves to the shown item with that text (in the front dialog, else the front screen) and presses OK. */
    private void pressText(String text) {
        settle(300);
        moveTo(withText(root(), text));
        key("DPAD_CENTER");
        settle(300);
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> views(View v, Class<?> cls) {
        List<View> list = new ArrayList<>();
        if (cls.isInstance(v)) list.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list.addAll(views(g.getChildAt(i), cls));
        }
        return list;
    }
}
