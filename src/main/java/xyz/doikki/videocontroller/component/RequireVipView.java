/*
 * VIP-only overlay that builds its layout, localised image and pay buttons in init, then on each
 * progress tick checks the controller's access and price state. A positive price for the user's
 * tier, or a pay requirement after 5 s, adds or refreshes a PreviewTipsLayer on the controller.
 * Playback that no longer needs VIP or has stopped hides the overlay. Clicks go back to the
 * controller; the image and text stand in for the VIP pay button. attach must run before progress
 * ticks, and detaching clears the controller and view references.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.model.ModelUtils;

import java.math.BigDecimal;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.news.PreviewTipsLayer;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * VIP独享视图
 */
public class RequireVipView extends RequireVipViewKt implements IControlComponent, View.OnClickListener {

    TextView tips;
    TextView btnVipPay;
    TextView payGoTips;
    View moviePayProblemTips;
    TextView btnMoviePay;
    View btnMoviePayAll;
    private GoPayListener goPayListener;
    TextView moviePayAllText;

    public RequireVipView(@NonNull Context context) {
        this(context, null);
    }

    public RequireVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequireVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private StandardVideoController standardVideoController;

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController videoController) {
        super.attach(controlWrapper, videoController);
        // setProgress depends on this reference, so after onMyDetachedFromWindow clears it, attach
        // must run again before further ticks.
        standardVideoController = (StandardVideoController) videoController;
    }

    private void init() {
        //默认隐藏自己
        setVisibility(GONE);
        //添加布局
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_require_vip_view, this, true);
        // Mirrors the layout for right-to-left languages before the drawable's side is chosen
        // below.
        setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        ImageView img = findViewById(R.id.img);

        if (LangManager.getInstance().isUg()) {
            img.setImageResource(R.drawable.ic_require_vip_ug);
        } else {
            img.setImageResource(R.drawable.ic_require_vip_cn);
        }
        img.setOnClickListener(this);

        tips = findViewById(R.id.text);
        tips.setText(LangManager.getString(R.string.vip_pay_first_after_play));

        btnVipPay = findViewById(R.id.btn_vip_pay);
        payGoTips = findViewById(R.id.pay_go_tips);
        Drawable enterDrawable = ContextCompat.getDrawable(getContext(), R.drawable.dpad_center_icon);
        int dpWidth = AutoSizeUtils.dp2px(getContext(), 30);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to 30dp square
        // first. The icon is placed at the end in RTL and at the start otherwise.
        if (enterDrawable != null) enterDrawable.setBounds(0, 0, dpWidth, dpWidth);
        if (LangManager.getInstance().isRtl()) {
            payGoTips.setCompoundDrawables(null, null, enterDrawable, null);
        } else {
            payGoTips.setCompoundDrawables(enterDrawable, null, null, null);
        }
        btnVipPay.setOnClickListener(this);

        btnMoviePay = findViewById(R.id.btn_movie_pay);
        btnMoviePay.setOnClickListener(this);
        btnMoviePayAll = findViewById(R.id.btn_movie_pay_all);
        btnMoviePayAll.setOnClickListener(this);
        moviePayProblemTips = findViewById(R.id.movie_pay_problem_tips);
        moviePayAllText = findViewById(R.id.movie_pay_all_tv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
    }

    @Override
    public void setProgress(long duration, long position) {
        doShowThings(position);
    }

    private void doShowThings(long position) {
        // 版权处理
        if (!standardVideoController.hasEpisodeAccess()) {
            return;
        }
        UserModel user = ModelUtils.getInstance().getUser();
        if (user == null) {
            return;
        }
        String s = user.isVip() ? standardVideoController.getLastVipPrice() : standardVideoController.getLastRequirePrice();
        // The price string must be a decimal number; BigDecimal throws NumberFormatException
        // otherwise. VIP users are checked against the VIP price, and others against the regular
        // price.
        BigDecimal bigDecimal = new BigDecimal(s);
        // A price of "0.00" compares equal to zero and falls through to the checks below; "1.5"
        // adds the tips layer and ends the tick.
        if (bigDecimal.compareTo(BigDecimal.valueOf(0)) > 0) {
            addPreviewTipsView();
            return;
        }
        // Position is in milliseconds, so this takes effect only after the first 5 s.
        if (position > 5000) {
            // 付费处理
            if (standardVideoController.isRequirePay()) {
                payGoTips.setVisibility(View.VISIBLE);
                // In the pay case the action buttons are hidden and only the go-pay hint shows.
                findViewById(R.id.buttons).setVisibility(View.GONE);
                addPreviewTipsView();
                return;
            }
            // vip收费处理
            if (mControlWrapper != null) {
                // This path only ever hides the overlay; it hides it when VIP is no longer
                // required or playback has stopped.
                if (!standardVideoController.isRequireVip() || !mControlWrapper.isPlaying()) {
                    if (isShown()) {
                        setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void addPreviewTipsView() {
        // 添加预览提示view
        PreviewTipsLayer previewTicketTipsLayer = standardVideoController.getPreviewTicketTipsLayer();
        // On the first call a new layer is added without calling init; later calls find it on the
        // controller and call init to refresh it.
        if (previewTicketTipsLayer == null) {
            standardVideoController.addControlComponent(new PreviewTipsLayer(getContext()));
        }
        // 触发一次更新
        if (previewTicketTipsLayer != null) {
            previewTicketTipsLayer.init();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img || v.getId() == R.id.text) {
            // Taps on the image or text act as a tap on the VIP pay button.
            standardVideoController.onClick(findViewById(R.id.btn_vip_pay));
        } else {
            standardVideoController.onClick(v);
        }
    }

    @Override
    public void onMyDetachedFromWindow() {
        // Drops listener and view references on detach; the fields stay null until a new instance
        // is built.
        super.onMyDetachedFromWindow();
        goPayListener = null;
        standardVideoController = null;

        tips = null;
        btnVipPay = null;
        btnMoviePay = null;
        btnMoviePayAll = null;
        moviePayAllText = null;
        payGoTips = null;
        moviePayProblemTips = null;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void setGoPayListener(GoPayListener goPayListener) {
        this.goPayListener = goPayListener;
    }

    /**
     * Callback slot set through setGoPayListener and cleared on detach.
     */
    public interface GoPayListener {
        void goPay();
    }
}
