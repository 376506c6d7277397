package com.dorvidor.sinzartv;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvidor.sinzartv.activity.ChatActivity;
import com.dorvidor.sinzartv.activity.TransActivity;
import com.dorvidor.sinzartv.activity.LocalPlayActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.disk.ApkInfoListActivity;
import com.dorvidor.sinzartv.activity.disk.DiskFileListActivity;
import com.dorvidor.sinzartv.edu.ui.EduCatListFragment;
import com.dorvidor.sinzartv.edu.ui.EduDetailActivityKt;
import com.dorvidor.sinzartv.edu.ui.EduVideoPlayActivityKt;
import com.dorvidor.sinzartv.activity.SearchActivity;
import com.dorvidor.sinzartv.dialog.LoginDialogNew2;
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the extras, each from the start: search by voice, ask the chat, translate a
 * phrase, write a comment, a remote support session, a USB stick's files and app packages,
 * education, HTTP log capture.
 */
public class ExtrasJobsTest extends ExtrasSteps {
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
    public void questionsAskedByVoiceGetTheChatsAnswersAndTheBackButtonLeaves() throws Exception {
        home();
        login();
        openTab(ChatActivity.class);
        allowMicrophone();
        speak(2); // two seconds of sound say ھاۋارايى (weather), a keyword of the server's chat table
        // the reply is typed out a letter at a time
        long end = System.currentTimeMillis() + 10000;
        while (!shows("ھاۋارايىنى ھاۋارايى بېتىدىن كۆرەلەيسىز.") && System.currentTimeMillis() < end) settle(300);
        speak(1); // the second question: one second says يۇلتۇزلار, a title's word
        end = System.currentTimeMillis() + 10000;
        while (!shows("بۇ فىلىملەر تېپىلدى: يۇلتۇزلار يولى") && System.currentTimeMillis() < end) settle(300);
        settle(1000); // the list ends its scroll to the answer
        String shown = screen("chat");
        assertTrue(shown, shown.contains("\"ھاۋارايى\"")); // the question
        assertTrue(shown, shown.contains("ھاۋارايىنى ھاۋارايى بېتىدىن كۆرەلەيسىز.")); // the chat's answer
        assertTrue(shown, shown.contains("بۇ فىلىملەر تېپىلدى: يۇلتۇزلار يولى")); // its answer to the second
        // with the header on screen, BACK shows the toolbar over it with the clear button focused
        key("BACK");
        assertTrue(find("clearBtn").isFocused());
        // the sound button, muted on a first visit, turns the spoken answers on at the first press
        ImageView sound = (ImageView) find("autoPlayImg");
        assertEquals(R.drawable.ic_volume_mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        moveTo(() -> find("autoPlayBtn"));
        step("key DPAD_CENTER");
        assertEquals(R.drawable.ic_volume, shadowOf(sound.getDrawable()).getCreatedFromResId());
        moveTo(() -> find("backBtn"));
        step("key DPAD_CENTER");
        assertTrue(front().getClass() != ChatActivity.class);
    }

    @Test
    public void aSpokenPhraseIsTranslated() throws Exception {
        home();
        openTab(TransActivity.class);
        allowMicrophone();
        speak(4); // four seconds of sound say ياخشىمۇسىز (hello), in the server's phrase table
        long end = System.currentTimeMillis() + 8000;
        while (!screen("trans").contains("你好") && System.currentTimeMillis() < end) settle(200);
        String shown = screen("trans");
        assertTrue(shown, shown.contains("ياخشىمۇسىز"));
        assertTrue(shown, shown.contains("你好"));
        // with the header on screen, BACK shows the toolbar over it with the clear button focused
        key("BACK");
        assertTrue(find("clearBtn").isFocused());
        screen("trans-toolbar");
        moveTo(() -> find("backBtn"));
        step("key DPAD_CENTER");
        assertTrue(front().getClass() != TransActivity.class);
    }

    @Test
    @Config(shadows = UsbStorage.class)
    public void aUsbSticksFilesAreBrowsedAndItsVideoPlays() throws Exception {
        File stick = usbStick();
        home();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTab(DiskFileListActivity.class);
        settle(500);
        assertTrue(screen("usb").contains("KINGSTON"));
        step("key DPAD_CENTER"); // the first entry, the folder Videos
        settle(800);
        assertTrue(screen("usb-videos").contains("Videos"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0)); // the host reads the video: 10 minutes
        moveTo(() -> fileRow("clip.mp4"));
        step("key DPAD_CENTER"); // its video
        waitFor(LocalPlayActivity.class, 5000);
        settle(500);
        assertEquals(new File(stick, "Videos/clip.mp4").getAbsolutePath(), LocalPlayActivity.bundleData.get(front().getIntent().getIntExtra("bk_file_position", -1)).getAbsolutePath());
        // it plays: the title, the times and the seek bar are seen whole on the screen, apart
        settleUntil(() -> ((TextView) find("total_time")).getText().length() > 0, 5000);
        screen("usb-play");
        wholeAndApart("title_label", "curr_time", "seekBar", "total_time");
        // RIGHT moves the time on
        SeekBar bar = (SeekBar) find("seekBar");
        int at = bar.getProgress();
        String time = ((TextView) find("curr_time")).getText().toString();
        step("key DPAD_RIGHT");
        assertTrue(bar.getProgress() + " after " + at, bar.getProgress() > at);
        assertTrue(time, ((TextView) find("curr_time")).getText().toString().compareTo(time) > 0);
        // the sound file beside it plays in the sound player: its name, keys, times and bar seen apart
        step("key BACK"); // twice: the first one asks
        step("key BACK");
        waitFor(DiskFileListActivity.class, 5000);
        moveTo(() -> fileRow("song.wav"));
        ShadowChoreographer.setPaused(true); // its turning disc animates without end, as in PlayerJobsTest
        step("key DPAD_CENTER");
        waitFor(LocalPlayActivity.class, 5000);
        settleUntil(() -> ((TextView) find("total_time")).getText().length() > 0, 5000);
        settle(500); // the controls' show animation
        screen("usb-sound");
        wholeAndApart("title_label", "controlView", "curr_time", "seekBar", "total_time");
    }

    @Test
    @Config(shadows = UsbStorage.class)
    public void theAppPackagesOfAUsbStickAreListed() throws Exception {
        File stick = usbStick();
        java.nio.file.Files.write(new File(stick, "apks.txt").toPath(), "tools".getBytes()); // a note, no package
        home();
        // without the storage permission (the user refuses it), BACK leaves the page for home
        openTab(ApkInfoListActivity.class);
        front().onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        step("key BACK");
        waitFor(MainActivityNew.class, 2000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTab(ApkInfoListActivity.class);
        settle(2100); // it scans the stick two seconds after it opens
        moveTo(() -> find("listview"));
        String shown = screen("apks");
        assertTrue(shown, shown.contains(new File(stick, "tools.apk").getPath()) || shown.contains("tools.apk"));
        assertFalse(shown, shown.contains("apks.txt"));
        // the focused row shows apart from the page (beside its path, where only its look is drawn)
        View row = ((ListView) find("listview")).getSelectedView(), page = row.getRootView();
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertNotEquals(b.getPixel(at[0] - 8, at[1] + row.getHeight() / 2), b.getPixel(at[0] + row.getWidth() * 3 / 4, at[1] + row.getHeight() / 2));
    }

    @Test
    public void aPaidUserOpensEducationACourseAndItsVideo() throws Exception {
        home();
        login();
        server.markPaid(PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        toTab(EduCatListFragment.class); // a page of home, shown while its entry has the focus
        long end = System.currentTimeMillis() + 5000;
        while (!shows("数一数") && System.currentTimeMillis() < end) settle(200);
        settle(1500);
        // no spinner over the loaded page: the layout's is EduFragment's
        assertFalse(((View) find("cat_parent").getParent().getParent()).findViewById(R.id.loading).isShown());
        step("key DPAD_CENTER"); // into the page: its first lesson
        screen("edu");
        step("key DPAD_CENTER");
        waitFor(EduDetailActivityKt.class, 5000);
        end = System.currentTimeMillis() + 5000;
        while (!shows("数一数（第一课时）") && System.currentTimeMillis() < end) settle(200);
        assertTrue(screen("edu-course").contains("授课教师：林晓"));
        moveTo(() -> find("cat_item_video"));
        step("key DPAD_CENTER"); // the video button plays the lesson's video
        // the player fetches the lesson's video (the host plays its sound through at once, and
        // the player screen closes at the end, back on the course)
        end = System.currentTimeMillis() + 5000;
        while (server.eduVideosServed().isEmpty() && System.currentTimeMillis() < end) settle(200);
        assertTrue(out.toString().contains("front: " + EduVideoPlayActivityKt.class.getName()));
        assertEquals(List.of("ls-sx1-01"), server.eduVideosServed());
    }

    @Test
    public void educationsOpenUnitFoldsWithOk() throws Exception {
        home();
        login();
        server.markPaid(PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        toTab(EduCatListFragment.class);
        settleUntil(() -> shows("比多少"), 5000); // the first unit opens with its lessons
        settle(1500);
        step("key DPAD_CENTER"); // into the page: its first lesson
        ArrayList<View> unit = new ArrayList<>();
        find("left_cat").findViewsWithText(unit, "第一单元 准备课", View.FIND_VIEWS_WITH_TEXT);
        moveTo(() -> unit.get(0));
        step("key DPAD_CENTER"); // OK on the open unit's title folds it
        settle(1000);
        assertFalse(screen("edu-unit-folded"), shows("比多少"));
    }

    @Test
    public void educationSignedOutOffersTheLoginAndOkSignsIn() throws Exception {
        home();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        toTab(EduCatListFragment.class);
        settle(500);
        View login = find("btn_retry"), msg = ((View) login.getParent().getParent()).findViewById(R.id.tv);
        assertTrue(msg.isShown() && msg.getWidth() > 0 && login.isShown() && login.getWidth() > 0);
        assertEquals("تېخى كىرمىدىڭىز", ((TextView) msg).getText().toString()); // not signed in
        assertEquals("كىرىش", ((TextView) login).getText().toString());
        step("key DPAD_LEFT"); // from the side menu into the page
        assertTrue(login.isFocused());
        step("key DPAD_CENTER");
        settleUntil(() -> frontDialog() instanceof LoginDialogNew2, 3000);
        loginInDialog();
        settleUntil(() -> !login.isShown() && find("content_view").isShown(), 3000);
        // signed in, a lesson played from the lessons, where DOWN folds the rows above away
        server.markPaid(PHONE);
        settleUntil(() -> shows("数一数（第一课时）"), 5000);
        settle(1500);
        step("key DPAD_CENTER"); // from the side menu into the page: its first lesson
        View rows = find("cat_parent");
        key("DPAD_DOWN");
        settleUntil(() -> !rows.isShown(), 1000);
        step("key DPAD_CENTER");
        waitFor(EduDetailActivityKt.class, 5000);
        settleUntil(() -> shows("授课教师：林晓"), 5000);
        moveTo(() -> find("cat_item_video"));
        step("key DPAD_CENTER"); // it plays; BACK twice leaves it for the course
        settleUntil(() -> !server.eduVideosServed().isEmpty(), 5000);
        settle(1000);
        // its current time above the bar, over the thumb, off the bar's line
        SeekBar bar = (SeekBar) find("seekBar");
        View time = find("curr_time");
        int[] b = new int[2], t = new int[2];
        bar.getLocationOnScreen(b);
        time.getLocationOnScreen(t);
        int thumb = b[0] + bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().centerX();
        assertTrue(screen("edu-play"), time.isShown() && t[1] + time.getHeight() <= b[1] && t[0] <= thumb && thumb <= t[0] + time.getWidth());
        // RIGHT seeks: twelve presses of 0.5 % each move the bar and the time shown on
        int at = bar.getProgress();
        String was = ((TextView) time).getText().toString();
        for (int k = 0; k < 12; k++) key("DPAD_RIGHT");
        assertTrue(screen("edu-seek") + bar.getProgress() + " after " + at, bar.getProgress() - at >= bar.getMax() / 20 && ((TextView) time).getText().toString().compareTo(was) > 0);
        settle(1000); // the seek lands 800 ms after the last press
        key("BACK");
        key("BACK");
        waitFor(EduDetailActivityKt.class, 5000);
        key("BACK"); // back on education, which home refreshes for the sign-in while its rows are folded
        waitFor(MainActivityNew.class, 5000);
        settle(1500);
        for (int k = 0; k < 4 && !rows.isShown(); k++) key("DPAD_UP");
        settle(500);
        screen("edu-rows-again");
        ArrayList<View> yuwen = new ArrayList<>();
        rows.findViewsWithText(yuwen, "语文", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("UP shows the rows whole", rows.isShown() && rows.getHeight() > 0 && yuwen.get(0).getHeight() > 0);
        moveTo(() -> yuwen.get(0)); // another subject
        step("key DPAD_CENTER");
        settleUntil(() -> shows("天地人") && shows("语文 一年级 上册"), 5000);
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
        screen("consent");
        step("key DPAD_CENTER"); // the accept button has the focus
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
}
