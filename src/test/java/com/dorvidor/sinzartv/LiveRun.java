package com.dorvidor.sinzartv;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.sinzartv.activity.LivePlayActivity;
import com.dorvidor.sinzartv.dialog.LoginDialogNew2;
import com.dorvidor.sinzartv.dialog.SourceSelectionDialog;
import com.dorvidor.sinzartv.view.FifaMatchCardView;
import com.dorvidor.widget.ScaleLinearLayout;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start for the live TV and sports tests (LiveJobsTest, LiveRulesTest): StartRun's start,
 * with the side menu's tabs and the sign-in through the app's login dialog.
 */
@Config(qualifiers = "w960dp-h540dp-land") // a TV's landscape screen: the sports cards fit below the banner
public abstract class LiveRun extends StartRun {
    static final String PHONE = "13800138001";
    /** Side menu steps down from home (the server's menu: ..., live TV, my, settings, sports). */
    static final int TV_TAB = 4, SPORT_TAB = 7;
    /** Home teams of the catalogue's matches: 1001 ended, 1002 live (HD, 4K VIP-only, SD), 1004 live and priced. */
    static final String TEAM_ENDED = "قىزىل شىر", TEAM_LIVE = "ئالتۇن ئات", TEAM_PRICED = "كۈمۈش دەريا";

    /** StartRun's command (a start and a steps file) is not one of these tests. */
    @Override
    public void run() {
    }

    /**
     * Animations off, as the system setting does: the channel loading animation restarts itself
     * while a stream loads, and under Robolectric its frames advance the clock as the looper
     * idles, so an idle never ends.
     */
    @Before
    public void animationsOff() throws Exception {
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    /** The start to home; there the first run's login dialog shows, and the user signs in. */
    void homeSignedIn() throws Exception {
        guideToHome();
        signInThroughDialog();
    }

    /** From home, down the side menu to a tab; it opens after the menu's focus delay. */
    void tab(int downs) throws Exception {
        for (int i = 0; i < downs; i++) step("key DPAD_DOWN");
        step("wait 1500");
    }

    /** Signs in through the showing login dialog's phone page: the phone, "get the code", then the code the server printed. */
    void signInThroughDialog() throws Exception {
        Dialog login = shownDialog(LoginDialogNew2.class);
        if (login == null) throw new AssertionError("no login dialog");
        print("> type phone_tv_full " + PHONE);
        ((TextView) inDialog(login, "phone_tv_full")).setText(PHONE);
        print("> click btn_get_sms_full");
        inDialog(login, "btn_get_sms_full").performClick();
        for (int i = 0; i < 40 && server.lastSmsCode(PHONE) == null; i++) settle(50);
        settle(100);
        print("> type sms_tv_full (the code the server printed)");
        ((TextView) inDialog(login, "sms_tv_full")).setText(server.lastSmsCode(PHONE));
        for (int i = 0; i < 40 && login.isShowing(); i++) settle(50);
        if (login.isShowing()) throw new AssertionError("the login dialog stayed open");
    }

    /** The showing dialog of that class, the latest first; a progress dialog may sit over it. */
    Dialog shownDialog(Class<? extends Dialog> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (cls.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    /** Signed in, the sports tab, the live match's page, its HD source playing. */
    void openLiveMatchPlayingHd() throws Exception {
        homeSignedIn();
        tab(SPORT_TAB);
        step("key DPAD_LEFT");
        openCard(TEAM_LIVE);
        waitFor(LivePlayActivity.class, 3000);
        waitDialog(SourceSelectionDialog.class);
        step("key DPAD_CENTER");
        settle(1000);
    }

    /** From a focused card or tab of the sports page, the arrows to the card of the match with that home team, and OK. */
    void openCard(String teamA) throws Exception {
        moveTo(() -> { try { return card(teamA); } catch (Exception e) { throw new AssertionError(e); } });
        step("key DPAD_CENTER");
    }

    /** The sports page's tab chip i (0 the group tab, 1 the knockout tab). */
    View chip(int i) {
        return views(find("tabRecyclerView"), ScaleLinearLayout.class).get(i);
    }

    /** From the side menu into the sports cards, up to the knockout tab and back to the group tab: the group's list is fetched anew. */
    void groupTabAgain() throws Exception {
        step("key DPAD_LEFT");
        moveTo(() -> chip(1));
        step("wait 1000");
        moveTo(() -> chip(0));
        step("wait 1500");
    }

    /** The sports tab's match cards once laid out (at most 3 s), in list order. */
    List<FifaMatchCardView> matchCards() {
        List<FifaMatchCardView> cards = new ArrayList<>();
        for (int i = 0; i < 30 && cards.isEmpty(); i++) {
            settle(100);
            cards = views(front().getWindow().getDecorView(), FifaMatchCardView.class);
        }
        return cards;
    }

    /** The match a card shows (the FIFAItemBean it was bound to: teams, status, score). */
    static String cardText(FifaMatchCardView card) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[]{"teamAName", "teamBName", "statusStr", "showScore", "scoreA", "scoreB"}) {
            Field field = FifaMatchCardView.class.getDeclaredField(f);
            field.setAccessible(true);
            sb.append(f).append('=').append(field.get(card)).append(' ');
        }
        return sb.toString().trim();
    }

    /** The card of the match with that home team (the server's catalogue names it). */
    FifaMatchCardView card(String teamA) throws Exception {
        for (FifaMatchCardView c : matchCards()) if (cardText(c).contains("teamAName=" + teamA + " ")) return c;
        throw new AssertionError("no card of " + teamA);
    }

    /** Settles until a dialog of that class shows, for at most 3 s. */
    Dialog waitDialog(Class<? extends Dialog> cls) {
        for (int i = 0; i < 30 && shownDialog(cls) == null; i++) settle(100);
        Dialog d = shownDialog(cls);
        if (d == null) throw new AssertionError("no " + cls.getSimpleName() + " showing");
        return d;
    }

    /** The rows of the match's source list ({name, price} as shown), in order. */
    List<View> sourceRows(Dialog sources) {
        List<View> rows = new ArrayList<>();
        for (View v : views(sources.getWindow().getDecorView(), View.class)) {
            if (v.findViewById(id("priceTv")) != null && v.findViewById(id("nameTv")) != null && v != sources.getWindow().getDecorView()
                    && v.getParent() != null && ((View) v.getParent()).getId() == id("list_container")) rows.add(v);
        }
        return rows;
    }

    String text(View row, String idName) {
        return ((TextView) row.findViewById(id(idName))).getText().toString();
    }

    /** The laid-out views of that class under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        collect(root, cls, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), cls, out);
        }
    }

    /** The focused view under root, or null. */
    static View focused(View root) {
        for (View v : views(root, View.class)) if (v.isFocused()) return v;
        return null;
    }

    int id(String idName) {
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    View inDialog(Dialog d, String idName) {
        View v = d.getWindow().getDecorView().findViewById(id(idName));
        if (v == null) throw new AssertionError("no view " + idName + " in " + d.getClass().getSimpleName());
        return v;
    }
}
