package com.dorvidor.sinzartv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.net.SseClient;
import com.dorvidor.net.SseManager;
import com.dorvidor.sinzartv.activity.RecorderActivity;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.activity.SearchActivity;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the extras (#13), each from the start: voice search, log capture, remote support. */
public class ExtrasJobsTest extends StartRun {
    static final String PHONE = "13900139000";

    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Override
    public void run() {
    }

    /** The HTTP client and the server addresses are process-wide: an earlier test bound them to a server that has stopped since. */
    @Before
    public void freshClient() throws Exception {
        for (String name : new String[]{"helper", "mApiService", "mOkHttpClient"}) {
            Field f = RetrofitHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Constants.reload(app);
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aVoiceSearchOpensSearchWithTheWordsHeard() throws Exception {
        home();
        allowMicrophone();
        speak(3); // the server's speech table: three seconds of sound say 星辰之路
        waitFor(SearchActivity.class, 5000);
        settle(1000);
        assertTrue(screen("voice-search").contains("星辰之路"));
    }

    @Test
    public void logCaptureTurnedOnUploadsTheRequestsMade() throws Exception {
        home();
        listenToServerEvents();
        server.startHttpLogCapture("cap-1");
        settle(500);
        login();
        server.finishHttpLogCapture("cap-1");
        long end = System.currentTimeMillis() + 5000;
        while (server.uploads().isEmpty() && System.currentTimeMillis() < end) settle(100);
        List<byte[]> up = server.uploads();
        assertEquals(1, up.size());
        String log = gunzip(up.get(0));
        assertTrue(log, log.contains("smsController/smsLogin"));
    }

    @Test
    public void anAcceptedRemoteSupportSessionMovesTheFocusOnTheAgentsCommand() throws Exception {
        home();
        login();
        listenToServerEvents();
        String session = server.requestRemoteSupport(PHONE, false);
        long end = System.currentTimeMillis() + 5000;
        while (!dialogHas("rc_consent_accept") && System.currentTimeMillis() < end) settle(100);
        inDialogs("rc_consent_accept").performClick();
        String ws = "remote/" + session;
        end = System.currentTimeMillis() + 5000;
        while (!String.valueOf(server.wsReceived(ws)).contains("accepted") && System.currentTimeMillis() < end) settle(100);
        assertTrue(String.valueOf(server.wsReceived(ws)), String.valueOf(server.wsReceived(ws)).contains("accepted"));
        PureCanvasSideMenuView menu = (PureCanvasSideMenuView) find("side_menu_list");
        assertTrue(menu.isFocused());
        int before = menu.getFocusedIndex();
        server.sendRemoteCommand(session, "dpad", "down");
        end = System.currentTimeMillis() + 5000;
        while (!String.valueOf(server.wsReceived(ws)).contains("command_result") && System.currentTimeMillis() < end) settle(100);
        settle(300);
        assertTrue(String.valueOf(server.wsReceived(ws)), String.valueOf(server.wsReceived(ws)).contains("\"success\":true"));
        assertEquals(before + 1, menu.getFocusedIndex());
    }

    // ---------------------------------------------------------------- the host's part and the user's steps

    /** The user lets the app use the microphone: Android answers the request the screen made. */
    void allowMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        front().onRequestPermissionsResult(10003, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle(100);
    }

    /**
     * The remote's voice key held while the user speaks for that many seconds: the system's voice
     * start and stop broadcasts, the microphone giving a tone of that length.
     */
    void speak(int seconds) {
        final int total = seconds * 16000;
        final int[] given = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] a, int off, int size, boolean blocking) {
                int n = Math.min(size, total - given[0]);
                if (n <= 0) {
                    try { Thread.sleep(5); } catch (InterruptedException ignored) { }
                    return 0;
                }
                for (int k = 0; k < n; k++) a[off + k] = (short) (8000 * Math.sin((given[0] + k) * 2 * Math.PI * 440 / 16000));
                given[0] += n;
                return n;
            }
        });
        app.sendBroadcast(new Intent("com.record.voicesearchstart"));
        settleWithServices(500);
        app.sendBroadcast(new Intent("com.record.voicesearchstop"));
        settleWithServices(1500);
    }

    /** Settles, starting the services the app asked for as Android would. */
    void settleWithServices(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            settle(50);
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) startService(i);
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = Robolectric.buildService(cls, intent).create();
                services.put(cls, c);
            }
            c.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            print("no service " + intent);
        }
    }

    /** The app-wide server event stream, opened as App.onCreate does (it read the addresses before the test wrote them). */
    void listenToServerEvents() {
        ((App) app).initGlobalSSE();
        long end = System.currentTimeMillis() + 5000;
        while (SseManager.getInstance().getStatus() != SseClient.ConnectStatus.CONNECTED && System.currentTimeMillis() < end) settle(100);
        assertEquals(SseClient.ConnectStatus.CONNECTED, SseManager.getInstance().getStatus());
        settle(300);
    }

    /** Signs in with the phone and the SMS code the server printed, in the app's login dialog. */
    void login() throws Exception {
        ((RecorderActivity) front()).goLogin();
        settle(500);
        ((TextView) inDialogs("phone_tv")).setText(PHONE);
        // the code is asked for as the dialog's "send code" key does (that key is not in this layout's grid)
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                + "common/smsController/sendSms?type=login&mobile=" + PHONE).openConnection();
        c.setRequestMethod("POST");
        c.getResponseCode();
        c.disconnect();
        ((TextView) inDialogs("sms_tv")).setText(server.lastSmsCode(PHONE));
        long end = System.currentTimeMillis() + 5000;
        while (!ModelUtils.getInstance().isLogin() && System.currentTimeMillis() < end) settle(100);
        assertTrue("not signed in", ModelUtils.getInstance().isLogin());
        settle(500);
    }

    boolean dialogHas(String idName) {
        try {
            return inDialogs(idName) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The view with that id name in the shown dialogs, newest first (a progress dialog may stand over the login). */
    View inDialogs(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().findViewById(id) != null) {
                return d.getWindow().getDecorView().findViewById(id);
            }
        }
        throw new AssertionError("no view " + idName + " in a dialog");
    }

    static String gunzip(byte[] gz) throws Exception {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            in.transferTo(o);
            return o.toString(StandardCharsets.UTF_8);
        }
    }
}
