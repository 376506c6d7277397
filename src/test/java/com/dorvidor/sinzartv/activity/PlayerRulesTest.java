package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.sinzartv.dialog.KidsTimeoutDialog;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.raltezo.subtitle.widget.MySubtitleTextView;

import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.StartRun;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.KidsWatchTimeTracker;
import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the play jobs rest on, through the play page as the start reaches it (set up as in
 * PlayerJobsTest): a subtitle line shows from its start to its end, and nothing between two lines.
 */
public class PlayerRulesTest extends PlayerRun {

    @Test
    public void aSubtitleLineShowsOnlyFromItsStartToItsEnd() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        String name = "تاغ ئارىسىدىكى ئىز";
        watch(3500 - video().getCurrentPosition()); // line 1 runs from 0 s to 4 s
        assertEquals(name + " 1 [ug] 1", subtitle());
        watch(4500 - video().getCurrentPosition()); // nothing from 4 s to 5 s
        assertEquals("", subtitle());
        watch(5500 - video().getCurrentPosition()); // line 2 from 5 s
        assertEquals(name + " 1 [ug] 2", subtitle());
    }

    @Test
    public void aVipOnlyQualityOffersVipToANonVipUser() throws Exception {
        home();
        signIn();
        ((BaseActivity) front()).goDetail(FREE_FILM);
        waitFor(PlayActivity.class, 5000);
        waitState(VideoView.STATE_PLAYING, 5000);
        step("key BACK"); // the film's info panel the page opens with
        stack.get(stack.size() - 1).windowFocusChanged(true); // the front window has the focus, as on a device
        xyz.doikki.videocontroller.StandardVideoController c =
                (xyz.doikki.videocontroller.StandardVideoController) video().getVideoController();
        watch(2000);
        assertFalse("a free quality offers nothing", c.getPreviewTicketTipsLayer().isBannerShown());

        SelectSteps.menuRow(this, 2);
        SelectSteps.option(this, org.json.JSONObject.class, q -> "1080p".equals(q.optString("quality")));
        waitState(VideoView.STATE_PLAYING, 5000);
        watch(2000);
        assertTrue("the VIP offer shows over the 1080p picture", c.getPreviewTicketTipsLayer().isBannerShown());
        step("key DPAD_CENTER");
        assertTrue(((BasePlayActivity) front()).currentVipPackagePayDialog != null
                && ((BasePlayActivity) front()).currentVipPackagePayDialog.isShowing());
    }

}
