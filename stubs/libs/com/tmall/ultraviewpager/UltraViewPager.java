// Stand-in for UltraViewPager (com.tmall.ultraviewpager), which no registry here serves: only the members this app calls.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager with an endless loop, timed auto-scroll, pages narrower than the pager and a dot
 * indicator. Positions given and returned are the adapter's own (0 .. count - 1). The view takes
 * focus itself and pages with the D-pad like a focused ViewPager.
 */
public class UltraViewPager extends FrameLayout {
    public enum ScrollMode { HORIZONTAL }

    public enum Orientation { HORIZONTAL }

    /** Copies of the pages laid end to end for the loop. */
    private static final int LOOP_COPIES = 400;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private LoopAdapter loopAdapter;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean infiniteLoop;
    private float multiScreen = 1f;
    private int autoScrollInterval;
    private UltraViewPagerIndicator indicator;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (autoScrollInterval <= 0 || adapter == null || adapter.getCount() < 2) {
                return;
            }
            if (!infiniteLoop && pager.getCurrentItem() >= adapter.getCount() - 1) {
                pager.setCurrentItem(0, true);
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.refresh();
                }
            }
        });
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && loopAdapter != null) {
            this.adapter.unregisterDataSetObserver(loopAdapter.observer);
        }
        this.adapter = adapter;
        loopAdapter = adapter == null ? null : new LoopAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(loopAdapter.observer);
        }
        pager.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            pager.setCurrentItem(startItem(), false);
        }
        if (indicator != null) {
            indicator.refresh();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Width of a page as a share of the pager's width. */
    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
        }
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop == infiniteLoop) {
            return;
        }
        int current = getCurrentItem();
        this.infiniteLoop = infiniteLoop;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
            pager.setCurrentItem(startItem() + current, false);
        }
    }

    /** Moves to the next page every interval milliseconds. */
    public void setAutoScroll(int interval) {
        autoScrollInterval = interval;
        handler.removeCallbacks(autoScroll);
        if (interval > 0 && isAttachedToWindow()) {
            handler.postDelayed(autoScroll, interval);
        }
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        handler.removeCallbacks(autoScroll);
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    public int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getCount();
        return count == 0 ? 0 : pager.getCurrentItem() % count;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        int current = pager.getCurrentItem();
        int target = current - current % count + item;
        if (looping()) {
            // The copy of the page nearest to the one shown.
            if (Math.abs(target - count - current) < Math.abs(target - current)) {
                target -= count;
            } else if (Math.abs(target + count - current) < Math.abs(target - current)) {
                target += count;
            }
        }
        pager.setCurrentItem(target, smoothScroll);
    }

    public void scrollNextPage() {
        if (adapter != null && (looping() || pager.getCurrentItem() < adapter.getCount() - 1)) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    public void scrollLastPage() {
        if (adapter != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
    }

    /** Creates the indicator that {@link #getIndicator()} returns; build() shows it. */
    public UltraViewPagerIndicator initIndicator() {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = new UltraViewPagerIndicator(getContext(), this);
        return indicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    int pageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private boolean looping() {
        return infiniteLoop && adapter != null && adapter.getCount() > 1;
    }

    private int startItem() {
        return looping() ? adapter.getCount() * (LOOP_COPIES / 2) : 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (hasFocus() && pager.executeKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoScroll(autoScrollInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** The adapter's pages repeated LOOP_COPIES times when looping. */
    private final class LoopAdapter extends PagerAdapter {
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                if (indicator != null) {
                    indicator.refresh();
                }
            }
        };

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return looping() ? count * LOOP_COPIES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position % Math.max(1, adapter.getCount()), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            return multiScreen;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
