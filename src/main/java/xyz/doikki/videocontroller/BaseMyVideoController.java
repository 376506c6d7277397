/*
 * Holds per-video playback state for a gesture video controller: the loaded video and its detail
 * data, last position, speed and codec, subtitle flags, and the VIP, per-movie payment, ticket and
 * trial-time rules that decide whether playback may go on. addControlComponent sorts registered
 * components by type and keeps direct references to them. Those references let the controller hide
 * pay overlays when a requirement is cleared, and refresh layers when detail data or the
 * third-party flag changes. setEpisodeAccess writes the ticket fields as one block and
 * resetEpisodeAccess clears them. isTicketPass reads them together with requireTicket and
 * thirdParty. Subclasses supply playUrl.
 */
package xyz.doikki.videocontroller;

import android.content.Context;
import android.view.View;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.bean.UserModel;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.voice.OnVoiceCommandListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.component.CircleButtonsView;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videocontroller.component.RequireMoviePayView;
import xyz.doikki.videocontroller.component.RequireVipView;
import xyz.doikki.videocontroller.component.news.FullScreenLoadingLayer;
import xyz.doikki.videocontroller.component.news.SelectViewLayer;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.widget.videoview.DanmukuVideoView;

public abstract class BaseMyVideoController extends GestureVideoController
        implements View.OnClickListener, OnVoiceCommandListener {
    protected DanmukuVideoView videoView;
    protected PlayingViewEntity viewEntity;
    protected int videoId;
    private long lastPlayPosition = 0;
    protected UserModel userModel;
    /**
     * When true, isRequireTicket, isCinemaTicket and isTicketNeedCheck all report false, whatever
     * the ticket fields hold.
     */
    private boolean thirdParty = false;
    private boolean ticketDialogShown = false;
    private boolean ticketCheckDialogShown = false;
    private boolean ticketNeedCheck;
    private int ticketValidDays;
    private int ticketActivateDays;
    private long ticketExpireTime;
    private long ticketActivateBy;
    private boolean ticketIsBuy;
    private boolean payFromPlaybackEnd = false;
    private int movieType = 0;
    private CircleButtonsView circleButtonsView;
    private RequireVipView requireVipView;
    private boolean requireVip;
    private RequireMoviePayView requireMoviePayView;
    private boolean requireMoviePay;
    private boolean requireTicket;
    protected boolean onError;
    /**
     * Trial length in seconds that payExpPosition compares against. setPlayTime stores five
     * seconds less than it is given.
     */
    protected int playTime = 300;
    private LoadingView loadingView;
    private SelectViewLayer selectViewLayer;
    protected float lastPlaySpeed = 1f;

    protected String lastCodec = "h265";
    private boolean hasSubTitle;
    private boolean hasSubbed;
    private int subtitleFileType = 0;
    protected JSONObject detailData;
    public FullScreenLoadingLayer fullScreenLoadingLayer;
    private boolean hasEpisodeAccess;

    public boolean isRequireVip() {
        // A null userModel counts as a non-VIP user, so the requirement still applies before a
        // user is set.
        return requireVip && (userModel == null || !userModel.isVip());
    }

    public void setRequireVip(boolean v) {
        this.requireVip = v;
        // Clearing the requirement hides the overlay. Setting it to true does not show the
        // overlay.
        if (!v && requireVipView != null) {
            requireVipView.setVisibility(View.GONE);
        }
    }

    public boolean isRequireTicket() {
        return requireTicket && !isThirdParty();
    }

    public boolean isCinemaTicket() {
        return ticketValidDays > 0 && !isThirdParty();
    }

    public boolean isTicketNeedCheck() {
        return ticketNeedCheck && !isThirdParty();
    }

    public int getTicketValidDays() {
        return ticketValidDays;
    }

    public int getTicketActivateDays() {
        return ticketActivateDays;
    }

    public long getTicketExpireTime() {
        return ticketExpireTime;
    }

    public long getTicketActivateBy() {
        return ticketActivateBy;
    }

    public boolean isTicketIsBuy() {
        return ticketIsBuy;
    }

    /**
     * Checks run in a fixed order. With no ticket required the result is pass. A ticket that was
     * not bought fails. A bought ticket still fails while a check is pending. An expiry of 0 means
     * no expiry. Otherwise the timestamp is divided by 1000 before the comparison. For example,
     * with an expiry of 1000 and a timestamp of 999500, the divided value is 999 and the ticket
     * passes.
     */
    public boolean isTicketPass() {
        if (!isRequireTicket()) return true;
        if (!ticketIsBuy) return false;
        if (ticketNeedCheck) return false;
        if (ticketExpireTime == 0) return true;
        // expire time is compared in seconds
        long millis = ModelUtils.getInstance().getTimeStamp() / 1000;
        return ticketExpireTime > millis;
    }

    public boolean isRequireMoviePay() {
        return requireMoviePay;
    }

    public void setRequireMoviePay(boolean v) {
        this.requireMoviePay = v;
        if (!v && requireMoviePayView != null) {
            requireMoviePayView.setVisibility(View.GONE);
        }
    }

    public boolean isInUseTTPlayer() {
        return false;
    }

    public void setViewEntity(PlayingViewEntity viewEntity) {
        this.viewEntity = viewEntity;
        // The field is set before the loop, so each component's onInfoInit can read the new
        // entity. Every registered component is told, whatever its visibility flag.
        for (Map.Entry<IControlComponent, Boolean> components : mControlComponents.entrySet()) {
            IControlComponent component = components.getKey();
            component.onInfoInit();
        }
    }

    public PlayingViewEntity getViewEntity() {
        return viewEntity;
    }


    public DanmukuVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(DanmukuVideoView videoView) {
        this.videoView = videoView;
    }

    public int getVideoId() {
        return videoId;
    }

    public JSONObject getDetailData() {
        // Never returns null. When no data is set, it stores and returns a placeholder marked
        // isNull, and addControlComponent checks for that mark.
        if (detailData == null) {
            try {
                detailData = new JSONObject();
                detailData.put("isNull", true);
            } catch (JSONException e) {
            }
        }
        return detailData;
    }

    public boolean isFullScreenLoadingLayerShown() {
        return (fullScreenLoadingLayer != null && fullScreenLoadingLayer.isShown());
    }

    public FullScreenLoadingLayer getFullScreenLoadingLayer() {
        return fullScreenLoadingLayer;
    }

    /**
     * The loading layer and the selection layer are refreshed only if they have already been
     * registered. A selection layer that is added later is brought up to date in
     * addControlComponent.
     */
    public void setDetailData(JSONObject detailData) {
        this.detailData = detailData;
        if (fullScreenLoadingLayer != null)
            fullScreenLoadingLayer.setValues();
        if (selectViewLayer != null)
            selectViewLayer.showMovieInfoOnly(true);
    }

    public abstract void playUrl(long lastPlayPosition, boolean autoPlay, StandardVideoController.PlayFrom playFrom);

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public boolean isRequirePay() {
        return isRequireMoviePay() || isRequireVip();
    }

    public void setPayFromPlaybackEnd(boolean v) {
        payFromPlaybackEnd = v;
    }

    public void setLastPlayPosition(long lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }

    public long getLastPlayPosition() {
        return lastPlayPosition;
    }

    public void setLastPlaySpeed(float v) {
        lastPlaySpeed = v;
    }

    public float getLastPlaySpeed() {
        return lastPlaySpeed;
    }

    public void setThirdParty(boolean v) {
        // The selection layer is flagged as variant-changed only when the value actually changes.
        // The ticket-dialog flag is reset on every call, even when the value stays the same.
        if (selectViewLayer != null && this.thirdParty != v)
            selectViewLayer.setOnVariantChanged(true);
        this.thirdParty = v;
        ticketDialogShown = false;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public boolean isTicketDialogShown() {
        return ticketDialogShown;
    }

    public void markTicketDialogShown() {
        ticketDialogShown = true;
    }

    public boolean isTicketCheckDialogShown() {
        return ticketCheckDialogShown;
    }

    public void markTicketCheckDialogShown() {
        ticketCheckDialogShown = true;
    }

    /**
     * Clears the ticket data and the check-dialog flag. It leaves requireTicket and
     * ticketDialogShown unchanged.
     */
    public void resetEpisodeAccess() {
        ticketNeedCheck = false;
        ticketValidDays = 0;
        ticketActivateDays = 0;
        ticketExpireTime = 0;
        ticketCheckDialogShown = false;
        ticketActivateBy = 0;
        ticketIsBuy = false;
        hasEpisodeAccess = false;
    }

    /**
     * Marks access as known. hasEpisodeAccess stays true until resetEpisodeAccess is called.
     */
    public void setEpisodeAccess(boolean needCheck, int valid, int activeDays, long expireTime, long activateBy, boolean isBuy) {
        ticketNeedCheck = needCheck;
        ticketValidDays = valid;
        ticketActivateDays = activeDays;
        ticketExpireTime = expireTime;
        ticketActivateBy = activateBy;
        ticketIsBuy = isBuy;
        hasEpisodeAccess = true;
    }

    public boolean hasEpisodeAccess() {
        return hasEpisodeAccess;
    }

    public boolean isShownRequirePay() {
        return isShownRequireVip() || isShownRequireMoviePay();
    }

    public boolean isShownRequireVip() {
        return requireVipView != null && requireVipView.isShown();
    }

    public boolean isShownRequireMoviePay() {
        return requireMoviePayView != null && requireMoviePayView.isShown();
    }

    public void setMovieType(int movieType) {
        this.movieType = movieType;
    }

    public void onClick(View v) {
        // Clicks go to the hosting context only when it implements the listener. Otherwise they
        // are dropped.
        if (getContext() instanceof View.OnClickListener)
            ((View.OnClickListener) getContext()).onClick(v);
    }

    @Override
    public void onVoiceCommand(int action, Object param) {

    }

    /**
     * Returns a boxed value, but it is never null.
     */
    public Boolean isCircleButtonsViewShown() {
        return circleButtonsView != null && circleButtonsView.isShown();
    }

    public BaseMyVideoController(Context context) {
        super(context);
    }

    @Override
    public void addControlComponent(IControlComponent... component) {
        super.addControlComponent(component);
        for (IControlComponent c : component) {
            if (c instanceof LoadingView) {
                this.loadingView = (LoadingView) c;
            }
            if (c instanceof CircleButtonsView) {
                circleButtonsView = (CircleButtonsView) c;
            }
            if (c instanceof RequireVipView) {
                requireVipView = (RequireVipView) c;
            }
            if (c instanceof RequireMoviePayView) {
                requireMoviePayView = (RequireMoviePayView) c;
            }
            if (c instanceof SelectViewLayer) {
                selectViewLayer = (SelectViewLayer) c;
                if (detailData != null && detailData.length() > 0 && !detailData.optBoolean("isNull"))
                    selectViewLayer.showMovieInfoOnly(true);
            }
        }
    }

    public void setPlayTime(int playTime) {
        // Stores five seconds less than given, never below zero. For example, 300 is stored as
        // 295, and 3 is stored as 0.
        this.playTime = Math.max(0, playTime - 5);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The position is in milliseconds and is floored to whole seconds. With playTime 295, a
     * position of 295000 gives true and 294999 gives false.
     */
    public boolean payExpPosition(long position) {
        return (position / 1000) >= playTime;
    }

    public boolean isShownSelectViewLayer() {
        // Looks the view up by id in this controller's own view tree. Returns false when the view
        // is absent or not visible.
        View view = findViewById(R.id.new_bottom_container);
        return view != null && view.isShown();
    }

    public boolean isShownSelectView() {
        View view = findViewById(R.id.bottom_layout);
        return view != null && view.isShown();
    }


    public CircleButtonsView getCircleButtonsView() {
        return circleButtonsView;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public int getMovieType() {
        return movieType;
    }

    public boolean isPayFromPlaybackEnd() {
        return payFromPlaybackEnd;
    }

    public RequireVipView getRequireVipView() {
        return requireVipView;
    }

    public SelectViewLayer getSelectViewLayer() {
        return selectViewLayer;
    }

    public void setLastCodec(String lastCodec) {
        this.lastCodec = lastCodec;
    }

    public String getLastCodec() {
        return lastCodec;
    }

    /**
     * True when either subtitle flag is set.
     */
    public Boolean isHetlik() {
        return isHasSubTitle() || isHasSubbed();
    }

    public void setHasSubTitle(boolean hasSubTitle) {
        this.hasSubTitle = hasSubTitle;
    }

    public boolean isHasSubTitle() {
        return hasSubTitle;
    }

    public void setHasSubbed(boolean hasSubbed) {
        this.hasSubbed = hasSubbed;
    }

    public boolean isHasSubbed() {
        return hasSubbed;
    }

    public void setSubtitleFileType(int subtitleFileType) {
        this.subtitleFileType = subtitleFileType;
    }

    public int getSubtitleFileType() {
        return subtitleFileType;
    }

    public void setOnError(boolean onError) {
        this.onError = onError;
    }

    public boolean isOnError() {
        return onError;
    }

    /**
     * Takes effect only through isRequireTicket, which also checks thirdParty.
     */
    public void setRequireTicket(boolean req) {
        this.requireTicket = req;
    }

}
