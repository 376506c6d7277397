package com.dorvidor.sinzartv;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvidor.sinzartv.activity.FrameActivity;
import com.dorvidor.sinzartv.activity.HelpActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.MyOrderInfoActivity;
import com.dorvidor.sinzartv.activity.VipExchangeActivity;
import com.dorvidor.sinzartv.activity.VipPayActivity3;
import com.dorvidor.sinzartv.activity.MyAccountActivity;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.model.ModelUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account jobs, each from the start: home, the user tab of the side menu, then as a user goes on. */
public class AccountJobsTest extends StartRun {
    private static final String PHONE = "13800138000";

    /**
     * The signed-in user and the HTTP client are process-wide: an earlier test in this JVM may
     * have left a user signed in, and the client bound to a server that has stopped since.
     */
    @Before
    public void freshProcessState() throws Exception {
        ModelUtils.getInstance().logout();
        for (String name : new String[]{"helper", "mApiService", "mOkHttpClient"}) {
            Field f = RetrofitHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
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
        signIn();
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
        signIn();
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

    /** Signs in from the user tab: the phone number, the SMS code the server printed. */
    void signIn() throws Exception {
        step("click my_account_tv");
        step("type phone_tv_full " + PHONE);
        step("click btn_get_sms_full");
        settleUntil(() -> server.lastSmsCode(PHONE) != null, 3000);
        step("type sms_tv_full " + server.lastSmsCode(PHONE));
        settleUntil(() -> ModelUtils.getInstance().isLogin(), 3000);
    }

    /** From home (the side menu focused on its home item), down to the user tab and into it. */
    void userTab() throws Exception {
        for (int i = 0; i < 5; i++) step("key DPAD_DOWN");
        step("key DPAD_CENTER");
        settleUntil(() -> find("my_account_tv") != null, 3000);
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
