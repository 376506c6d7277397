package xyz.doikki.widget.videoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.sinzartv.utils.SPUtils;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * A video view with a danmaku overlay: comments timed to the video position fly across the
 * picture from right to left, each in the first free row from the top.
 * <p>
 * A danmaku enters when the position reaches its time while the video plays; its flight pauses
 * with the video. A jump in position (a seek) clears the screen and re-arms the ones after the new
 * position. A danmaku more than {@link #STALE_MS} behind the position when its turn comes is
 * skipped, unless it came from the live chat. The overlay starts hidden: {@link #showDanMu}
 * switches it, and switching it on tells the state listeners {@link #PLAYER_DANMU_SHOWN} (a screen
 * loads its danmaku then).
 * <p>
 * The overlay sits in the player container above the picture and below the controller, so it
 * follows the player into full screen.
 */
public class DanmukuVideoView extends VideoView {

    /** Player state the state listeners get when the danmaku overlay is switched on. */
    public static final int PLAYER_DANMU_SHOWN = 13;

    /** A danmaku whose time is further behind the position than this is not shown (ms). */
    static final long STALE_MS = 3000;
    /** A position change other than playing on, larger than this, counts as a seek (ms). */
    private static final long JUMP_MS = 1500;
    private static final long TICK_MS = 100;
    /** Time a danmaku takes to cross the overlay's width (ms). */
    private static final long CROSS_MS = 8000;
    private static final float TEXT_SIZE_SP = 20;

    private final FrameLayout danmakuLayer;
    private final List<Danmaku> danmakus = new ArrayList<>();
    private final List<Flight> onScreen = new ArrayList<>();
    private final List<Flight> rowTails = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean danmuShown;
    private boolean danmuDisabled;
    private int topOffset;
    private long lastTickPosition = -1;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (!isDanmuViewShown() || !isPlaying()) {
                return;
            }
            launchDue(getCurrentPosition());
            ticking = true;
            handler.postDelayed(this, TICK_MS);
        }
    };

    public DanmukuVideoView(Context context) {
        this(context, null);
    }

    public DanmukuVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmukuVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        danmakuLayer = new FrameLayout(context);
        danmakuLayer.setClipChildren(true);
        danmakuLayer.setVisibility(GONE);
        mPlayerContainer.addView(danmakuLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ------------------------------------------------------------------ adding and removing

    /** A danmaku at time (ms of the video); self: sent by the signed-in user (drawn framed). */
    public void addDanmaku(String text, long time, boolean self) {
        add(new Danmaku(text, time, self, 0, null, false));
    }

    /**
     * A danmaku with its chat message id; live: it came from the live chat (shown even when its
     * time is already behind), otherwise it is a recorded one replayed at its time.
     */
    public void addDanmaku(String text, long time, boolean self, boolean live, String mid) {
        add(new Danmaku(text, time, self, 0, mid, live));
    }

    /** A danmaku from the live chat, with its sender and message id (see the clearDanmuBy...). */
    public void addDanmaku(String text, long time, boolean self, int userId, String mid) {
        add(new Danmaku(text, time, self, userId, mid, true));
    }

    private void add(Danmaku d) {
        if (TextUtils.isEmpty(d.text)) {
            return;
        }
        int i = danmakus.size();
        while (i > 0 && danmakus.get(i - 1).time > d.time) {
            i--;
        }
        danmakus.add(i, d);
        startTicking();
    }

    /**
     * Forgets every danmaku not yet shown.
     *
     * @param clearOnScreen also take away the ones flying now
     */
    public void removeAllDanmakus(boolean clearOnScreen) {
        danmakus.clear();
        if (clearOnScreen) {
            clearScreen();
        }
    }

    /** Removes the danmaku of one chat message (withdrawn), shown or not. */
    public void clearDanmuByMid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        removeWhere(d -> mid.equals(d.mid));
    }

    /** Removes every danmaku of one sender (muted or banned), shown or not. */
    public void clearDanmuByUser(int userId) {
        removeWhere(d -> d.userId == userId);
    }

    private interface Match {
        boolean test(Danmaku d);
    }

    private void removeWhere(Match match) {
        for (Iterator<Danmaku> it = danmakus.iterator(); it.hasNext(); ) {
            if (match.test(it.next())) {
                it.remove();
            }
        }
        for (Flight f : new ArrayList<>(onScreen)) {
            if (match.test(f.danmaku)) {
                removeFromScreen(f);
            }
        }
    }

    // ------------------------------------------------------------------ showing

    /**
     * Switches the overlay on or off; on tells the state listeners PLAYER_DANMU_SHOWN. A film's
     * overlay comes on only while the user's danmaku switch ("danmu_shown", off at first) is on.
     */
    public void showDanMu(boolean show) {
        danmuShown = show && (mInLivingMode || SPUtils.getBoolean(getContext(), "app_config", "danmu_shown", AppConfig.DEFAULT_DANMU_VISIBLE));
        applyVisibility();
        if (danmuShown) {
            notifyPlayerState(PLAYER_DANMU_SHOWN);
        }
    }

    /** Switches danmaku off whatever showDanMu says (chat closed for the room), or back. */
    public void setDanmuDisabled(boolean disabled) {
        danmuDisabled = disabled;
        applyVisibility();
    }

    public boolean isDanmuViewShown() {
        return danmuShown && !danmuDisabled;
    }

    /** Moves the first danmaku row down by offset pixels (to clear the screen's top bar). */
    public void setDanmuTopMarginOffsetDp(int offset) {
        topOffset = offset;
    }

    private void applyVisibility() {
        if (isDanmuViewShown()) {
            danmakuLayer.setVisibility(VISIBLE);
            lastTickPosition = -1;
            startTicking();
        } else {
            danmakuLayer.setVisibility(GONE);
            clearScreen();
        }
    }

    @Override
    protected void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case STATE_PLAYING:
            case STATE_BUFFERED:
                for (Flight f : onScreen) {
                    f.animator.resume();
                }
                startTicking();
                break;
            case STATE_PAUSED:
            case STATE_BUFFERING:
                for (Flight f : onScreen) {
                    f.animator.pause();
                }
                break;
            case STATE_IDLE:
            case STATE_PREPARING:
            case STATE_ERROR:
            case STATE_PLAYBACK_COMPLETED:
                clearScreen();
                lastTickPosition = -1;
                break;
        }
    }

    private void startTicking() {
        if (!ticking && isDanmuViewShown() && isPlaying()) {
            ticking = true;
            handler.post(tick);
        }
    }

    /** Shows the danmaku whose time the position has reached; called while playing. */
    private void launchDue(long position) {
        if (lastTickPosition >= 0
                && (position < lastTickPosition - JUMP_MS || position > lastTickPosition + JUMP_MS + TICK_MS * 10)) {
            // a seek: what flies belongs to the old place; re-arm what lies after the new one
            clearScreen();
            for (Danmaku d : danmakus) {
                d.launched = d.time < position - JUMP_MS;
            }
        }
        lastTickPosition = position;
        for (Danmaku d : danmakus) {
            if (d.time > position) {
                break;
            }
            if (d.launched) {
                continue;
            }
            if (!d.live && position - d.time > STALE_MS) {
                d.launched = true;
                continue;
            }
            if (!fly(d)) {
                // no free row (or no size yet): it waits for the next tick
                break;
            }
            d.launched = true;
        }
    }

    private boolean fly(Danmaku d) {
        int layerWidth = danmakuLayer.getWidth();
        int layerHeight = danmakuLayer.getHeight();
        if (layerWidth <= 0 || layerHeight <= 0) {
            return false;
        }
        TextView tv = new TextView(getContext());
        tv.setText(d.text);
        tv.setSingleLine(true);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setShadowLayer(3, 1, 1, Color.BLACK);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, 0, padding, 0);
        if (d.self) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(Math.max(1, padding / 2), Color.YELLOW);
            frame.setCornerRadius(padding * 2);
            tv.setBackground(frame);
        }
        tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int textWidth = tv.getMeasuredWidth();
        int rowHeight = tv.getMeasuredHeight() + padding;
        int rows = Math.max(1, (layerHeight / 2 - topOffset) / rowHeight);
        int row = freeRow(rows, layerWidth, padding * 4);
        if (row < 0) {
            return false;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
        lp.topMargin = topOffset + row * rowHeight;
        tv.setTranslationX(layerWidth);
        danmakuLayer.addView(tv, lp);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, View.TRANSLATION_X, layerWidth, -textWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(CROSS_MS * (layerWidth + textWidth) / layerWidth);
        Flight flight = new Flight(d, tv, animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromScreen(flight);
            }
        });
        onScreen.add(flight);
        rowTails.set(row, flight);
        animator.start();
        if (!isPlaying()) {
            animator.pause();
        }
        return true;
    }

    /** The first row whose last danmaku has wholly entered (with a gap), or -1. */
    private int freeRow(int rows, int layerWidth, int gap) {
        while (rowTails.size() < rows) {
            rowTails.add(null);
        }
        for (int row = 0; row < rows; row++) {
            Flight tail = rowTails.get(row);
            if (tail == null || !onScreen.contains(tail)
                    || tail.view.getTranslationX() + tail.view.getMeasuredWidth() + gap < layerWidth) {
                return row;
            }
        }
        return -1;
    }

    private void removeFromScreen(Flight flight) {
        if (!onScreen.remove(flight)) {
            return;
        }
        flight.animator.removeAllListeners();
        flight.animator.cancel();
        danmakuLayer.removeView(flight.view);
    }

    private void clearScreen() {
        for (Flight f : new ArrayList<>(onScreen)) {
            removeFromScreen(f);
        }
        rowTails.clear();
    }

    /** A danmaku on screen: its view and the animator moving it. */
    private static final class Flight {
        final Danmaku danmaku;
        final TextView view;
        final Animator animator;

        Flight(Danmaku danmaku, TextView view, Animator animator) {
            this.danmaku = danmaku;
            this.view = view;
            this.animator = animator;
        }
    }

    private static final class Danmaku {
        final String text;
        final long time;
        final boolean self;
        final int userId;
        final String mid;
        final boolean live;
        boolean launched;

        Danmaku(String text, long time, boolean self, int userId, String mid, boolean live) {
            this.text = text;
            this.time = time;
            this.self = self;
            this.userId = userId;
            this.mid = mid;
            this.live = live;
        }
    }
}
