package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.utils.GlideUtils;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videocontroller.LiveVideoController;
import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Starts hidden. It is shown or hidden only through animated slides, and it depends on attach()
 * having supplied a LiveVideoController before any key event or danmu selection.
 */
public class LiveSelectListView extends BaseView {
    /**
     * Milliseconds of inactivity before hideRun slides the panel away. showAllMenu doubles it to
     * 6000.
     */
    private static final long DEFAULT_HIDE_DELAY = 3000L;

    /**
     * Checked item of the player row, or null before any player tag matched the current factory.
     */
    private View lastSelectedPlayerItem = null;
    private View lastSelectedDanmuItem = null;

    /**
     * For playback, lastSelectedPlaybackItem is the item that last had focus and is set in
     * onFocusChange. selectedPlaybackItem is the item whose icon_parent is visible as the checked
     * source.
     */
    private View lastSelectedPlaybackItem = null;
    private View selectedPlaybackItem = null;

    private View lastSelectedQualityItem = null;
    private View lastSelectedLineItem = null;

    /**
     * Same split as playback: lastSelectedCasterItem follows focus and selectedCasterItem follows
     * setSelectedCaster.
     */
    private View lastSelectedCasterItem = null;
    private View selectedCasterItem = null;
    /**
     * Marker stored under R.id.state on the checked item. Click handlers compare it with
     * toString() to treat a second click on the checked item as "just hide".
     */
    private final String SELECTED = "selected";

    private CasterListenerMy casterListener;
    private OnCasterSelectListener casterSelectListener;
    private JSONArray casterList;

    private LineListenerMy lineListener;
    private OnLineSelectListener lineSelectListener;
    /**
     * Line entries are drawn into the quality row, so a line list and a quality list replace each
     * other's items in qualityParent.
     */
    private JSONArray lineList;

    private PlaybackListenerMy playbackListener;
    private OnPlaybackSourceClickListener playbackSourceClickListener;
    private JSONArray playbackList;
    private QualityListenerMy qualityListener;
    private PlayerListenerMy playerListener;
    private DanmuListenerMy danmuListener;
    private OnQualitySelectListener qualitySelectListener;
    private JSONArray qualityList;
    /**
     * Id of the row container that last gained focus, written by the listeners' focus handlers. It
     * stays -1 until the first focus, and -1 is never in visibleRows(), so nextRow/prevRow return
     * 0 and the D-pad keys fall through to normal handling.
     */
    private int lastFocusedViewParentId = -1;
    private View bottomLayout;
    private TextView playerLabel, danmuLabel;
    private ViewGroup playerParent;
    private View danmuParent;
    private View playbackView;
    private TextView playbackLabel;
    private ViewGroup playbackParent;
    private HorizontalScrollView playbackScroll;
    private View qualityView;
    private TextView qualityLabel;
    private ViewGroup qualityParent;
    private View casterView;
    private TextView casterLabel;
    private ViewGroup casterParent;
    private HorizontalScrollView casterScroll;

    /**
     * Assigned in attach. dispatchKeyEvent, selectDanmuItem and selectPlayerItem dereference it
     * without a null check.
     */
    LiveVideoController liveVideoController;

    /**
     * Stores the array and rebuilds the caster row immediately, so it can be called again at any
     * time to replace the row.
     */
    public void setCasterList(JSONArray casterList) {
        this.casterList = casterList;
        initCasterChildView();
    }

    /**
     * Matches by the integer "id" read with optInt, so entries without an id compare as 0. Only
     * the checked icon moves. No listener fires and the panel stays as it is. A null caster or a
     * missing row is ignored.
     */
    public void setSelectedCaster(JSONObject caster) {
        if(casterParent == null || caster == null) {
            return;
        }
        for(int i=0; i<casterParent.getChildCount(); i++) {
            View child = casterParent.getChildAt(i);
            Object tag = child.getTag(R.id.value);
            if(tag instanceof JSONObject) {
                if(((JSONObject) tag).optInt("id") == caster.optInt("id")) {
                    applyCasterSelection(child);
                    return;
                }
            }
        }
    }

    /**
     * Stores the lines and rebuilds the shared quality row as a line row, dropping any quality
     * items and quality selection.
     */
    public void setLineList(JSONArray lineList) {
        this.lineList = lineList;
        initLineChildView();
    }

    /**
     * Line items are tagged with their Integer index in lineList, so this finds the child with
     * that index. Quality items carry JSONObject tags and are skipped. The item is checked with
     * init=true, so no loading view, hide or listener call happens. An index with no item leaves
     * the selection unchanged.
     */
    public void setSelectedLine(int lineIndex) {
        if(qualityParent == null) {
            return;
        }
        for(int i=0; i<qualityParent.getChildCount(); i++) {
            View child = qualityParent.getChildAt(i);
            Object tag = child.getTag(R.id.value);
            if(tag instanceof Integer) {
                if(((Integer) tag) == lineIndex) {
                    selectLineItem((ViewGroup) child, true);
                    return;
                }
            }
        }
    }

    public void setQualityList(JSONArray qualityList) {
        this.qualityList = qualityList;
        initQualityChildView();
    }

    /**
     * Reads the "quality" field of the checked quality item. It returns "" when nothing is
     * checked, which includes line mode because initLineChildView clears lastSelectedQualityItem.
     */
    public String getSelectedQuality() {
        if(lastSelectedQualityItem == null) return "";
        Object tag = lastSelectedQualityItem.getTag(R.id.value);
        if(tag instanceof JSONObject) {
            JSONObject qualityObj = (JSONObject) tag;
            return qualityObj.optString("quality", "");
        }
        return "";
    }

    /**
     * Skips the rebuild only when the very same array instance is already rendered, so the checked
     * and focused playback items survive repeated calls. A new array with equal content still
     * rebuilds and clears both pointers.
     */
    public void setPlaybackList(JSONArray playbackList) {
        if(this.playbackList == playbackList
                && playbackParent != null
                && playbackParent.getChildCount() > 0) {
            return;
        }
        this.playbackList = playbackList;
        initPlaybackChildView();
    }

    /**
     * Uses isSamePlaybackItem on each child's tag. If nothing matches, the previous checked item
     * keeps its icon.
     */
    public void setSelectedPlaybackItem(JSONObject playbackItem) {
        if(playbackParent == null) return;
        for(int i=0; i<playbackParent.getChildCount(); i++) {
            View child = playbackParent.getChildAt(i);
            Object tag = child.getTag(R.id.value);
            if(tag instanceof JSONObject && isSamePlaybackItem((JSONObject) tag, playbackItem)) {
                applyPlaybackSelection(child);
                return;
            }
        }
    }

    /**
     * Two items match when they are the same object or produce the same composite key. For
     * example, {type:"replay", name:"A", movie_id:5} and {type:"replay", title:"A", movie_id:5}
     * both give "replay|A||5_0", because title falls back to name and set_index defaults to 0.
     */
    private boolean isSamePlaybackItem(JSONObject item, JSONObject selected) {
        if(item == null || selected == null) return false;
        if(item == selected) return true;
        String itemKey = item.optString("type", "") + "|" + item.optString("title", item.optString("name", ""))
                + "|" + item.optString("video_url", "") + "|" + item.optInt("movie_id", 0)
                + "_" + item.optInt("set_index", 0);
        String selectedKey = selected.optString("type", "") + "|"
                + selected.optString("title", selected.optString("name", "")) + "|"
                + selected.optString("video_url", "") + "|" + selected.optInt("movie_id", 0)
                + "_" + selected.optInt("set_index", 0);
        return itemKey.equals(selectedKey);
    }

    /**
     * Moves the visible icon_parent from the old checked item to the new one. Passing null hides
     * the old icon and leaves nothing checked. Re-applying the same view keeps its icon visible.
     */
    private void applyPlaybackSelection(View view) {
        if(selectedPlaybackItem != null && selectedPlaybackItem != view) {
            View iconParent = selectedPlaybackItem.findViewById(R.id.icon_parent);
            if(iconParent != null) iconParent.setVisibility(GONE);
        }
        selectedPlaybackItem = view;
        if(view != null) {
            View iconParent = view.findViewById(R.id.icon_parent);
            if(iconParent != null) iconParent.setVisibility(VISIBLE);
        }
    }

    /**
     * Both caster pointers are cleared because the old item views are discarded. A null list, or
     * one with 0 or 1 entries, hides the whole caster row and leaves it empty, which also makes
     * hasCasterRow() false.
     */
    private void initCasterChildView() {
        if(casterParent == null) return;
        casterParent.removeAllViews();
        lastSelectedCasterItem = null;
        selectedCasterItem = null;
        if(casterList == null || casterList.length() < 2) {
            if(casterView != null) casterView.setVisibility(GONE);
            return;
        }
        if(casterView != null) casterView.setVisibility(VISIBLE);
        if(casterListener == null) casterListener = new CasterListenerMy();
        // Read once per rebuild to choose the name separator used for every caster label below.
        boolean isUg = LangManager.getInstance().isUg();
        for(int i=0; i<casterList.length(); i++) {
            JSONObject caster = casterList.optJSONObject(i);
            if(caster == null) continue;
            ScaleRoundFrameLayout casterItem = (ScaleRoundFrameLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.live_caster_item, casterParent, false);
            casterItem.setOnClickListener(casterListener);
            casterItem.setMyFocusChangeListener(casterListener);
            casterItem.setTag(R.id.value, caster);
            casterItem.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            JSONArray castersItems = caster.optJSONArray("casters");
            String labelText;
            // A label joins the names of the nested "casters" array, for example names X, Y, Z
            // give "X，Y，Z", or "X، Y، Z" when isUg is set. Without nested casters, the entry's own
            // "name" is used.
            if(castersItems != null && castersItems.length() > 0) {
                StringBuilder sb = new StringBuilder();
                for(int j=0; j<castersItems.length(); j++) {
                    JSONObject item = castersItems.optJSONObject(j);
                    if(item == null) continue;
                    sb.append(item.optString("name"));
                    if(j < castersItems.length() - 1) {
                        sb.append(isUg ? "، " : "，");
                    }
                }
                labelText = sb.toString();
            } else {
                labelText = caster.optString("name");
            }
            ((TextView) casterItem.findViewById(R.id.label_tv)).setText(labelText);
            bindCasterAvatars(casterItem, castersItems);
            casterParent.addView(casterItem);
        }
    }

    /**
     * Fills the item's avatar strip with one image per nested caster, loaded at 34dp. Strip
     * direction is forced to left-to-right so the order below stays the same in right-to-left
     * locales. No nested casters hides the strip.
     */
    private void bindCasterAvatars(View casterItem, JSONArray castersItems) {
        LinearLayout avatarCon = (LinearLayout) casterItem.findViewById(R.id.caster_avatar_con);
        if(avatarCon == null) return;
        avatarCon.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        avatarCon.removeAllViews();
        if(castersItems == null || castersItems.length() == 0) {
            avatarCon.setVisibility(GONE);
            return;
        }
        avatarCon.setVisibility(VISIBLE);
        int size = AutoSizeUtils.dp2px(getContext(), 34);
        // Walks the nested casters from last to first, so the last caster's avatar is added first
        // and ends up leftmost.
        for(int i=castersItems.length()-1; i>=0; i--) {
            JSONObject item = castersItems.optJSONObject(i);
            if(item == null) continue;
            ImageView avatarIv = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.live_caster_avatar, avatarCon, false);
            avatarCon.addView(avatarIv);
            GlideUtils.load(avatarIv, item.optString("avatar"), 0, size);
        }
    }

    /**
     * Same icon-swap rule as applyPlaybackSelection, applied to the caster row's checked item.
     */
    private void applyCasterSelection(View view) {
        if(selectedCasterItem != null && selectedCasterItem != view) {
            View iconParent = selectedCasterItem.findViewById(R.id.icon_parent);
            if(iconParent != null) iconParent.setVisibility(GONE);
        }
        selectedCasterItem = view;
        if(view != null) {
            View iconParent = view.findViewById(R.id.icon_parent);
            if(iconParent != null) iconParent.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflates the panel into itself and caches every row's label, container and scroll view.
     * findViewById returns null for ids the layout lacks, which is why most row code checks these
     * fields for null.
     */
    public LiveSelectListView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_base_select_list_view, this, true);

        bottomLayout = findViewById(R.id.bottom_layout);
        if (bottomLayout != null) {
            bottomLayout.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.full_screen_loading_shadow));
        }
        playerLabel = findViewById(R.id.player_label);
        danmuLabel = findViewById(R.id.danmu_label);
        playerParent = findViewById(R.id.player_parent);
        danmuParent = findViewById(R.id.danmu_parent);
        playbackView = findViewById(R.id.playback_view);
        playbackLabel = findViewById(R.id.playback_label);
        playbackParent = findViewById(R.id.playback_parent);
        playbackScroll = findViewById(R.id.playback_scroll);
        qualityView = findViewById(R.id.quality_view);
        qualityLabel = findViewById(R.id.quality_label);
        qualityParent = findViewById(R.id.quality_parent);
        casterView = findViewById(R.id.caster_view);
        casterLabel = findViewById(R.id.caster_label);
        casterParent = findViewById(R.id.caster_parent);
        casterScroll = findViewById(R.id.caster_scroll);

    }

    /**
     * The cast throws ClassCastException if the controller is not a LiveVideoController. Every
     * later liveVideoController use assumes it succeeded.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper, @NonNull BaseVideoController baseVideoController) {
        super.attach(controlWrapper, baseVideoController);
        liveVideoController = (LiveVideoController) baseVideoController;

    }

    private boolean isPlayPrepared = false;

    /**
     * Idle, preparing and aborted starts rebuild the tips and the player and danmu rows. Prepared
     * only sets isPlayPrepared, and other states change nothing here. The JSON-driven rows are
     * rebuilt only through their setters.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_PREPARED:
                isPlayPrepared = true;
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_START_ABORT:
                initSelectViews();
                break;
        }
    }

    /**
     * Writes the two hint texts shown by the controller, one pair per language. It does nothing
     * until baseMyVideoController is available.
     */
    private void initGeneralTips() {
        if(baseMyVideoController == null) {
            return ;
        }
        if (LangManager.getInstance().isUg()) {
            baseMyVideoController.getViewEntity().setTip3Text("بېسىپ تىزىملىكنى ئېچىڭ");
            baseMyVideoController.getViewEntity().setTip4Text("");
        } else {
            baseMyVideoController.getViewEntity().setTip3Text("按");
            baseMyVideoController.getViewEntity().setTip4Text("菜单键更多操作");
        }
    }

    /**
     * Rebuilding the danmu row also re-applies the stored danmu preference to the video view,
     * because selectDanmuItem persists and applies on every call.
     */
    private void initSelectViews() {
        initGeneralTips();
        initPlayerChildView();
        initDanmuChildView();
    }

    /**
     * Builds exactly two items, tagged true (on) and false (off). This local danmuParent shadows
     * the View-typed field so that removeAllViews and addView are available.
     */
    private void initDanmuChildView() {
        ViewGroup danmuParent = findViewById(R.id.danmu_parent);
        danmuParent.removeAllViews();
        ScaleRoundFrameLayout view = (ScaleRoundFrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_checked_item_view_small, danmuParent, false);
        if (danmuListener == null) {
            danmuListener = new DanmuListenerMy();
        }
        view.setOnClickListener(danmuListener);
        view.setMyFocusChangeListener(danmuListener);
        view.setTag(R.id.value, true);
        TextView textView = view.findViewById(R.id.label_tv);
        textView.setText(LangManager.getString(R.string.danmu_on));
        danmuParent.addView(view);

        view = (ScaleRoundFrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_checked_item_view_small, danmuParent, false);
        view.setOnClickListener(danmuListener);
        view.setMyFocusChangeListener(danmuListener);
        view.setTag(R.id.value, false);
        textView = view.findViewById(R.id.label_tv);
        textView.setText(LangManager.getString(R.string.danmu_off));
        danmuParent.addView(view);

        // Defaults to shown when no preference was saved yet. Child 0 is the "on" item and child 1
        // is the "off" item, matching the insertion order above.
        boolean danmuShown = SPUtils.getBoolean(getContext(), "app_config", "live_danmu_shown", true);
        if (danmuShown) {
            selectDanmuItem((ScaleRoundFrameLayout) danmuParent.getChildAt(0));
        } else {
            selectDanmuItem((ScaleRoundFrameLayout) danmuParent.getChildAt(1));
        }

    }

    /**
     * Clears both playback pointers before rebuilding. An empty or null list hides the row so
     * hasPlaybackRow() and visibleRows() drop it.
     */
    private void initPlaybackChildView() {
        if(playbackParent == null) return;
        playbackParent.removeAllViews();
        this.lastSelectedPlaybackItem = null;
        this.selectedPlaybackItem = null;
        if(playbackList == null || playbackList.length() == 0) {
            if(playbackView != null) playbackView.setVisibility(GONE);
            return;
        }
        if(playbackView != null) playbackView.setVisibility(VISIBLE);
        if(playbackListener == null) playbackListener = new PlaybackListenerMy();
        for(int i=0; i<playbackList.length(); i++) {
            JSONObject item = playbackList.optJSONObject(i);
            if(item == null) continue;
            ScaleRoundFrameLayout playbackItem = (ScaleRoundFrameLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.live_playback_source_item, playbackParent, false);
            playbackItem.setOnClickListener(playbackListener);
            playbackItem.setMyFocusChangeListener(playbackListener);
            playbackItem.setTag(R.id.value, item);
            playbackItem.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            // Title falls back to "name" and then to "", so an item with neither still gets an
            // empty label.
            String type = item.optString("type", "");
            String title = item.optString("title",
                    item.optString("name", ""));
            TextView labelTv = playbackItem.findViewById(R.id.label_tv);
            labelTv.setText(title);
            TextView typeTagTv = playbackItem.findViewById(R.id.type_tag_tv);
            // Items without a type hide the tag badge. Otherwise the badge text comes from the
            // string key "playback_t_" plus the type, for example "playback_t_replay".
            if(TextUtils.isEmpty(type)) {
                typeTagTv.setVisibility(View.GONE);
            } else {
                typeTagTv.setVisibility(View.VISIBLE);
                typeTagTv.setText(LangManager.getString("playback_t_" + type));
                // The badge background shape depends on layout direction, with separate drawables
                // for right-to-left and left-to-right.
                typeTagTv.setBackgroundResource(LangManager.getInstance().isRtl()
                        ? R.drawable.playback_type_tag_bg
                        : R.drawable.playback_type_tag_bg_ltr);
                // "highlights", compared case-insensitively, gets one ARGB fill color and every
                // other non-empty type gets the other.
                int tagColor = "highlights".equalsIgnoreCase(type)
                        ? 0xFF00C7BE : 0xFF0A84FF;
                // mutate() gives this view its own drawable state, so recoloring one badge does
                // not recolor other views inflated from the same drawable resource. Non-gradient
                // backgrounds keep their resource color.
                android.graphics.drawable.Drawable tagBg = typeTagTv.getBackground();
                if(tagBg instanceof android.graphics.drawable.GradientDrawable) {
                    ((android.graphics.drawable.GradientDrawable) tagBg.mutate())
                            .setColor(tagColor);
                }
            }
            playbackParent.addView(playbackItem);
        }
    }

    /**
     * Rebuilds the quality row and silently checks a default. The configured quality wins, and if
     * several entries match it, the last one wins. With no configured quality, the first entry
     * with is_default=1 wins. Otherwise the last "720p"/"720" entry wins, then the first non-null
     * entry. Example: [1080p, 720p, 480p] with no config and no is_default checks 720p. A
     * non-empty config that matches nothing ignores is_default.
     */
    private void initQualityChildView() {
        if(qualityParent == null) return;
        qualityParent.removeAllViews();
        lastSelectedQualityItem = null;
        if(qualityList == null || qualityList.length() == 0) {
            if(qualityView != null) qualityView.setVisibility(GONE);
            return;
        }
        if(qualityView != null) qualityView.setVisibility(VISIBLE);
        if(qualityListener == null)
            qualityListener = new QualityListenerMy();
        String configQuality = PlayerUtils.getPlayerQualityInConfig(getContext());
        View defaultItem = null;
        View firstItem = null;
        View qualityItem = null;
        View item720 = null;
        for(int i=0; i<qualityList.length(); i++) {
            JSONObject quality = qualityList.optJSONObject(i);
            if(quality == null) continue;
            qualityItem = LayoutInflater.from(getContext())
                    .inflate(R.layout.dorvidor_checked_item_view, qualityParent, false);
            qualityItem.setOnClickListener(qualityListener);
            ((ScaleRoundFrameLayout) qualityItem).setMyFocusChangeListener(qualityListener);
            qualityItem.setTag(R.id.value, quality);
            String qualityStr = quality.optString("quality");
            ((TextView) qualityItem.findViewById(R.id.label_tv)).setText(qualityStr);
            // The vip badge in the shared item layout is always hidden for quality items.
            View vipIv = qualityItem.findViewById(R.id.vip);
            if(vipIv != null) vipIv.setVisibility(View.GONE);
            if(firstItem == null)
                firstItem = qualityItem;
            if(qualityStr.equalsIgnoreCase("720p") || qualityStr.equalsIgnoreCase("720")) {
                item720 = qualityItem;
            }
            if(!TextUtils.isEmpty(configQuality)
                    && configQuality.equalsIgnoreCase(qualityStr)) {
                defaultItem = qualityItem;
            }
            if(defaultItem == null && TextUtils.isEmpty(configQuality)
                    && quality.optInt("is_default") == 1) {
                defaultItem = qualityItem;
            }
            // Inserting at index 0 reverses display order, so the first list entry ends up last in
            // the row.
            qualityParent.addView(qualityItem, 0);
        }
        if(defaultItem == null) {
            defaultItem = item720 != null ? item720 : firstItem;
        }
        // init=true checks the item without saving config or notifying the listener. If every
        // entry was null, defaultItem is null and the call returns without checking anything.
        selectQualityItem((ViewGroup) defaultItem, true);
    }

    /**
     * Unmarks the previous item (state tag, selected look, icon) before marking current. Only a
     * user choice (init=false) persists the quality through PlayerUtils and reports it. The init
     * path never writes the config it just read.
     */
    private void selectQualityItem(ViewGroup current, boolean init) {
        if(current == null) return;
        if(this.lastSelectedQualityItem != null) {
            this.lastSelectedQualityItem.setTag(R.id.state, null);
            this.lastSelectedQualityItem.setSelected(false);
            View iconParent = this.lastSelectedQualityItem.findViewById(R.id.icon_parent);
            if(iconParent != null) iconParent.setVisibility(GONE);
        }
        current.setTag(R.id.state, SELECTED);
        lastSelectedQualityItem = current;
        View iconParent = lastSelectedQualityItem.findViewById(R.id.icon_parent);
        if(iconParent != null) iconParent.setVisibility(VISIBLE);
        // Quality items are always tagged with their JSONObject, so this cast holds for items
        // built by initQualityChildView.
        JSONObject quality = (JSONObject) current.getTag(R.id.value);
        String qualityStr = quality != null ? quality.optString("quality", "") : "";
        if(!init) {
            PlayerUtils.savePlayerQualityConfig(getContext(), qualityStr);
            if(this.qualitySelectListener != null) {
                this.qualitySelectListener.onQualitySelect(qualityStr);
            }
        }
    }

    /**
     * Reuses the quality row's container, view and label for lines, and clears the quality
     * selection so getSelectedQuality() returns "" and qualityShowThings falls back to the line
     * item. A null list, or one with fewer than 2 lines, hides the row.
     */
    private void initLineChildView() {
        if(qualityParent == null) return;
        qualityParent.removeAllViews();
        lastSelectedLineItem = null;
        lastSelectedQualityItem = null;
        if(lineList == null || lineList.length() < 2) {
            if(qualityView != null) qualityView.setVisibility(GONE);
            return;
        }
        if(qualityView != null) qualityView.setVisibility(VISIBLE);
        if(lineListener == null) lineListener = new LineListenerMy();
        boolean isUg = LangManager.getInstance().isUg();
        qualityLabel.setText(LangManager.getString(R.string.live_lines_label));
        for(int i=0; i<lineList.length(); i++) {
            JSONObject line = lineList.optJSONObject(i);
            if(line == null) continue;
            ScaleRoundFrameLayout lineItem = (ScaleRoundFrameLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.dorvidor_checked_item_view, qualityParent, false);
            lineItem.setOnClickListener(lineListener);
            lineItem.setMyFocusChangeListener(lineListener);
            // The tag is the position in lineList, not in the row. Skipped null entries keep later
            // indexes aligned with the source array.
            lineItem.setTag(R.id.value, i);
            String lineName;
            // Name fallback depends on language: the preferred localized name, then the other
            // language's name, then a localized word plus the 1-based index. For example, an
            // unnamed line at i=2 is labelled with 3.
            if(isUg) {
                lineName = line.optString("name_ug", "");
                if(TextUtils.isEmpty(lineName)) lineName = line.optString("name_zh", "");
                if(TextUtils.isEmpty(lineName)) lineName = "لىنىيە " + (i+1);
            } else {
                lineName = line.optString("name_zh", "");
                if(TextUtils.isEmpty(lineName)) lineName = line.optString("name_ug", "");
                if(TextUtils.isEmpty(lineName)) lineName = "线路" + (i+1);
            }
            ((TextView) lineItem.findViewById(R.id.label_tv)).setText(lineName);
            View vipIv = lineItem.findViewById(R.id.vip);
            if(vipIv != null) vipIv.setVisibility(View.GONE);
            qualityParent.addView(lineItem, 0);
        }
        setSelectedLine(0);
    }

    /**
     * Same mark/unmark steps as selectQualityItem, but the line choice is not persisted. A user
     * choice shows the loading view, hides the panel and reports the index. A missing or
     * non-Integer tag reports 0.
     */
    private void selectLineItem(ViewGroup current, boolean init) {
        if(current == null) return;
        if(this.lastSelectedLineItem != null) {
            this.lastSelectedLineItem.setTag(R.id.state, null);
            this.lastSelectedLineItem.setSelected(false);
            View iconParent = this.lastSelectedLineItem.findViewById(R.id.icon_parent);
            if(iconParent != null) iconParent.setVisibility(GONE);
        }
        current.setTag(R.id.state, SELECTED);
        lastSelectedLineItem = current;
        View iconParent = lastSelectedLineItem.findViewById(R.id.icon_parent);
        if(iconParent != null) iconParent.setVisibility(VISIBLE);
        Object tag = current.getTag(R.id.value);
        int lineIndex = tag instanceof Integer ? (Integer) tag : 0;
        if(!init) {
            if(liveVideoController != null
                    && liveVideoController.getLoadingView() != null) {
                liveVideoController.getLoadingView().showLoadingView();
            }
            hideImmediately(null);
            if(this.lineSelectListener != null) {
                this.lineSelectListener.onLineSelect(lineIndex);
            }
        }
    }

    /**
     * Builds one item per tag returned for "h264". Tags "1" to "4" get their own icon, "5" hides
     * the icon, and other tags keep the layout's default. The item whose tag equals the current
     * player factory's tag is checked silently. Any failure is logged and leaves the row with
     * whatever items were already added.
     */
    private void initPlayerChildView() {
        try {
            playerParent.removeAllViews();
            String[] tags = PlayerUtils.getTags(getContext(), "h264");
            for (int i = 0; i < tags.length; i++) {
                String tag = tags[i];
                ScaleLinearLayout playerItem = (ScaleLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.icon_item, playerParent, false);
                if (playerListener == null) {
                    playerListener = new PlayerListenerMy();
                }
                playerItem.setOnClickListener(playerListener);
                playerItem.setMyFocusChangeListener(playerListener);
                playerItem.setTag(R.id.value, tag);
                ((TextView) playerItem.findViewById(R.id.name)).setText(LangManager.getInstance().getText(R.string.player).toString());
                AppCompatImageView icon = playerItem.findViewById(R.id.icon);
                switch (tag) {
                    case "1":
                        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_1));
                        break;
                    case "2":
                        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_2));
                        break;
                    case "3":
                        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_3));
                        break;
                    case "4":
                        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_4));
                        break;
                    case "5":
                        icon.setVisibility(View.GONE);
                        break;
                }
                PlayerFactory factory = null;
                // factory stays null when no standard controller or video view is present, and
                // that null is passed to getPlayerFromFactory as is.
                if (standardVideoController != null && standardVideoController.getVideoView() != null) {
                    factory = standardVideoController.getVideoView().getPlayerFactory();
                }
                if (tag.equalsIgnoreCase(PlayerUtils.getPlayerFromFactory(factory))) {
                    // Checked before addView. Note that selectPlayerItem also posts an immediate
                    // hide even on this init path.
                    selectPlayerItem(playerItem, true);
                }
                playerParent.addView(playerItem);
            }
        } catch (Throwable th) {
            Log.e("LiveSelectListView", "initPlayerChildView error", th);
        }
    }

    /**
     * Unmarks the previous item even when current is null. Every call posts an immediate hide. A
     * user choice releases the current player first, then installs the new factory, saves the tag
     * and replays from lastPlayPosition. Releasing before swapping the factory means the old
     * player is torn down before the new one plays.
     */
    private void selectPlayerItem(ViewGroup current, boolean init) {
        if (lastSelectedPlayerItem != null) {
            lastSelectedPlayerItem.setSelected(false);
            lastSelectedPlayerItem.setTag(R.id.state, null);
            ImageView lastIconIV = lastSelectedPlayerItem.findViewById(R.id.icon);
            lastIconIV.setSelected(false);
        }
        if(current == null) return;
        current.setTag(R.id.state, SELECTED);
        lastSelectedPlayerItem = current;
        ImageView iconIV = lastSelectedPlayerItem.findViewById(R.id.icon);
        iconIV.setSelected(true);
        hideImmediately(null);
        // The tag was stored as a String in initPlayerChildView, so toString() returns it
        // unchanged.
        String tag = current.getTag(R.id.value).toString();
        if (!init) {
            liveVideoController.getVideoView().release();
            PlayerFactory factory = PlayerUtils.getPlayerFactory(tag, getContext());
            liveVideoController.getVideoView().setPlayerFactory(factory);
            PlayerUtils.savePlayerConfig(getContext(), tag);
            //播放器切换后从上次的位置继续播放
            liveVideoController.playUrl(lastPlayPosition, false, StandardVideoController.PlayFrom.PLAYER);
        }
    }

    /**
     * Unlike the other rows, this persists the choice and calls showDanMu on every call, including
     * the one made while building the row. It therefore needs liveVideoController to be set by
     * attach before the row is built.
     */
    private void selectDanmuItem(ViewGroup current) {
        if (lastSelectedDanmuItem != null) {
            lastSelectedDanmuItem.setSelected(false);
            lastSelectedDanmuItem.setTag(R.id.state, null);
            lastSelectedDanmuItem.findViewById(R.id.icon_parent).setVisibility(GONE);
        }
        if(current == null) {
            return;
        }
        current.setTag(R.id.state, SELECTED);
        current.findViewById(R.id.icon_parent).setVisibility(VISIBLE);
        lastSelectedDanmuItem = current;
        // Unboxes the true/false tag set in initDanmuChildView. Both danmu items always carry one
        // of these.
        boolean shown = (boolean) lastSelectedDanmuItem.getTag(R.id.value);
        SPUtils.saveBoolean(getContext(), "app_config", "live_danmu_shown", shown);
        liveVideoController.getVideoView().showDanMu(shown);
    }

    /**
     * Slides the panel down by its own measured height while fading it out over 200ms, then sets
     * it GONE. The height is read when the runnable runs, not when the field is created.
     */
    private final Runnable hideRun = () -> ViewAnimator.animate(LiveSelectListView.this)
            .onStop(() -> LiveSelectListView.this.setVisibility(GONE))
            .duration(200)
            .translationY(getMeasuredHeight())
            .alpha(1, 0)
            .start();


    /**
     * Replaces any pending delayed hide with one posted at 0ms, so the hide runs on the next
     * message loop pass. It does nothing while the view has no handler (not attached).
     */
    private void hideImmediately(KeyEvent event) {
        if (getHandler() == null) {
            return;
        }
        getHandler().removeCallbacks(hideRun);
        getHandler().postDelayed(hideRun, 0);
    }

    /**
     * While the pay prompt is showing, every key goes straight to the parent handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(liveVideoController.isShownRequirePay()) {
            //如果付费弹窗显示了，直接走父类拦截的处理逻辑
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        // Back hides a visible panel and consumes the key. When hidden, it falls through to the
        // timer reset and normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShown()) {
                hideImmediately(null);
                return true;
            }
        } else if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // Moves focus up one visible row. At the top row (-1) or with no known focused row
            // (0), the key is left to normal focus search.
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (isShown()) {
                    int prevRow = prevRow(lastFocusedViewParentId);
                    if(prevRow != 0 && prevRow != -1) {
                        focusRow(prevRow);
                        onSelectListTypeFocusChanged(prevRow, keyCode);
                        return true;
                    }
                }
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Moves focus down one visible row. Example: with rows [playback, quality, player,
                // danmu] and focus on player, DOWN focuses danmu, and a second DOWN gets -1 and
                // hides the panel.
                if(isShown()) {
                    int nextRow = nextRow(lastFocusedViewParentId);
                    if (nextRow == -1) {
                        hideImmediately(event);
                        return true;
                    }
                    if (nextRow != 0) {
                        focusRow(nextRow);
                        onSelectListTypeFocusChanged(nextRow, keyCode);
                        return true;
                    }
                }
            }
        } else if(event.getAction() == KeyEvent.ACTION_UP){
            // On key release of UP, DOWN or MENU while hidden, the panel is shown and the first
            // row focused. The return value is false from downKeyClick, so the release is not
            // reported as consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_MENU
            ) {
                //panel之外的地方点击向上，任何包括menu的操作都在这里变成展示的时候向下聚焦
                if (isShown()) {
                    return super.dispatchKeyEvent(event);
                }
                show();
                return downKeyClick(keyCode);
            }
        }
        // Every other key event restarts the auto-hide timer before normal dispatch.
        hideDelayed();
        return super.dispatchKeyEvent(event);
    }

    /**
     * Always returns false, whatever it focused, so callers never consume the event through it.
     */
    private boolean downKeyClick(int keyCode) {
        int topRow = firstRow();
        if(topRow != 0) {
            focusRow(topRow);
            onSelectListTypeFocusChanged(topRow, keyCode);
        }
        return false;
    }

    /**
     * Fixed top-to-bottom order: playback, caster, quality/line, player, then danmu. Danmu is
     * always added, so the list is never empty and firstRow never returns 0 here.
     */
    private List<Integer> visibleRows() {
        List<Integer> rows = new ArrayList<>();
        if(hasPlaybackRow()) {
            rows.add(R.id.playback_parent);
        }
        if(hasCasterRow()) {
            rows.add(R.id.caster_parent);
        }
        if(hasQualityRow()) {
            rows.add(R.id.quality_parent);
        }
        if(playerParent != null && playerParent.getChildCount() > 0) {
            rows.add(R.id.player_parent);
        }
        rows.add(R.id.danmu_parent);
        return rows;
    }

    private int firstRow() {
        List<Integer> rows = visibleRows();
        return rows.isEmpty() ? 0 : rows.get(0);
    }

    /**
     * Returns 0 when currentRow is not visible (including the initial -1), -1 when it is the last
     * row, otherwise the next row's id. For example, in [playback, quality, danmu] the row after
     * quality is danmu.
     */
    private int nextRow(int currentRow) {
        List<Integer> rows = visibleRows();
        int idx = rows.indexOf(currentRow);
        if(idx < 0) return 0;
        if(idx == rows.size() - 1) return -1;
        return rows.get(idx + 1);
    }

    /**
     * Mirror of nextRow: returns 0 for an unknown row, -1 for the top row, otherwise the row
     * above.
     */
    private int prevRow(int currentRow) {
        List<Integer> rows = visibleRows();
        int idx = rows.indexOf(currentRow);
        if(idx < 0) return 0;
        if(idx == 0) return -1;
        return rows.get(idx - 1);
    }

    /**
     * Each branch focuses the row's checked or last-focused item and restarts the hide timer.
     * Unknown ids do nothing.
     */
    private void focusRow(int rowId) {
        if(rowId == R.id.quality_parent) {
            qualityShowThings();
        } else if(rowId == R.id.caster_parent) {
            casterShowThings();
        } else if(rowId == R.id.playback_parent) {
            playbackShowThings();
        } else if(rowId == R.id.player_parent) {
            playerShowThings();
        } else if(rowId == R.id.danmu_parent) {
            danmuShowThings();
        }
    }

    /**
     * A row counts as visible only if it has items and its container was not hidden by the list
     * setters.
     */
    private boolean hasQualityRow() {
        return qualityParent != null
                && qualityParent.getChildCount() > 0
                && qualityView != null
                && qualityView.getVisibility() == VISIBLE;
    }

    /**
     * Prefers the checked quality item, then the checked line item, then child 0, which is the
     * last list entry because items are inserted at index 0.
     */
    private void qualityShowThings() {
        View current = lastSelectedQualityItem != null
                ? lastSelectedQualityItem
                : lastSelectedLineItem;
        if(current == null && qualityParent != null
                && qualityParent.getChildCount() > 0) {
            current = qualityParent.getChildAt(0);
        }
        if(current != null) {
            current.requestFocus();
        }
        hideDelayed();
    }

    private boolean hasPlaybackRow() {
        return playbackParent != null
                && playbackParent.getChildCount() > 0
                && playbackView != null
                && playbackView.getVisibility() == VISIBLE;
    }

    /**
     * Makes the scroll visible first, because applyRowState may have hidden it. Focus goes to the
     * last focused item rather than the checked one, falling back to the first child.
     */
    private void playbackShowThings() {
        if(playbackScroll != null) {
            playbackScroll.setVisibility(VISIBLE);
        }
        View current = lastSelectedPlaybackItem;
        if(current == null && playbackParent != null
                && playbackParent.getChildCount() > 0) {
            current = playbackParent.getChildAt(0);
        }
        if(current != null) {
            current.requestFocus();
        }
        hideDelayed();
    }

    private boolean hasCasterRow() {
        return casterParent != null
                && casterParent.getChildCount() > 0
                && casterView != null
                && casterView.getVisibility() == VISIBLE;
    }

    /**
     * Same focus rule as playbackShowThings, applied to the caster scroll and row.
     */
    private void casterShowThings() {
        if(casterScroll != null) {
            casterScroll.setVisibility(VISIBLE);
        }
        View current = lastSelectedCasterItem;
        if(current == null && casterParent != null
                && casterParent.getChildCount() > 0) {
            current = casterParent.getChildAt(0);
        }
        if(current != null) {
            current.requestFocus();
        }
        hideDelayed();
    }

    /**
     * With no checked player item, nothing is focused but the hide timer still restarts.
     */
    private void playerShowThings() {
        if (lastSelectedPlayerItem != null) {
            lastSelectedPlayerItem.requestFocus();
        }
        hideDelayed();
    }

    private void danmuShowThings() {
        if (lastSelectedDanmuItem != null) {
            lastSelectedDanmuItem.requestFocus();
        }
        hideDelayed();
    }

    /**
     * duration is used by the row animations. spSmall and spLarge are pixel sizes for 10sp and
     * 14sp. These initializers run after super(context), so getContext() is already available.
     */
    private int duration = 200;
    private int spSmall = AutoSizeUtils.sp2px(getContext(), 10);
    private int spLarge = AutoSizeUtils.sp2px(getContext(), 14);

    private void hideDelayed() {
        hideDelayed(DEFAULT_HIDE_DELAY);
    }

    /**
     * Cancels any pending hideRun before reposting it, so at most one hide is pending and each
     * call restarts the countdown.
     */
    private void hideDelayed(long delayMillis) {
        if (getHandler() == null) {
            return;
        }
        getHandler().removeCallbacks(hideRun);
        getHandler().postDelayed(hideRun, delayMillis);
    }

    public void show() {
        show(DEFAULT_HIDE_DELAY);
    }

    /**
     * Returns early while the panel is already shown, so the timer is not restarted in that case.
     * bringToFront draws the panel above its siblings, and visibility turns VISIBLE only when the
     * slide-in animation starts.
     */
    public void show(long delayMillis) {
        if (isShown()) {
            return;
        }
        this.bringToFront();

        ViewAnimator.animate(LiveSelectListView.this)
                .onStart(() -> LiveSelectListView.this.setVisibility(VISIBLE))
                .duration(200)
                .translationY(0)
                .alpha(0, 1)
                .start();

        hideDelayed(delayMillis);
    }

    /**
     * Restores every row's label and content that the focus animations may have hidden, as long as
     * the row has items, then shows the panel with a 6000ms hide delay.
     */
    public void showAllMenu() {
        if(hasQualityRow()) {
            qualityLabel.setVisibility(VISIBLE);
            qualityParent.setVisibility(VISIBLE);
        }
        if(hasPlaybackRow()) {
            playbackLabel.setVisibility(VISIBLE);
            if(playbackScroll != null) playbackScroll.setVisibility(VISIBLE);
        }
        if(hasCasterRow()) {
            if(casterLabel != null) casterLabel.setVisibility(VISIBLE);
            if(casterScroll != null) casterScroll.setVisibility(VISIBLE);
        }
        if(playerParent.getChildCount() > 0) {
            playerLabel.setVisibility(VISIBLE);
            playerParent.setVisibility(VISIBLE);
        }
        danmuLabel.setVisibility(VISIBLE);
        danmuParent.setVisibility(VISIBLE);

        show(DEFAULT_HIDE_DELAY * 2);
    }

    /**
     * The target row gets an enlarged label and slides its content in. Rows one step away shrink
     * their label and hide their content, and all other rows hide both. Example: rows [playback,
     * caster, quality, player, danmu] with target quality leaves only caster and player labels
     * beside it. showUp is true only for DPAD_DOWN.
     */
    private void onSelectListTypeFocusChanged(int targetId, int direction) {
        if(!isShown()) {
            return;
        }
        boolean showUp = direction == KeyEvent.KEYCODE_DPAD_DOWN;
        List<Integer> rows = visibleRows();
        int targetIdx = rows.indexOf(targetId);
        if(targetIdx < 0) return;
        for(int i = 0; i < rows.size(); i++) {
            int rowId = rows.get(i);
            int dist = Math.abs(i - targetIdx);
            applyRowState(rowId, dist == 0, dist == 1, showUp);
        }
    }

    /**
     * Playback and caster rows animate their scroll views rather than their item containers. Rows
     * whose has*Row() check fails are left alone. Player and danmu rows have no such check.
     */
    private void applyRowState(int rowId, boolean current, boolean adjacent, boolean showUp) {
        TextView label;
        View content;
        if(rowId == R.id.quality_parent) {
            label = qualityLabel;
            content = qualityParent;
            if(!hasQualityRow()) return;
        } else if(rowId == R.id.playback_parent) {
            label = playbackLabel;
            content = playbackScroll;
            if(!hasPlaybackRow()) return;
        } else if(rowId == R.id.caster_parent) {
            label = casterLabel;
            content = casterScroll;
            if(!hasCasterRow()) return;
        } else if(rowId == R.id.player_parent) {
            label = playerLabel;
            content = playerParent;
        } else if(rowId == R.id.danmu_parent) {
            label = danmuLabel;
            content = danmuParent;
        } else {
            return;
        }
        if(label == null || content == null) return;
        if(current) {
            toLargeAnim(label);
            // With showUp, content slides from one height above to 0. Otherwise it slides from one
            // height below to 0.
            translateAnim(content, showUp ? content.getMeasuredHeight() * -1 : content.getMeasuredHeight(), 0);
        } else if(adjacent) {
            toSmallAnim(label);
            content.setVisibility(GONE);
        } else {
            label.setVisibility(GONE);
            content.setVisibility(GONE);
        }
    }

    /**
     * The values are handed to translationY as animation keyframes. Visibility is set at animation
     * start so the view is visible while it moves.
     */
    private void translateAnim(View view, float... value) {
        ViewAnimator.animate(view)
                .onStart(() -> view.setVisibility(VISIBLE))
                .translationY(value).duration(duration)
                .start();
    }

    /**
     * Text size animates from spLarge to spSmall. A label not currently shown starts from 0 so it
     * grows in. The selected look is cleared at the start.
     */
    private void toSmallAnim(TextView view) {
        ViewAnimator.animate(view)
                .onStart(() -> {
                    view.setVisibility(VISIBLE);
                    view.setSelected(false);
                })
                .custom((view1, value) -> ((TextView) view1).setTextSize(value), view.isShown() ? spLarge : 0, spSmall)
                .duration(duration)
                .start();
    }

    /**
     * Reverse of toSmallAnim: animates up to spLarge and sets the selected look.
     */
    private void toLargeAnim(TextView view) {
        ViewAnimator.animate(view)
                .onStart(() -> {
                    view.setVisibility(VISIBLE);
                    view.setSelected(true);
                })
                .custom((view1, value) -> ((TextView) view1).setTextSize(value), view.isShown() ? spSmall : 0, spLarge)
                .duration(duration)
                .start();
    }

    /**
     * Shared by both danmu items. Clicking the checked item only hides the panel.
     */
    private class DanmuListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        @Override
        public void onClick(View view) {
            Object state = view.getTag(R.id.state);
            if (state != null && state.toString().equals(SELECTED)) {
                hideImmediately(null);
                return;
            }
            selectDanmuItem((ViewGroup) view);
        }

        /**
         * On focus, the row is recorded for D-pad navigation and the selected look is cleared so
         * the focus look shows. On blur, the checked item gets its selected look back.
         */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                Object state = view.getTag(R.id.state);
                if (state != null && state.toString().equals(SELECTED)) {
                    view.setSelected(true);
                }
            } else {
                lastFocusedViewParentId = R.id.danmu_parent;
                view.setSelected(false);
            }
        }
    }

    private class PlayerListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        @Override
        public void onClick(View view) {
            // Clicking the already-checked player only hides the panel without restarting
            // playback.
            Object state = view.getTag(R.id.state);
            if (state != null && state.toString().equals(SELECTED)) {
                hideImmediately(null);
                return;
            }
            // lastPlayPosition stays -1 without a control wrapper. Otherwise it becomes the
            // current position minus 3000ms, for example 60000 becomes 57000, so the new player
            // resumes a little earlier.
            lastPlayPosition = -1L;
            if (liveVideoController.getLoadingView() != null) {
                liveVideoController.getLoadingView().showLoadingView();
            }
            if (mControlWrapper != null) {
                LiveSelectListView.this.lastPlayPosition = LiveSelectListView.this.mControlWrapper.getCurrentPosition() - 3000L;
            }
            selectPlayerItem((ViewGroup) view, false);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                Object state = view.getTag(R.id.state);
                if (state != null && state.toString().equals(SELECTED)) {
                    view.setSelected(true);
                }
            } else {
                lastFocusedViewParentId = R.id.player_parent;
                view.setSelected(false);
            }
        }
    }

    private class QualityListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        /**
         * Clicking the checked quality only hides the panel. Otherwise it shows loading, hides the
         * panel, and then selectQualityItem saves and reports the choice.
         */
        @Override
        public void onClick(View view) {
            Object state = view.getTag(R.id.state);
            if (state != null && state.toString().equals(SELECTED)) {
                hideImmediately(null);
                return;
            }
            if(liveVideoController != null
                    && liveVideoController.getLoadingView() != null) {
                liveVideoController.getLoadingView().showLoadingView();
            }
            hideImmediately(null);
            selectQualityItem((ViewGroup) view, false);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                Object state = view.getTag(R.id.state);
                if (state != null && state.toString().equals(SELECTED)) {
                    view.setSelected(true);
                }
            } else {
                lastFocusedViewParentId = R.id.quality_parent;
                view.setSelected(false);
            }
        }
    }

    /**
     * Line clicks follow the quality pattern. selectLineItem repeats the loading and hide steps
     * before reporting the index.
     */
    private class LineListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        @Override
        public void onClick(View view) {
            Object state = view.getTag(R.id.state);
            if(state != null && state.toString().equals(SELECTED)) {
                hideImmediately(null);
                return;
            }
            if(liveVideoController != null
                    && liveVideoController.getLoadingView() != null) {
                liveVideoController.getLoadingView().showLoadingView();
            }
            hideImmediately(null);
            selectLineItem((ViewGroup) view, false);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(!hasFocus) {
                Object state = view.getTag(R.id.state);
                if(state != null && state.toString().equals(SELECTED)) {
                    view.setSelected(true);
                }
            } else {
                // Records quality_parent because lines occupy the quality row in visibleRows().
                lastFocusedViewParentId = R.id.quality_parent;
                view.setSelected(false);
            }
        }
    }

    private class CasterListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        /**
         * Compares against the checked caster, not the focused one. A click only hides the panel
         * and reports the caster. The checked icon moves only when setSelectedCaster is called.
         * Without a listener, the click does nothing.
         */
        @Override
        public void onClick(View view) {
            if(selectedCasterItem == view) {
                hideImmediately(null);
                return;
            }
            Object tag = view.getTag(R.id.value);
            if(tag instanceof JSONObject && casterSelectListener != null) {
                hideImmediately(null);
                casterSelectListener.onCasterSelect((JSONObject) tag);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Tracks the focused caster and scrolls it fully into view. The rectangle is in the
            // child's own coordinates, as requestChildRectangleOnScreen expects. Losing focus
            // changes nothing.
            if(hasFocus) {
                lastFocusedViewParentId = R.id.caster_parent;
                lastSelectedCasterItem = view;
                if(casterScroll != null) {
                    casterScroll.requestChildRectangleOnScreen(view,
                            new Rect(0, 0, view.getWidth(), view.getHeight()), false);
                }
            }
        }
    }

    private class PlaybackListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

        /**
         * Marks the item checked before hiding and reporting it. Unlike the caster row, clicking
         * the already-checked source reports it again. Without a listener, nothing happens.
         */
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.value);
            if(tag instanceof JSONObject && playbackSourceClickListener != null) {
                applyPlaybackSelection(view);
                hideImmediately(null);
                playbackSourceClickListener.onPlaybackSourceClick((JSONObject) tag);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Same focus tracking and scrolling as the caster row, applied to the playback scroll.
            if(hasFocus) {
                lastFocusedViewParentId = R.id.playback_parent;
                lastSelectedPlaybackItem = view;
                if(playbackScroll != null) {
                    playbackScroll.requestChildRectangleOnScreen(view,
                            new Rect(0, 0, view.getWidth(), view.getHeight()), false);
                }
            }
        }
    }

    /**
     * Invoked only from user clicks, never from setSelectedCaster.
     */
    public void setOnCasterSelectListener(OnCasterSelectListener casterSelectListener) {
        this.casterSelectListener = casterSelectListener;
    }

    /**
     * Invoked only by user line choices, never by setSelectedLine or the silent default after a
     * rebuild.
     */
    public void setOnLineSelectListener(OnLineSelectListener lineSelectListener) {
        this.lineSelectListener = lineSelectListener;
    }

    public void setOnPlaybackSourceClickListener(OnPlaybackSourceClickListener listener) {
        this.playbackSourceClickListener = listener;
    }

    /**
     * Invoked only by user quality choices, after the choice has already been saved.
     */
    public void setOnQualitySelectListener(OnQualitySelectListener qualitySelectListener) {
        this.qualitySelectListener = qualitySelectListener;
    }

    public interface OnCasterSelectListener {
        void onCasterSelect(JSONObject caster);
    }

    public interface OnLineSelectListener {
        /**
         * lineIndex is the position in the array given to setLineList, or 0 when the item lacked
         * an index tag.
         */
        void onLineSelect(int lineIndex);
    }

    public interface OnPlaybackSourceClickListener {
        /**
         * Receives the same JSONObject instance that was taken from the playback list.
         */
        void onPlaybackSourceClick(JSONObject item);
    }

    public interface OnQualitySelectListener {
        /**
         * Receives the "quality" string of the chosen entry, or "" when the entry had none.
         */
        void onQualitySelect(String quality);
    }

}
