package com.dorvidor.sinzartv;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.BlackActivity;
import com.dorvidor.sinzartv.activity.CollectActivityNew;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.activity.FrameActivity;
import com.dorvidor.sinzartv.activity.HelpActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.MyAccountActivity;
import com.dorvidor.sinzartv.activity.MyOrderInfoActivity;
import com.dorvidor.sinzartv.activity.NewSettingActivity;
import com.dorvidor.sinzartv.activity.SiteMessageListActivity;
import com.dorvidor.sinzartv.activity.VipExchangeActivity;
import com.dorvidor.sinzartv.activity.VipPayActivity3;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.view.ModeSelectorView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account jobs, each from the start: home, the user tab of the side menu, then as a user goes on. */
public class AccountJobsTest extends StartRun {
    private static final String PHONE = "13800138000";

    @Before
    public void freshProcessState() throws Exception {
        // A TV has no touch screen: the window is never in touch mode, so requestFocus works as
        // on the box (StartRun hands keys to the activity, which does not leave touch mode).
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    /** StartRun's command (a start and a steps file) is not one of these tests. */
    @Override
    public void run() {
    }

    @Test
    public void logInWithPhoneAndSmsCodeSeeTheUserCentreAndLogOut() throws Exception {
        home();
        userTab();
        step("click my_account_tv");
        step("type phone_tv_full " + PHONE);
        step("click btn_get_sms_full");
        settleUntil(() -> server.lastSmsCode(PHONE) != null, 3000);
        String code = server.lastSmsCode(PHONE);
        step("type sms_tv_full " + (code.equals("0000") ? "1111" : "0000"));
        settleUntil(() -> find("sms_error_tips_tv_full").getVisibility() == View.VISIBLE, 3000);
        assertEquals("Wrong verification code", text("sms_error_tips_tv_full"));
        assertFalse(ModelUtils.getInstance().isLogin());
        step("type sms_tv_full " + code);
        settleUntil(() -> ModelUtils.getInstance().isLogin(), 3000);
        step("wait 500");
        assertEquals(PHONE, text("phone_tv"));
        step("click my_account_tv");
        waitFor(MyAccountActivity.class, 3000);
        assertEquals(PHONE, text("binding_phone_tv"));
        step("click logout_btn");
        step("click exit_btn");
        waitFor(MainActivityNew.class, 3000);
        assertFalse(ModelUtils.getInstance().isLogin());
        assertNotEquals(PHONE, text("phone_tv"));
    }

    @Test
    public void openTheVipPageSeePricesAndAPayQrAndTheOrderStaysUnpaid() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        step("click go_vip");
        waitFor(VipPayActivity3.class, 3000);
        settleUntil(() -> !server.orders(PHONE).isEmpty(), 3000);
        assertEquals("25.00", text("price_tv"));
        settleUntil(() -> ((ImageView) find("qr_iv")).getDrawable() != null && find("qr_iv").getVisibility() == View.VISIBLE, 3000);
        step("wait 3000"); // the page asks after the order every 2 s
        assertEquals(VipPayActivity3.class, front().getClass());
        assertFalse(server.orders(PHONE).containsValue(true));
        assertFalse(ModelUtils.getInstance().getUser().isVip());
        step("click btn_order_info");
        waitFor(MyOrderInfoActivity.class, 3000);
        settleUntil(() -> find("order_no_tv") != null, 3000);
        assertEquals(server.orders(PHONE).keySet().iterator().next(), text("order_no_tv"));
        assertEquals("تۆلەنمىگەن", text("order_status_tv")); // unpaid, in the language the start chose
    }

    @Test
    public void tryARedeemCodeAndSeeItRefused() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        step("click go_vip");
        waitFor(VipPayActivity3.class, 3000);
        step("click btn_gift_card");
        waitFor(VipExchangeActivity.class, 3000);
        step("type text1 123");
        step("type text2 456");
        for (int i = 0; i < 3; i++) step("click key_btn"); // the third box's digits send the code
        settleUntil(() -> text("msg_tv").contains("4"), 3000);
        assertEquals(VipExchangeActivity.class, front().getClass());
        assertEquals("", text("text1"));
        assertFalse(ModelUtils.getInstance().getUser().isVip());
    }

    @Test
    public void seeAndDeleteWatchHistory() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        server.addHistory(PHONE, 101, 1, 600);
        server.addHistory(PHONE, 201, 2, 300);
        step("click recent_tv");
        waitFor(FrameActivity.class, 3000);
        settleUntil(() -> names().size() == 2, 3000);
        assertTrue(names().toString(), names().contains("تاغ ئارىسىدىكى ئىز"));
        assertTrue(names().toString(), names().contains("يىپەك يولى ھېكايىلىرى"));
        List<String> before = names();
        step("key MENU"); // delete mode: a click on a card deletes it
        step("click view_id_in_child_list"); // the first card
        settleUntil(() -> server.history(PHONE).size() == 1, 3000);
        settleUntil(() -> names().size() == 1, 3000);
        assertEquals(before.subList(1, 2), names());
    }

    @Test
    public void readHelpAndASiteMessage() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        step("click help_tv");
        waitFor(HelpActivity.class, 3000);
        settleUntil(() -> find("title_simple_tv") != null, 3000); // the first side entry has focus
        assertEquals("قانداق كىرىمەن؟", text("title_simple_tv"));
        step("click title_simple_tv");
        assertEquals("Choose phone login, type your number and the code sent to it.", text("answer_tv"));
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        step("click notification_view");
        waitFor(SiteMessageListActivity.class, 3000);
        settleUntil(() -> find("time_tv") != null, 3000);
        assertEquals("2024-05-01 10:00:00", text("time_tv"));
        ((View) find("time_tv").getParent()).performClick();
        settle(300);
        assertEquals("خۇش كەلدىڭىز", text("title_tv"));
        assertEquals("Welcome to the service.", text("content_tv"));
    }

    @Test
    public void aBannedAccountLandsOnBlackActivity() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        server.banUser(PHONE);
        step("click go_vip");
        waitFor(BlackActivity.class, 3000);
        assertEquals("This account is blocked.", text("tvMessage").strip());
    }

    @Test
    public void setAKidsPasswordAndDailyLimitAndLeaveKidsModeWithIt() throws Exception {
        home();
        modeSelector(true);
        settleUntil(() -> AppModeManager.getCurrentMode(app) == AppModeManager.MODE_KIDS, 3000);
        step("wait 1000");
        step("key DPAD_DOWN"); // the kids menu: its home, then the user tab
        step("key DPAD_CENTER");
        settleUntil(() -> find("btn_time_30") != null, 3000);
        step("click btn_time_30");
        assertEquals(30, AppModeManager.getKidsPlayingTimeLimit(app));
        step("click btn_lock_setting");
        step("click lock_switch_container");
        step("click option_password");
        waitFor(FrameActivity.class, 3000);
        for (int i = 0; i < 4; i++) step("key DPAD_CENTER");
        waitFor(MainActivityNew.class, 3000);
        assertTrue(AppModeManager.isKidsLockEnabled(app));
        assertEquals(AppModeManager.KIDS_LOCK_TYPE_PASSWORD, AppModeManager.getKidsLockType(app));
        modeSelector(false);
        waitFor(FrameActivity.class, 3000); // leaving kids mode asks for the password
        assertEquals(AppModeManager.MODE_KIDS, AppModeManager.getCurrentMode(app));
        for (int i = 0; i < 4; i++) step("key DPAD_CENTER");
        waitFor(MainActivityNew.class, 3000);
        settleUntil(() -> AppModeManager.getCurrentMode(app) == AppModeManager.MODE_STANDARD, 3000);
    }

    @Test
    public void addAndRemoveAFavourite() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        step("click setting_tv"); // the detail page rather than the play page: the settings' switch
        waitFor(NewSettingActivity.class, 3000);
        step("click btn_play_page_mode");
        step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        ((BaseActivity) front()).goDetail(101); // as a film's card opens it
        waitFor(DetailActivity.class, 3000);
        step("click btn_add");
        settleUntil(() -> server.favorites(PHONE).contains(101), 3000);
        if (front() instanceof DetailActivity) step("key BACK");
        waitFor(MainActivityNew.class, 3000);
        step("click collect_tv");
        waitFor(CollectActivityNew.class, 3000);
        settleUntil(() -> names().contains("تاغ ئارىسىدىكى ئىز"), 3000);
        step("key MENU"); // delete mode: a click on a card removes it
        step("click view_id_in_child_list");
        settleUntil(() -> server.favorites(PHONE).isEmpty(), 3000);
        settleUntil(() -> names().isEmpty(), 3000);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The view with that id name in the front showing dialog, or else the front activity. A
     * dialog may open its own progress dialog and close it again, so the latest dialog made is not
     * always the one on screen: every showing dialog is looked at, the newest first.
     */
    @Override
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) return null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null) return v;
            }
        }
        return front().getWindow().getDecorView().findViewById(id);
    }

    /**
     * The mode selector of the top bar, as its neighbours' keys reach it (focusLastItem), then
     * the kids mode (the last one) or the one before it, confirmed with CENTER.
     */
    void modeSelector(boolean kids) throws Exception {
        settleUntil(() -> find("content_list_view") != null, 5000);
        ((ModeSelectorView) find("mode_selector_view")).focusLastItem();
        View v = find("mode_selector_view");
        if (!kids) step(v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "key DPAD_RIGHT" : "key DPAD_LEFT");
        step("key DPAD_CENTER");
    }

    /** Signs in from the user tab: the phone number, the SMS code the server printed. */
    void signInOnUserTab() throws Exception {
        step("click my_account_tv");
        step("type phone_tv_full " + PHONE);
        step("click btn_get_sms_full");
        settleUntil(() -> server.lastSmsCode(PHONE) != null, 3000);
        step("type sms_tv_full " + server.lastSmsCode(PHONE));
        settleUntil(() -> ModelUtils.getInstance().isLogin(), 3000);
    }

    /** From home (the side menu focused on its home item), down to the user tab and into it. */
    void userTab() throws Exception {
        settleUntil(() -> find("content_list_view") != null, 5000); // the menu came and its home tab shows
        for (int i = 0; i < 5; i++) step("key DPAD_DOWN");
        step("key DPAD_CENTER");
        settleUntil(() -> find("my_account_tv") != null, 3000);
    }

    /** The titles of the cards the front screen shows. */
    List<String> names() {
        List<String> l = new java.util.ArrayList<>();
        collectNames(front().getWindow().getDecorView(), l);
        return l;
    }

    private void collectNames(View v, List<String> l) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && v.getId() == com.dorvidor.sinzartv.R.id.name_tv && ((TextView) v).getText().length() > 0) {
            l.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectNames(g.getChildAt(i), l);
        }
    }

    String text(String id) {
        return String.valueOf(((TextView) find(id)).getText());
    }

    interface Cond {
        boolean ok() throws Exception;
    }

    void settleUntil(Cond c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok() && System.currentTimeMillis() < end) settle(100);
        if (!c.ok()) throw new AssertionError("condition not met in " + ms + " ms");
    }
}
