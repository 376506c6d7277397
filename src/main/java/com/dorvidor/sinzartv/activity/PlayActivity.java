/*
 * Runs the play page, a player that is only ever fullscreen, on top of BasePlayActivity. onCreate
 * and onNewIntent pass the Intent to firstInit, which loads the film in the base class and then
 * forces fullscreen here. onGetDetail then fetches related films into relatedItems, and the select
 * layer reads them back through bindRelatedAdapter. initPlayer adds the control components, and
 * dispatchKeyEvent sends each remote key to whichever of them is showing. Leaving fullscreen
 * closes the page through onPlayerStateChanged.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.RelatedListAdapter;
import com.dorvidor.sinzartv.fragment.BannerItem;
import com.dorvidor.sinzartv.utils.GsonUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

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
    /** The related films of the movie playing, for the select layer's related row. */
    private ArrayList<BannerItem> relatedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BasePlayActivity ends the page when nobody is logged in.
        if (isFinishing()) {
            return;
        }
        // findVideoView looks up R.id.video_view in this layout, so any layout supplied by an
        // override must contain a DanmukuVideoView with that id.
        setPlayContentView();
        initVoiceRec(TAG);
        // The detail endpoint is set before firstInit, because BasePlayActivity issues the detail
        // request from there.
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
        // selectListView exists only after initPlayer has run, so before that the select view
        // counts as not shown.
        return selectListView != null && selectListView.isShown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "id" defaults to -1, and any id of 0 or below is refused with a toast. The
        // film already playing carries on, and the new Intent is not stored.
        int newId = intent.getIntExtra("id", -1);
        if (newId <= 0) {
            CustomToast.makeText(this,
                    LangManager.getString(R.string.data_not_found),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The new Intent is stored before firstInit so that later getIntent calls see its extras.
        // true marks this as a restart of a page that already exists.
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

    /**
     * The player's layers take the remote's keys as on the detail page's fullscreen player: the
     * options panel, the ad, then by key the pay prompt, the subtitle float, the round buttons,
     * the select layer and the control layer.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Every key, on both down and up, counts as user interaction.
        onMyUserInteraction();
        // Until the player and its controller exist, keys get the default handling.
        if (mVideoView == null || standardVideoController == null) {
            return super.dispatchKeyEvent(event);
        }
        // Each key press resets the auto-jump set count to 0.
        standardVideoController.setAutoJumpSetCount(0);
        // The options panel and then the ad take every key ahead of the switch below.
        if (standardVideoController.isSelectOptionsViewShown()) {
            return standardVideoController.getBaseSelectOptionsView().dispatchKeyEvent(event);
        }
        if (standardVideoController.isShownAdView() && adVideoView != null) {
            return adVideoView.dispatchKeyEvent(event);
        }
        // Space toggles play only on the down event. The up event falls through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE) {
            mVideoView.togglePlay();
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // While the pay prompt is shown, UP is swallowed.
                if (standardVideoController.isShownRequirePay()) {
                    return true;
                } else if (standardVideoController.isCircleButtonsViewShown()) {
                    return standardVideoController.getCircleButtonsView().dispatchKeyEvent(event);
                } else if (selectViewLayer != null && selectViewLayer.isShown()) {
                    return selectViewLayer.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Unlike UP, DOWN goes to the select layer whenever one exists, shown or not. The
                // error view therefore gets DOWN only when selectViewLayer is null.
                if (standardVideoController.isShownRequirePay()) {
                    return true;
                } else if (standardVideoController.isSelectFloatViewShown() && subtitleView != null) {
                    return subtitleView.dispatchKeyEvent(event);
                } else if (standardVideoController.isCircleButtonsViewShown()) {
                    return standardVideoController.getCircleButtonsView().dispatchKeyEvent(event);
                } else if (selectViewLayer != null) {
                    return selectViewLayer.dispatchKeyEvent(event);
                } else if (standardVideoController.isOnError()) {
                    return errorView.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only the up event acts on the pay prompt. Without a per-movie requirement it
                // opens VIP pay; otherwise the id of the focused button picks the payment.
                if (event.getAction() == KeyEvent.ACTION_UP && standardVideoController.isShownRequirePay()) {
                    if (!standardVideoController.isRequireMoviePay()) {
                        goPay(R.id.btn_vip_pay);
                    } else if (getCurrentFocus() != null) {
                        goPay(getCurrentFocus().getId());
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && standardVideoController.getPreviewTicketTipsLayer() != null
                        && standardVideoController.getPreviewTicketTipsLayer().isBannerShown()) {
                    onPreviewTipsOk(true);
                    return true;
                } else if (standardVideoController.isSelectFloatViewShown() && subtitleView != null) {
                    return subtitleView.dispatchKeyEvent(event);
                } else if (standardVideoController.isShownSelectView()
                        || standardVideoController.isShownSelectViewLayer()) {
                    return super.dispatchKeyEvent(event);
                } else if (standardVideoController.isOnError()) {
                    return errorView.dispatchKeyEvent(event);
                } else if (standardVideoController.isCircleButtonsViewShown()) {
                    return standardVideoController.getCircleButtonsView().dispatchKeyEvent(event);
                } else if (vodControlLayer != null) {
                    return vodControlLayer.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (standardVideoController.isShownRequirePay()) {
                    // Left and right move only between the movie-pay and pay-all buttons.
                    View curFocus = standardVideoController.getRequireVipView().findFocus();
                    if (curFocus == null) return super.dispatchKeyEvent(event);
                    boolean left = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                    View next = FocusFinder.getInstance().findNextFocus(standardVideoController.getRequireVipView(),
                            curFocus, left ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                    // Focus moves only when the neighbour is the button expected for that
                    // direction. For example, LEFT from pay-all reaches movie-pay and moves, while
                    // any other neighbour, or none, leaves focus where it is. The key is consumed
                    // either way.
                    if (next != null && next.getId() == (left ? R.id.btn_movie_pay : R.id.btn_movie_pay_all)) {
                        next.requestFocus();
                    }
                    return true;
                } else if (standardVideoController.isSelectFloatViewShown() && subtitleView != null) {
                    return subtitleView.dispatchKeyEvent(event);
                } else if (standardVideoController.isShownSelectViewLayer()) {
                    return super.dispatchKeyEvent(event);
                } else if (standardVideoController.isCircleButtonsViewShown()) {
                    return standardVideoController.getCircleButtonsView().dispatchKeyEvent(event);
                } else if (vodControlLayer != null) {
                    return vodControlLayer.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // With the pay prompt shown, BACK skips both layers and goes straight to the
                // default handling.
                if (!standardVideoController.isShownRequirePay()) {
                    // The info panel hides only once the video was ready: after an error BACK leaves.
                    if (selectViewLayer != null && selectViewLayer.isShown() && selectViewLayer.dispatchKeyEvent(event)) {
                        return true;
                    }
                    if (vodControlLayer != null && vodControlLayer.isShown()) {
                        return vodControlLayer.dispatchKeyEvent(event);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // MENU goes to the select layer whenever one exists, on both down and up.
                if (selectViewLayer != null) {
                    return selectViewLayer.dispatchKeyEvent(event);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Leaving fullscreen leaves nothing to show: the play page closes. */
    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        // PLAYER_NORMAL means the player has left fullscreen. The finishing and destroyed checks
        // stop exit from running again while the page is already closing.
        if (playerState == DanmukuVideoView.PLAYER_NORMAL && !isFinishing() && !isDestroyed()) {
            exit(true); // reports the stop (the position) and closes
        }
    }

    /** The same player components as the detail page's player. */
    @Override
    protected void initPlayer() {
        super.initPlayer();
        // With no controller from the base class, no layers are added, and dispatchKeyEvent falls
        // back to the default handling.
        if (standardVideoController == null) {
            return;
        }
        Context context = standardVideoController.getContext();
        standardVideoController.addControlComponent(new PreviewTipsLayer(context));
        standardVideoController.addControlComponent(new LoadingView(context));
        standardVideoController.addControlComponent(new CompleteView(context));
        standardVideoController.setAdaptCutout(false);
        standardVideoController.setViewEntity(viewEntity);
        // subtitleView, vodControlLayer and selectViewLayer are kept in fields because
        // dispatchKeyEvent routes keys to them directly.
        subtitleView = new SubtitleView(context);
        standardVideoController.addControlComponent(subtitleView);

        vodControlLayer = new VodControlLayer(context);
        standardVideoController.addControlComponent(vodControlLayer);
        standardVideoController.addControlComponent(new ClockView(context));
        standardVideoController.addControlComponent(new CircleButtonsView(context));
        selectViewLayer = new SelectViewLayer(this);
        selectViewLayer.setFrescoUtils(frescoUtils);
        // This page acts as the layer's data provider, and the refreshRelated call in
        // getRelatedData relies on that link.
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
        // The select list starts hidden, and isSelectedViewShown reads this visibility.
        selectListView.setVisibility(View.GONE);
        standardVideoController.addControlComponent(selectListView, true);
        // dispatchKeyEvent uses errorView without a null check when the controller reports an
        // error, which relies on this line having run.
        errorView = new ErrorView(context);
        errorView.setNeedPlayPreviewListener(this);
        errorView.setOnTsErrorListener(this);
        standardVideoController.addControlComponent(errorView);
    }

    @Override
    public void onGetDetail(JSONObject detailJSON, boolean firstInit) {
        // super runs first so that the detail, and the id that getRelatedData reads, are up to
        // date before the related request.
        super.onGetDetail(detailJSON, firstInit);
        if (isFinishing() || isDestroyed()) return;
        getRelatedData();
    }

    /** The related films, as the detail page requests them; the select layer's row follows. */
    private void getRelatedData() {
        // Clearing the list first means bindRelatedAdapter hides the related row until a new
        // answer has been parsed.
        relatedItems = null;
        // Only the first page of related films is asked for, using the last entry of id.
        getRequest("/tvapi/home/getRelatedByMovie?id=" + id.getLast() + "&page=1", new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                // A null response or a code other than 1 leaves relatedItems null, and no refresh
                // follows.
                if (isFinishing() || isDestroyed() || pojo == null || pojo.code != 1) return;
                try {
                    // The data is turned back into a string and parsed again. A missing "list" or
                    // a parse error ends here without a refresh.
                    JSONArray list = new JSONObject(String.valueOf(pojo.data)).optJSONArray("list");
                    if (list == null) return;
                    relatedItems = GsonUtils.parseJsonArrayWithGson(list.toString(), BannerItem.class);
                } catch (JSONException ignored) {
                    return;
                }
                // The layer is refreshed only after relatedItems has been filled.
                if (selectViewLayer != null) {
                    selectViewLayer.refreshRelated();
                }
            }
        });
    }

    /** No collection kept by the page: the select layer uses the one it loads itself. */
    @Nullable
    @Override
    public JSONArray getCollectionDataCache() {
        // Returning null makes the select layer load its own collection.
        return null;
    }

    @Override
    public void bindRelatedAdapter(@NonNull RecyclerView recyclerView, @Nullable View titleContainer, @Nullable View listContainer) {
        // Null and empty lists are handled alike: the title and the list are both hidden. Either
        // container may be absent.
        if (relatedItems == null || relatedItems.isEmpty()) {
            if (titleContainer != null) titleContainer.setVisibility(View.GONE);
            if (listContainer != null) listContainer.setVisibility(View.GONE);
            return;
        }
        if (titleContainer != null) titleContainer.setVisibility(View.VISIBLE);
        if (listContainer != null) listContainer.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(itemsAdapter(relatedItems));
    }

    @Override
    public void bindCollectionAdapter(@NonNull RecyclerView recyclerView, @NonNull JSONArray collectionData) {
        // An empty collection hides the row itself. collectionData is non-null by contract, so it
        // is not checked.
        if (collectionData.length() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<BannerItem> items = new ArrayList<>();
        // Entries that are not objects, or that do not parse, are skipped. For example, [obj, 5,
        // obj] yields 2 items.
        for (int i = 0; i < collectionData.length(); i++) {
            JSONObject item = collectionData.optJSONObject(i);
            if (item == null) continue;
            BannerItem bannerItem = GsonUtils.parseJsonWithGson(item.toString(), BannerItem.class);
            if (bannerItem != null) items.add(bannerItem);
        }
        recyclerView.setAdapter(itemsAdapter(items));
    }

    /** A row of films: a click opens the box set or the film, focus is kept for the layer's return. */
    private RelatedListAdapter itemsAdapter(ArrayList<BannerItem> items) {
        // Each call builds a new adapter over the list it is given.
        RelatedListAdapter adapter = new RelatedListAdapter(frescoUtils, items);
        adapter.setRelatedItemListener(new RelatedListAdapter.onRelatedItemListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Clicks are ignored unless the view carries a BannerItem under R.id.value.
                Object tag = v.getTag(R.id.value);
                if (!(tag instanceof BannerItem)) return;
                BannerItem data = (BannerItem) tag;
                // The video is paused and the layer hidden before the next page opens.
                if (mVideoView != null) mVideoView.pause();
                if (selectViewLayer != null) selectViewLayer.hideImmediately();
                // isToplam() equal to 1 opens the box set; any other value, for example 0, opens
                // the film's detail.
                if (data.isToplam() == 1) goToplam(data.getId());
                else goDetail(data.getId());
            }

            @Override
            public void onFocusChange(@Nullable View view, boolean hasFocus) {
                // Only gaining focus is recorded, so the layer remembers the last item that held
                // focus.
                if (hasFocus && selectViewLayer != null) selectViewLayer.setLastFocusedView(view);
            }
        });
        return adapter;
    }
}
