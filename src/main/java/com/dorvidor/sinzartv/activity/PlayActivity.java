package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.utils.IOUtil;
import com.dorvidor.widget.CustomToast;

import xyz.doikki.videocontroller.component.CircleButtonsView;
import xyz.doikki.videocontroller.component.ClockView;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videocontroller.component.SelectListView;
import xyz.doikki.videocontroller.component.SubtitleView;
import xyz.doikki.videocontroller.component.news.FullScreenLoadingLayer;
import xyz.doikki.videocontroller.component.news.PreviewTipsLayer;
import xyz.doikki.videocontroller.component.news.SelectViewLayer;
import xyz.doikki.videocontroller.component.news.VodControlLayer;
import xyz.doikki.widget.videoview.DanmukuVideoView;

/**
 * The play page ("play_page_mode"): the film opens straight in the fullscreen player, without the
 * detail page. DetailActivity, MainActivity, BaseActivity.goDetail and the select layer open it
 * with "id" and "need_request", and optionally "variant", "set_index", "cur_sec_N", "force_set",
 * "task_id" and "fromHistoryDirect"; BasePlayActivity reads those, requests the detail and plays.
 */
public class PlayActivity extends BasePlayActivity {
    private static final String TAG = "PlayActivity";
    private ErrorView errorView;
    private VodControlLayer vodControlLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BasePlayActivity ends the page when nobody is logged in.
        if (isFinishing()) {
            return;
        }
        setPlayContentView();
        initVoiceRec(TAG);
        baseReqUrl = "/api/NewMovieController/getDetailV6";
        firstInit(getIntent(), false);
    }

    protected void setPlayContentView() {
        setContentView(R.layout.activity_play3);
    }

    @Override
    void findVideoView() {
        mVideoView = (DanmukuVideoView) findViewById(R.id.video_view);
    }

    @Override
    Boolean isSelectedViewShown() {
        return selectListView != null && selectListView.isShown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newId = intent.getIntExtra("id", -1);
        if (newId <= 0) {
            CustomToast.makeText(this,
                    LangManager.getString(R.string.data_not_found),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        setIntent(intent);
        firstInit(intent, true);
    }

    @Override
    protected void firstInit(Intent intent, boolean restart) {
        super.firstInit(intent, restart);
        // The play page has nothing but the player, so it always plays fullscreen.
        if (mVideoView != null && !isFinishing()) {
            mVideoView.startFullScreen();
        }
    }

    /** Leaving fullscreen leaves nothing to show: the play page closes. */
    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (playerState == 12 && !isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /** The same player components as the detail page's player. */
    @Override
    protected void initPlayer() {
        super.initPlayer();
        if (standardVideoController == null) {
            return;
        }
        Context context = standardVideoController.getContext();
        standardVideoController.addControlComponent(new PreviewTipsLayer(context));
        standardVideoController.addControlComponent(new LoadingView(context));
        standardVideoController.addControlComponent(new CompleteView(context));
        standardVideoController.setAdaptCutout(false);
        standardVideoController.setViewEntity(viewEntity);
        subtitleView = new SubtitleView(context);
        standardVideoController.addControlComponent(subtitleView);

        vodControlLayer = new VodControlLayer(context);
        standardVideoController.addControlComponent(vodControlLayer);
        standardVideoController.addControlComponent(new ClockView(context));
        standardVideoController.addControlComponent(new CircleButtonsView(context));
        selectViewLayer = new SelectViewLayer(this);
        selectViewLayer.setFrescoUtils(frescoUtils);
        selectViewLayer.setDataProvider(this);
        standardVideoController.addControlComponent(selectViewLayer);

        // The fullscreen loading animation only where more than 400 MB of memory is free.
        if (IOUtil.getAvailableMemorySizeMB(this) > 400) {
            FullScreenLoadingLayer fullScreenLoadingLayer = new FullScreenLoadingLayer(this);
            fullScreenLoadingLayer.setFrescoUtils(frescoUtils);
            standardVideoController.addControlComponent(fullScreenLoadingLayer);
        }

        selectListView = new SelectListView(context);
        selectListView.setNeedPlayPreviewListener(this);
        selectListView.setOnPlayReadyListener(this);
        selectListView.setVisibility(View.GONE);
        standardVideoController.addControlComponent(selectListView, true);
        errorView = new ErrorView(context);
        errorView.setNeedPlayPreviewListener(this);
        errorView.setOnTsErrorListener(this);
        standardVideoController.addControlComponent(errorView);
    }
}
