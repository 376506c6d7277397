package com.dorvidor.sinzartv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.dorvidor.sinzartv.constants.Constants;

import stubs.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric is the host. It starts the replacement API server on a free
 * loopback port, points the app's URL setting (the URL_JSON preferences) at it, lets Android
 * create App, launches the activity the manifest marks MAIN/LAUNCHER and follows a steps file:
 * {@code key DPAD_DOWN}, {@code click <id>}, {@code type <id> <text>}, {@code wait <ms>},
 * {@code screen <name>}. It prints each activity that comes to the front.
 *
 * <pre>mvn -B -q test -Dtest=StartRun -Dsteps=steps/start.txt</pre>
 *
 * Tests drive the same start through {@link #start()} and {@link #step(String)}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = HostAudioTrack.class) // a TV's screen and sound
public class StartRun {
    public ApiServer server;
    public Application app;
    /** the activities started so far, the front one last */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final StringBuilder out = new StringBuilder();
    /** the results of finished activities, each kept for the activity below it */
    private final java.util.Map<Activity, List<Runnable>> results = new java.util.HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV has no touch screen
        freshProcess();
        pointAt(server);
        // the host's media player reads the length of a file the server serves (a film, a channel...)
        // from it, as a device's decoder does; any other source never gets prepared
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            int ms;
            try {
                java.lang.reflect.Field f = ds.getClass().getDeclaredField("dataSource");
                f.setAccessible(true);
                ms = server.mediaMillis(String.valueOf(f.get(ds)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return ms > 0 ? new ShadowMediaPlayer.MediaInfo(ms, 100) : new ShadowMediaPlayer.MediaInfo(0, -1);
        });
    }

    /**
     * Each test is a new run of the app, but the JVM keeps the app's static state: the HTTP
     * client bound to an earlier test's server, the signed-in user, the event bus, the front-activity tracker, ButterKnife's click gate.
     */
    public void freshProcess() throws Exception {
        for (String name : new String[]{"helper", "mApiService", "mOkHttpClient", "mOkHttpClient4Res"}) {
            java.lang.reflect.Field f = com.dorvidor.net.RetrofitHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        if (com.dorvidor.sinzartv.model.ModelUtils.getInstance() != null) com.dorvidor.sinzartv.model.ModelUtils.getInstance().logout();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null); // the earlier runs' screens are still registered on the old one
        java.lang.reflect.Field tracker = com.dorvidor.sinzartv.activity.ActivityTracker.class.getDeclaredField("installed");
        tracker.setAccessible(true);
        tracker.set(null, false); // it follows the last run's App: follow this one's
        com.dorvidor.sinzartv.activity.ActivityTracker.init(app);
        java.lang.reflect.Field gate = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        gate.setAccessible(true);
        gate.set(null, true);
    }

    @After
    public void stopServer() {
        // The run ends: its screens close, so their timers and listeners stop with them.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that fails to close doesn't fail the test that has ended
            }
        }
        if (server != null) server.stop();
    }

    /** Writes the server's addresses into the URL_JSON keys the app reads. */
    public void pointAt(ApiServer s) {
        String host = s.hostPort(), ws = s.wsHostPort();
        SharedPreferences.Editor e = app.getSharedPreferences("URL_JSON", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"BASE_URL", "BASE_CDN", "BASE_RES", "RECENT_URL", "BASE_SERVER_URL",
                "BASE_STORAGE_URL", "BASE_TV", "DL_RES", "BASE_SSE_URL"}) {
            e.putString(key, host);
        }
        e.putString("WEB_SOCKET_URL", ws + "/wss");
        e.putString("GPT_SERVER_URL", "ws://" + ws + "/api/v2/chat");
        e.putString("MATCH_SOCKET_URL", "ws://" + ws + "/match/socket");
        e.commit();
        // the replacement server speaks plain HTTP: the app's own setting for that (Constants.setUseHttp)
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("http", true).commit();
        Constants.reload(app); // App.onCreate read the addresses before they were written
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        start();
        if (steps != null) {
            for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) step(line.trim());
            }
        }
    }

    /** Launches the activity that the manifest marks MAIN/LAUNCHER, as the launcher would. */
    public void start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(main);
        settle(200);
    }

    /**
     * The start up to home as a first run goes: the language page, the guide, then MainActivityNew,
     * where the login dialog asks (the guide was passed by) and the user declines it with BACK.
     */
    public void home() throws Exception {
        guideToHome();
        long end = System.currentTimeMillis() + 5000;
        while (!(frontDialog() instanceof com.dorvidor.sinzartv.dialog.LoginDialogNew2) && System.currentTimeMillis() < end) settle(100);
        if (!(frontDialog() instanceof com.dorvidor.sinzartv.dialog.LoginDialogNew2)) return; // another dialog came over it
        step("key BACK");
        for (int i = 0; i < 30 && frontDialog() != null; i++) settle(100);
    }

    /** The language page, the guide passed by with its button, then MainActivityNew with its login dialog. */
    public void guideToHome() throws Exception {
        start();
        waitFor(com.dorvidor.sinzartv.activity.LangActivity.class, 5000);
        step("key DPAD_CENTER");
        waitFor(com.dorvidor.sinzartv.activity.LoginGuideActivity.class, 5000);
        step("key DPAD_CENTER"); // btn_other, the guide's one button, has the focus
        waitFor(com.dorvidor.sinzartv.activity.MainActivityNew.class, 5000);
    }

    /** Settles until the front activity is of that class, for at most ms milliseconds. */
    public void waitFor(Class<? extends Activity> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (front().getClass() != cls && System.currentTimeMillis() < end) settle(100);
        if (front().getClass() != cls) throw new AssertionError("front is " + front().getClass().getName() + ", not " + cls.getName());
    }

    public interface Cond {
        boolean ok() throws Exception;
    }

    /** Settles until the condition holds, for at most ms milliseconds, and asserts it. */
    public void settleUntil(Cond c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok() && System.currentTimeMillis() < end) settle(100);
        if (!c.ok()) throw new AssertionError("condition not met in " + ms + " ms");
    }

    public void step(String line) throws Exception {
        print("> " + line);
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "key":
                press(w[1]);
                break;
            case "click": {
                View v = find(w[1]);
                if (v == null) throw new AssertionError("no view " + w[1]);
                v.performClick();
                settle(100);
                break;
            }
            case "type": {
                View v = find(w[1]);
                if (!(v instanceof TextView)) throw new AssertionError("no text view " + w[1]);
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                settle(100);
                break;
            }
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "screen":
                screen(w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A key press of the remote, as the key step gives it. */
    public void key(String name) {
        print("> key " + name);
        press(name);
    }

    /**
     * A key press as Android delivers it: to the front window (a dialog of the front screen, else
     * the screen), and when nothing takes an arrow key, focus moves that way (the window's own
     * focus navigation).
     */
    private void press(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no key " + name);
        Dialog d = frontDialog();
        View root = d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView();
        // a TV is not in touch mode: a window gets its first focus when laid out, before any key
        if (root.findFocus() == null) root.restoreDefaultFocus();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code), up = new KeyEvent(KeyEvent.ACTION_UP, code);
        boolean handled = d != null ? d.dispatchKeyEvent(down) : front().dispatchKeyEvent(down);
        if (d != null) d.dispatchKeyEvent(up);
        else front().dispatchKeyEvent(up);
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View f = root.findFocus();
        if (!handled && dir != 0 && f != null) {
            View n = f.focusSearch(dir);
            if (n != null) n.requestFocus(dir);
        }
        settle(100);
    }

    /** Moves the focus with arrow keys, towards where the view lies on the screen, until it has the focus. */
    public void moveTo(java.util.function.Supplier<View> target) {
        for (int i = 0; i < 40 && (target.get() == null || !target.get().isFocused()); i++) {
            View t = target.get();
            if (t == null) { // a list rebinding its rows: the view shows again
                settle(100);
                continue;
            }
            View f = t.getRootView().findFocus();
            if (f == null) { // the window's first focus, as the key step gives it
                t.getRootView().restoreDefaultFocus();
                continue;
            }
            int[] a = new int[2], b = new int[2];
            f.getLocationOnScreen(a);
            t.getLocationOnScreen(b);
            int dx = b[0] + t.getWidth() / 2 - a[0] - f.getWidth() / 2, dy = b[1] + t.getHeight() / 2 - a[1] - f.getHeight() / 2;
            if (Math.abs(dy) > Math.max(f.getHeight(), t.getHeight()) / 2) key(dy > 0 ? "DPAD_DOWN" : "DPAD_UP");
            else key(dx > 0 ? "DPAD_RIGHT" : "DPAD_LEFT");
        }
        if (target.get() == null || !target.get().isFocused()) throw new AssertionError("the arrows do not reach " + target.get());
    }

    /** Where the view is drawn on the screen (zoomed, clipped by its parents). */
    public static android.graphics.Rect onScreen(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    /** The shown dialog of the front screen, which takes the keys while it shows; else null. */
    public Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && d.getWindow() != null && c == front()) return d;
        }
        return null;
    }

    /** Signs in by phone as the login dialog does: the SMS code the server printed, through the app's own HTTP client, which keeps the user. */
    public void signIn() {
        signIn("13800138000");
    }

    public void signIn(String phone) {
        call("/common/smsController/sendSms", "mobile", phone, "type", "login");
        if (call("/common/smsController/smsLogin", "mobile", phone, "code", server.lastSmsCode(phone)) != 1
                || !com.dorvidor.sinzartv.model.ModelUtils.getInstance().isLogin()) throw new AssertionError("not signed in");
    }

    /** Posts through the app's own HTTP client; answers the envelope's code (-1 on a failure). */
    public int call(String url, String... kv) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) body.put(kv[i], kv[i + 1]);
        int[] code = {Integer.MIN_VALUE};
        com.dorvidor.net.RetrofitHelper.getInstance(app).postRequest(url, body, new com.dorvidor.net.HttpCallback<Object>() {
            @Override
            public void onSuccess(com.dorvidor.net.BasePojo<Object> pojo) {
                code[0] = pojo.code;
            }

            @Override
            public void onError(Throwable t) {
                code[0] = -1;
            }
        });
        for (int i = 0; i < 100 && code[0] == Integer.MIN_VALUE; i++) settle(50);
        return code[0];
    }

    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and lets background work go on for ms milliseconds, then follows started activities. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts what the app asked Android to start, and returns results to the activity below a finished one when it comes back to the front. */
    private void follow() {
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(i);
                    if (i > 0) { // its result waits until the activity below comes back to the front
                        Activity below = stack.get(i - 1).get();
                        org.robolectric.shadows.ShadowActivity sa = shadowOf(a);
                        results.computeIfAbsent(below, k -> new ArrayList<>()).add(() -> shadowOf(below).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent()));
                    }
                    if (i > 0 && i == stack.size()) {
                        Activity below = stack.get(i - 1).get();
                        results.remove(below).forEach(Runnable::run);
                        stack.get(i - 1).resume();
                        print("front: " + below.getClass().getName());
                    }
                    if (!a.isDestroyed()) c.pause().stop().destroy();
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!changed) return;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) { print("no activity for " + intent); return; }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            // Activity.getCurrentFocus() reports the focused view, as on a device (the app's key handlers read it)
            Activity a = c.get();
            a.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(a).setCurrentFocus(now));
            shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
            print("front: " + cls.getName());
        } catch (ClassNotFoundException e) {
            print("not in this build: " + cn.getClassName());
        }
    }

    /** The view with that id name in the front dialog, or else the front activity. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) return null;
        Dialog d = frontDialog();
        if (d != null) {
            View v = d.getWindow().getDecorView().findViewById(id);
            if (v != null) return v;
        }
        return front().getWindow().getDecorView().findViewById(id);
    }

    /** Prints the front activity and its visible views, and writes a PNG of its window. */
    public String screen(String name) throws Exception {
        StringBuilder s = new StringBuilder("screen " + name + ": " + front().getClass().getName() + "\n");
        View root = front().getWindow().getDecorView();
        describe(root, s, 1);
        Dialog d = frontDialog();
        if (d != null) {
            s.append("  dialog ").append(d.getClass().getName()).append("\n");
            describe(d.getWindow().getDecorView(), s, 2);
        }
        print(s.toString());
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            drawingTime(root);
            root.draw(c);
            if (d != null && d.isShowing() && d.getWindow() != null) { // the dialog over its dimmed screen
                c.drawColor(0xCC000000);
                View dv = d.getWindow().getDecorView();
                // where its window's gravity puts it (a window wider than the screen shows that side)
                int h = d.getWindow().getAttributes().gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK;
                c.translate(h == android.view.Gravity.RIGHT ? root.getWidth() - dv.getWidth() : h == android.view.Gravity.LEFT ? 0
                        : (root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                drawingTime(dv);
                dv.draw(c);
            }
            File f = new File("target/screens/" + name + ".png");
            f.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        return s.toString();
    }

    /** The window's drawing time set to the clock, as a frame sets it before drawing: View.draw runs a view's animation to it. */
    private static void drawingTime(View root) {
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
    }

    private void describe(View v, StringBuilder s, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        boolean leaf = !(v instanceof ViewGroup);
        if (leaf || !id.isEmpty()) {
            s.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (!id.isEmpty()) s.append(" #").append(id);
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                s.append(" \"").append(((TextView) v).getText()).append('"');
            if (v instanceof EditText) s.append(" [edit]");
            if (v.isFocused()) s.append(" [focus]");
            if (v.isFocusable() && (v.getWidth() == 0 || v.getHeight() == 0)) s.append(" [focusable, no size]");
            s.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), s, depth + 1);
        }
    }

    public void print(String line) {
        out.append(line).append('\n');
        System.out.println(line);
    }
}
