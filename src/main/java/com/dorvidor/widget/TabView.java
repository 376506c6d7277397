/*
 * Builds a horizontal, scrollable row of text tabs inside a card, with one sliding highlight view
 * (the selector) that animates to the position and width of the focused or selected tab.
 * setTabItemList inflates one TextView per TabViewItem into a LinearLayout held by a
 * MainRecHorizontalScrollView, then schedules defaultFocusRun, which waits until the default tab
 * is measured and then either focuses it or moves the selector to it. Focus changes, clicks and
 * setSelectedState all record the current tab in lastSelectedViewItem and post the shared
 * SelectorAnimRun. That runnable calls setSelectorAnim, which turns the tab's X into a selector
 * translation, corrected for scrolling and right-to-left layout. dispatchKeyEvent intercepts left
 * and right keys at the row's edges and passes other keys to an optional listener.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dorvidor.language.LangManager;
import com.dorvidor.widget.bean.TabViewItem;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TabView extends CardView implements View.OnFocusChangeListener, View.OnClickListener{

    /**
     * Created by the first setTabItemList call and added at child index 0 of the card, so it is
     * drawn beneath the scroll container; it is null before that call.
     */
    private View selector;
    private LinearLayout linearContainer;
    public MainRecHorizontalScrollView scrollContainer;

    /**
     * When true, onFocusChange returns at once, so focus moves neither notify the listener nor
     * move the selector.
     */
    private Boolean isStopGetFocus = false;

    /**
     * Tab currently marked selected; onClick compares against it to tell a repeat press from a new
     * choice.
     */
    private View lastSelectedViewItem;

    private View lastSelectorViewItem;

    /**
     * Selector width and translation from the last animation, written in its stop callback;
     * selectorAnim starts the next animation from these values.
     */
    private int oldSelectorWidth = 0;
    private float oldSelectorX = 0;

    /**
     * ANIM_DURATION is both the selector's normal animation length and the wait before
     * defaultFocusRun first runs, in ms; ANIM_DELAY is the wait before moving the selector when
     * the scroll container can scroll either way.
     */
    private final static int ANIM_DURATION = 100;
    private final static int ANIM_DELAY = 200;

    /**
     * Tab sizes in dp, converted with AutoSizeUtils.dp2px; a width equal to WRAP_CONTENT makes
     * each tab wrap its text.
     */
    private static final int DEFAULT_TAB_ITEM_HEIGHT = 30;
    private static final int DEFAULT_TAB_ITEM_WIDTH = 90;
    private int tabItemHeight = DEFAULT_TAB_ITEM_HEIGHT;
    private int tabItemWidth = DEFAULT_TAB_ITEM_WIDTH;

    /**
     * -1 means use the tab_view_selector_bg drawable.
     */
    private int selectorBgRes = -1;

    private int itemLayoutRes = R.layout.tab_view_default_item;

    /**
     * True makes the default tab request focus; false only marks it selected and moves the
     * selector to it.
     */
    private boolean initFocus = true;

    /**
     * Used as the default tab together with items flagged selected; the last matching index in the
     * list wins.
     */
    private int defaultFocusItemPosition = 0;

    /**
     * -1 keeps the text color set by the item layout.
     */
    private int itemColorRes = -1;

    private int DEFAULT_PADDING = 2;

    /**
     * When true, onDetachedFromWindow keeps the key and item listeners.
     */
    private boolean isInList;

    private OnTabViewItemListener onTabViewItemListener;
    private OnMyKeyListener onMyKeyListener;

    private OnNullViewListener onNullViewListener;

    /**
     * One shared instance: every caller removes its pending post and rewrites its fields before
     * posting again, so only the latest request runs.
     */
    private SelectorAnimRun selectorAnimRun = new SelectorAnimRun(){
        @Override
        public void run() {
            super.run();
        }
    };

    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        if (attrs != null){
            // Corner radius is read from the SimpleDraweeViewWithLabel styleable; the -1 default
            // marks it as unset, leaving the card's own radius.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeViewWithLabel);
            float cornerRadius = attributes.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadius, -1);
            if (cornerRadius != -1)
                setRadius(cornerRadius);
            attributes.recycle();

            TypedArray attributes2 = context.obtainStyledAttributes(attrs, R.styleable.TabViewStyle);
            // Each attribute overrides its field default; itemLayoutRes keeps the built-in layout
            // when the attribute is absent.
            selectorBgRes = attributes2.getResourceId(R.styleable.TabViewStyle_selectorBgRes, -1);
            itemLayoutRes = attributes2.getResourceId(R.styleable.TabViewStyle_itemLayoutRes, itemLayoutRes);
            initFocus = attributes2.getBoolean(R.styleable.TabViewStyle_initFocus, true);
            attributes2.recycle();
        }
        // Runs after the attributes are read and builds the scroll container and the tab row.
        init();
    }

    /**
     * Can be called again: the selector is created once and the row is cleared first. Sizes,
     * colors, item layout and default position are read here, so set them before calling.
     */
    public void setTabItemList(List<TabViewItem> list){
        if (selector == null){
            selector = new View(getContext());
            // Invisible until the first selectorAnim animates alpha to 1.
            selector.setAlpha(0);

            if (selectorBgRes != -1)
                selector.setBackgroundResource(selectorBgRes);
            else
                selector.setBackgroundResource(R.drawable.tab_view_selector_bg);
            // Starts at one tab's size; selectorAnim later animates its width to the measured tab
            // width.
            LayoutParams selectorLayoutParam = new LayoutParams(AutoSizeUtils.dp2px(getContext(), tabItemWidth), AutoSizeUtils.dp2px(getContext(), tabItemHeight));
            selectorLayoutParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            addView(selector, 0, selectorLayoutParam);
        }

        linearContainer.removeAllViews();

        TextView defaultSelectedTextView = null;

        for (int i = 0; i < list.size(); i ++){
            TabViewItem item = list.get(i);

            // The item layout's root must be a TextView, or this cast fails.
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(itemLayoutRes, null, false);

            if (itemColorRes != -1)
                itemView.setTextColor(getResources().getColor(itemColorRes));
            itemView.setId(R.id.tab_item_view_id);
            itemView.setText(item.getName());
            // Tags carry the item, its index and its name, so listeners can recover them from the
            // view alone.
            itemView.setTag(R.id.value, item);
            itemView.setTag(R.id.index, i);
            itemView.setTag(R.id.command_text, item.getName());
            itemView.setTextDirection(LangManager.getInstance().getTextDirection());
            itemView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            // Below Lollipop the text size is forced to 14 sp through AutoSize.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(getContext(), 14));

            LinearLayout.LayoutParams layoutParams2;
            // Weight 1 for every tab, so the tabs share any extra row width.
            if (tabItemWidth == LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(getContext(), tabItemHeight), 1);
            else
                layoutParams2 = new LinearLayout.LayoutParams(AutoSizeUtils.dp2px(getContext(), tabItemWidth), AutoSizeUtils.dp2px(getContext(), tabItemHeight), 1);
            layoutParams2.gravity = Gravity.CENTER;

            // Minimum width is 90 dp whatever tabItemWidth is.
            itemView.setMinWidth(AutoSizeUtils.dp2px(getContext(), 90));

            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);

            linearContainer.addView(itemView, layoutParams2);

            // Example: with defaultFocusItemPosition 0 and item 3 flagged selected, index 0
            // matches first, then index 3 replaces it.
            if (item.isSelected() || i == defaultFocusItemPosition)
                defaultSelectedTextView = itemView;
        }

        if (defaultSelectedTextView != null)
            initDefaultSet(defaultSelectedTextView);
    }

    public View getLastSelectedViewItem() {
        return lastSelectedViewItem;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a focused child the event goes to default dispatch.
        View selectedView = findFocus();

        if (selectedView == null) return super.dispatchKeyEvent(event);

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // No focusable view to the left inside this TabView means focus is at the row's
                // edge; the event is consumed, both down and up, and reported instead of letting
                // focus leave.
                if (FocusFinder.getInstance().findNextFocus(this, selectedView, View.FOCUS_LEFT) == null){
                    if (onNullViewListener != null)
                        onNullViewListener.onNullView(event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (FocusFinder.getInstance().findNextFocus(this, selectedView, View.FOCUS_RIGHT) == null){
                    if (onNullViewListener != null)
                        onNullViewListener.onNullView(event);
                    return true;
                }
                break;
        }

        // Center and Enter go to default dispatch so the focused tab's click still fires;
        // onMyKeyListener never receives them.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return super.dispatchKeyEvent(event);
        }

        // Other keys on key down go to onMyKeyListener when set, and its result decides whether
        // the event is consumed; key up uses default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && onMyKeyListener != null)
            return onMyKeyListener.onKey(this, event.getKeyCode(), event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (isStopGetFocus)
            return;
        // The listener hears both gains and losses, before the selection changes.
        if (onTabViewItemListener != null)
            onTabViewItemListener.onTabViewItemFocusChange(view, b, this);
        if (b){
            // Passes true so focusing the current tab neither bounces the selector nor calls
            // onTabViewClickSelf.
            onClick(view, true);
            selector.setSelected(true);

            int delay = 0;
            if ((scrollContainer != null) && (scrollContainer.canScrollHorizontally(-1) || scrollContainer.canScrollHorizontally(1))){
                delay = ANIM_DELAY;
            }

            // Cancels a pending move so rapid focus changes animate only to the last tab;
            // shakeAnim lets setSelectorAnim bounce.
            selector.removeCallbacks(selectorAnimRun);
            selectorAnimRun.v = view;
            selectorAnimRun.init = false;
            selectorAnimRun.shakeAnim = true;
            selector.postDelayed(selectorAnimRun, delay);
        }

        if (!b){
            if (selector != null)
                selector.setSelected(false);
        }
    }

    public void setSelectedState(int posi){
        setSelectedState(posi, false);
    }

    /**
     * With isNeedFocus only focus is requested, and onFocusChange does the selecting. Otherwise
     * the tab is marked selected without focus or listener calls, and the selector moves without a
     * bounce. Positions out of range are ignored: with 4 tabs, -1 and 4 return.
     */
    public void setSelectedState(int posi, boolean isNeedFocus){
        if (linearContainer == null || linearContainer.getChildCount() == 0 || posi < 0 || posi >= linearContainer.getChildCount())
            return;
        if (lastSelectedViewItem != null && !isNeedFocus)
            lastSelectedViewItem.setSelected(false);
        View view = linearContainer.getChildAt(posi);

        if (isNeedFocus){
            view.requestFocus();
            return;
        }

        lastSelectedViewItem = view;

        view.setSelected(true);
        selector.setSelected(false);

        int delay = 0;
        if ((scrollContainer != null) && (scrollContainer.canScrollHorizontally(-1) || scrollContainer.canScrollHorizontally(1))){
            delay = ANIM_DELAY;
        }

        selector.removeCallbacks(selectorAnimRun);
        selectorAnimRun.v = view;
        selectorAnimRun.init = false;
        selectorAnimRun.shakeAnim = false;
        selector.postDelayed(selectorAnimRun, delay);
    }

    public void setSelectedState(View view){
        if (linearContainer == null || linearContainer.getChildCount() == 0)
            return;
        // A view that is not a tab in the row is ignored.
        int index = linearContainer.indexOfChild(view);
        if (index < 0)
            return;
        setSelectedState(index);
    }

    /**
     * bool is true when called from a focus gain. A repeat press on the current tab bounces the
     * selector and calls onTabViewClickSelf when a listener is set, and a repeat focus does
     * nothing. A different tab takes over the selection and fires onTabViewItemClick.
     */
    private void onClick(View v, Boolean bool){
        if (lastSelectedViewItem == v){
            if (!bool && onTabViewItemListener != null){
                if (selector != null)
                    ViewAnimator.animate(selector).scale(1, 1.3F, 1).duration(200).start();
                onTabViewItemListener.onTabViewClickSelf(v, this);
            }
            return;
        }

        if (lastSelectedViewItem != null)
            lastSelectedViewItem.setSelected(false);

        v.setSelected(true);
        lastSelectedViewItem = v;

        if (onTabViewItemListener != null)
            onTabViewItemListener.onTabViewItemClick(v, this);
    }

    @Override
    public void onClick(View v) {
        onClick(v, false);
    }

    /**
     * Static handler shared by every TabView. onDetachedFromWindow removes only this instance's
     * own pending post.
     */
    private static Handler handler = new Handler();

    private void initDefaultSet(TextView view){
        // Recording the tab now means a later focus on it counts as a repeat in onClick, so no
        // onTabViewItemClick fires for the default.
        lastSelectedViewItem = view;
        handler.postDelayed(defaultFocusRun, ANIM_DURATION);
    }

    /**
     * Reposts itself every 100 ms until the default tab has a measured width, since the selector's
     * width and X come from layout. Setting leave_focus to true makes the first focus-driven move
     * bounce the selector and run with no delay.
     */
    private Runnable defaultFocusRun = new Runnable() {
        @Override
        public void run() {
            if (lastSelectedViewItem == null){
                handler.removeCallbacks(this);
                return;
            }
            TextView selectedView = (TextView) lastSelectedViewItem;
            if (selectedView.getMeasuredWidth() <= 0){
                handler.postDelayed(this, 100);
                return;
            }
            handler.removeCallbacks(this);

            selectedView.setSelected(true);
            lastSelectedViewItem = selectedView;
            lastSelectedViewItem.setTag(R.id.leave_focus, true);
            if (initFocus)
                selectedView.requestFocus();
            else {
                int delay = 0;

                if ((scrollContainer != null) && (scrollContainer.canScrollHorizontally(-1) || scrollContainer.canScrollHorizontally(1))){
                    delay = 200;
                    // Calls the container's _DPAD_LEFT when the tab's X lies past half the
                    // container width and _DPAD_RIGHT otherwise; the selector then moves 200 ms
                    // later.
                    if (selectedView.getX() > scrollContainer.getWidth() / 2){
                        scrollContainer._DPAD_LEFT(selectedView, false);
                    }else {
                        scrollContainer._DPAD_RIGHT(selectedView, false);
                    }
                }

                selector.removeCallbacks(selectorAnimRun);
                selectorAnimRun.v = selectedView;
                // init makes setSelectorAnim use duration 0, so the selector jumps into place.
                selectorAnimRun.init = true;
                selectorAnimRun.shakeAnim = false;
                selector.postDelayed(selectorAnimRun, delay);
            }
        }
    };

    private void setSelectorAnim(boolean init, View v, boolean shakeAnim){
        // Duration is ANIM_DURATION, or 0 after a bounce; leave_focus is cleared on each target so
        // the bounce happens once.
        int delay = ANIM_DURATION;
        if (shakeAnim && lastSelectedViewItem != null && lastSelectedViewItem.getTag(R.id.leave_focus) != null && (boolean) lastSelectedViewItem.getTag(R.id.leave_focus)) {
            ViewAnimator.animate(selector).scale(1, 1.3F, 1).duration(200).start();
            delay = 0;
        }
        lastSelectorViewItem = v;
        lastSelectorViewItem.setTag(R.id.leave_focus, false);
        // LTR: the tab's X minus scrollX, e.g. X 300 with scrollX 120 gives 180. RTL measures from
        // the row's right edge: X 600, width 150, row 1000 gives -250, then subtracting (scrollX -
        // maxScrollAmount), 0 when scrollX equals it, keeps -250.
        float finalX = !LangManager.getInstance().isRtl() ? v.getX() : v.getX() - linearContainer.getWidth() + v.getMeasuredWidth();
        finalX -=  !LangManager.getInstance().isRtl() ? scrollContainer.getScrollX() : -maxScrollAmount + scrollContainer.getScrollX();
        selectorAnim(finalX, v.getMeasuredWidth(), init ? 0 : delay);
    }

    /**
     * Animates translation and width from the previous values to the new ones, also fading the
     * selector in; duration 0 applies them at once.
     */
    private void selectorAnim(float final_x, int width, int duration){
        int resultWidth = width;
        ViewAnimator.animate(selector)
                .duration(duration)
                .alpha(1)
                .translationX(oldSelectorX, final_x)
                .width(oldSelectorWidth, resultWidth)
                .onStop(() -> {
                    oldSelectorWidth = width;
                    oldSelectorX = final_x;
                })
                .start();
    }

    /**
     * Called once from the constructor. The card is flat and has no padding. The card, scroll
     * container and row cannot take focus, so focus lands on the tabs.
     */
    private void init(){
        setCardElevation(0);
        setContentPadding(0, 0, 0, 0);
        setPreventCornerOverlap(false);

        setCardElevation(0);
        setMaxCardElevation(0);
        setFocusable(false);

        scrollContainer = new MainRecHorizontalScrollView(getContext());
        scrollContainer.setLayoutDirection(LangManager.getInstance().getLayoutDirection());

        linearContainer = new LinearLayout(getContext());
        linearContainer.setId(R.id.container);
        linearContainer.setOrientation(LinearLayout.HORIZONTAL);
        linearContainer.setGravity(Gravity.CENTER);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int padding = AutoSizeUtils.dp2px(getContext(), DEFAULT_PADDING);
        linearContainer.setPadding(padding, padding, padding, padding);

        layoutParams.gravity = Gravity.CENTER;

        linearContainer.setGravity(Gravity.CENTER);
        linearContainer.setClipChildren(true);
        linearContainer.setClipToPadding(true);
        linearContainer.setFocusable(false);

        scrollContainer.setClipChildren(true);
        scrollContainer.setClipToPadding(true);
        scrollContainer.setFocusable(false);

        scrollContainer.addView(linearContainer);
        addView(scrollContainer, layoutParams);

        setClipChildren(true);
        setClipToPadding(true);
    }

    /**
     * In RTL the first layout records the scroll container's scrollX for setSelectorAnim's
     * correction; in LTR it stays 0.
     */
    private boolean initLayout = false;
    float maxScrollAmount = 0;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!initLayout && LangManager.getInstance().isRtl()){
            maxScrollAmount = scrollContainer.getScrollX();
            initLayout = true;
        }
    }

    /**
     * Its fields are rewritten before each post, and run skips the move when there is no context.
     */
    private class SelectorAnimRun implements Runnable{
        private View v;
        private boolean init = false;
        private boolean shakeAnim = false;
        @Override
        public void run() {
            if (getContext() == null) return;
            setSelectorAnim(init, v, shakeAnim);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending default-focus polling on the shared handler.
        handler.removeCallbacks(defaultFocusRun);
        // With isInList the listeners are kept across detach; otherwise the item and key listeners
        // are dropped, while onNullViewListener stays.
        if (isInList) return;
        onTabViewItemListener = null;
        onMyKeyListener = null;
    }

    public interface OnTabViewItemListener{
        void onTabViewItemClick(View view, TabView tabView);
        void onTabViewItemFocusChange(View view, boolean isFocus, TabView tabView);
        /**
         * Called only when the already-selected tab is pressed again; the default does nothing.
         */
        default void onTabViewClickSelf(View view, TabView tabView){

        }
    }

    public void setOnTabViewItemListener(OnTabViewItemListener onTabViewItemListener) {
        this.onTabViewItemListener = onTabViewItemListener;
    }

    public interface OnMyKeyListener{
        /**
         * Returning true consumes the key-down event.
         */
        boolean onKey(View v, int keyCode, KeyEvent event);
    }

    public void setOnMyKeyListener(OnMyKeyListener onKeyListener) {
        this.onMyKeyListener = onKeyListener;
    }

    public interface OnNullViewListener{
        /**
         * Called when left or right is pressed at the row's edge.
         */
        void onNullView(KeyEvent event);
    }

    public void setOnNullViewListener(OnNullViewListener onNullViewListener) {
        this.onNullViewListener = onNullViewListener;
    }

    /**
     * Item layout, color, size and default position take effect on the next setTabItemList call,
     * which inflates every tab again.
     */
    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setInitFocus(boolean initFocus) {
        this.initFocus = initFocus;
    }

    public LinearLayout getLinearContainer() {
        return linearContainer;
    }

    public void setDefaultFocusItemPosition(int defaultFocusItemPosition) {
        this.defaultFocusItemPosition = defaultFocusItemPosition;
    }

    public void setItemColorRes(int itemColorRes) {
        this.itemColorRes = itemColorRes;
    }

    public void setTabItemWidth(int tabItemWidth) {
        this.tabItemWidth = tabItemWidth;
    }

    public void setTabItemHeight(int tabItemHeight) {
        this.tabItemHeight = tabItemHeight;
    }

    public void setInList(boolean inList) {
        isInList = inList;
    }

    /**
     * Read only when the selector is created, on the first setTabItemList call.
     */
    public void setSelectorBgRes(int selectorBgRes) {
        this.selectorBgRes = selectorBgRes;
    }

    /**
     * True makes onFocusChange ignore every focus change.
     */
    public void setStopGetFocus(Boolean stopGetFocus) {
        isStopGetFocus = stopGetFocus;
    }
}
