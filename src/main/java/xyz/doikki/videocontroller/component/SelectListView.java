/*
 * Drives episode and quality selection for a video player controller: it fetches episode info for
 * the current episode, stores access, price and intro/outro times on the attached
 * StandardVideoController, picks one quality entry and a player core, then starts playback.
 * Control runs refreshUrlInfo, then applyEpisodeAccess and setRequirePay, then
 * initQualityChildView, then applyQualitySelection, ending in OnPlayReadyListener or playUrl. The
 * inherited lastSetData, lastPlayPosition and firstInit are shared by all these steps, and
 * episodeInfoReqSeq drops stale responses. attach must run first, since most methods dereference
 * the controller. Playback-state and progress callbacks enforce the paid-preview stop and
 * auto-advance at episode end.
 */
package xyz.doikki.videocontroller.component;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.NewToast;

import java.math.BigDecimal;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.PlayActivityImpl;
import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.hdr.HdrPlaybackPolicy;
import xyz.doikki.videocontroller.hdr.HdrPlaybackRoute;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.KidsWatchTimeTracker;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory;

/**
 * Episode and quality selector attached to a StandardVideoController; it holds no list UI of its
 * own here and works through the inherited lastSetData, lastPlayPosition, firstInit and handler
 * fields.
 */
public class SelectListView extends SelectViewParent {

    /**
     * Extra length over the preview limit that still counts as a preview-only video: a duration up
     * to 300000 + 30000 = 330000 ms is never cut off by setProgress.
     */
    private static final long PREVIEW_DURATION_TOLERANCE_MS = 30_000L;
    /**
     * Playback position (5 minutes) at which an unpaid episode is paused and the buy flow starts.
     */
    private static final long PREVIEW_MAX_POSITION_MS = 300_000L;

    /**
     * Set in attach and cleared in onMyDetachedFromWindow; network callbacks check it for null
     * before touching the controller.
     */
    private StandardVideoController standardVideoController;

    /**
     * When set, applyQualitySelection hands the final position, play flag, source and quality to
     * this listener instead of calling playUrl itself.
     */
    private OnPlayReadyListener onPlayReadyListener;
    /** Last issued episode refresh; stale responses must not apply. */
    private int episodeInfoReqSeq;

    /**
     * Seeds the episode used by initKisimChildView and the refresh requests, whose set_id and
     * variant come from this object.
     */
    public void setLastSetData(JSONObject lastSetData) {
        this.lastSetData = lastSetData;
    }

    /**
     * Each constructor starts the view hidden and resets the request counter, so the first refresh
     * issues sequence 1.
     */
    public SelectListView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        episodeInfoReqSeq = 0;
    }

    public SelectListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        episodeInfoReqSeq = 0;
    }

    public SelectListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        episodeInfoReqSeq = 0;
    }

    /**
     * The controller passed in must be a StandardVideoController; the cast fails for any other
     * controller type.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController controller) {
        super.attach(controlWrapper, controller);
        standardVideoController = (StandardVideoController) controller;
    }

    /**
     * Chooses one entry of the quality array and plays it. Priority: on reload, only the
     * controller's last quality is matched; otherwise the saved quality, or when none is saved,
     * the entry marked is_default. Later matches overwrite earlier ones, so the last matching
     * entry wins. toPlay is passed on inverted as firstInit.
     */
    public void  initQualityChildView(boolean toPlay, boolean isReload, StandardVideoController.PlayFrom from) {
        JSONArray qualityArr = standardVideoController.getViewEntity().getQualityArr();
        // Nothing is played when the episode info carried no url_info array.
        if (qualityArr == null) return;

        UserModel userModel = ModelUtils.getInstance().getUser();
        boolean isVip = userModel != null && userModel.isVip();

        String savedPlayerQuality = PlayerUtils.getPlayerQualityInConfig(getContext());
        JSONObject matchedData = null;
        boolean needCharge = false;
        //尝试寻找默认配置，没有则使用最后一个链接
        JSONObject quality720obj = null;
        JSONObject quality1080obj = null;
        JSONObject qualityLastObj = null;
        JSONObject firstObj = null;
        for (int i = 0; i < qualityArr.length(); i++) {
            JSONObject data = qualityArr.optJSONObject(i);
            String ql = data.optString("quality");
            if (i == qualityArr.length() - 1) {
                qualityLastObj = data;
            }
            if (ql.equalsIgnoreCase("720p") || ql.equalsIgnoreCase("720")) {
                quality720obj = data;
            }
            if (ql.equalsIgnoreCase("1080p") || ql.equalsIgnoreCase("1080")) {
                quality1080obj = data;
            }
            if (i == 0) {
                firstObj = data;
            }
            // If last quality exists, based on this quality
            if (isReload && standardVideoController.getLastQuality() != null) {
                if (standardVideoController.getLastQuality().equalsIgnoreCase(ql)) {
                    matchedData = data;
                    needCharge = data.optInt("require_vip", 0) == 1;
                }
                continue;
            }
            //If in config exists, set url to this quality
            if (!TextUtils.isEmpty(savedPlayerQuality) && savedPlayerQuality.equalsIgnoreCase(ql)) {
                matchedData = data;
                needCharge = data.optInt("require_vip", 0) == 1;
            }
            //If is default, set url to this quality
            else if (TextUtils.isEmpty(savedPlayerQuality) && data.optInt("is_default") == 1) {
                matchedData = data;
                needCharge = data.optInt("require_vip", 0) == 1;
            }
        }

        // A non-VIP user whose chosen 1080P, 2K or 4K entry needs VIP is moved to 720 when a 720
        // entry exists; for example a saved "4K" with require_vip 1 plays the 720p entry instead.
        // The quality text is compared exactly against these three spellings.
        if (matchedData != null && needCharge && !isVip
                && quality720obj != null
                && ArrayUtils.contains(new String[]{"1080P", "2K", "4K"}, matchedData.optString("quality"))) {
            applyQualitySelection(quality720obj, null, !toPlay, toPlay, isReload, from);
            return;
        }
        // Fallback when nothing matched: a saved "4k" steps down to 1080, else 720, else the last
        // entry, and the first entry only when the last slot is still null.
        if (matchedData == null) {
            if (savedPlayerQuality.equalsIgnoreCase("4k") && quality1080obj != null) {
                matchedData = quality1080obj;
            } else if (quality720obj != null) {
                matchedData = quality720obj;
            } else {
                matchedData = qualityLastObj;
            }
            if (matchedData == null) {
                matchedData = firstObj;
            }
            applyQualitySelection(matchedData, null, !toPlay, toPlay, isReload, from);
            return;
        }
        applyQualitySelection(matchedData, null, !toPlay, toPlay, isReload, from);
    }

    /**
     * 初始化集数视图，设置默认选中
     */
    public void initKisimChildView(boolean recreate, int defaultFirstSetIndex) {
        if (standardVideoController == null) return;

        JSONArray kisimArr = standardVideoController.getViewEntity().getKisimArr();
        if (kisimArr == null) {
            if (lastSetData == null) {
                lastSetData = new JSONObject();
                try {
                    lastSetData.put(JsonPropName.INDEX, 1);
                    lastSetData.put(JsonPropName.NAME, "1");
                    lastSetData.put(JsonPropName.VARIANT, 1);
                } catch (Exception ignored) {
                }
            }

            selectSetItem(lastSetData, recreate);
            return;
        }

        int lastIndex = lastSetData == null ? 1 : lastSetData.optInt(JsonPropName.INDEX, 1);

        //寻找selected
        for (int i = 0; i < kisimArr.length(); i++) {
            JSONObject obj = kisimArr.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            int index = obj.optInt(JsonPropName.INDEX, 1);
            if (lastIndex >= 10000) {
                //如果lastIndex大于10000，保持不变
            } else {
                index -= defaultFirstSetIndex;
            }
            if (index == lastIndex) {
                selectSetItem(obj, recreate);
                return;
            }
        }
        //默认选中第一个
        selectSetItem(kisimArr.optJSONObject(0), recreate);
    }

    /**
     * 手动选择画质
     */
    @Override
    public void selectQualityItem(View view, boolean firstInit, boolean toplay,boolean recreate, StandardVideoController.PlayFrom from) {
        // Quality rows carry their JSON entry under R.id.value and an optional resume position
        // under R.id.value2; a tag that is not a Long is ignored and the current position is kept.
        if (view == null) {
            return;
        }

        JSONObject data = (JSONObject) view.getTag(R.id.value);
        if (data == null) return;
        //记录上次选择的位置
        Long lastPlayPositionTag = view.getTag(R.id.value2) instanceof Long ? (Long) view.getTag(R.id.value2) : null;
        applyQualitySelection(data, lastPlayPositionTag, firstInit, toplay, recreate, from);
    }

    /**
     * Applies one quality entry: resolves its HDR route, swaps in a playable fallback when the
     * device cannot play it, updates pay flags and codec state, picks a player and render factory,
     * fixes the start position and starts playback.
     */
    private void applyQualitySelection(JSONObject qualityData,
                                       @Nullable Long lastPlayPositionTag,
                                       boolean firstInit,
                                       boolean toplay,
                                       boolean recreate,
                                       StandardVideoController.PlayFrom from) {
        if (qualityData == null) return;

        HdrPlaybackRoute route = HdrPlaybackPolicy.resolve(getContext(), qualityData);
        // When no accessible, supported alternative exists the user gets a toast and playback is
        // not started at all.
        if (route.isUnsupported()) {
            JSONObject fallback = findSupportedHdrFallback(qualityData);
            if (fallback == null) {
                String name = qualityData.optString("quality", "HDR");
                Log.e("HDR_PLAYBACK", "No fallback for " + name + ": " + route);
                CustomToast.makeText(getContext(), String.format(LangManager.getString(R.string.quality_not_support), name), Toast.LENGTH_LONG).show();
                return;
            }
            qualityData = fallback;
            // The route is resolved again so the render and player choice below match the fallback
            // entry, not the blocked one.
            route = HdrPlaybackPolicy.resolve(getContext(), qualityData);
            String fallbackQuality = qualityData.optString("quality", "");
            Log.w("HDR_PLAYBACK", "Falling back to " + fallbackQuality + ": " + route);
            CustomToast.makeText(getContext(),
                    String.format(LangManager.getString(R.string.changed_quality_to), fallbackQuality),
                    Toast.LENGTH_LONG).show();
        }
        // QUALITY source skips the episode-only ticket and third-party branch of setRequirePay, so
        // only VIP and movie-pay flags change for a quality switch.
        setRequirePay(qualityData, StandardVideoController.PlayFrom.QUALITY);

        // Missing fields default to "1080P" and "h265"; the stored quality is lowercased, which
        // the case-insensitive compare in initQualityChildView relies on when reloading.
        String qualityStr = qualityData.optString("quality", "1080P");
        standardVideoController.setLastQuality(qualityStr.toLowerCase());

        String codecStr = qualityData.optString("codec", "h265");
        standardVideoController.setLastCodec(codecStr);
        standardVideoController.setCurrentHdrPlaybackRoute(route);
        // Marks the source as an H.265 stream only for h265 entries whose source_type is 1, the
        // value refreshEpisodeAccessOnly copies into each entry.
        standardVideoController.setH265M3u8Resource(
                codecStr.equalsIgnoreCase("h265") && qualityData.optInt("source_type", 1) == 1);
        VideoView videoView = standardVideoController.getVideoView();
        // HDR passthrough forces the Exo core with an opaque surface renderer; every other route
        // restores the globally configured render factory so a previous passthrough renderer does
        // not persist.
        if (route.isHdrPassthrough()) {
            videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
            videoView.setRenderViewFactory(SurfaceRenderViewFactory.createOpaque());
        } else {
            videoView.setRenderViewFactory(VideoViewManager.getConfig().mRenderViewFactory);
            // 内核：优先用户偏好，其次按系统版本与编码选择
            String prefPlayerClass = PlayerUtils.getPlayerInConfig(getContext());
            if (!TextUtils.isEmpty(prefPlayerClass)) {
                videoView.setPlayerFactory(PlayerUtils.getPlayerFactory2(prefPlayerClass));
            } else if (Build.VERSION.SDK_INT >= 28) {
                videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
            } else {
                boolean wantExo = codecStr.equalsIgnoreCase("h265")
                        && qualityData.optInt("source_type", 1) == 1
                        && PlayerUtils.isH265HardwareEnable();
                if (wantExo) {
                    // Switching between Ijk and Exo rebuilds the playback core first, so the old
                    // core does not stay bound to the new factory.
                    if (videoView.getPlayerFactory() instanceof IjkPlayerFactory) {
                        videoView.rebuildPlaybackCore();
                    }
                    videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
                } else {
                    if (videoView.getPlayerFactory() instanceof ExoMediaPlayerFactory) {
                        videoView.rebuildPlaybackCore();
                    }
                    videoView.setPlayerFactory(IjkPlayerFactory.create());
                }
            }
        }
        // source_duration is in seconds; it is multiplied by 1000 below to compare with
        // millisecond positions.
        standardVideoController.setSourceDuration(qualityData.optInt("source_duration", 0));

        this.firstInit = firstInit;
        if (lastPlayPositionTag != null) {
            this.lastPlayPosition = lastPlayPositionTag;
        }
        // A recreate resumes 3 seconds before the current position, for example 65000 ms resumes
        // at 62000 ms. Otherwise a saved position at or past the source end restarts at 0: with
        // source_duration 1200, a position of 1250000 ms becomes 0.
        if (recreate) {
            if (mControlWrapper != null) {
                this.lastPlayPosition = mControlWrapper.getCurrentPosition() - 3000;
            }
        } else {
            int sourceDurationSeconds = qualityData.optInt("source_duration", 0);
            if (sourceDurationSeconds != 0 && lastPlayPosition >= sourceDurationSeconds * 1000L) {
                this.lastPlayPosition = 0;
            }
        }

        if (onPlayReadyListener != null) {
            onPlayReadyListener.onPlayReady(lastPlayPosition, toplay, from, qualityStr);
        } else {
            standardVideoController.playUrl(lastPlayPosition, toplay, from);
        }
    }

    /**
     * Picks the best replacement for a quality the device cannot play. Entries are skipped when
     * they are the blocked object itself, inaccessible to this user, or unsupported. The
     * highest-ranked passthrough entry wins over any SDR entry; for example "4K HDR" passthrough
     * at rank 4000 beats "1080P" SDR. Ties keep the earlier entry because the comparison is
     * strict. Returns null when nothing qualifies.
     */
    @Nullable
    private JSONObject findSupportedHdrFallback(JSONObject blockedQuality) {
        JSONArray qualityArr = standardVideoController.getViewEntity().getQualityArr();
        if (qualityArr == null) return null;
        JSONObject bestPass = null;
        int passRank = -1;
        JSONObject bestSdr = null;
        int sdrRank = -1;
        for (int i = 0; i < qualityArr.length(); i++) {
            JSONObject candidate = qualityArr.optJSONObject(i);
            if (candidate == null || candidate == blockedQuality || !isQualityAccessible(candidate)) continue;
            HdrPlaybackRoute candidateRoute = HdrPlaybackPolicy.resolve(getContext(), candidate);
            if (candidateRoute.isUnsupported()) continue;
            int rank = qualityRank(candidate.optString("quality", ""));
            if (candidateRoute.isHdrPassthrough()) {
                if (rank > passRank) {
                    bestPass = candidate;
                    passRank = rank;
                }
            } else if (rank > sdrRank) {
                bestSdr = candidate;
                sdrRank = rank;
            }
        }
        return bestPass != null ? bestPass : bestSdr;
    }

    /**
     * An entry is playable when bought (is_buy, defaulting to the controller's ticket state); for
     * VIP users when vip_price is zero or less; for others when it needs no VIP and price is zero
     * or less.
     */
    private boolean isQualityAccessible(JSONObject quality) {
        if (quality.optBoolean(JsonPropName.IS_BUY, standardVideoController.isTicketIsBuy())) {
            return true;
        }
        UserModel userModel = ModelUtils.getInstance().getUser();
        if (userModel != null && userModel.isVip()) {
            return isNonPositivePrice(quality, JsonPropName.VIP_PRICE);
        }
        return quality.optInt(JsonPropName.REQUIRE_VIP, 0) != 1
                && isNonPositivePrice(quality, JsonPropName.PRICE);
    }

    /**
     * A missing price reads as "0" and counts as free; a non-numeric string makes the entry count
     * as paid.
     */
    private static boolean isNonPositivePrice(JSONObject quality, String key) {
        try {
            return new BigDecimal(quality.optString(key, "0")).compareTo(BigDecimal.ZERO) <= 0;
        } catch (NumberFormatException ignore) {
            return false;
        }
    }

    /**
     * Ranks a quality label by substring, checked from highest down: "2160p" gives 4000, "1080P
     * HDR" gives 1080, a label with no known token gives 0. Case is ignored.
     */
    private static int qualityRank(String quality) {
        String value = quality == null ? "" : quality.toLowerCase();
        if (value.contains("8k")) return 8000;
        if (value.contains("4k") || value.contains("2160")) return 4000;
        if (value.contains("2k") || value.contains("1440")) return 2000;
        if (value.contains("1080")) return 1080;
        if (value.contains("720")) return 720;
        if (value.contains("480")) return 480;
        return 0;
    }

    /**
     * 修改播放器后，需要重新创建控件
     */
    @Override
    public void selectPlayerItem(ViewGroup viewGroup,boolean recreate) {
        if (viewGroup == null) {
            return;
        }
        //记录上次选择的位置
        if (viewGroup.getTag(R.id.value2) instanceof Long) {
            this.lastPlayPosition = (Long) viewGroup.getTag(R.id.value2);
        }
        //修改后，重新创建controller和view
        if (!recreate) {
            standardVideoController.getVideoView().release();
            //创建新的播放器
            String playerTag = viewGroup.getTag(R.id.value).toString();
            PlayerFactory factory = PlayerUtils.getPlayerFactory2(playerTag);
            standardVideoController.getVideoView().setPlayerFactory(factory);
            //保存配置
            PlayerUtils.savePlayerConfig(getContext(), playerTag);
            //播放
            standardVideoController.playUrl(lastPlayPosition, false, StandardVideoController.PlayFrom.PLAYER);
        }
    }

    /**
     * Derives payment flags for one episode or quality. KISIM updates the third-party flag and
     * requires a ticket when price is above zero and the source is not third-party. A bought item
     * clears movie-pay and VIP. Otherwise a positive price sets movie-pay, which this method never
     * clears for a zero price, and a VIP user with vip_price zero or less has both cleared.
     * Example: price "3", vip_price "0", VIP user, not bought: movie-pay is set, then cleared.
     */
    private void setRequirePay(JSONObject data, StandardVideoController.PlayFrom from) {
        if (standardVideoController == null) return;
        UserModel user = ModelUtils.getInstance().getUser();
        BigDecimal thirdGold = BigDecimal.valueOf(0);
        // 单集价格
        BigDecimal price = new BigDecimal(data.optString(JsonPropName.PRICE, "0"));
        standardVideoController.setLastRequirePrice(data.optString(JsonPropName.PRICE, "0"));
        // VIP单集价格
        BigDecimal vipPrice = new BigDecimal(data.optString(JsonPropName.VIP_PRICE, "0"));
        standardVideoController.setLastVipPrice(data.optString(JsonPropName.VIP_PRICE, "0"));
        boolean isBuy = data.optBoolean(JsonPropName.IS_BUY, standardVideoController.isTicketIsBuy());
        // 在选集的时候更新
        if (from == StandardVideoController.PlayFrom.KISIM) {
            boolean isThirdParty = data.optInt(JsonPropName.IS_THIRD_PARTY, 0) == 1;
            standardVideoController.setThirdParty(isThirdParty);
            // 单集价格大于0且非第三方资源时需要购买单集
            boolean isTicketRequired = price.compareTo(thirdGold) > 0 && !isThirdParty;
            standardVideoController.setRequireTicket(isTicketRequired);
        }
        // 设置画质要求
        boolean isQualityRequire = data.optInt(JsonPropName.REQUIRE_VIP, 0) == 1;
        standardVideoController.setRequireVip(isQualityRequire);
        if (isBuy) {
            standardVideoController.setRequireMoviePay(false);
            standardVideoController.setRequireVip(false);
        } else {
            if (price.compareTo(thirdGold) > 0) {
                standardVideoController.setRequireMoviePay(true);
            }
            if (vipPrice.compareTo(thirdGold) <= 0 && user != null && user.isVip()) {
                standardVideoController.setRequireMoviePay(false);
                standardVideoController.setRequireVip(false);
            }
        }
    }

    /**
     * 从其它地方选择后
     */
    @Override
    public JSONObject selectSetFromOtherView(boolean recreate, JSONObject element) {
        lastSetData = element;
        if (standardVideoController != null && standardVideoController.getOnPlayListener() != null) {
            standardVideoController.getOnPlayListener().onPlaySet(lastSetData);
        }
        lastPlayPosition = 0;
        refreshUrlInfo(recreate, false, StandardVideoController.PlayFrom.KISIM);
        return lastSetData;
    }

    /**
     * A null setInfo keeps the previous lastSetData, so the refresh requests the same episode
     * again.
     */
    private void selectSetItem(@Nullable JSONObject setInfo, boolean recreate) {
        if (setInfo != null) this.lastSetData = setInfo;
        if (standardVideoController.getOnPlayListener() != null) {
            standardVideoController.getOnPlayListener().onPlaySet(lastSetData);
        }
        refreshUrlInfo(recreate, false, StandardVideoController.PlayFrom.KISIM);
    }

    /**
     * 播放状态变化：处理首次进度、暂停位置与播放结束
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case 3: // playing
                long duration = 0;
                if (mControlWrapper != null) {
                    duration = mControlWrapper.getDuration();
                }
                if (duration > 0 && firstInit && duration - standardVideoController.getInitPlayPosition() <= 5000) {
                    lastPlayPosition = 0;
                    standardVideoController.setInitPlayPosition(0);
                    standardVideoController.replay(0);
                    return;
                }
                if (duration > 0 && firstInit && duration - standardVideoController.getInitPlayPosition() <= 10000) {
                    mControlWrapper.pause();
                    firstInit = false;
                }
                break;
            case 4: // paused
                if (mControlWrapper != null) {
                    lastPlayPosition = mControlWrapper.getCurrentPosition();
                }
                break;
            case 5: // playback completed
                // Completion with a required, unpassed ticket or required pay opens the buy
                // listener once, marking the dialog shown first; without a listener the screen
                // closes.
                if (getContext() == null) return;
                if ((standardVideoController.isRequireTicket()&&!standardVideoController.isTicketPass())||standardVideoController.isRequirePay()){
                    standardVideoController.setPayFromPlaybackEnd(true);
                    // 避免弹窗已处理后被后续回调重复弹出
                    if (!standardVideoController.isTicketDialogShown()) {
                        standardVideoController.markTicketDialogShown();
                        if (standardVideoController.getOnBuyTicketListener() != null) {
                            standardVideoController.getOnBuyTicketListener().onBuyTicket(false);
                        } else finishActivity();
                    }
                }else {
                    // The kids limit waited for this video's end: the tracker shows its notice
                    // now, over this screen, and the notice's confirm closes it.
                    if (KidsWatchTimeTracker.isPendingLimitReached()) return;
                    // With the chip_cycle setting on, completion neither advances nor closes here.
                    if (SPUtils.getBoolean(getContext(),"app_config","chip_cycle",false)){
                        return;
                    }
                    //短剧与普通剧集的自动连播上限不同
                    AppConfig appConfig = AppConfigUtils.getInstance(getContext()).getConfig();
                    // Movie type 5 uses the short-play limit. Example: a limit of 3 with 3
                    // auto-jumps already made closes the screen even when a next episode exists.
                    int maxJump = standardVideoController.getMovieType() == 5
                            ? appConfig.SHORT_PLAY_AUTO_JUMP_MAX_SET_COUNT
                            : appConfig.PLAY_AUTO_JUMP_MAX_SET_COUNT;
                    boolean shouldJump = standardVideoController.hasNextSet() && standardVideoController.getAutoJumpSetCount() < maxJump;
                    if (shouldJump){
                        if (getContext() instanceof PlayActivityImpl) {
                            ((PlayActivityImpl) getContext()).sendEnd();
                        }
                        standardVideoController.increaseJumSetCount();
                        //自动跳转下一集
                        jumpNextSet(true);
                    }else {
                        finishActivity();
                    }
                }
        }
    }

    /**
     * Prefers the play activity's own finish path and falls back to a plain Activity finish; other
     * contexts are left open.
     */
    private void finishActivity() {
        if (getContext() instanceof PlayActivityImpl) {
            ((PlayActivityImpl) getContext()).goFinish(true);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void setProgress(long duration, long position) {
        if (position < PREVIEW_MAX_POSITION_MS) return;

        boolean withinPreview = duration > 0
                && duration <= (PREVIEW_MAX_POSITION_MS + PREVIEW_DURATION_TOLERANCE_MS);
        if (withinPreview) return;

        if (standardVideoController != null && (standardVideoController.isRequireTicket() && !standardVideoController.isTicketPass()
                || standardVideoController.isRequirePay())) {
            // 到达预览结束点后停止播放
            if (mControlWrapper != null && mControlWrapper.isPlaying()) {
                mControlWrapper.pause();
            }
            standardVideoController.setPayFromPlaybackEnd(true);
            if (!standardVideoController.isTicketDialogShown()) {
                standardVideoController.markTicketDialogShown();
                if (standardVideoController.getOnBuyTicketListener() != null) {
                    standardVideoController.getOnBuyTicketListener().onBuyTicket(false);
                } else {
                    finishActivity();
                }
            }
        }
    }

    /**
     * 跳转到下一集
     */
    @Override
    public void jumpNextSet(boolean delay) {
        int currentIndex = standardVideoController.getLastSetData().optInt(JsonPropName.INDEX, 1);
        // When no next episode exists, the final-episode toast shows only if the controller's
        // current index equals the maximum set count.
        if (!standardVideoController.hasNextSet()) {
            if (standardVideoController.getMaxSet() == currentIndex) {
                NewToast.INSTANCE.general(getContext(), LangManager.getString(R.string.this_is_final_set), Toast.LENGTH_LONG,
                                Gravity.TOP|Gravity.CENTER_HORIZONTAL,
                                AutoSizeUtils.dp2px(getContext(), 50))
                        .show();
            }
            return;
        }
        
        NewToast.INSTANCE.general(getContext(), LangManager.getString(R.string.tiaoguo_kisim), Toast.LENGTH_LONG,
                        Gravity.TOP|Gravity.CENTER_HORIZONTAL,
                        AutoSizeUtils.dp2px(getContext(), 50))
                .show();
        lastPlayPosition = -1;
        //跳转集数，此片头时间、片尾时间无效
        standardVideoController.setStartTime(0);
        standardVideoController.setEndTime(0);
        //调用选择集数的方法
        JSONObject setInfo = new JSONObject();
        try {
            int index = lastSetData.optInt(JsonPropName.INDEX, 1);
            setInfo.put(JsonPropName.INDEX, index + 1);
            setInfo.put(JsonPropName.NAME, String.valueOf(index + 1));
            setInfo.put(JsonPropName.VARIANT, lastSetData.optInt(JsonPropName.VARIANT, 0));
            lastSetData = setInfo;
        } catch (JSONException e) {
            return;
        }
        handler.postDelayed(() -> selectSetItem(lastSetData, true), delay ? 1000 : 0);
    }

    @Override
    public void jumpPrevSet() {
        //跳转到上一集
        if (!standardVideoController.hasPrevSet()) {
            if (standardVideoController.getLastSetData().optInt("index") == 1) {
                CustomToast.makeText(getContext(), LangManager.getString(R.string.this_is_first_set), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        CustomToast.makeText(getContext(), LangManager.getString(R.string.tiaoguo_prev_kisim), Toast.LENGTH_LONG).show();
        lastPlayPosition = -1;
        //跳转集数，此片头时间、片尾时间无效
        standardVideoController.setStartTime(0);
        standardVideoController.setEndTime(0);
        JSONObject setInfo = new JSONObject();
        try {
            int index = lastSetData.optInt(JsonPropName.INDEX, 2);
            setInfo.put(JsonPropName.INDEX, index - 1);
            setInfo.put(JsonPropName.NAME, String.valueOf(index - 1));
            setInfo.put(JsonPropName.VARIANT, lastSetData.optInt(JsonPropName.VARIANT, 0));
            lastSetData = setInfo;
        } catch (JSONException e) {
            return;
        }
        //调用选择集数的方法
        selectSetItem(lastSetData, true);
    }

    @Override
    public void onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow();

        needPlayPreviewListener = null;
        onPlayReadyListener = null;
        standardVideoController = null;
        mControlWrapper = null;
    }

    private void hideLoadingView() {
        if (standardVideoController != null && standardVideoController.getLoadingView() != null) {
            standardVideoController.getLoadingView().setVisibility(GONE);
        }
    }

    /**
     * Refresh URL/access only; does not rebind quality UI.
     */
    public void refreshEpisodeAccessOnly() {
        if (standardVideoController == null || lastSetData == null) {
            return;
        }
        String codec = "h265";
        if (Build.VERSION.SDK_INT < 21 && !SPUtils.getBoolean(getContext(), "app_config", "force_h265_codec", false)
                || SPUtils.getBoolean(getContext(), "app_config", "fixed_h64_codec", false)
                || !PlayerUtils.isH265HardwareEnable()) {
            codec = "h264";
        }

        // Taking a new sequence number makes any older refresh or full reload still in flight
        // ignore its response.
        final int reqSeq = ++episodeInfoReqSeq;
        String url = "/api/NewMovieController/getEpisodeInfo?id=" + standardVideoController.getVideoId()
                + "&set_id=" + lastSetData.optInt(JsonPropName.INDEX, 1);
        url += ("&codec=" + codec + "&play_mode=url");
        url += ("&variant=" + lastSetData.optInt(JsonPropName.VARIANT, 1));
        // The path and video id go through rlP before the request is sent.
        String signedUrl = ModelUtils.getInstance().rlP(url, String.valueOf(standardVideoController.getVideoId()));
        RetrofitHelper.getInstance(getContext()).getRequest(signedUrl, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> data) {
                if (standardVideoController == null || standardVideoController.getViewEntity() == null) {
                    return;
                }
                if (reqSeq != episodeInfoReqSeq) {
                    return;
                }
                // Only code 1 is handled; other codes and errors leave current state unchanged.
                if (data.code == 1) {
                    try {
                        JSONObject object = new JSONObject(data.data.toString());
                        int st = object.optInt("source_type", 1);
                        JSONArray urlArr = object.optJSONArray("url_info");
                        if (urlArr != null) {
                            // Each url_info entry gets the episode's source_type, which
                            // applyQualitySelection reads per entry for codec and player choice;
                            // entries that are not objects end the copying.
                            try {
                                for (int i = 0; i < urlArr.length(); i++) {
                                    urlArr.optJSONObject(i).put("source_type", st);
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        // toPlay true lets setRequirePay run even for the CODEC source.
                        applyEpisodeAccess(object, urlArr, StandardVideoController.PlayFrom.KISIM, true);
                        standardVideoController.getViewEntity().setQualityArr(urlArr);
                    } catch (JSONException ignore) {
                    }
                }
            }
        });
    }

    @Override
    public void refreshUrlInfo(boolean replay, boolean fromLoginOrPay, StandardVideoController.PlayFrom playFrom) {
        String codec = "h265";
        boolean  use264Codec =Build.VERSION.SDK_INT<21&&!SPUtils.getBoolean(getContext()
                ,"app_config","force_h265_codec",false)||SPUtils.getBoolean(getContext()
                ,"app_config","fixed_h64_codec",false);
        if (use264Codec||!PlayerUtils.isH265HardwareEnable()) {
            codec = "h264";
        }

        // 重置上一集残留的访问与片头片尾状态
        if (standardVideoController != null) {
            standardVideoController.resetEpisodeAccess();
            standardVideoController.setStartTime(0);
            standardVideoController.setEndTime(0);
            standardVideoController.setPayFromPlaybackEnd(false);
        }

        // The request number captured here is compared in both callbacks; a newer request makes
        // this response a no-op.
        final int reqSeq = ++episodeInfoReqSeq;
        String url = "";
        if (standardVideoController != null){
            url +=("/api/NewMovieController/getEpisodeInfo?id=" + standardVideoController.getVideoId());
            url += ("&set_id=" + lastSetData.optInt(JsonPropName.INDEX, 1));
        }
        url += ("&codec=" + codec + "&play_mode=url");
        url += ("&variant=" + lastSetData.optInt(JsonPropName.VARIANT, 1));
        String signedUrl = standardVideoController != null ? ModelUtils.getInstance().rlP(url, String.valueOf(standardVideoController.getVideoId())) : url;
        RetrofitHelper.getInstance(getContext()).getRequest(
                signedUrl, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(BasePojo<Object> data) {
                        if (standardVideoController == null || standardVideoController.getViewEntity() == null) {
                            return;
                        }
                        if (reqSeq != episodeInfoReqSeq) {
                            return;
                        }
                        if (data.code == 1) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(data.data.toString());
                                MyLogger.printJson(object.toString());
                            } catch (JSONException ignore) {
                            }
                            // An empty or unparsable data object, or a non-1 code, closes the
                            // screen after a toast; a network error only shows a toast and keeps
                            // the screen.
                            if (object != null && object.length() > 0) {
                                JSONArray urlArr = object.optJSONArray("url_info");

                                applyEpisodeAccess(object, urlArr, playFrom, fromLoginOrPay);
                                standardVideoController.getViewEntity().setQualityArr(urlArr);
                                initQualityChildView(replay, fromLoginOrPay, playFrom);
                            } else {
                                hideLoadingView();
                                CustomToast.makeText(getContext(), LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                                ((Activity) getContext()).finish();
                            }
                        } else {
                            hideLoadingView();
                            CustomToast.makeText(getContext(), data.msg, Toast.LENGTH_LONG).show();
                            ((Activity) getContext()).finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (standardVideoController == null) {
                            return;
                        }
                        if (reqSeq != episodeInfoReqSeq) {
                            return;
                        }
                        hideLoadingView();
                        CustomToast.makeText(getContext(), LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Stores access limits when an access object exists, takes intro/outro times from the best
     * episode-level source, then updates pay flags. For a CODEC change that is not playing, pay
     * flags are left as they are. Without access the episode counts as bought, clearing pay flags.
     */
    private void applyEpisodeAccess(JSONObject episodeInfo, @Nullable JSONArray urlArr,
                                    StandardVideoController.PlayFrom from, boolean toPlay) {
        JSONObject access = episodeInfo.optJSONObject("access");
        if (access != null) {
            standardVideoController.setEpisodeAccess(
                    access.optInt("need_check", 0) == 1,
                    access.optInt("valid_days", 0),
                    access.optInt("activate_days", 0),
                    access.optLong("expire_time", 0),
                    access.optLong("activate_by", 0),
                    access.optBoolean("is_buy", false)
            );
        }

        JSONObject levelInfo = pickEpisodeInfoSource(episodeInfo, urlArr);
        if (levelInfo != null) {
            standardVideoController.setStartTime(levelInfo.optInt(JsonPropName.START_TIME, 0));
            standardVideoController.setEndTime(levelInfo.optInt(JsonPropName.END_TIME, 0));
        }

        if (access == null) {
            if (from != StandardVideoController.PlayFrom.CODEC || toPlay) {
                setRequirePay(buildEpisodeLevelPayData(null, levelInfo), StandardVideoController.PlayFrom.KISIM);
            }
            return;
        }

        if (from != StandardVideoController.PlayFrom.CODEC || toPlay) {
            setRequirePay(buildEpisodeLevelPayData(access, levelInfo), StandardVideoController.PlayFrom.KISIM);
        }
    }

    @Nullable
    private JSONObject pickEpisodeInfoSource(JSONObject episodeInfo, @Nullable JSONArray urlArr) {
        JSONObject current = episodeInfo.optJSONObject("current");
        JSONObject urlInfo = urlArr == null ? null : urlArr.optJSONObject(episodeInfo.optInt("current_index", 0));
        JSONObject firstUrl = urlArr == null ? null : urlArr.optJSONObject(0);
        for (JSONObject candidate : new JSONObject[]{current, urlInfo, firstUrl}) {
            if (hasEpisodeLevelFields(candidate)) {
                return candidate;
            }
        }
        for (JSONObject candidate : new JSONObject[]{current, urlInfo, firstUrl}) {
            if (candidate != null && candidate.length() > 0) {
                return candidate;
            }
        }
        return null;
    }

    private boolean hasEpisodeLevelFields(@Nullable JSONObject object) {
        return object != null
                && (object.has(JsonPropName.START_TIME)
                || object.has(JsonPropName.END_TIME)
                || object.has(JsonPropName.PRICE)
                || object.has(JsonPropName.VIP_PRICE));
    }

    /**
     * Accepts is_third_party as a boolean or as an int: a value 1 is not a boolean, so optBoolean
     * falls back to the int test and yields 1.
     */
    private int readIsThirdParty(@Nullable JSONObject access) {
        if (access == null) {
            return 0;
        }
        if (access.has(JsonPropName.IS_THIRD_PARTY)) {
            return access.optBoolean(JsonPropName.IS_THIRD_PARTY,
                    access.optInt(JsonPropName.IS_THIRD_PARTY, 0) == 1) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Builds pay data from the episode-level price/VIP fields and the purchase
     * state of the access payload. Without access the episode counts as bought.
     */
    private JSONObject buildEpisodeLevelPayData(@Nullable JSONObject access,
                                                @Nullable JSONObject levelInfo) {
        JSONObject payData = new JSONObject();
        try {
            if (access == null) {
                payData.put(JsonPropName.PRICE, "0");
                payData.put(JsonPropName.VIP_PRICE, "0");
                payData.put(JsonPropName.REQUIRE_VIP, 0);
                payData.put(JsonPropName.IS_BUY, true);
                payData.put(JsonPropName.IS_THIRD_PARTY, 0);
                return payData;
            }
            if (levelInfo == null) {
                levelInfo = new JSONObject();
            }
            payData.put(JsonPropName.PRICE, levelInfo.optString(JsonPropName.PRICE, "0"));
            payData.put(JsonPropName.VIP_PRICE, levelInfo.optString(JsonPropName.VIP_PRICE, "0"));
            payData.put(JsonPropName.REQUIRE_VIP, levelInfo.optInt(JsonPropName.REQUIRE_VIP, 0));
            payData.put(JsonPropName.IS_BUY, access.optBoolean("is_buy", false));
            payData.put(JsonPropName.IS_THIRD_PARTY, readIsThirdParty(access));
        } catch (JSONException ignore) {
        }
        return payData;
    }

    public void setOnPlayReadyListener(OnPlayReadyListener onPlayReadyListener) {
        this.onPlayReadyListener = onPlayReadyListener;
    }


    /**
     * The boolean receives the toplay flag of the quality selection.
     */
    public interface OnPlayReadyListener {
        void onPlayReady(long lastPlayPosition, boolean currentIsEnd, StandardVideoController.PlayFrom from, String quality);
    }

    /**
     * JSON keys shared by episode entries, quality entries and the pay data built for
     * setRequirePay.
     */
    public static class JsonPropName {

        public static final String START_TIME = "st";
        public static final String END_TIME = "et";
        public static final String INDEX = "index";
        public static final String NAME = "name";
        public static final String VARIANT = "variant";
        public static final String CAN_PLAY = "can_play";
        public static final String PRICE = "price";
        public static final String VIP_PRICE = "vip_price";
        public static final String YUGAO = "yugao";
        public static final String REQUIRE_VIP = "require_vip";
        public static final String IS_THIRD_PARTY = "is_third_party";
        public static final String IS_BUY = "is_buy";

    }
}
