package com.dorvidor.sinzartv;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.net.SseClient;
import com.dorvidor.net.SseManager;
import com.dorvidor.sinzartv.activity.RecorderActivity;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;

import android.os.Looper;

import com.dorvidor.sinzartv.remotecontrol.RemoteControlSystem;
import com.dorvidor.sinzartv.remotecontrol.model.TerminationReason;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the extras' job and rule tests share: the user's (signing in, speaking to the
 * remote, the login and consent dialogs) and the host's (the microphone, started services, a
 * mounted USB stick, the app-wide server events).
 */
public abstract class ExtrasSteps extends StartRun {
    static final String PHONE = "13900139000";

    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Override
    public void run() {
    }

    /** The support session and the microphone are process-wide: a test leaves neither behind. */
    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
        RemoteControlSystem.INSTANCE.getSessionManager().terminate(TerminationReason.CUSTOMER_ENDED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- the host's part and the user's steps

    /** A USB stick as the host mounts it: a folder with a video and a sound file, and an app package. */
    File usbStick() throws Exception {
        File stick = Files.createTempDirectory("usb-stick").toFile();
        new File(stick, "Videos").mkdirs();
        Files.write(new File(stick, "Videos/clip.mp4").toPath(), new byte[4096]);
        Files.write(new File(stick, "Videos/song.wav").toPath(), new byte[4096]);
        Files.write(new File(stick, "tools.apk").toPath(), new byte[1024]);
        DiskInfo disk = new DiskInfo("disk:8,0", DiskInfo.FLAG_USB);
        disk.label = "KINGSTON";
        VolumeInfo v = new VolumeInfo("public:8,1", VolumeInfo.TYPE_PUBLIC, disk, null);
        v.state = VolumeInfo.STATE_MOUNTED;
        v.mountFlags = VolumeInfo.MOUNT_FLAG_VISIBLE_FOR_READ;
        v.path = stick.getAbsolutePath();
        UsbStorage.volumes.clear();
        UsbStorage.volumes.add(v);
        return stick;
    }

    /** The host's storage service with the volumes of a mounted USB stick (StorageManager.getVolumes). */
    @Implements(StorageManager.class)
    public static class UsbStorage extends ShadowStorageManager {
        static final List<VolumeInfo> volumes = new ArrayList<>();

        @Implementation
        protected List<VolumeInfo> getVolumes() {
            return new ArrayList<>(volumes);
        }
    }

    /** The row of the shown file list that shows that file's name. */
    View fileRow(String name) {
        ArrayList<View> found = new ArrayList<>();
        front().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (((View) v.getParent()).getId() != R.id.mRec) v = (View) v.getParent();
        return v;
    }

    /** Each of these views is seen whole on the screen, with a size, and none lies over another. */
    void wholeAndApart(String... ids) {
        List<Rect> seen = new ArrayList<>();
        for (String id : ids) {
            View v = find(id);
            Rect r = new Rect();
            assertTrue(id, v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight() && r.width() > 0 && r.height() > 0);
            for (Rect o : seen) assertFalse(id + " " + r + " over " + o, Rect.intersects(r, o));
            seen.add(r);
        }
    }

    /** DOWN along home's side menu to the server's entry for that screen or page (its link_path). */
    void toTab(Class<?> cls) {
        PureCanvasSideMenuView m = (PureCanvasSideMenuView) find("side_menu_list");
        for (int k = 0; k < 20 && !cls.getName().equals(m.getRenderItems().get(m.getFocusedIndex()).getMenuData().getLinkPath()); k++) key("DPAD_DOWN");
        assertEquals(cls.getName(), m.getRenderItems().get(m.getFocusedIndex()).getMenuData().getLinkPath());
    }

    /** OK on the side menu's entry for that screen: it opens. */
    void openTab(Class<? extends android.app.Activity> cls) throws Exception {
        toTab(cls);
        step("key DPAD_CENTER");
        waitFor(cls, 5000);
        settle(500);
    }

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
        speak(seconds, 8000);
    }

    /** The same with a tone of that loudness (0: silence). */
    void speak(int seconds, int loudness) {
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
                for (int k = 0; k < n; k++) a[off + k] = (short) (loudness * Math.sin((given[0] + k) * 2 * Math.PI * 440 / 16000));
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
        loginInDialog();
    }

    /** The same in the login dialog already shown. */
    void loginInDialog() throws Exception {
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

    /** Whether the front screen or one of its shown dialogs shows that text (quietly, unlike screen()). */
    boolean shows(String text) {
        if (collect(front().getWindow().getDecorView()).contains(text)) return true;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && collect(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    private static String collect(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) b.append(collect(((ViewGroup) v).getChildAt(k)));
        }
        return b.toString();
    }
}
