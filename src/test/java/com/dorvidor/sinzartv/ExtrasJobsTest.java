package com.dorvidor.sinzartv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.net.SseClient;
import com.dorvidor.net.SseManager;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.ChatActivity;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.activity.RecorderActivity;
import com.dorvidor.sinzartv.activity.TransActivity;
import com.dorvidor.sinzartv.activity.LocalPlayActivity;
import com.dorvidor.sinzartv.activity.disk.ApkInfoListActivity;
import com.dorvidor.sinzartv.activity.disk.DiskFileListActivity;
import com.dorvidor.sinzartv.edu.ui.EduCatListActivityKt;
import com.dorvidor.sinzartv.edu.ui.EduDetailActivityKt;
import com.dorvidor.sinzartv.edu.ui.EduVideoPlayActivityKt;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.activity.SearchActivity;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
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
    public void aQuestionAskedByVoiceGetsTheChatsAnswer() throws Exception {
        home();
        login();
        oldHome();
        step("click katipBtn");
        waitFor(ChatActivity.class, 5000);
        allowMicrophone();
        speak(2); // two seconds of sound say ھاۋارايى (weather), a keyword of the server's chat table
        String answer = "ھاۋارايىنى ھاۋارايى بېتىدىن كۆرەلەيسىز.";
        long end = System.currentTimeMillis() + 8000;
        while (!screen("chat").contains("بېتىدىن") && System.currentTimeMillis() < end) settle(200);
        String shown = screen("chat");
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) find("mRec");
        print("DEBUG rv h=" + rv.getHeight() + " children=" + rv.getChildCount() + " items=" + rv.getAdapter().getItemCount());
        for (int k = 0; k < rv.getChildCount(); k++) print("DEBUG child " + k + " " + rv.getChildAt(k).getClass().getSimpleName() + " top=" + rv.getChildAt(k).getTop() + " h=" + rv.getChildAt(k).getHeight());
        assertTrue(shown, shown.contains("ھاۋارايى"));
        assertTrue(shown, shown.replace("\n", "").contains(answer.substring(0, 10)));
    }

    @Test
    public void aSpokenPhraseIsTranslated() throws Exception {
        home();
        oldHome();
        step("click transBtn");
        waitFor(TransActivity.class, 5000);
        allowMicrophone();
        speak(4); // four seconds of sound say ياخشىمۇسىز (hello), in the server's phrase table
        long end = System.currentTimeMillis() + 8000;
        while (!screen("trans").contains("你好") && System.currentTimeMillis() < end) settle(200);
        String shown = screen("trans");
        assertTrue(shown, shown.contains("ياخشىمۇسىز"));
        assertTrue(shown, shown.contains("你好"));
    }

    @Test
    @Config(shadows = UsbStorage.class)
    public void aUsbSticksFilesAreBrowsedAndItsVideoPlays() throws Exception {
        File stick = usbStick();
        home();
        oldHome();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        step("click cl_usb");
        waitFor(DiskFileListActivity.class, 5000);
        settle(1000);
        assertTrue(screen("usb").contains("KINGSTON"));
        step("key DPAD_CENTER"); // the first entry, the folder Videos
        settle(800);
        assertTrue(screen("usb-videos").contains("Videos"));
        step("key DPAD_CENTER"); // its video
        waitFor(LocalPlayActivity.class, 5000);
        settle(500);
        assertEquals(new File(stick, "Videos/clip.mp4").getAbsolutePath(), LocalPlayActivity.bundleData.get(0).getAbsolutePath());
    }

    @Test
    @Config(shadows = UsbStorage.class)
    public void theAppPackagesOfAUsbStickAreListed() throws Exception {
        File stick = usbStick();
        home();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseActivity.goActByClassName(front(), "com.dorvidor.sinzartv.activity.disk.ApkInfoListActivity", 0);
        waitFor(ApkInfoListActivity.class, 5000);
        settle(2600); // it scans the stick two seconds after it opens
        String shown = screen("apks");
        assertTrue(shown, shown.contains(new File(stick, "tools.apk").getPath()) || shown.contains("tools.apk"));
    }

    @Test
    public void aPaidUserOpensEducationACourseAndItsVideo() throws Exception {
        home();
        login();
        server.markPaid(PHONE);
        oldHome();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long end = System.currentTimeMillis() + 5000;
        while (find("eduBtn").getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) settle(200);
        step("click eduBtn");
        waitFor(EduCatListActivityKt.class, 5000);
        settle(2500);
        step("click edu_left_cat_list_item_id"); // the first section of the first chapter
        end = System.currentTimeMillis() + 5000;
        while (((ViewGroup) find("list_view")).getChildCount() == 0 && System.currentTimeMillis() < end) settle(200);
        screen("edu");
        ((ViewGroup) find("list_view")).getChildAt(0).performClick();
        waitFor(EduDetailActivityKt.class, 5000);
        settle(1000);
        screen("edu-course");
        step("click cat_item_video");
        waitFor(EduVideoPlayActivityKt.class, 5000);
        settle(1000);
        screen("edu-video");
    }

    @Test
    public void aCommentChosenFromTheHotListIsSentOnTheTitle() throws Exception {
        home();
        login();
        ((BaseActivity) front()).goDetail(103);
        waitFor(DetailActivity.class, 5000);
        settle(1500);
        ((DetailActivity) front()).goCommentAdd(); // the comments tab's "write" button
        settle(1000);
        find("side_btn_choose").requestFocus();
        long end = System.currentTimeMillis() + 5000;
        while (find("choose_item") == null && System.currentTimeMillis() < end) settle(200);
        TextView item = (TextView) find("choose_item");
        String text = item.getText().toString();
        item.performClick();
        settle(300);
        inDialogs("btn_send").performClick();
        end = System.currentTimeMillis() + 5000;
        while (server.commentsOn(103).isEmpty() && System.currentTimeMillis() < end) settle(200);
        assertEquals(List.of(text), server.commentsOn(103));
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

    /** A USB stick as the host mounts it: a folder with a video, and an app package. */
    File usbStick() throws Exception {
        File stick = Files.createTempDirectory("usb-stick").toFile();
        new File(stick, "Videos").mkdirs();
        Files.write(new File(stick, "Videos/clip.mp4").toPath(), new byte[4096]);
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

    /** The old home, a screen the server names by its class (BaseActivity.goActByClassName). */
    void oldHome() {
        BaseActivity.goActByClassName(front(), "com.dorvidor.sinzartv.activity.MainActivity", 0);
        waitFor(MainActivity.class, 5000);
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
