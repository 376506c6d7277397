/*
 * Runs the app's own HTTP client against a local test server that a fresh StartRun starts for each
 * test. Robolectric's main looper is paused, so answers arrive only while the test settles it.
 * post and get give RetrofitHelper a Result callback and poll it through host.settle until either
 * callback runs. A transport error becomes a pojo with code -1, so every check reads one shape.
 * setUp starts the server, then sets up the language, database and model singletons and signs out.
 * The tests marked with App open the home through host, then check the VIP page's order polling
 * and the kids watch-time limit on the looper's virtual clock.
 */
package com.dorvidor.sinzartv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.activity.VipPayActivity3;
import com.dorvidor.sinzartv.db.MySQLiteHelper;
import com.dorvidor.sinzartv.dialog.KidsTimeoutDialog;
import com.dorvidor.sinzartv.dialog.KidsVideoLockedDialog;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.model.ModelUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import xyz.doikki.videoplayer.player.KidsWatchTimeTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the account jobs rest on, through the app's own HTTP client (RetrofitHelper, its
 * BaseObserver and ModelUtils) against the replacement server: sign-in with the SMS code the
 * server printed (a wrong code refused), the token kept and sent, and a 401 signing the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountRulesTest {
    /**
     * The one number every test signs in with; the server's SMS code, orders and paid flag are all
     * looked up by it.
     */
    private static final String PHONE = "13800138000";

    /**
     * Owns the server and the application that the tests read through it.
     */
    private final StartRun host = new StartRun();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts first, and app is read from host only after that.
        host.startServer();
        app = host.app;
        LangManager.getInstance().initContext(app); // what App.onCreate does
        MySQLiteHelper.init(app);
        ModelUtils.init(app);
        // Clears any user saved by an earlier test, so isLogin is false at the start. The
        // wrong-code check below relies on this.
        ModelUtils.getInstance().logout();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    @Test
    public void smsLoginTakesThePrintedCodeAndRefusesAWrongOne() throws Exception {
        // Code 1 is the success code; every success check here compares against it.
        assertEquals(1, post("/common/smsController/sendSms", params("mobile", PHONE, "type", "login")).code);
        String code = host.server.lastSmsCode(PHONE);
        assertNotNull("the server printed no code", code);

        // The wrong code always differs from the printed one: if the server printed 0000, 1111 is
        // sent, otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        BasePojo<Object> refused = post("/common/smsController/smsLogin", params("mobile", PHONE, "code", wrong));
        assertNotEquals(1, refused.code);
        assertFalse("a wrong code signed in", ModelUtils.getInstance().isLogin());
        LangManager.getInstance().lang = "zh"; // the Chinese app's "lang" header: the server answers in Chinese
        // The refusal is posted again with the header set, so that only its msg is compared.
        assertEquals("验证码错误", post("/common/smsController/smsLogin", params("mobile", PHONE, "code", wrong)).msg);

        BasePojo<Object> ok = post("/common/smsController/smsLogin", params("mobile", PHONE, "code", code));
        assertEquals(1, ok.code);
        assertTrue(ModelUtils.getInstance().isLogin());
        assertEquals(PHONE, ModelUtils.getInstance().getUser().mobile);
        // A non-empty token shows the client stored the token from the login answer.
        assertFalse(ModelUtils.getInstance().getToken().isEmpty());
    }

    @Test
    public void tokenIsKeptAndSent() throws Exception {
        signIn();
        String token = ModelUtils.getInstance().getToken();
        // An answer that is an object but no login must not replace the signed-in user.
        assertEquals(1, get("/tvapi/index/vipPriceListV4").code);
        // An unchanged token shows the client did not overwrite the saved login with a non-login
        // object answer.
        assertEquals(token, ModelUtils.getInstance().getToken());
        // The order list answers only a request that carries the user's token.
        BasePojo<Object> orders = get("/api/UserCenter/vipOrderList?page=1");
        // Code 1 proves the token went with the request; isLogin still true shows no sign-out
        // handling ran.
        assertEquals(1, orders.code);
        assertTrue(ModelUtils.getInstance().isLogin());
    }

    @Test
    public void aSecondSignInOfTheSameNumberKeepsItsAccountAndTheTokenInUse() throws Exception {
        signIn();
        String token = ModelUtils.getInstance().getToken();
        Object id = ModelUtils.getInstance().getUser().id;
        signIn(); // as the login dialog posts its code a second time (sms_tv mirrors sms_tv_full)
        // The same id and token show that the second code post reused the account instead of
        // issuing a new one.
        assertEquals(id, ModelUtils.getInstance().getUser().id);
        assertEquals(token, ModelUtils.getInstance().getToken());
    }

    @Test
    public void aTokenTheServerDoesNotKnowSignsOutAndAsksToSignInAgain() throws Exception {
        // A sign-in kept from a server run that has ended.
        ModelUtils.getInstance().saveUser("{\"id\":77,\"mobile\":\"" + PHONE + "\",\"token\":\"stale-token\"}", "test");
        // isLogin reads only the locally saved user, so a token the running server never issued
        // still counts as signed in until a request is refused.
        assertTrue(ModelUtils.getInstance().isLogin());
        Events listener = new Events();
        List<String> events = listener.events;
        // The listener is registered only around the request and removed in finally. A failed
        // request therefore cannot leave it on the default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            get("/api/UserCenter/vipOrderList?page=1");
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertFalse("a 401 left the user signed in", ModelUtils.getInstance().isLogin());
        // The message lists every event actually posted, in case need_re_login is missing.
        assertTrue(events.toString(), events.contains("need_re_login"));
    }

    @Test
    @Config(application = App.class)
    public void theVipPageAsksAfterItsOrderUntilItIsPaid() throws Exception {
        host.home();
        signIn();
        Activity main = host.front();
        main.startActivity(new Intent(main, VipPayActivity3.class)); // as the home's VIP banner opens it
        host.waitFor(VipPayActivity3.class, 3000);
        // Polls for up to 60 × 50 ms = 3 s for the page to create its order on the server.
        for (int i = 0; i < 60 && host.server.orders(PHONE).isEmpty(); i++) host.settle(50);
        assertEquals(1, host.server.orders(PHONE).size());
        // The page asks every 2 s; an unpaid order keeps it open and the account without VIP.
        host.settle(4500);
        // After 4.5 s, about two polls at 2 s, the page is still in front.
        assertEquals(VipPayActivity3.class, host.front().getClass());
        assertFalse(host.server.orders(PHONE).containsValue(true));
        assertFalse(ModelUtils.getInstance().getUser().isVip());
        // Only a payment (here the test's own call) ends the asking: the page reloads the user.
        host.server.markPaid(PHONE);
        // Waits up to 80 × 50 ms = 4 s, two poll intervals, for the page to reload the user after
        // payment.
        for (int i = 0; i < 80 && !ModelUtils.getInstance().getUser().isVip(); i++) host.settle(50);
        assertTrue(ModelUtils.getInstance().getUser().isVip());
    }

    @Test
    @Config(application = App.class)
    public void theKidsDailyLimitShowsTheTimeUpNoticeThenLocksTheNextVideo() throws Exception {
        host.home();
        AppModeManager.setMode(app, AppModeManager.MODE_KIDS);
        // Locking after the current video is turned off, so the time-up notice itself is what is
        // checked.
        AppModeManager.setLockWithAfterFinishCurVideo(app, false);
        KidsWatchTimeTracker.resetToday();
        // A 1-minute limit: 50 s of play stays under it, and 50 + 11 = 61 s passes it.
        KidsWatchTimeTracker.setTimeLimitMinutes(1);
        KidsWatchTimeTracker.onPlayStateChanged(0);
        KidsWatchTimeTracker.onPlayStateChanged(3); // a video plays
        // idleFor moves the paused looper's virtual clock, so the tracker's posted ticks run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse("the notice came before the limit", KidsTimeoutDialog.INSTANCE.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue("no time-up notice at the limit", KidsTimeoutDialog.INSTANCE.isShowing());
        assertTrue(KidsWatchTimeTracker.isLimitReachedToday());
        KidsTimeoutDialog.INSTANCE.dismissDialog();
        // The next video on the same day is locked at once.
        KidsWatchTimeTracker.onPlayStateChanged(0);
        KidsWatchTimeTracker.onPlayStateChanged(3);
        // idle runs only what is already due, without moving the clock, so the lock must come at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the next video was not locked", KidsVideoLockedDialog.INSTANCE.isShowing());
        KidsVideoLockedDialog.INSTANCE.dismissDialog();
    }

    @Test
    @Config(application = App.class)
    public void outsideKidsModeNoTimeIsCounted() throws Exception {
        host.home();
        AppModeManager.setMode(app, AppModeManager.MODE_STANDARD);
        KidsWatchTimeTracker.resetToday();
        KidsWatchTimeTracker.setTimeLimitMinutes(1);
        KidsWatchTimeTracker.onPlayStateChanged(3);
        // 90 s is past the 60 s limit; in standard mode it still counts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        KidsWatchTimeTracker.onPlayStateChanged(5);
        // The played state is ended before reading, so any pending count would have been added.
        assertEquals(0, KidsWatchTimeTracker.getTodayWatchedSeconds());
        assertFalse(KidsTimeoutDialog.INSTANCE.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    /** EventBus calls a subscriber by reflection: its class must be public (an anonymous one is not). */
    public static class Events {
        /**
         * Collects every String event posted while the listener is registered.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            events.add(event);
        }
    }

    /**
     * Asks for a fresh code and then posts the last one printed. A failed sign-in fails here, not
     * in a later check.
     */
    private void signIn() throws Exception {
        post("/common/smsController/sendSms", params("mobile", PHONE, "type", "login"));
        assertEquals(1, post("/common/smsController/smsLogin", params("mobile", PHONE, "code", host.server.lastSmsCode(PHONE))).code);
    }

    /**
     * Reads arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException at
     * kv[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Returns only after the client's callback has run on the main looper, as a screen would
     * receive it.
     */
    private BasePojo<Object> post(String url, Map<String, Object> body) throws Exception {
        Result r = new Result();
        RetrofitHelper.getInstance(app).postRequest(url, body, r);
        return r.await();
    }

    @SuppressWarnings("unchecked")
    private BasePojo<Object> get(String url) throws Exception {
        Result r = new Result();
        RetrofitHelper.getInstance(app).getRequest(url, r);
        return r.await();
    }

    /** Waits on the main looper for the app's callback, as the screens receive it. */
    private class Result implements HttpCallback<Object> {
        /**
         * Only one of pojo and error is set, by whichever callback runs, and done is set with it.
         */
        BasePojo<Object> pojo;
        Throwable error;
        boolean done;

        @Override
        public void onSuccess(BasePojo<Object> p) {
            pojo = p;
            done = true;
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
        }

        /**
         * Settles up to 100 × 50 ms = 5 s, stopping early once either callback has run.
         */
        BasePojo<Object> await() throws Exception {
            for (int i = 0; i < 100 && !done; i++) host.settle(50);
            // Neither callback ran within the wait.
            if (pojo == null && error == null) throw new AssertionError("no answer");
            // A failure becomes code -1 with the error's text as msg. Checks such as
            // assertNotEquals(1, …) then hold for transport errors too.
            if (pojo == null) {
                BasePojo<Object> failed = new BasePojo<>();
                failed.code = -1;
                failed.msg = String.valueOf(error);
                return failed;
            }
            return pojo;
        }
    }
}
