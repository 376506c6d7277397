package com.dorvidor.sinzartv;

import android.view.View;
import android.widget.TextView;

import com.dorvidor.sinzartv.activity.LangActivity;
import com.dorvidor.sinzartv.activity.LoginGuideActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.dialog.ServerPreparingDialog;

import org.junit.Test;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start as the launcher runs it: config from the server, first-run language page, the guide, then home. */
public class StartTest extends StartRun {

    /** StartRun's command (a start and a steps file) is not one of these tests. */
    @Override
    public void run() {
    }

    @Test
    public void theStartLoadsTheConfigAndOpensTheLanguagePageTheGuideThenHome() throws Exception {
        start();
        step("wait 2000");
        assertEquals(LangActivity.class, front().getClass());
        step("key DPAD_CENTER");
        step("wait 2000");
        assertEquals(LoginGuideActivity.class, front().getClass());
        step("key DPAD_CENTER"); // btn_other, the guide's one button
        step("wait 3000");
        assertEquals(MainActivityNew.class, front().getClass());
    }

    @Test
    public void withoutTheServerTheDisconnectedPanelShowsAndRetryGoesOn() throws Exception {
        server.stop();
        start();
        step("wait 2000");
        assertEquals(View.VISIBLE, find("disconnected").getVisibility());
        server = ApiServer.start(0);
        pointAt(server);
        step("key DPAD_CENTER"); // retry has the focus
        step("wait 2000");
        assertEquals(LangActivity.class, front().getClass());
    }

    @Test
    public void whileTheServerIsBeingPreparedItsMessageShowsOverTheRetryButton() throws Exception {
        server.setMaintenance(true);
        start();
        settleUntil(() -> frontDialog() instanceof ServerPreparingDialog, 10000);
        TextView msg = (TextView) find("msgTv"), retry = (TextView) find("retryBtn");
        int[] m = new int[2], r = new int[2];
        msg.getLocationOnScreen(m);
        retry.getLocationOnScreen(r);
        // the message, and under it the focused retry button, each with its words
        assertTrue(retry.isFocused() && msg.length() > 0 && retry.getText().toString().trim().length() > 0 && m[1] + msg.getHeight() <= r[1]);
    }
}
