/*
 * Robolectric tests that start the app against the test server from StartRun and check three
 * groups of settings rules: stored choices that can't be read, update version gating and
 * background download, and the screensaver catalogue. Most tests first call configured(), which
 * waits for the language page. Before every test the shared process state is reset, because the
 * managers below are reached through INSTANCE singletons that outlive a single test.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvidor.screensaver.ScreenSaverCatalog;
import com.dorvidor.screensaver.ScreenSaverCatalogProvider;
import com.dorvidor.screensaver.ScreenSaverConfig;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.update.ApkDownloader;
import com.dorvidor.sinzartv.update.AppUpdateManager;
import com.dorvidor.sinzartv.update.BackgroundDownloadManager;
import com.dorvidor.sinzartv.update.UpdateCacheManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import xyz.doikki.videocontroller.PlayerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the settings jobs rest on: settings kept, update version compare, the screensaver's catalogue. */
public class SettingsRulesTest extends StartRun {

    /**
     * Overrides StartRun's run with an empty body; each test drives the app itself, through
     * configured() or direct calls.
     */
    @Override
    public void run() {
    }

    @Before
    public void freshProcessState() throws Exception {
        // Without this reset, a download started or a version put off in one test would still be
        // there in the next, since those managers live for the whole process.
        SettingsJobsTest.resetProcessState();
    }

    /** The start up to the language page: the app's config is loaded from the server. */
    private void configured() {
        start();
        waitFor(LangActivity.class, 5000);
    }

    @Test
    public void unreadableStoredChoicesFallBackToTheDefaultsAndAnEmptyPlayerKeepsTheLastOne() {
        configured();
        // Stores values that can't be read back as valid settings. commit() writes them at once,
        // unlike apply(), so they are on disk before the settings page reads them.
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("seek_forward", "{broken").putString("muqeddime_jump", "[]").commit();
        PlayerUtils.savePlayerConfig(app, "2");
        // Saving an empty player after "2" must leave "2" as the stored choice.
        PlayerUtils.savePlayerConfig(app, "");
        assertEquals("2", PlayerUtils.getPlayerInConfig(app));

        // setup() drives the activity through create, start and resume, so its summaries are
        // filled before they are read.
        NewSettingActivity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        assertEquals(com.dorvidor.language.LangManager.getString("setting_seekto_default"), ((TextView) settings.findViewById(R.id.sum_seek)).getText().toString());
        assertTrue(((CompoundButton) settings.findViewById(R.id.muqeddime_switch)).isChecked());
        // The player summary is the "player_item" text with its %s replaced by the stored player,
        // here "2".
        assertEquals(com.dorvidor.language.LangManager.getString("player_item").replace("%s", "2"), ((TextView) settings.findViewById(R.id.sum_player)).getText().toString());
    }

    @Test
    public void onlyAVersionAboveTheInstalledOneIsDownloadedAndLaterPutsOffOnlyThatVersion() throws Exception {
        configured();
        AppUpdateManager updates = new AppUpdateManager(app);
        // By the test's name, 3130 is the installed version code, so an equal code must start no
        // download.
        JSONObject same = new JSONObject().put("versioncode", 3130).put("url", server.baseUrl() + "app/update.apk");
        updates.showUpdateByUser(same, false);
        assertFalse(BackgroundDownloadManager.INSTANCE.isDownloading() || BackgroundDownloadManager.INSTANCE.isReady());

        JSONObject newer = new JSONObject().put("versioncode", 3140).put("url", server.baseUrl() + "app/update.apk");
        updates.showUpdateByUser(newer, false);
        assertTrue(BackgroundDownloadManager.INSTANCE.isDownloading() || BackgroundDownloadManager.INSTANCE.isReady());

        // Putting off 3140 must cool down only that code; 3150 must still be offered later.
        updates.onUserDismissUpdate(3140);
        assertTrue(UpdateCacheManager.INSTANCE.isInCooldown(app, 3140));
        assertFalse(UpdateCacheManager.INSTANCE.isInCooldown(app, 3150));
    }

    /** A newer version announced while the last one still downloads is the one made ready, not the last one's package under its number. */
    @Test
    public void aVersionAnnouncedDuringTheLastOnesDownloadIsTheOneMadeReady() throws Exception {
        configured();
        String url = server.baseUrl() + "app/update.apk";
        // The served package is fetched once to compute its MD5, so the downloads below pass the
        // checksum.
        java.io.File served = new java.io.File(app.getCacheDir(), "served.apk");
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.nio.file.Files.copy(in, served.toPath());
        }
        String md5 = ApkDownloader.Companion.getFileMD5(served);
        BackgroundDownloadManager.INSTANCE.ensureDownload(app, new JSONObject().put("versioncode", 3140).put("url", url).put("md5", md5));
        // Both calls use the same url and md5, so only the file name shows which version was made
        // ready.
        BackgroundDownloadManager.INSTANCE.ensureDownload(app, new JSONObject().put("versioncode", 3150).put("url", url).put("md5", md5));
        long end = System.currentTimeMillis() + 5000;
        while (BackgroundDownloadManager.INSTANCE.readyBundle() == null && System.currentTimeMillis() < end) settle(100);
        assertEquals("update_3150.apk", BackgroundDownloadManager.INSTANCE.readyBundle().getFirst().getName());
    }

    /** A server that stalls after taking the connection fails the download in time, and the download is no longer under way. */
    @Test
    public void aDownloadFromAStalledServerFails() throws Exception {
        configured();
        // Port 0 takes a free port. The socket never accepts, so the client connects through the
        // backlog of 1 but never receives a byte.
        try (java.net.ServerSocket stalled = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + stalled.getLocalPort() + "/app/update.apk";
            BackgroundDownloadManager.INSTANCE.ensureDownload(app, new JSONObject().put("versioncode", 3140).put("url", url).put("md5", "0"));
            assertTrue(BackgroundDownloadManager.INSTANCE.isDownloading());
            // Allows up to 40 s for the download's own timeout to end it.
            settleUntil(() -> !BackgroundDownloadManager.INSTANCE.isDownloading(), 40000);
        }
    }

    /** The package's MD5 is compared with the server's 32 hex digits: one that begins with 0 matches too. */
    @Test
    public void aDownloadedPackageMatchesAnMd5ThatBeginsWithZero() throws Exception {
        java.io.File apk = new java.io.File(app.getFilesDir(), "update.apk");
        java.nio.file.Files.write(apk.toPath(), "package 0".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The expected digest begins with 0, so a conversion that dropped leading zeros would
        // yield 31 digits and fail.
        assertEquals("072292C30A05335AA23D755C60F41EF5", ApkDownloader.Companion.getFileMD5(apk));
    }

    @Test
    public void theServersCatalogueIsKeptForAWhileAndTheGalleryChoiceFollowsIt() {
        // This test doesn't call configured(). "gone" is an id missing from the catalogue, so
        // after the refresh the choice must move to "1", the only gallery group.
        ScreenSaverConfig.INSTANCE.setSelectedGroupId(app, "gone");
        AtomicReference<ScreenSaverCatalog> got = new AtomicReference<>();
        ScreenSaverCatalogProvider.INSTANCE.refresh(c -> { got.set(c); return kotlin.Unit.INSTANCE; });
        long end = System.currentTimeMillis() + 3000;
        while (got.get() == null && System.currentTimeMillis() < end) settle(100);
        assertNotNull(got.get());
        assertEquals(1, got.get().getGalleryGroups().size());
        assertEquals("Nature", got.get().getGalleryGroups().get(0).getTitle());
        assertEquals(3, got.get().getGalleryGroups().get(0).getImages().size());
        assertEquals("1", ScreenSaverConfig.INSTANCE.read(app).getSelectedGroupId());

        server.stop();
        got.set(null);
        // The server is stopped, and the result is checked without polling. So the kept catalogue
        // must reach the callback before refresh returns.
        ScreenSaverCatalogProvider.INSTANCE.refresh(c -> { got.set(c); return kotlin.Unit.INSTANCE; });
        assertNotNull(got.get());
        assertEquals("Nature", got.get().getGalleryGroups().get(0).getTitle());
        server = null;
    }
}
