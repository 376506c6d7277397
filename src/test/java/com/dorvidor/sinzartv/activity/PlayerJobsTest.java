package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import com.dorvidor.sinzartv.dialog.KidsTimeoutDialog;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The play jobs from the start, with a new user's settings: home, sign-in, then a film's page. */
public class PlayerJobsTest extends PlayerRun {

    @Test
    public void aFreeFilmPlaysPausesSeeksAndResumesWhereItStopped() throws Exception {
        home();
        signIn();
        play(FREE_FILM);
        assertTrue(video().isFullScreen());
        assertEquals(120_000, video().getDuration());

        step("key BACK"); // the film's info panel the page opens with
        step("key DPAD_CENTER");
        assertEquals(VideoView.STATE_PAUSED, video().getCurrentPlayState());
        advance(300); // two presses within 200 ms count as one double press
        long held = video().getCurrentPosition();
        watch(3000); // paused a while: it goes on from there
        step("key DPAD_CENTER");
        assertEquals(VideoView.STATE_PLAYING, video().getCurrentPlayState());
        watch(200);
        assertTrue("paused at " + held + " ms, goes on at " + video().getCurrentPosition(), video().getCurrentPosition() - held < 1000);

        // Each right press moves the bar 0.5 % of the length (600 ms here) on from where it
        // shows; the seek is made once the key has been quiet for 800 ms.
        long before = video().getCurrentPosition();
        for (int i = 0; i < 10; i++) step("key DPAD_RIGHT");
        screen("play-seek"); // the control bar: the film's title, the times and the bar
        advance(1000);
        long after = video().getCurrentPosition();
        assertTrue("seek went from " + before + " to " + after, after >= before + 5000);

        watch(12_000);
        step("key BACK"); // hides the control layer
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        settle(500);
        JsonObject saved = server.playRecord(PHONE, FREE_FILM);
        assertNotNull("the position was not saved", saved);
        int curSec = saved.get("cur_sec").getAsInt();
        assertTrue("saved " + curSec + " s", curSec >= 12 && curSec * 1000L <= after + 14_000);

        play(FREE_FILM);
        assertTrue("resumed at " + video().getCurrentPosition(), video().getCurrentPosition() >= (curSec - 3) * 1000L);
    }

    @Test
    public void subtitlesShowTheLineOfTheMoment() throws Exception {
        home();
        signIn();
        play(FREE_FILM);
        for (int i = 0; i < 20 && subtitle().isEmpty(); i++) settle(100); // the subtitles load once the film is prepared
        String name = "تاغ ئارىسىدىكى ئىز";
        assertEquals(name + " 1 [ug] 1", subtitle());
        int[] at = new int[2];
        subtitleView().getLocationOnScreen(at);
        int middle = at[0] + subtitleView().getWidth() / 2;
        assertTrue("the line at " + at[0] + "," + at[1], at[1] > 540 && Math.abs(middle - 640) < 20); // a 1280x720 screen: at its foot, centred

        // the MENU layer raises the line above its rows: each item of its menu row is seen whole
        step("key BACK"); // the film's info panel the page opens with
        step("key MENU");
        android.view.ViewGroup menu = (android.view.ViewGroup) find("menu_list_view");
        settleUntil(() -> menu.isShown() && menu.getChildCount() > 0 && menu.getTranslationY() == 0 && menu.getAlpha() == 1
                && find("new_bottom_container").getAlpha() == 1, 3000); // slid in
        assertFalse(subtitle().isEmpty());
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i), next = menu.getChildAt((i + 1) % menu.getChildCount());
            assertTrue(((TextView) item).getText() + " covered", seen(item));
            assertTrue("items apart", item.getLeft() > next.getRight() || next.getLeft() > item.getRight());
        }
        // the focused item has its own look, and the arrow along the row moves it on once the layer has its data
        settle(800);
        int focusedLook = drawnColour(menu.getChildAt(0)), look = drawnColour(menu.getChildAt(1));
        assertTrue(menu.getChildAt(0).isFocused() && focusedLook != look);
        key(menu.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "DPAD_LEFT" : "DPAD_RIGHT");
        assertTrue(menu.getChildAt(1).isFocused() && drawnColour(menu.getChildAt(1)) == focusedLook && drawnColour(menu.getChildAt(0)) == look);
        step("key BACK");
        watch(6000 - video().getCurrentPosition()); // the second line runs from 5 s to 9 s
        assertEquals(name + " 1 [ug] 2", subtitle());

        // the control bar (RIGHT shows it): the raised line stands above the bar's row, its times and thumb seen
        step("key DPAD_RIGHT");
        View row = (View) find("seekbar_layout").getParent();
        android.graphics.Rect bar = new android.graphics.Rect(), line = new android.graphics.Rect();
        int[] was = {0};
        settleUntil(() -> { // the line rises, and stands
            subtitleView().getGlobalVisibleRect(line);
            boolean still = line.bottom == was[0];
            was[0] = line.bottom;
            return still && line.bottom < 540;
        }, 10_000);
        screen("play-subtitle-bar");
        assertTrue(row.isShown() && row.getGlobalVisibleRect(bar));
        assertFalse("the subtitle line " + line + " on the bar " + bar, android.graphics.Rect.intersects(bar, line));
    }

    @Test
    public void aVipFilmStopsAtTheEndOfItsPreviewForANonVipUser() throws Exception {
        home();
        signIn();
        play(VIP_FILM);
        String url = video().getUrl();
        assertTrue(url, url.contains("movie=" + VIP_FILM + "&") && url.contains("preview="));
        long preview = video().getDuration();
        assertTrue("preview " + preview, preview > 0 && preview < 120_000);
        watch(preview + 1000);
        settle(300);
        assertFalse(video().isPlaying());
        assertTrue(((BasePlayActivity) front()).currentVipPackagePayDialog != null
                && ((BasePlayActivity) front()).currentVipPackagePayDialog.isShowing());

        // the offer's prices, one row each, chosen with DOWN; the chosen one shows its QR
        android.view.ViewGroup prices = (android.view.ViewGroup) find("packageList");
        assertTrue("prices " + prices.getChildCount(), prices.getChildCount() >= 2 && prices.getChildAt(0).isFocused());
        step("key DPAD_DOWN");
        settle(500);
        android.view.View second = prices.getChildAt(1);
        android.view.View qr = second.findViewById(com.dorvidor.sinzartv.R.id.packageQr);
        assertTrue(second.isFocused() && second.getBottom() <= prices.getHeight() && qr.isShown() && qr.getWidth() > 0);
    }

    /** A priced film (a ticket to buy): MENU puts the focus on the menu row's buy item; OK on it opens the ticket's pay dialog with its QR, nothing is paid, its orders button shows the empty orders page, and BACK closes it. */
    @Test
    public void thePricedFilmsMenuOpensOnItsBuyItem() throws Exception {
        home();
        signIn();
        play(PRICED_FILM);
        settle(3000); // the film's info panel the page opens with, read a while
        step("key BACK");
        settle(500);
        step("key MENU");
        settle(1500); // the layer's data and its related row come in
        View buy = front().getWindow().getDecorView().findFocus();
        assertTrue("focus on " + buy, buy != null && buy.findViewById(xyz.doikki.videocontroller.R.id.buy_price_tv) != null);
        step("key DPAD_CENTER");
        settleUntil(() -> frontDialog() instanceof com.dorvidor.sinzartv.dialog.MovieTicketDialog && frontDialog().isShowing(), 3000);
        assertFalse("on its purchase, not a bought ticket's check", ((com.dorvidor.sinzartv.dialog.BaseMovieTicketDialog) frontDialog()).isInCheckState());
        settle(3000);
        // its pay QR, shown beside the focused buy button and drawn on the screen
        android.widget.ImageView qr = (android.widget.ImageView) find("buyQrImg1");
        assertTrue(focused("buy_btn_1") && seen(find("buy_btn_1")));
        assertTrue("the ticket's QR", qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && seen(qr));
        assertFalse(((BasePlayActivity) front()).standardVideoController.isTicketPass());
        assertFalse(server.orders(PHONE).containsValue(true));
        // its orders button: the orders page, with no ticket bought, says so in the middle of its records list
        moveTo(() -> find("orderInfoBtn"));
        step("key DPAD_CENTER");
        waitFor(FrameActivity.class, 5000);
        settleUntil(() -> find("tv") != null && find("tv").isShown(), 3000);
        View list = find("recycler_view"), msg = find("tv");
        int[] l = new int[2], m = new int[2];
        list.getLocationOnScreen(l);
        msg.getLocationOnScreen(m);
        int dx = m[0] + msg.getWidth() / 2 - l[0] - list.getWidth() / 2, dy = m[1] + msg.getHeight() / 2 - l[1] - list.getHeight() / 2;
        assertTrue("message " + dx + "," + dy + " off the list's middle", seen(msg) && msg.getWidth() > 0 && Math.abs(dx) < list.getWidth() / 4 && Math.abs(dy) < list.getHeight() / 4);
        step("key BACK");
        waitFor(PlayActivity.class, 3000);
        step("key BACK");
        settleUntil(() -> frontDialog() == null, 3000);
    }

    @Test
    public void theKidsDailyLimitStopsPlayInKidsMode() throws Exception {
        home();
        signIn();
        kidsModeWithAOneMinuteLimit();
        play(KIDS_FILM);
        watch(61_000);
        settle(300);
        assertTrue("the time-up notice shows over the player", KidsTimeoutDialog.INSTANCE.isShowing());
        long at = video().getCurrentPosition();
        watch(10_000);
        assertEquals("the film stopped", at, video().getCurrentPosition());
        step("key DPAD_CENTER"); // the notice's confirm, where its focus is
        waitFor(MainActivityNew.class, 3000);

        ((BaseActivity) front()).goDetail(KIDS_FILM); // the next film
        waitFor(PlayActivity.class, 5000);
        for (int i = 0; i < 50 && !com.dorvidor.sinzartv.dialog.KidsVideoLockedDialog.INSTANCE.isShowing(); i++) settle(100); // it starts, and stops under the notice
        assertTrue("the locked notice", com.dorvidor.sinzartv.dialog.KidsVideoLockedDialog.INSTANCE.isShowing());
        assertFalse("the film stopped", video().isPlaying());
    }

    /** With "finish the current video first" on, the film plays on past the limit and the notice shows at its end. */
    @Test
    public void withFinishTheVideoFirstTheKidsNoticeShowsAtTheFilmsEnd() throws Exception {
        home();
        signIn();
        kidsModeWithAOneMinuteLimit();
        com.dorvidor.sinzartv.manager.AppModeManager.setLockWithAfterFinishCurVideo(app, true); // as its switch on the kids page saves it
        play(KIDS_FILM);
        watch(70_000);
        assertTrue("plays on past the limit", video().isPlaying() && !KidsTimeoutDialog.INSTANCE.isShowing());
        watch(121_000 - video().getCurrentPosition());
        settle(300);
        assertTrue("the time-up notice at the film's end", KidsTimeoutDialog.INSTANCE.isShowing());
        step("key DPAD_CENTER"); // its confirm closes the player
        waitFor(MainActivityNew.class, 3000);
    }

    @Test
    public void aFilmPlaysOnPastTheScreensaverIdleTime() throws Exception {
        com.dorvidor.sinzartv.utils.SPUtils.saveInt(app, "user_config", "dream_time_out", 20_000);
        home();
        signIn();
        step("key DPAD_DOWN"); // a key at home starts its idle timer
        play(FREE_FILM);
        watch(30_000);
        assertEquals(PlayActivity.class, front().getClass());
        assertTrue(video().isPlaying());
    }

    @Test
    public void aFilmThatFailedToLoadShowsItsErrorOverThePictureAndBackLeaves() throws Exception {
        server.damageMedia(FREE_FILM); // the film's file on the server is damaged
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_ERROR, 10_000);
        TextView message = (TextView) find("message");
        settleUntil(message::isShown, 10_000); // the retries, then the error panel
        assertEquals(com.dorvidor.language.LangManager.getString(xyz.doikki.videocontroller.R.string.player_error_message), message.getText().toString());
        assertTrue("the message is drawn over the other layers", seen(message));
        assertTrue(focused("status_btn") && seen(find("status_btn"))); // retry
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
    }

    /** The comments layer's writer, worked with keys: BACK closes it; a ready-made comment chosen in it is sent. */
    @Test
    public void aCommentChosenInThePlayersWriterIsSent() throws Exception {
        home();
        signIn();
        play(FREE_FILM);
        step("key BACK"); // the film's info panel the page opens with
        toCommentWriter();
        step("key BACK");
        settleUntil(() -> find("side_btn_me") == null, 3000); // closed
        toCommentWriter();
        moveTo(() -> find("side_btn_choose")); // its ready-made comments
        settleUntil(() -> find("choose_item") != null, 3000);
        key("DPAD_LEFT"); // the list beside the tabs (right to left), on its first comment
        assertTrue(focused("choose_item"));
        String comment = ((TextView) find("choose_item")).getText().toString();
        step("key DPAD_CENTER"); // the confirmation, its send button focused
        assertTrue(frontDialog() != null && focused("btn_send"));
        step("key DPAD_CENTER");
        settleUntil(() -> !server.comments(FREE_FILM).isEmpty(), 5000);
        assertEquals(List.of(comment), server.comments(FREE_FILM));
        settleUntil(() -> find("contentTv") != null && comment.equals(((TextView) find("contentTv")).getText().toString()), 3000); // back in the comments
    }

    @Test
    @org.robolectric.annotation.Config(shadows = SelectHostMediaPlayer.class)
    public void theSelectLayerChangesQualitySpeedAndSubtitleLanguage() throws Exception {
        home();
        signIn();
        assertEquals(1, call("api/MovieController/sendCommit", "movie_id", String.valueOf(FREE_FILM), "content", "a comment on the film"));
        play(FREE_FILM);
        step("key BACK"); // the film's info panel the page opens with

        // quality: the menu's quality row (type 2), then up to 480p
        SelectSteps.menuRow(this, 2);
        SelectSteps.option(this, "DPAD_UP", org.json.JSONObject.class, q -> "480p".equals(q.optString("quality")));
        waitState(VideoView.STATE_PLAYING, 5000);
        String url = video().getUrl();
        assertTrue(url, url.contains("movie=" + FREE_FILM + "&") && url.contains("quality=480p") && url.contains("key="));

        // speed: "more" (type 50), down to its speed row, then down to x2.0 from x1.0; the time
        // moves about twice as fast as before
        long from = video().getCurrentPosition();
        watch(3000);
        long at1x = video().getCurrentPosition() - from;
        SelectSteps.menuRow(this, 50);
        SelectSteps.optionNamed(this, "DPAD_DOWN", com.dorvidor.language.LangManager.getString(xyz.doikki.videocontroller.R.string.q_menu_speed));
        SelectSteps.option(this, "DPAD_DOWN", Float.class, v -> v == 2.0f);
        assertEquals(2.0f, video().getSpeed(), 0.001f);
        step("key BACK");
        step("key BACK");
        watch(1000); // the sound already in the output plays out at 1x
        from = video().getCurrentPosition();
        watch(3000);
        long at2x = video().getCurrentPosition() - from;
        assertTrue(at1x + " ms at 1x, " + at2x + " ms at 2x", Math.abs(at2x - 2 * at1x) < at1x / 5);

        // subtitles: the subtitle row (type 6); from the language tab down the language list:
        // Chinese on, then up to Uyghur, off
        SelectSteps.menuRow(this, 6);
        SelectSteps.option(this, "DPAD_DOWN", String.class, "zh"::equals);
        screen("play-subtitle-langs"); // the focused row's check mark
        SelectSteps.option(this, "DPAD_UP", String.class, "ug"::equals);
        step("key BACK");
        watch((5000 - video().getCurrentPosition() % 5000 + 1000) / 2); // into the next line, at x2.0
        long cue = video().getCurrentPosition() / 5000 + 1;
        assertEquals("\u5c71\u95f4\u8db3\u8ff9 1 [zh] " + cue, subtitle()); // the film's Chinese name

        // comments: the comment row (type 8) opens on its writing row; DOWN to the comment, UP back
        SelectSteps.menuRow(this, 8);
        settle(1000);
        View writing = find("comment_item_tips");
        assertTrue(writing.isFocused() && find("rc_root").getHeight() > 0);
        android.graphics.Rect panel = new android.graphics.Rect(), line = new android.graphics.Rect();
        assertTrue(find("root_side_view").getGlobalVisibleRect(panel) && subtitleView().getGlobalVisibleRect(line));
        assertFalse("the subtitle line " + line + " under the panel " + panel, android.graphics.Rect.intersects(panel, line)); // beside the panel, on either side
        key("DPAD_DOWN");
        View comment = front().getWindow().getDecorView().findFocus();
        assertEquals("a comment on the film", ((TextView) comment.findViewById(xyz.doikki.videocontroller.R.id.contentTv)).getText().toString());
        key("DPAD_UP");
        assertTrue(writing.isFocused());

        // Chinese, the last language checked, off: the film (two subtitles) shows none
        step("key BACK");
        SelectSteps.menuRow(this, 6);
        SelectSteps.option(this, "DPAD_DOWN", String.class, "zh"::equals);
        screen("play-subtitle-langs-none"); // no row checked
        step("key BACK");
        watch((5000 - video().getCurrentPosition() % 5000 + 1000) / 2);
        screen("play-subtitle-none");
        assertEquals("", subtitle());
    }

    /** In the subtitle layer, OK on another font of the first line's font row chooses it: that row is checked, no other. */
    @Test
    public void aSubtitleFontChosenInTheSelectLayerIsChecked() throws Exception {
        toSubtitleSettings();
        settle(500);
        android.view.ViewGroup tabs = (android.view.ViewGroup) find("line_tab_view");
        moveTo(() -> tabs.getChildAt(0)); // the first line's tab: its font settings
        android.view.ViewGroup fonts = (android.view.ViewGroup) find("font_list_ug");
        moveTo(() -> fonts.getChildAt(0));
        Object[] chosen = {null};
        SelectSteps.press(this, "DPAD_RIGHT", row -> {
            if (row.getParent() != fonts || row.isSelected()) return false;
            chosen[0] = row.getTag(xyz.doikki.videocontroller.R.id.value);
            return true;
        });
        for (int i = 0; i < fonts.getChildCount(); i++) {
            View row = fonts.getChildAt(i);
            Object font = row.getTag(xyz.doikki.videocontroller.R.id.value);
            assertEquals(font + " checked", chosen[0].equals(font), row.isSelected());
        }
    }

    /**
     * A sound file on a USB stick, opened from the old home's USB entry as a user walks to it,
     * plays in the local player on the host's media player (8 s, as its header says) to its end.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = UsbVolumes.class)
    public void aFileOnAUsbStickPlaysInTheLocalPlayer() throws Exception {
        File song = new File(java.nio.file.Files.createTempDirectory("usb-stick").toFile(), "Music/song.wav");
        song.getParentFile().mkdirs();
        java.nio.file.Files.write(song.toPath(), UsbVolumes.wav(8));
        UsbVolumes.mount(song.getParentFile().getParentFile());
        home();
        BaseActivity.goActByClassName(front(), "com.dorvidor.sinzartv.activity.MainActivity", 0);
        waitFor(MainActivity.class, 5000);
        settle(500);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        moveTo(() -> find("cl_usb")); // along the old home's top bar
        step("key DPAD_CENTER");
        waitFor(com.dorvidor.sinzartv.activity.disk.DiskFileListActivity.class, 5000);
        settle(1000);
        step("key DPAD_CENTER"); // the folder Music
        settle(800);
        // The player's turning disc animates without end: frames come as the clock goes on, as a
        // screen's do, instead of each one moving the clock (which would play the file out at once).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        step("key DPAD_CENTER"); // its file
        waitFor(LocalPlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        assertEquals("file://" + song.getAbsolutePath(), video().getUrl());
        assertEquals(8000, video().getDuration());
        watch(3000);
        assertTrue("at " + video().getCurrentPosition(), video().isPlaying() && video().getCurrentPosition() >= 2500);
        watch(6000); // played out, the last file of the folder closes the player
        waitFor(com.dorvidor.sinzartv.activity.disk.DiskFileListActivity.class, 2000);
    }

    /** The host's storage service with one mounted USB stick (StorageManager.getVolumes). */
    @org.robolectric.annotation.Implements(android.os.storage.StorageManager.class)
    public static class UsbVolumes extends org.robolectric.shadows.ShadowStorageManager {
        static final List<android.os.storage.VolumeInfo> volumes = new ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected List<android.os.storage.VolumeInfo> getVolumes() {
            return new ArrayList<>(volumes);
        }

        static void mount(File stick) {
            android.os.storage.DiskInfo disk = new android.os.storage.DiskInfo("disk:8,0", android.os.storage.DiskInfo.FLAG_USB);
            disk.label = "KINGSTON";
            android.os.storage.VolumeInfo v = new android.os.storage.VolumeInfo("public:8,1", android.os.storage.VolumeInfo.TYPE_PUBLIC, disk, null);
            v.state = android.os.storage.VolumeInfo.STATE_MOUNTED;
            v.mountFlags = android.os.storage.VolumeInfo.MOUNT_FLAG_VISIBLE_FOR_READ;
            v.path = stick.getAbsolutePath();
            volumes.clear();
            volumes.add(v);
        }

        /** An 8 kHz mono 8-bit WAV of that many seconds. */
        static byte[] wav(int seconds) {
            int n = 8000 * seconds;
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(0x46464952).putInt(36 + n).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .putInt(0x61746164).putInt(n);
            return b.array();
        }
    }

    @Test
    public void theNextEpisodeChosenInThePlayerPlaysThatEpisode() throws Exception {
        int series = 201; // the catalogue's series, its first season
        home();
        signIn();
        play(series);
        assertTrue(video().getUrl(), video().getUrl().contains("movie=" + series + "&set=1&"));

        step("key BACK"); // the info panel the page opens with
        step("key DPAD_DOWN"); // the select layer's menu
        settle(800);
        toMenuItem(com.dorvidor.sinzartv.R.string.play_next);
        settle(500);
        waitState(VideoView.STATE_PLAYING, 5000);
        String url = video().getUrl();
        assertTrue(url, url.contains("movie=" + series + "&set=2&") && url.contains("&key="));
        // The player reports the episode it plays 10 s into it (the report of its start may still
        // name the episode before, as long as the new one is not prepared).
        watch(11_000);
        JsonObject record = server.playRecord(PHONE, series);
        for (int i = 0; i < 30 && (record == null || record.get("set_index").getAsInt() != 2); i++) { // the reports come on their own threads
            settle(100);
            record = server.playRecord(PHONE, series);
        }
        assertNotNull("no play report", record);
        assertEquals(2, record.get("set_index").getAsInt());
    }

    @Test
    public void theTimeTableOfAScheduledSeriesShowsItsUpdateDays() throws Exception {
        int series = 203; // released yesterday, an episode a day, a day earlier for VIPs (the catalogue's schedule)
        home();
        signIn();
        play(series);
        step("key BACK"); // the info panel
        step("key DPAD_DOWN"); // the select layer's menu
        settle(800);
        moveTo(() -> find("time_table_tv"));
        step("key DPAD_CENTER");
        settle(1000);
        View today = front().getWindow().getDecorView().findFocus();
        String kisim = com.dorvidor.language.LangManager.getString(xyz.doikki.videocontroller.R.string.tv_kisim);
        assertTrue(((TextView) today.findViewById(xyz.doikki.videocontroller.R.id.date_tv)).getText().toString().endsWith(java.time.LocalDate.now().toString()));
        assertEquals(String.format(kisim, 2), ((TextView) today.findViewById(xyz.doikki.videocontroller.R.id.normal_tv)).getText().toString());
        assertEquals(String.format(kisim, 3), ((TextView) today.findViewById(xyz.doikki.videocontroller.R.id.vip_tv)).getText().toString());
    }

    @Test
    public void aDanmakuFliesOverThePlayerOnceTheUserTurnsDanmakuOn() throws Exception {
        int series = 201;
        home();
        signIn();
        String phrase = "danmu at 30 s";
        sendDanmaku(series, 30, phrase);

        play(series);
        xyz.doikki.widget.videoview.DanmukuVideoView player = (xyz.doikki.widget.videoview.DanmukuVideoView) video();
        assertFalse("the danmaku switch starts off", player.isDanmuViewShown());

        step("key BACK"); // the info panel
        step("key DPAD_DOWN"); // the select layer's menu
        settle(800);
        toMenuItem(com.dorvidor.sinzartv.R.string.q_menu_more);
        settle(800); // the "more" panel, on its first option
        key("DPAD_DOWN"); // the danmaku switch
        step("key DPAD_CENTER");
        step("key BACK");
        assertTrue(player.isDanmuViewShown());

        List<String> flown = danmakuFlown();
        while (video().getCurrentPosition() < 29_000) watch(500);
        assertTrue(flown.isEmpty());
        while (video().getCurrentPosition() < 31_000) watch(200);
        assertEquals(List.of(phrase), flown);
    }

    /** The comments row after a full page of comments goes on with the danmaku, page by page, down to the first one sent. */
    @Test
    public void thePlayersCommentsGoOnWithTheDanmakuPageByPage() throws Exception {
        home();
        signIn();
        for (int i = 1; i <= 30; i++) // a page of comments exactly (30), then more danmaku than a page holds
            call("api/MovieController/sendCommit", "movie_id", String.valueOf(FREE_FILM), "content", String.format("comment %02d", i));
        for (int i = 1; i <= 31; i++)
            call("api/MovieController/sendCommit", "movie_id", String.valueOf(FREE_FILM), "content", String.format("danmaku %02d", i), "cur_time", String.valueOf(i));
        play(FREE_FILM);
        step("key BACK"); // the film's info panel the page opens with
        SelectSteps.menuRow(this, 8);
        settleUntil(() -> focused("comment_item_tips"), 3000);
        for (int i = 0; i < 120 && !listed("danmaku 01"); i++) {
            key("DPAD_DOWN");
            settle(100);
        }
        assertTrue("the danmaku's second page is listed", listed("danmaku 01"));
    }

    private boolean listed(String text) {
        List<TextView> all = new ArrayList<>();
        collect(front().getWindow().getDecorView(), TextView.class, all);
        return all.stream().anyMatch(t -> t.isShown() && text.equals(t.getText().toString()));
    }

    /** The colour the view draws at its corner (its background there). */
    private static int drawnColour(View v) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b.getPixel(2, 2);
    }

    /** The subtitle settings' background tab: RIGHT moves the colour slider's thumb to the track's right end, where it stays. */
    @Test
    public void theSubtitleBackgroundColourSliderStopsAtItsRightEnd() throws Exception {
        toSubtitleSettings();
        settleUntil(() -> focused("tab_view_child_lang"), 3000);
        String bg = com.dorvidor.language.LangManager.getString(xyz.doikki.videocontroller.R.string.sub_title_settings_bg);
        String along = find("tab_view").getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "DPAD_LEFT" : "DPAD_RIGHT";
        for (int i = 0; i < 6; i++) {
            View f = front().getWindow().getDecorView().findFocus();
            if (f instanceof TextView && bg.equals(((TextView) f).getText().toString())) break;
            key(along);
        }
        for (int i = 0; i < 4 && !focused("bg_color_picker"); i++) key("DPAD_DOWN");
        assertTrue("the background's colour slider has the focus", focused("bg_color_picker"));
        com.dorvidor.sinzartv.view.ColorPickerView hue = (com.dorvidor.sinzartv.view.ColorPickerView) find("bg_color_picker");
        for (int i = 0; i < 30 && hue.isFocused(); i++) key("DPAD_RIGHT");
        assertEquals("the thumb at the track's right end", 360f, hue.getHue(), 0.01f);
    }

    /** A signed-in user plays the free film, closes its info panel and opens the subtitle row (type 6). */
    private void toSubtitleSettings() throws Exception {
        home();
        signIn();
        play(FREE_FILM);
        step("key BACK"); // the film's info panel the page opens with
        SelectSteps.menuRow(this, 6);
    }

    /** MENU, the comments row (type 8), OK on its writing row: the writer takes the focus on its "me" tab. */
    private void toCommentWriter() throws Exception {
        SelectSteps.menuRow(this, 8);
        settleUntil(() -> focused("comment_item_tips"), 3000);
        step("key DPAD_CENTER");
        settleUntil(() -> focused("side_btn_me"), 3000);
    }

    /** Moves along the select layer's menu row with the arrows to the item with that word, and presses OK. */
    private void toMenuItem(int word) throws Exception {
        String text = com.dorvidor.language.LangManager.getString(word);
        SelectSteps.press(this, "DPAD_RIGHT", v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }
}
