/*
 * Checks the rules under the extras. SessionManager and CommandPlanner are driven directly, with a
 * clock the test moves by hand. The other tests run the app through ExtrasSteps' helpers against
 * the test server: home, sign-in, server events, speech and HTTP log capture.
 */
package com.dorvidor.sinzartv;

import android.view.KeyEvent;

import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.remotecontrol.SessionListener;
import com.dorvidor.sinzartv.remotecontrol.SessionManager;
import com.dorvidor.sinzartv.remotecontrol.command.CommandPlan;
import com.dorvidor.sinzartv.remotecontrol.command.CommandPlanner;
import com.dorvidor.sinzartv.remotecontrol.model.ClientMessageType;
import com.dorvidor.sinzartv.remotecontrol.model.ControlCommand;
import com.dorvidor.sinzartv.remotecontrol.model.RemoteControlEvent;
import com.dorvidor.sinzartv.remotecontrol.model.SessionConfig;
import com.dorvidor.sinzartv.remotecontrol.model.SessionInfo;
import com.dorvidor.sinzartv.remotecontrol.model.SessionState;
import com.dorvidor.sinzartv.remotecontrol.model.TerminationReason;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the extras' jobs rest on: a support session needs the customer's consent and is for
 * one user only, its commands only act inside it; silence is not searched; a log capture ends
 * only for its own id.
 */
public class ExtrasRulesTest extends ExtrasSteps {

    @Test
    public void aSupportRequestForAnotherUserIsIgnoredAndAnUnansweredOneTimesOut() {
        // A one-element array lets the lambda below read a time the test moves forward.
        long[] now = {1_000};
        List<TerminationReason> ended = new ArrayList<>();
        // The manager reads time only from now[0], so the timeouts depend only on the steps below.
        SessionManager m = new SessionManager(() -> now[0], () -> true);
        m.setListener(new SessionListener() {
            @Override public void onShowConsent(RemoteControlEvent event) { }
            @Override public void onDismissConsent() { }
            @Override public void onSessionAuthorized(SessionInfo session) { }
            @Override public void onSessionTerminated(TerminationReason reason) { ended.add(reason); }
            @Override public void onShowIndicator() { }
            @Override public void onHideIndicator() { }
            @Override public void onShowMessage(ClientMessageType messageType) { }
        });
        RemoteControlEvent ev = new RemoteControlEvent("rc-9", "agent-1", "Support", "10001", "ws://127.0.0.1:1/remote/rc-9", new SessionConfig());
        // The event names user 10001, so offering it to 10002 leaves the state unchanged.
        m.onRemoteControlEvent(ev, "10002");
        assertEquals(SessionState.IDLE, m.getState());
        m.onRemoteControlEvent(ev, "10001");
        assertEquals(SessionState.AWAITING_CONSENT, m.getState());
        // 59,999 ms after the offer, consent is still awaited.
        now[0] += 59_999;
        m.evaluateTimeouts(now[0]);
        assertEquals(SessionState.AWAITING_CONSENT, m.getState());
        // At exactly 60,000 ms the request ends, so the timeout is reached at 60 s, inclusive.
        now[0] += 1;
        m.evaluateTimeouts(now[0]);
        assertEquals(SessionState.IDLE, m.getState());
        // Exactly one termination is reported, and its reason is the consent timeout.
        assertEquals(List.of(TerminationReason.CONSENT_TIMEOUT), ended);
    }

    @Test
    public void aCommandActsOnlyInsideItsAuthorisedSessionAndWithAKnownKey() {
        ControlCommand down = new ControlCommand("c1", "rc-1", "dpad", "down", null, null, null);
        // The second argument, false here and true below, decides whether the key is planned at
        // all. Outside a session the plan is an error.
        assertTrue(CommandPlanner.INSTANCE.plan(down, false) instanceof CommandPlan.Error);
        CommandPlan ok = CommandPlanner.INSTANCE.plan(down, true);
        assertEquals(KeyEvent.KEYCODE_DPAD_DOWN, ((CommandPlan.KeyDispatch) ok).getKeyCode());
        // A known type with an unknown direction is refused.
        ControlCommand jump = new ControlCommand("c2", "rc-1", "dpad", "jump", null, null, null);
        assertTrue(CommandPlanner.INSTANCE.plan(jump, true) instanceof CommandPlan.Error);
        // An unknown type with no value is refused.
        ControlCommand unknown = new ControlCommand("c3", "rc-1", "reboot", null, null, null, null);
        assertTrue(CommandPlanner.INSTANCE.plan(unknown, true) instanceof CommandPlan.Error);
    }

    @Test
    public void aRejectedSupportRequestIsReportedAndOpensNoSession() throws Exception {
        home();
        login();
        listenToServerEvents();
        String session = server.requestRemoteSupport(PHONE, false);
        long end = System.currentTimeMillis() + 5000;
        while (!dialogHas("rc_consent_reject") && System.currentTimeMillis() < end) settle(100);
        // RIGHT moves the focus from the first button to reject before OK.
        step("key DPAD_RIGHT");
        step("key DPAD_CENTER");
        end = System.currentTimeMillis() + 5000;
        while (server.consents().isEmpty() && System.currentTimeMillis() < end) settle(100);
        // Exactly one consent answer is recorded, and it is a rejection for this session.
        assertEquals(List.of(session + "=rejected"), server.consents());
        // No message reached the session's websocket, so no session was opened.
        assertTrue(server.wsReceived("remote/" + session).isEmpty());
    }

    @Test
    public void silenceIsNotTakenForASearch() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0)); // the host's speaker
        home();
        allowMicrophone();
        speak(2, 0); // the server's speech service answers 4016 (empty audio); the app says "try again"
        settle(1500);
        // Home stays in front: the empty audio opened no search page.
        assertEquals(MainActivityNew.class, front().getClass());
    }

    @Test
    public void aLogCaptureEndsOnlyForItsOwnId() throws Exception {
        home();
        listenToServerEvents();
        server.startHttpLogCapture("cap-1");
        settle(500);
        login();
        // Finishing with another id must not upload.
        server.finishHttpLogCapture("cap-2");
        settle(1500);
        // After 1.5 s, nothing has been uploaded.
        assertTrue(server.uploads().isEmpty());
        server.finishHttpLogCapture("cap-1");
        // The capture's own id starts the upload; this polls up to 5 s for it.
        long end = System.currentTimeMillis() + 5000;
        while (server.uploads().isEmpty() && System.currentTimeMillis() < end) settle(100);
        assertEquals(1, server.uploads().size());
    }
}
