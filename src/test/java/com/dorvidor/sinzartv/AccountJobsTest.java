package com.dorvidor.sinzartv;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.BlackActivity;
import com.dorvidor.sinzartv.activity.BoxActivatedActivity;
import com.dorvidor.sinzartv.activity.CollectActivityNew;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.activity.FrameActivity;
import com.dorvidor.sinzartv.activity.HelpActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.MyAccountActivity;
import com.dorvidor.sinzartv.activity.MyOrderInfoActivity;
import com.dorvidor.sinzartv.activity.MyVipActivity;
import com.dorvidor.sinzartv.activity.SiteMessageListActivity;
import com.dorvidor.sinzartv.activity.VipExchangeActivity;
import com.dorvidor.sinzartv.activity.VipPayActivity3;
import com.dorvidor.sinzartv.dialog.LoginDialogNew2;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.model.ModelUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account jobs, each from the start: home, the user tab of the side menu, then as a user goes on. */
public class AccountJobsTest extends StartRun {
    private static final String PHONE = "13800138000";

    /** StartRun's command (a start and a steps file) is not one of these tests. */
    @Override
    public void run() {
    }

    @Test
    public void logInWithPhoneAndSmsCodeSeeTheUserCentreAndLogOut() throws Exception {
        home();
        userTab();
        k("C"); // the login dialog: its side list, the phone entry, its keys
        settleUntil(() -> find("login_type_phone").getWidth() > 0 && frontDialog() != null && frontDialog().getCurrentFocus() != null, 3000);
        k("D C");
        typeOnGrid(PHONE + "s"); // the number, then "get code" under the keys
        settleUntil(() -> server.lastSmsCode(PHONE) != null && find("sms_tv").isShown(), 3000);
        assertTrue(find("sms_send_tips_tv").isShown() && text("sms_send_tips_tv").contains(PHONE));
        String code = server.lastSmsCode(PHONE);
        typeOnGrid(code.equals("0000") ? "1111" : "0000");
        settleUntil(() -> find("input_error_tips_tv").getVisibility() == View.VISIBLE, 3000);
        assertEquals("دەلىللەش كودى خاتا", text("input_error_tips_tv"));
        assertFalse(ModelUtils.getInstance().isLogin());
        typeOnGrid("c" + code); // cleared, then the right code
        settleUntil(() -> ModelUtils.getInstance().isLogin(), 3000);
        step("wait 500");
        assertEquals(PHONE, text("phone_tv"));
        moveTo(() -> find("my_vip_tv"));
        k("C"); // my VIP: its title over the avatar and the number
        waitFor(MyVipActivity.class, 3000);
        assertEquals(LangManager.getString(R.string.my_vip), text("title_tv"));
        k("B");
        waitFor(MainActivityNew.class, 3000);
        moveTo(() -> find("my_account_tv"));
        k("C");
        waitFor(MyAccountActivity.class, 3000);
        assertEquals(PHONE, text("binding_phone_tv"));
        moveTo(() -> find("logout_btn"));
        k("C"); // log out, then the confirmation's exit
        assertTrue(find("exit_btn").isFocused());
        k("C");
        waitFor(MainActivityNew.class, 3000);
        assertFalse(ModelUtils.getInstance().isLogin());
        assertNotEquals(PHONE, text("phone_tv"));
    }

    @Test
    public void openTheVipPageSeePricesAndAPayQrAndTheOrderStaysUnpaid() throws Exception {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd"); // the server's pay_time, in this zone
        String started = day.format(new java.util.Date()); // the order is made on this day or the next (past midnight)
        home();
        userTab();
        signInOnUserTab();
        k("D C"); // the VIP banner
        waitFor(VipPayActivity3.class, 3000);
        settleUntil(() -> !server.orders(PHONE).isEmpty(), 3000);
        assertEquals("25.00", text("price_tv"));
        settleUntil(() -> ((ImageView) find("qr_iv")).getDrawable() != null && find("qr_iv").getVisibility() == View.VISIBLE, 3000);
        step("wait 3000"); // the page asks after the order every 2 s
        assertEquals(VipPayActivity3.class, front().getClass());
        assertFalse(server.orders(PHONE).containsValue(true));
        assertFalse(ModelUtils.getInstance().getUser().isVip());
        moveTo(() -> find("btn_order_info")); // from the price up to the benefits, the title row above, the orders
        k("C");
        waitFor(MyOrderInfoActivity.class, 3000);
        settleUntil(() -> find("order_no_tv") != null, 3000);
        assertEquals(server.orders(PHONE).keySet().iterator().next(), text("order_no_tv"));
        assertEquals("تۆلەنمىگەن", text("order_status_tv")); // unpaid, in the language the start chose
        View card = (View) find("order_status_tv").getParent(); // focused: its status reads on the focus colour
        settleUntil(card::isFocused, 3000);
        int focus = ((android.graphics.drawable.GradientDrawable) card.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) find("order_status_tv")).getCurrentTextColor(), focus) >= 4.5);
        server.markPaid(PHONE); // the other side: paid; the orders again
        k("B");
        waitFor(VipPayActivity3.class, 3000);
        moveTo(() -> find("btn_order_info"));
        k("C");
        waitFor(MyOrderInfoActivity.class, 3000);
        settleUntil(() -> find("order_status_tv") != null && text("order_status_tv").equals("تۆلەندى") && ((View) find("order_status_tv").getParent()).isFocused(), 3000);
        k("D"); // to the cards below: the order's card plain, its paid status on the plain colour
        View paid = (View) find("order_status_tv").getParent();
        int plain = ((android.graphics.drawable.GradientDrawable) paid.getBackground().getCurrent()).getColor().getDefaultColor();
        String today = day.format(new java.util.Date());
        assertTrue(text("order_time_tv") + " " + Integer.toHexString(((TextView) find("order_status_tv")).getCurrentTextColor()),
                !paid.isFocused() && (text("order_time_tv").endsWith(today) || text("order_time_tv").endsWith(started)) && androidx.core.graphics.ColorUtils.calculateContrast(((TextView) find("order_status_tv")).getCurrentTextColor(), plain) >= 4.5);
    }

    @Test
    public void tryARedeemCodeSeeItRefusedThenRedeemTheRightOne() throws Exception {
        server.addRedeemCode("333333333", 7);
        home();
        userTab();
        signInOnUserTab();
        k("D C");
        waitFor(VipPayActivity3.class, 3000);
        settleUntil(() -> !server.orders(PHONE).isEmpty(), 3000);
        moveTo(() -> find("btn_gift_card")); // the same way to the redeem code
        k("C");
        waitFor(VipExchangeActivity.class, 3000);
        step("wait 300");
        k("C C C R C C C R C C C"); // 111 222 333: the third box's digits send the code
        settleUntil(() -> text("msg_tv").contains("4"), 3000);
        assertEquals(VipExchangeActivity.class, front().getClass());
        assertEquals("", text("text1"));
        assertFalse(ModelUtils.getInstance().getUser().isVip());
        step("wait 3600"); // the refusal's message blocks the keys a while
        k("C C C C C C C C C"); // 333 333 333
        waitFor(BoxActivatedActivity.class, 3000);
        step("wait 4200"); // the welcome's animation, which holds the keys
        moveTo(() -> find("thanksBtn"));
        k("C"); // thanks: the VIP page closes too, and home shows the VIP's end date
        waitFor(MainActivityNew.class, 3000);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai")); // the day VipInfo shows
        String end = day.format(new java.util.Date(System.currentTimeMillis() + 7 * 86400000L));
        settleUntil(() -> text("vip_title_sum_tv").contains(end), 10000); // wall time: the user refresh and the VIP info run on network threads
        assertTrue(ModelUtils.getInstance().getUser().isVip());
    }

    @Test
    public void seeAndDeleteWatchHistory() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        server.addHistory(PHONE, 101, 1, 600);
        server.addHistory(PHONE, 201, 2, 300);
        moveTo(() -> find("recent_tv")); // watch history
        k("C");
        waitFor(FrameActivity.class, 3000);
        settleUntil(() -> names().size() == 2, 3000);
        assertTrue(names().toString(), names().contains("تاغ ئارىسىدىكى ئىز"));
        assertTrue(names().toString(), names().contains("يىپەك يولى ھېكايىلىرى"));
        List<String> before = names();
        k("M D R"); // delete mode, down to the cards, the first one
        assertTrue(drawnWhole(front().getCurrentFocus()));
        k("C"); // deleted
        settleUntil(() -> server.history(PHONE).size() == 1, 3000);
        settleUntil(() -> names().size() == 1, 3000);
        assertEquals(before.subList(1, 2), names());
    }

    @Test
    public void readHelpAndASiteMessage() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        moveTo(() -> find("help_tv")); // help
        k("C");
        waitFor(HelpActivity.class, 3000);
        settleUntil(() -> find("title_simple_tv") != null, 3000); // the first side entry has focus
        assertEquals("قانداق كىرىمەن؟", text("title_simple_tv"));
        k("L C"); // from the side list (on the right) to the first question, opened
        assertEquals("Choose phone login, type your number and the code sent to it.", text("answer_tv"));
        k("C"); // the answer's "report a problem" (it has the focus): what to do, the QR, the question's number
        settleUntil(() -> frontDialog() instanceof com.dorvidor.sinzartv.dialog.ProblemReportDialog, 3000);
        assertEquals(LangManager.getString(R.string.problem_report_sum) + " " + LangManager.getString(R.string.problem_report_id) + "1", text("sum_tv") + " " + text("id_tv") + text("id_value_tv"));
        k("B");
        settleUntil(() -> frontDialog() == null, 3000);
        k("B");
        waitFor(MainActivityNew.class, 3000);
        k("D D D D C"); // messages
        waitFor(SiteMessageListActivity.class, 3000);
        settleUntil(() -> find("time_tv") != null, 3000);
        assertEquals("2024-05-01 10:00:00", text("time_tv"));
        k("D C");
        assertEquals("خۇش كەلدىڭىز", text("title_tv"));
        assertEquals("Welcome to the service.", text("content_tv"));
    }

    @Test
    public void aBannedAccountLandsOnBlackActivity() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        server.banUser(PHONE);
        k("D C");
        waitFor(BlackActivity.class, 3000);
        assertEquals("بۇ ھېسابات چەكلەنگەن.", text("tvMessage").strip());
        assertTrue(find("tvOk").isFocused()); // a button, not the message's scroll view
    }

    @Test
    public void setAKidsPasswordAndDailyLimitAndLeaveKidsModeWithIt() throws Exception {
        kidsUserTab();
        settleUntil(() -> find("btn_time_30") != null, 3000);
        k("C D D D D L L L C"); // in (its scroll view), the account entry, down to the daily limits, "other"
        settleUntil(() -> find("list_duration") != null && find("list_duration").hasFocus(), 3000);
        k("D C"); // from 2 h (the start) one down: 2 h 30
        assertEquals(150, AppModeManager.getKidsPlayingTimeLimit(app));
        k("U R R C C"); // the lock settings, its switch
        k("D D C"); // the password option
        waitFor(FrameActivity.class, 3000);
        k("C C C C");
        waitFor(MainActivityNew.class, 3000);
        assertTrue(AppModeManager.isKidsLockEnabled(app));
        assertEquals(AppModeManager.KIDS_LOCK_TYPE_PASSWORD, AppModeManager.getKidsLockType(app));
        modeSelector(false);
        waitFor(FrameActivity.class, 3000); // leaving kids mode asks for the password
        assertEquals(AppModeManager.MODE_KIDS, AppModeManager.getCurrentMode(app));
        k("C C C C");
        waitFor(MainActivityNew.class, 3000);
        settleUntil(() -> AppModeManager.getCurrentMode(app) == AppModeManager.MODE_STANDARD, 3000);
    }

    @Test
    public void aChildBornThisMonthIsNoMonthsOldOnTheChildsInfo() throws Exception {
        kidsUserTab();
        settleUntil(() -> find("btn_lock_category") != null, 3000);
        k("C"); // in (its scroll view)
        moveTo(() -> find("btn_child_info"));
        k("C");
        settleUntil(() -> frontDialog() != null && find("list_gender").hasFocus(), 3000);
        step("wait 500");
        k("C C C"); // the pickers' own choice: a boy, this year, this month
        settleUntil(() -> frontDialog() == null, 3000);
        String months = LangManager.getInstance().isRtl() ? " \u0626\u0627\u064a\u0644\u0649\u0642" : "\u4e2a\u6708";
        assertEquals(LangManager.getString(R.string.kids_gender_boy) + " 0" + months, text("btn_child_info"));
    }

    @Test
    public void banAKidsChannelItLeavesTheSideMenuTheCapRefusesOneMoreAndResetBringsThemBack() throws Exception {
        kidsUserTab();
        settleUntil(() -> find("btn_lock_category") != null, 3000);
        k("C"); // in (its scroll view)
        moveTo(() -> find("btn_child_info"));
        k("C"); // the child's info: its title and hint over the three pickers
        settleUntil(() -> frontDialog() != null && find("list_gender").hasFocus(), 3000);
        assertEquals(LangManager.getString(R.string.kids_info_title) + " " + LangManager.getString(R.string.kids_info_hint), text("title_text") + " " + text("hint_text"));
        k("B");
        settleUntil(() -> frontDialog() == null, 3000);
        moveTo(() -> find("btn_lock_category"));
        k("C"); // the ban dialog, on its first channel
        settleUntil(() -> grid() != null && grid().getAdapter().getItemCount() == 3 && cell(0).isFocused(), 3000);
        String first = text(cell(0), R.id.channel_name);
        assertTrue(kidsTabs().contains(first));
        k("C");
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.banned_tag).getVisibility());
        assertEquals(View.GONE, cell(1).findViewById(R.id.banned_tag).getVisibility());
        step("screen kids_ban_one");
        for (int i = 0; i < 3; i++) // each name whole in its cell
            assertEquals(0, ((TextView) cell(i).findViewById(R.id.channel_name)).getLayout().getEllipsisCount(0));
        k("B");
        settleUntil(() -> frontDialog() == null, 3000);
        assertFalse(kidsTabs().contains(first));
        assertEquals(4, kidsTabs().size()); // the kids home, the user tab and the two others
        moveTo(() -> find("side_menu_list")); // back on the menu: still on the user tab and its page
        step("wait 1000");
        assertTrue(find("btn_lock_category") != null && find("btn_lock_category").isShown());
        k("C");
        moveTo(() -> find("btn_lock_category"));
        k("C"); // again: the first banned, the second too, then the cap refuses the third
        settleUntil(() -> grid() != null && cell(0).isFocused(), 3000);
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.banned_tag).getVisibility()); // kept
        moveTo(() -> cell(1));
        k("C");
        moveTo(() -> cell(2));
        k("C");
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.banned_tag).getVisibility());
        assertEquals(View.GONE, cell(2).findViewById(R.id.banned_tag).getVisibility());
        assertEquals(LangManager.getString(R.string.kids_lock_ban_max_count_tip),
                ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(3, kidsTabs().size());
        moveTo(() -> find("btn_reset"));
        k("C");
        for (int i = 0; i < 3; i++) assertEquals(View.GONE, cell(i).findViewById(R.id.banned_tag).getVisibility());
        k("B");
        settleUntil(() -> frontDialog() == null, 3000);
        assertEquals(5, kidsTabs().size());
    }

    @Test
    public void addAndRemoveAFavourite() throws Exception {
        home();
        userTab();
        signInOnUserTab();
        // the detail page rather than the play page: what the settings' switch keeps
        app.getSharedPreferences("user_config", android.content.Context.MODE_PRIVATE).edit().putBoolean("play_page_mode", false).commit();
        ((BaseActivity) front()).goDetail(101); // as a film's card opens it
        waitFor(DetailActivity.class, 3000);
        moveTo(() -> find("btn_add"));
        k("C");
        settleUntil(() -> server.favorites(PHONE).contains(101), 3000);
        for (int i = 0; i < 3 && front() instanceof DetailActivity; i++) k("B"); // the film playing on the page first
        waitFor(MainActivityNew.class, 3000);
        moveTo(() -> find("collect_tv")); // favourites
        k("C");
        waitFor(CollectActivityNew.class, 3000);
        // the page gives the grid the focus once its cards are in
        settleUntil(() -> names().contains("تاغ ئارىسىدىكى ئىز") && find("recycler_view").hasFocus(), 3000);
        moveTo(() -> find("side_menu"));
        k(find("side_menu").getLeft() > 0 ? "L" : "R"); // back towards the cards (the menu lies at the page's start: right in Uyghur)
        assertTrue(find("recycler_view").hasFocus());
        moveTo(() -> find("view_id_in_child_list")); // the film's card
        assertTrue(drawnWhole(find("view_id_in_child_list")));
        assertEquals(LangManager.getString(R.string.menu_delete_tip3), text("tv_hint")); // MENU to delete
        k("M"); // delete mode: the focus stays on the card, and OK removes it
        assertTrue(find("view_id_in_child_list").isFocused());
        assertEquals(LangManager.getString(R.string.menu_delete_tip4), text("tv_hint"));
        k("C");
        settleUntil(() -> server.favorites(PHONE).isEmpty(), 3000);
        settleUntil(() -> names().isEmpty(), 3000);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The mode selector of the top bar, reached with the arrows (from the side menu into the page,
     * then up) on the current mode, then the kids mode (the next one) or standard (the one before), confirmed with CENTER.
     */
    void modeSelector(boolean kids) throws Exception {
        settleUntil(() -> find("content_list_view") != null, 5000);
        View v = find("mode_selector_view");
        if (find("side_menu_list").isFocused()) k("L"); // the side menu lies on the right in Uyghur
        moveTo(() -> v);
        step((kids == (v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) ? "key DPAD_LEFT" : "key DPAD_RIGHT");
        step("key DPAD_CENTER");
    }

    /** From the start, into kids mode with the mode selector, then the kids menu's user tab. */
    void kidsUserTab() throws Exception {
        home();
        modeSelector(true);
        settleUntil(() -> AppModeManager.getCurrentMode(app) == AppModeManager.MODE_KIDS, 3000);
        step("wait 1000");
        k("D C"); // the kids menu: its home, then the user tab
    }

    /** Signs in from the user tab, by keys as the login test does, and comes back to its first entry. */
    void signInOnUserTab() throws Exception {
        k("C");
        settleUntil(() -> frontDialog() != null && frontDialog().getCurrentFocus() != null, 3000);
        k("D C");
        typeOnGrid(PHONE + "s");
        settleUntil(() -> server.lastSmsCode(PHONE) != null && find("sms_tv").isShown(), 3000);
        typeOnGrid(server.lastSmsCode(PHONE));
        settleUntil(() -> ModelUtils.getInstance().isLogin() && frontDialog() == null, 3000);
        step("wait 300");
    }

    /** From home (the side menu on its home item), down to the user tab, into it: its account entry. */
    void userTab() throws Exception {
        k("D D D D D"); // the tab opens when the focus rests on it
        settleUntil(() -> find("my_account_tv") != null && find("my_account_tv").isShown(), 3000);
        k("C C");
    }

    /** A focused card zoomed and drawn whole: none of it cut off by the grid or the page. */
    boolean drawnWhole(View card) {
        android.graphics.Rect r = new android.graphics.Rect();
        return card.getScaleX() > 1 && card.getGlobalVisibleRect(r) && r.width() >= card.getWidth() * card.getScaleX() - 1 && r.height() >= card.getHeight() * card.getScaleY() - 1;
    }

    /** The ban dialog's channel grid, and its cell at a position. */
    androidx.recyclerview.widget.RecyclerView grid() {
        return (androidx.recyclerview.widget.RecyclerView) find("channel_grid");
    }

    View cell(int i) {
        return grid().findViewHolderForAdapterPosition(i).itemView;
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Names of the side menu's tabs (dividers left out). */
    List<String> kidsTabs() {
        List<String> l = new java.util.ArrayList<>();
        for (com.dorvidor.sinzartv.view.PureCanvasSideMenuView.RenderItem r : ((com.dorvidor.sinzartv.view.PureCanvasSideMenuView) front().findViewById(R.id.side_menu_list)).getRenderItems())
            if (r.getMenuData() != null && !r.isDivider()) l.add(r.getMenuData().getName());
        return l;
    }

    /** Keys by their first letter: U D L R, C (OK), B (back), M (menu). */
    void k(String keys) throws Exception {
        for (String c : keys.split(" ")) {
            step("key " + ("UDLR".contains(c) ? "DPAD_" + new String[]{"UP", "DOWN", "LEFT", "RIGHT"}["UDLR".indexOf(c)]
                    : c.equals("C") ? "DPAD_CENTER" : c.equals("B") ? "BACK" : "MENU"));
        }
    }

    int[] grid = {0, 0};

    /** Types on the login's key grid (1-9 in three rows, c(lear) 0 under them, s: "get code" under c), from where it is ("1" first). */
    void typeOnGrid(String keys) throws Exception {
        for (char ch : keys.toCharArray()) {
            int d = ch - '0', r = ch == 's' ? 4 : ch == 'c' || d == 0 ? 3 : (d - 1) / 3, c = ch == 's' || ch == 'c' ? 0 : d == 0 ? 1 : (d - 1) % 3;
            for (; grid[0] < r; grid[0]++) k("D");
            for (; grid[0] > r; grid[0]--) k("U");
            for (; grid[1] < c; grid[1]++) k("R");
            for (; grid[1] > c; grid[1]--) k("L");
            k("C");
        }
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
}
