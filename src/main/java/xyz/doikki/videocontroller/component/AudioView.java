/*
 * Shows an audio-playback screen: a pager of album-disc pages, one per related file, a tone-arm
 * needle and a blurred cover background. It stays hidden until attach finds that the controller's
 * file is audio. It then builds the pager, jumps to the current file index and loads that file's
 * background. Play-state callbacks swing the needle onto the disc and start the current page's
 * rotation animator, which the page transformer swaps as pages settle. Pausing lifts the needle
 * and keeps the disc angle for the next start. Page selection reloads the background, and
 * onMyDetachedFromWindow ends the animators and unregisters the page listener.
 */
package xyz.doikki.videocontroller.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.sinzartv.utils.MusicUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.LocalVideoController;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.fragment.AlbumRoundFragment;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.VideoView;

public class AudioView extends BaseView implements ViewPager.OnPageChangeListener {
    /**
     * Root view of the current page's fragment, whose tag_animator tag holds the disc rotation
     * animator; stopAnim clears it so the next play looks it up again.
     */
    private View mActiveView;
    /**
     * Rotation animator of the page now shown; PlayPagerTransformer replaces it whenever a page
     * settles at position 0.
     */
    private ObjectAnimator mRotateAnim;
    /**
     * Needle swing animator; its float values are rewritten before each play or pause start, so a
     * swing begins at the needle's current angle.
     */
    private ObjectAnimator mNeedleAnim;
    private FragmentAdapter mAdapter;
    /**
     * Starts with a null referent, so the first fragment view found in initAnim never matches it.
     */
    private WeakReference<View> mViewWeakReference = new WeakReference<>(null);
    /**
     * Delay in ms given to the needle after a page turn, equal to the 600 ms scroll duration set
     * in setViewPager, so the needle moves only once the page has landed.
     */
    private static final long VIEW_PAGER_PAGE_DURATION = 600;
    private ImageView mNeedle;
    private LocalVideoController localVideoController;
    private ViewPager mViewPager;
    private IterativeBoxBlurPostProcessor iterativeBoxBlurPostProcessor;
    private AnimatorSet animatorSet;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view starts GONE; only attach shows it, and only for audio files.
     */
    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_audio_view, this, true);
        mNeedle = findViewById(R.id.needle);
        mViewPager = findViewById(R.id.view_pager);
        animatorSet = new AnimatorSet();
    }

    private void initNeedleAnimator() {
        // Builds a 200 ms swing from -25 to 5 degrees; onPlayStateChanged replaces these values
        // before each start, so they only seed the animator.
        mNeedleAnim = ObjectAnimator.ofFloat(mNeedle, "rotation", -25, 5).setDuration(200);
        mNeedleAnim.setRepeatMode(ObjectAnimator.RESTART);
        mNeedleAnim.setInterpolator(new LinearInterpolator());
    }

    private void setViewPager() {
        // Keeps two pages on each side alive, so neighbouring fragments and their animators
        // already exist during a page turn.
        mViewPager.setOffscreenPageLimit(2);
        // Swaps the pager's internal scroller through reflection for one with a fixed 600 ms
        // duration; if that fails the exception is dropped and the pager keeps its default
        // scrolling speed.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            scrollerField.set(mViewPager, scroller);
            scroller.setMyDuration(600);
        } catch (Exception ignored) {

        }

        PlayPagerTransformer transformer = new PlayPagerTransformer();
        // The cast means this view must sit in an AppCompatActivity, or a ClassCastException is
        // thrown here.
        mAdapter = new FragmentAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The transformer is called for every attached page on each scroll step; true draws the
        // pages in reverse order.
        mViewPager.setPageTransformer(true, transformer);

        mViewPager.addOnPageChangeListener(this);
        // Waits 400 ms so the pager can build its children before jumping to the current file. The
        // jump has no animation, and it is skipped while the index is not below the adapter's page
        // count.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (localVideoController.getCurrFileIndex() < mAdapter.getCount()) {
                    if (mViewPager.getCurrentItem() != localVideoController.getCurrFileIndex())
                        mViewPager.setCurrentItem(localVideoController.getCurrFileIndex(), false);
                }
            }
        }, 400);
        // Loads the background at once for the starting index; onPageSelected handles later
        // changes.
        setBlurBg(localVideoController.getCurrFileIndex());
    }

    /**
     * Resolves the current page's view and its rotation animator, then rebuilds the needle
     * animator. Before the pager has an adapter, as in onFinishInflate, only the needle animator
     * is created.
     */
    private void initAnim() {
        Fragment fragment = mAdapter == null ? null : mAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment != null) {
            View fragmentView = fragment.getView();
            // Only a newly seen view replaces the cached one, and animation caching is turned off
            // on that view.
            if (mViewWeakReference.get() != fragmentView && fragmentView != null) {
                ((ViewGroup) fragmentView).setAnimationCacheEnabled(false);
                if (mViewWeakReference != null) {
                    mViewWeakReference.clear();
                }
                mViewWeakReference = new WeakReference<>(fragmentView);
                mActiveView = mViewWeakReference.get();
            }
        }
        // mActiveView may still be an older page's view if the current fragment has no view yet.
        if (mActiveView != null) {
            mRotateAnim = (ObjectAnimator) mActiveView.getTag(R.id.tag_animator);
        }
        initNeedleAnimator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initAnim();
    }

    @Override
    public void attach(ControlWrapper controlWrapper, BaseVideoController baseVideoController) {
        super.attach(controlWrapper, baseVideoController);
        // The cast requires a LocalVideoController; any other controller type throws here.
        this.localVideoController = (LocalVideoController) baseVideoController;
        FileInfo fileInfo = this.localVideoController.getFileInfo();
        // Non-audio files leave the view GONE and the pager without an adapter.
        if (fileInfo.getFileType() == FileType.AUDIO) {
            this.setVisibility(VISIBLE);
            setViewPager();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // playing
            case VideoView.STATE_PLAYING:
                // Looks up the page and animators again if stopAnim cleared them or none were
                // found yet.
                if (mActiveView == null) {
                    initAnim();
                }
                if (mNeedleAnim == null) {
                    initNeedleAnimator();
                }
                if (mNeedleAnim != null && !mNeedleAnim.isRunning()) {
                    // Swings from wherever the needle is now to 0 degrees; for example, after a
                    // pause left it at -30, it goes from -30 to 0 in 200 ms.
                    float rotation = (float) mNeedleAnim.getAnimatedValue("rotation");
                    mNeedleAnim.setFloatValues(rotation, 0);
                    mNeedleAnim.start();
                }

                if (mRotateAnim != null && !mRotateAnim.isRunning()) {
                    // The disc waits for the needle: with no page turn the delay is 200 ms, and
                    // after nextPage or prevPage it is 600 + 200 = 800 ms.
                    mRotateAnim.setStartDelay(mNeedleAnim.getStartDelay() + 200);
                    mRotateAnim.start();
                }
                break;
            // paused
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYBACK_COMPLETED:

                if (mNeedleAnim != null) {
                    // A pause reacts at once, so delays left by a page turn are cleared.
                    mNeedleAnim.setStartDelay(0);
                    if (mRotateAnim != null) {
                        mRotateAnim.setStartDelay(0);
                    }

                    // Ends any swing in progress, then lifts the needle from its current angle to
                    // -30 degrees.
                    float rotation = (float) mNeedleAnim.getAnimatedValue("rotation");
                    mNeedleAnim.end();
                    mNeedleAnim.setFloatValues(rotation != 0 ? rotation : 0, -30);
                    mNeedleAnim.start();
                }

                // break动画
                if (mRotateAnim != null && mRotateAnim.isRunning()) {
                    // Cancel keeps the current angle, and the values are reset to that angle plus
                    // a full turn, so the next start continues from the same spot, for example 130
                    // to 490.
                    mRotateAnim.cancel();
                    float rotateAnimCurrentRotation = (Float) mRotateAnim.getAnimatedValue("rotation");
                    mRotateAnim.setFloatValues(rotateAnimCurrentRotation, rotateAnimCurrentRotation + 360f);
                }
                break;
        }
    }

    /**
     * Only delegates; BaseView's version hides this view while the payment prompt is shown.
     */
    @Override
    public void setProgress(long duration, long position) {
        super.setProgress(duration, position);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
    }

    /**
     * Ends both animators and drops them along with the cached page view, so the next play builds
     * everything again.
     */
    private void stopAnim() {
        mActiveView = null;
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim = null;
        }
        if (mNeedleAnim != null) {
            mNeedleAnim.end();
            mNeedleAnim = null;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onMyDetachedFromWindow() {
        stopAnim();
        mViewPager.removeOnPageChangeListener(AudioView.this);
    }

    /**
     * Moves one page forward with a smooth scroll unless already on the last page, and delays the
     * needle's next swing by the scroll's 600 ms.
     */
    public void nextPage() {
        if (mViewPager.getCurrentItem() < this.mViewPager.getAdapter().getCount() - 1) {
            this.mViewPager.setCurrentItem(this.mViewPager.getCurrentItem() + 1);
            if (mNeedleAnim == null) return;
            mNeedleAnim.setStartDelay(VIEW_PAGER_PAGE_DURATION);
        }
    }

    /**
     * Works like nextPage but toward the first page; on page 0 nothing happens.
     */
    public void prevPage() {
        if (mViewPager.getCurrentItem() > 0) {
            this.mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            if (mNeedleAnim == null) return;
            mNeedleAnim.setStartDelay(VIEW_PAGER_PAGE_DURATION);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Loads the blurred background of the file whose page was chosen.
        setBlurBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns silently when there is no controller or file list, or when the position is past the
     * list's end. Otherwise the load runs 400 ms later on the shared main-thread handler.
     */
    private void setBlurBg(int position) {
        if (this.localVideoController == null
                || this.localVideoController.getRelatedFilesInfo() == null
                || position >= this.localVideoController.getRelatedFilesInfo().size()) {
            return;
        }
        FileInfo fileInfo = this.localVideoController.getRelatedFilesInfo().get(position);
        if (fileInfo == null) return;
        SimpleDraweeView bg = findViewById(R.id.bg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fileInfo == null)
                    return;
                if (AudioView.this == null) {
                    return;
                }
                // Covers with an http address load through Fresco, blurred with 4 box-blur passes
                // of radius 20; the old controller is passed on so the view can reuse it.
                if (fileInfo.getCover() != null
                        && fileInfo.getCover().indexOf("http") >= 0) {
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fileInfo.getCover()))
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(4, 20));

                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(requestBuilder.build())
                            .setOldController(bg.getController())
                            .build();
                    bg.setController(controller);
                } else {
                    // Any other cover is read from the file itself. The background fades out over
                    // 400 ms, then the extracted bitmap is blurred in place, set and faded back
                    // in; if no bitmap is found, the background stays faded out.
                    ViewAnimator.animate(bg).duration(400).alpha(1.f, 0).start();
                    Bitmap cover = MusicUtils.getCover(fileInfo.getAbsolutePath());
                    if (cover != null) {
                        // The post-processor is made once and reused for later local covers.
                        if (iterativeBoxBlurPostProcessor == null)
                            iterativeBoxBlurPostProcessor = new IterativeBoxBlurPostProcessor(4, 20);
                        iterativeBoxBlurPostProcessor.process(cover);
                        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        bg.setImageBitmap(cover);
                        ViewAnimator.animate(bg).duration(400).alpha(0, 1.f).start();
                    }
                }

            }
        }, 400);
    }

    /**
     * Picks the active disc animator from each page's offset: 0 is the settled current page, the
     * whole numbers 1, -1 and -2 are settled neighbours, and any other value means mid-scroll.
     */
    public class PlayPagerTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position == 0) {
                // The settled page's animator becomes the one onPlayStateChanged starts, with a
                // 400 ms delay.
                mRotateAnim = (ObjectAnimator) view.getTag(R.id.tag_animator);
                if (mRotateAnim != null) {
                    mRotateAnim.setStartDelay(400);
                }
            } else if (position == 1 || position == -1 || position == -2) {
                ObjectAnimator objectAnimator = (ObjectAnimator) view.getTag(R.id.tag_animator);
                if (objectAnimator != null) {
                    // Resets a neighbour to an unrotated disc: end jumps to 360, the same angle as
                    // 0.
                    objectAnimator.setFloatValues(0f, 360f);
                    objectAnimator.end();
                }
            } else {
                ObjectAnimator animator = (ObjectAnimator) view.getTag(R.id.tag_animator);
                if (animator != null && animator.isRunning()) {
                    // Mid-scroll, a spinning disc is stopped at its angle and given a full turn
                    // from there, for example 45 to 405, so it can resume later.
                    animator.cancel();
                    float animatedValue = (float) animator.getAnimatedValue("rotation");
                    animator.setFloatValues(animatedValue, animatedValue + 360f);
                }
            }
        }
    }

    /**
     * Builds one AlbumRoundFragment per related file and keeps its own list of created fragments
     * by position, so initAnim can find the current page's fragment.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            AlbumRoundFragment fragment = AlbumRoundFragment.newInstance(localVideoController.getRelatedFilesInfo().get(position));
            // Stores the fragment at its position, padding the list with nulls when pages are built
            // out of order.
            while (fragmentList.size() <= position) {
                fragmentList.add(null);
            }
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the controller's list on each call, so the controller must be attached before
            // the pager asks for pages.
            return localVideoController.getRelatedFilesInfo().size();
        }

        public Fragment getFragment(int position) {
            // Returns null for a page not built yet or whose slot is only padding.
            if (fragmentList == null) return null;
            if (position >= fragmentList.size()) return null;
            return fragmentList.get(position);
        }
    }

    /**
     * Scroller that ignores the duration it is given and always uses mDuration, 1500 ms by default
     * and 600 ms as set in setViewPager.
     */
    public class FixedSpeedScroller extends Scroller {
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public int getMyDuration() {
            return mDuration;
        }

        public void setMyDuration(int mDuration) {
            this.mDuration = mDuration;
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
