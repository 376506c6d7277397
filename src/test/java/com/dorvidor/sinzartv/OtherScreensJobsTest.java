package com.dorvidor.sinzartv;

import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.BoxActivatedActivity;
import com.dorvidor.sinzartv.activity.CategoryActivityNew;
import com.dorvidor.sinzartv.activity.InitActivity;
import com.dorvidor.sinzartv.activity.MainActivity;
import com.dorvidor.sinzartv.activity.PlayActivity;
import com.dorvidor.sinzartv.activity.PlayPreviewActivity;
import com.dorvidor.sinzartv.activity.ShortPlayActivityKt;
import com.dorvidor.sinzartv.activity.VipBenefitsDiffActivity;
import com.dorvidor.sinzartv.activity.VipPayActivity3;
import com.dorvidor.sinzartv.activity.settings.ConnectionSettingActivity;
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other screens the jobs open, each reached from home and worked with the remote's keys. */
public class OtherScreensJobsTest extends StartRun {

    /** Opens a screen reached only through a deep item or a server link, by the app's own starter. */
    void open(Class<? extends android.app.Activity> cls) {
        BaseActivity.goActByClassName(front(), cls.getName(), 0);
        waitFor(cls, 5000);
        settle(500);
    }

    @Test
    public void theCategoryPagesTabsSwitchItsPages() throws Exception {
        home();
        open(CategoryActivityNew.class);
        moveTo(() -> find("tab_rank"));
        assertEquals(1, ((ViewPager2) find("view_pager")).getCurrentItem());
        moveTo(() -> find("tab_yugao"));
        assertEquals(2, ((ViewPager2) find("view_pager")).getCurrentItem());
    }

    /** No server answers: the start shows its disconnected panel; its network setting opens the connection settings. */
    void networkSettingOfTheDisconnectedStart() throws Exception {
        server.stop();
        server = null;
        start();
        waitFor(InitActivity.class, 3000);
        settleUntil(() -> find("networkRetry").isFocused(), 5000);
        moveTo(() -> find("networkSetting"));
        key("DPAD_CENTER");
        waitFor(ConnectionSettingActivity.class, 3000);
        settle(300);
    }

    @Test
    public void theNetworkSettingOfTheDisconnectedStartSwitchesTheWifi() throws Exception {
        networkSettingOfTheDisconnectedStart();
        assertTrue(((CompoundButton) find("openSwitch")).isChecked()); // the Wi-Fi is on
        moveTo(() -> find("openState"));
        key("DPAD_CENTER"); // off: the system's own Wi-Fi page is asked for
        assertFalse(((CompoundButton) find("openSwitch")).isChecked());
    }

    @Test
    public void theConnectedWifiOfTheDisconnectedStartShowsItsDetailsAndAsksBeforeItIsForgotten() throws Exception {
        java.lang.reflect.Field f = WifiManagerProxy.class.getDeclaredField("wifiManager");
        f.setAccessible(true);
        WifiManager wifi = (WifiManager) f.get(WifiManagerProxy.get());
        shadowOf(wifi).setScanResults(java.util.List.of(ShadowScanResult.newInstance("Home", "aa:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(joined);
        networkSettingOfTheDisconnectedStart();
        key("DPAD_DOWN"); // the joined network, under the Wi-Fi switch
        key("DPAD_CENTER");
        settle(1000);
        ViewGroup rows = (ViewGroup) find("list_container");
        // its page: the name over its details, one under another, the last one forgets it
        assertTrue(find("title") instanceof TextView && "Home".contentEquals(((TextView) find("title")).getText()) && rows.getChildCount() == 6
                && onScreen(find("title")).bottom <= onScreen(rows.getChildAt(0)).top && onScreen(rows.getChildAt(0)).bottom <= onScreen(rows.getChildAt(5)).top);
        moveTo(() -> find("disconnect"));
        key("DPAD_CENTER");
        settle(1000);
        // the question beside confirm (focused) and, under it, cancel
        assertTrue(find("confirm").isFocused() && ((TextView) find("confirm")).length() > 0 && ((TextView) find("cancel")).length() > 0
                && onScreen(find("confirm")).bottom <= onScreen(find("cancel")).top && find("centerTv").isShown() && !Rect.intersects(onScreen(find("centerTv")), onScreen(find("confirm"))));
    }

    @Test
    public void theVipBenefitsTableOpensFromTheVipPage() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goVip(null);
        waitFor(VipPayActivity3.class, 3000);
        settle(500);
        moveTo(() -> find("btn_benefits_diff"));
        key("DPAD_CENTER");
        waitFor(VipBenefitsDiffActivity.class, 3000);
        settleUntil(() -> ((RecyclerView) find("table_rv")).getChildCount() > 1, 3000); // the header and the rows
        key("BACK");
        waitFor(VipPayActivity3.class, 3000);
    }

    @Test
    public void theBoxActivationWelcomeIsLeftWithCancel() throws Exception {
        home();
        ((BaseActivity) front()).goBoxActivateWelcome(30, false);
        waitFor(BoxActivatedActivity.class, 3000);
        settle(4200); // the welcome's animation, then the focus on confirm
        assertTrue(find("confirmBtn").isFocused());
        moveTo(() -> find("cancelBtn"));
        key("DPAD_CENTER");
        settle(300);
        assertNotEquals(BoxActivatedActivity.class, front().getClass());
    }

    @Test
    public void thePlayPreviewOpensFromTheErrorPanelOfAFilmThatFailed() throws Exception {
        server.damageMedia(102); // the film can't be read; the preview page's (the first free film, 101) can
        home();
        signIn();
        ((BaseActivity) front()).goDetail(102);
        waitFor(PlayActivity.class, 5000);
        settleUntil(() -> find("play_preview_btn").isShown(), 8000); // the retries, then the error panel
        moveTo(() -> find("play_preview_btn"));
        key("DPAD_CENTER");
        waitFor(PlayPreviewActivity.class, 3000);
        settleUntil(() -> ((VideoView) find("videoView")).isPlaying(), 3000);
        key("DPAD_DOWN");
        assertTrue(find("normal").isFocused());
        key("DPAD_CENTER"); // the picture is normal: back to the film, the page closing 2 s later
        for (int i = 0; i < 25 && front().getClass() != PlayActivity.class; i++) settle(200);
        assertEquals(PlayActivity.class, front().getClass());
    }

    @Test
    public void aShortFilmOfTheOldHomesRecentPlaysPlaysInTheShortPlayer() throws Exception {
        home();
        signIn();
        server.addHistory("13800138000", 131, 1, 0); // a short film
        open(MainActivity.class);
        moveTo(() -> find("cl_history")); // its focus shows the recent plays pop-up, the first one focused
        settleUntil(() -> frontDialog() != null && find("recyclerview").hasFocus(), 3000);
        key("DPAD_CENTER");
        waitFor(ShortPlayActivityKt.class, 3000);
        settleUntil(() -> find("video_view") instanceof VideoView && ((VideoView) find("video_view")).isPlaying(), 5000);
        settle(3000); // it plays on
        assertEquals(131, front().getIntent().getIntExtra("id", 0));
    }

}
