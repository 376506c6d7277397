/*
 * Shows the comments for one movie variant on a TV detail screen, next to a header with the
 * poster, name, category, score, rating icon and duration. sendReq pages through the server's
 * comments first. When they run out, or a page comes back short, it switches contentType to danmu
 * and starts again at page 1, so both kinds end up in one adapter. The list's stack listener
 * drives load-more through requestLoadMore, and the isShowLoadMore and isEmpty flags stop
 * overlapping or exhausted requests. D-pad focus moves between the header buttons and the list
 * according to layout direction, and hiding the fragment caches and clears the list so it can be
 * restored when shown again.
 */
package com.dorvidor.sinzartv.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dorvidor.bean.Comment;
import com.dorvidor.language.LangManager;
import com.dorvidor.manager.TvLinearLayoutManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.adapter.DetailCommentsAdapter;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.svg.SvgSoftwareLayerSetter;
import com.dorvidor.widget.ShakeAnimHelper;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.component.model.Variant;

/**
 * Receives row clicks from DetailCommentsAdapter; onItemClick turns a click into a like request.
 */
public class DetailCommentsFragment extends BaseFragment implements DetailCommentsAdapter.OnItemClickListener {

    /**
     * These values go in the type query parameter. contentType starts as comment and only ever
     * moves to danmu, never back, within one instance.
     */
    private static final String CONTENT_TYPE_COMMENT = "comment";
    private static final String CONTENT_TYPE_DANMU = "danmu";
    private FrescoUtils frescoUtils;
    /**
     * Rows requested per page. A comment page with fewer rows than this is treated as the last one
     * and starts the danmu phase.
     */
    private static final int PAGE_LIMIT = 30;

    private OnFragmentInteractionListener mListener;
    /**
     * Held weakly and cleared in onDetach. It is set in onAttach by casting the host, so the host
     * must be a DetailActivity.
     */
    private WeakReference<DetailActivity> detailActivity;
    /**
     * Copies kept so onHiddenChanged can refill the header and the list when the fragment is shown
     * again after being hidden.
     */
    private JSONObject cachedSubInfo;
    private List<Comment> cachedComments;


    @BindView(R.id.subInfo)
    View subInfo;
    @BindView(R.id.sub_btn_play)
    View subBtnPlay;
    @BindView(R.id.sub_btn_comment)
    View subBtnComment;
    @BindView(R.id.movie_poster)
    SimpleDraweeView moviePoster;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.subTypeIv)
    AppCompatImageView subTypeIv;
    @BindView(R.id.subScoreTv)
    TextView subScoreTv;
    @BindView(R.id.subDurationTv)
    TextView subDurationTv;
    @BindView(R.id.catTv)
    TextView catTv;

    public DetailCommentsFragment() {
    }
    /**
     * Supplies the movie id and variant id for request URLs; onViewCreated sends no request while
     * it is null.
     */
    private Variant variantInfo;

    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.mRec)
    TvRecyclerViewNew recyclerView;
    private DetailCommentsAdapter commentsAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Page number for the current contentType. It is reset to 1 when switching to danmu or
     * retrying after an error, and only page 1 shows the loading dialog.
     */
    private int page = 1;
    private String contentType = CONTENT_TYPE_COMMENT;
    private Unbinder unbinder;
    /**
     * Captured in onPause. While it is still null, onResume skips the error retry, so a retry
     * happens only on a resume that follows a pause.
     */
    private View lastFocusView;
    /**
     * Set only when a page-1 request fails; cleared by the next successful response or by the
     * retry in onResume.
     */
    private boolean onNetError = false;


    /**
     * Puts the variant in the field rather than in arguments, so after recreation it comes back
     * only through the saved instance state.
     */
    public static DetailCommentsFragment newInstance(Variant variantInfo) {
        DetailCommentsFragment fragment = new DetailCommentsFragment();
        fragment.variantInfo = variantInfo;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority; arguments are read only when no saved variant was found.
        if (savedInstanceState != null) {
            variantInfo = (Variant) savedInstanceState.getSerializable("variant");
        }
        if (variantInfo == null
                && getArguments() != null) {
            variantInfo = (Variant) getArguments().getSerializable("variant");
        }
        frescoUtils = new FrescoUtils();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("variant", variantInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Without a variant the views are still set up, but no request is sent.
        if (variantInfo == null) {
            return;
        }
        sendReq(false);
    }

    /**
     * Builds the URL from page, PAGE_LIMIT and contentType and hands parsed rows to setAdapter.
     * loadMore controls the footer and the empty handling, not the page number, which callers set
     * before calling.
     */
    private void sendReq(boolean loadMore) {
        // Only first pages show the blocking dialog, and its show call is posted to the UI thread.
        if (page == 1) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            requireActivity().runOnUiThread(() -> loadingDialog.show());
        }
        String url = "/tvapi/movieController/getCommentsV2?movie_id=" + variantInfo.getMovieId() + "&page=" + page
                + "&limit=" + PAGE_LIMIT + "&type=" + contentType + "&waiting_comment_before_sec=0&variant=" + variantInfo.getId();
        RetrofitHelper.getInstance(App.getInstance()).getRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                // Responses that arrive after the fragment has left its activity are dropped.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // JSON parsing and Gson mapping run on a new thread; every view change is posted
                // back through runOnUiThread.
                new Thread(() -> {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // A code other than 1 ends here without touching the list or the footer.
                    if (pojo.code != 1) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if(activity == null) return;
                    onNetError = false;
                    JSONObject data;
                    try {
                        data = new JSONObject(pojo.data.toString());
                        MyLogger.printJson(pojo.data.toString());

                    } catch (JSONException e) {
                        // Unparsable data ends the request; only a load-more request shows the
                        // no-more footer.
                        setEmptyView(loadMore);
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("data");
                    // An empty comment page moves on to danmu. An empty danmu page sent as
                    // load-more, which includes the first danmu page from startDanmuReq, sets
                    // isEmpty and stops further paging.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        activity.runOnUiThread(() -> {
                            if (!isAdded()) {
                                return;
                            }
                            if (CONTENT_TYPE_COMMENT.equalsIgnoreCase(contentType)) {
                                startDanmuReq();
                            } else if (loadMore) {
                                emptyLoadMore();
                            }
                        });
                        return;
                    }
                    List<Comment> comments = GsonUtils.parseJsonArrayWithGson(jsonArray.toString(), Comment.class);
                    // On a first load the pending newComment is placed on top unless the list
                    // already contains it. It is then flagged added so insertComment will not add
                    // it again.
                    if (newComment != null && !loadMore && !newComment.isAdded()) {
                        if (!comments.contains(newComment)) {
                            comments.add(0, newComment);
                        }
                        newComment.setAdded(true);
                    }
                    // These three posts run in order on the UI thread, so the page is in the
                    // adapter before the danmu switch is checked and before the footer is hidden.
                    activity.runOnUiThread(() -> setAdapter(comments, loadMore));
                    // Comments ran out before a full page: continue with danmu
                    activity.runOnUiThread(() -> {
                        // Example: a comment page of 12 rows against PAGE_LIMIT 30 is short, so
                        // the danmu request starts at page 1 with loadMore true.
                        if (isAdded() && CONTENT_TYPE_COMMENT.equalsIgnoreCase(contentType) &&
                                (comments == null || comments.size() < PAGE_LIMIT)) {
                            startDanmuReq();
                        }
                    });
                    activity.runOnUiThread(() -> {
                        if (loadMore) {
                            // The 400 ms delay keeps the footer visible briefly before it
                            // collapses; hiddenLoadMore returns early if no footer is showing.
                            hiddenLoadMore(400);
                        }
                    });
                }).start();
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (recyclerView == null) {
                    return;
                }
                // Only a failed first page is remembered for the retry in onResume. A failed
                // load-more just closes the footer, and page keeps its incremented value.
                if (page == 1) {
                    onNetError = true;
                }
                if (loadMore) {
                    hiddenLoadMore(400);
                }
                if (!loadMore) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onComplete() {
                // Dismisses the page-1 dialog only while the activity is still alive.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Switches to the danmu phase from page 1 and requests it with loadMore true, so an empty
     * result marks the list exhausted.
     */
    private void startDanmuReq() {
        page = 1;
        contentType = CONTENT_TYPE_DANMU;
        sendReq(true);
    }

    /**
     * Wires the header buttons and the list for d-pad navigation and paging. The title callback
     * assumes mListener was set in onAttach.
     */
    private void initViews() {
        // Pressing toward the list (right in left-to-right layouts, left in right-to-left ones)
        // jumps focus to the list's default item and consumes the key; other keys fall through to
        // normal focus search.
        if (subBtnPlay != null) {
            subBtnPlay.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean isRtl=LangManager.getInstance().isRtl();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (!isRtl) {
                            recyclerView.focusDefaultItem();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (isRtl) {
                            recyclerView.focusDefaultItem();
                            return true;
                        }
                    }
                }
                return false;
            });
        }

        // The comment button is always made visible and gets the same direction-aware hand-off
        // into the list.
        subBtnComment.setVisibility(View.VISIBLE);
        subBtnComment.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean isRtl=LangManager.getInstance().isRtl();
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!isRtl) {
                        recyclerView.focusDefaultItem();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (isRtl) {
                        recyclerView.focusDefaultItem();
                        return true;
                    }

                }
            }
            return false;
        });

        LinearLayoutManager layoutManager = new TvLinearLayoutManager(getActivity());
        recyclerView.setCommentMode(true);
        recyclerView.setLayoutManager(layoutManager);
        commentsAdapter = new DetailCommentsAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(commentsAdapter);
        // Tells the host whether the list is at its top, encoded as one of two Uri strings for the
        // host's listener.
        recyclerView.setTopStateListener(state -> {
            mListener.onFragmentInteraction(Uri.parse(state ? "uriShowTitle" : "uriHideTitle"), null);
        });
        // At a horizontal edge, the side facing the header hands focus to the play button and the
        // opposite side shakes the focused row. Both cases consume the move, while vertical edges
        // return false and are left to the list.
        recyclerView.setBoundaryListener((direction, view) -> {
            boolean isRtl =LangManager.getInstance().isRtl();
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                if (direction == View.FOCUS_RIGHT && isRtl) {
                    if (subBtnPlay!=null) {
                        subBtnPlay.requestFocus();
                    }
                    return true;
                } else if (direction == View.FOCUS_LEFT && !isRtl) {
                    if (subBtnPlay!=null) {
                        subBtnPlay.requestFocus();
                    }
                    return true;
                }
                ShakeAnimHelper.play(recyclerView.findFocus(),direction == View.FOCUS_LEFT ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
                return true;
            }

            return false;
        });
        commentsAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        recyclerView.setFrescoUtils(frescoUtils);
        // Fresco loads pause during scrolling and resume at idle; the list triggers load-more
        // through requestLoadMore.
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setStackLoadMoreListener(this::requestLoadMore);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host; an activity other than DetailActivity fails here with
        // ClassCastException.
        detailActivity = new WeakReference<>((DetailActivity) getActivity());
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (detailActivity != null) {
            detailActivity.clear();
            detailActivity = null;
        }
    }

    /**
     * Estimates the vertical scroll offset from the first visible row, multiplying its position by
     * that row's height. Example: position 3, height 200 px and top -50 give 3*200+50 = 650.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);

        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }


    /**
     * Removed again in onDestroyView.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    FrescoUtils.imagePause();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    FrescoUtils.imageResume();
                    break;
                default:
                    break;
            }
        }
    };
    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.moreLoading)
    View moreLoading;
    /**
     * isEmpty is set once paging runs out of data and is never cleared, so later requestLoadMore
     * calls are ignored. isShowLoadMore stays true from showLoadMore until the collapse animation
     * stops, which blocks overlapping load-mores.
     */
    boolean isEmpty = false;
    boolean isShowLoadMore = false;
    /**
     * Static, so shared by all instances; delayed footer collapses and newComment insertions are
     * posted through it.
     */
    private static Handler handler = new Handler();

    /**
     * Expands the footer from 0 to 40 dp over 200 ms with the loading spinner visible.
     */
    public boolean showLoadMore() {
        isShowLoadMore = true;
        moreTv.setText(LangManager.getString(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        ViewAnimator.animate(moreBox)
                .duration(200)
                .height(0, AutoSizeUtils.dp2px(getActivity(), 40))
                .start();
        return false;
    }

    /**
     * Shows the no-more text without the spinner and collapses the footer after 2 s.
     */
    public void emptyLoadMore() {
        isEmpty = true;
        moreTv.setText(LangManager.getString(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
        hiddenLoadMore(2000);
    }

    private void setEmptyView(boolean loadMore) {
        requireActivity().runOnUiThread(() -> {
            if (loadMore) {
                emptyLoadMore();
            }
        });

    }

    /**
     * Posts the collapse after the given milliseconds; ignored when detached or when no footer is
     * showing.
     */
    public void hiddenLoadMore(int delay) {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (!isShowLoadMore) {
            return;
        }
        handler.postDelayed(setHiddenLoadMoreData, delay);

    }

    /**
     * Collapses the footer from 40 dp to 0 in 100 ms and only then clears isShowLoadMore, so a new
     * load-more cannot start during the animation.
     */
    private Runnable setHiddenLoadMoreData = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            ViewAnimator.animate(moreBox)
                    .duration(100)
                    .height(AutoSizeUtils.dp2px(getActivity(), 40), 0)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            isShowLoadMore = false;
                        }
                    }).start();
        }
    };

    /**
     * Advances page before sendReq, so from page 1 the next request is page 2 of the current
     * contentType.
     */
    public void requestLoadMore() {
        if (isEmpty) {
            return;
        }
        if (isShowLoadMore) {
            return;
        }
        showLoadMore();
        page++;
        sendReq(true);
    }

    /**
     * Passes the page to the adapter, then shows or hides the empty view based on the adapter's
     * whole list rather than this page; loadMore is not used here.
     */
    private void setAdapter(List<Comment> comments, boolean loadMore) {
        commentsAdapter.addNewData(comments);
        if (commentsAdapter.getCommentList() == null || commentsAdapter.getCommentList().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before unbind and super, while the bound recyclerView is still available.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        recyclerView.setStackLoadMoreListener(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On showing, pauses the host's video and refills the header and list from the caches.
        // After 400 ms it inserts newComment at the top with a scroll; insertComment skips it if
        // it was already added.
        if (!hidden) {
            if (detailActivity != null) {
                detailActivity.get().pauseVideo();
            }
            if (cachedSubInfo != null) {
                setSubInfo(cachedSubInfo);
            }
            if (cachedComments != null && !cachedComments.isEmpty()) {
                if (commentsAdapter != null) {
                    commentsAdapter.addNewData(cachedComments);
                    cachedComments = null;
                    emptyView.setVisibility(View.GONE);
                }
            }
            handler.postDelayed(() -> {
                if (!isAdded() || isDetached()) {
                    return;
                }
                insertComment(newComment, false);
            }, 400);

        } else {
            // On hiding, the list is copied into cachedComments and the adapter emptied, and the
            // poster is cleared.
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            if (commentsAdapter != null) {
                if (commentsAdapter.getCommentList() != null) {
                    cachedComments = new ArrayList<>(commentsAdapter.getCommentList());
                    commentsAdapter.getCommentList().clear();
                    commentsAdapter.notifyDataSetChanged();
                }
            }

            if (moviePoster != null) {
                moviePoster.setImageURI((Uri) null);
            }

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Adds a comment at row 0 at most once: it is skipped when null, already flagged added, or
     * already in the list. With anim false the list scrolls back toward the top by a large
     * negative offset; with anim true the scroll position stays.
     */
    private void insertComment(Comment newComment, boolean anim) {
        if (commentsAdapter != null && newComment != null && !newComment.isAdded()) {
            if (commentsAdapter.getCommentList().contains(newComment)) {
                return;
            }
            recyclerView.setItemAnimator(new CustomItemAnimator());
            commentsAdapter.getCommentList().add(0, newComment);
            commentsAdapter.notifyItemInserted(0);
            newComment.setAdded(true);
            if (!anim) {
                recyclerView.smoothScrollBy(0, -99999999);
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoubleUpClick(Boolean isComment) {

    }

    @Override
    public void onItemClick(View view, int childPosition) {
        // Reads the row's Comment from the view tag. Guests are sent to login first, and the like
        // is sent from the login callback.
        Comment comment = (Comment) view.getTag(R.id.value);
        if (comment == null) {
            return;
        }
        if (!ModelUtils.getInstance().isLogin()) {
            ((BaseActivity) getActivity()).goLogin(() -> {
                sendLike(view, comment);
            });
            return;
        }
        sendLike(view, comment);
    }

    /**
     * Blocks a second like request while one is in flight; onComplete resets it.
     */
    private boolean sendLikeProcessing = false;

    private void sendLike(View view, Comment comment) {
        if (sendLikeProcessing) {
            return;
        }
        // Comments with id 0 are not sent.
        if (comment.getId() == 0) {
            return;
        }
        sendLikeProcessing = true;
        String url = "/api/MovieController/likeCommit?commit_id=" + comment.getId() + "&type=" + comment.getType();
        RetrofitHelper.getInstance(App.getInstance()).getRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {
                if(getContext() == null) return;
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (pojo.code != 1) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(pojo.data.toString());
                    AppCompatImageView zanIv = view.findViewById(R.id.zanIv);
                    if(zanIv == null) return;
                    // The server's is_like sets the new state. A value of 1 selects the icon and
                    // adds one to the count; anything else deselects it and subtracts one, so 5
                    // becomes 6 or 4.
                    int isLike = data.optInt("is_like");
                    zanIv.setSelected(isLike == 1);
                    ViewAnimator.animate(zanIv)
                            .scale(1.5f, 1)
                            .duration(200)
                            .start();
                    TextView zanTv = view.findViewById(R.id.zanTv);
                    if(zanTv == null) return;
                    comment.setZan(comment.getZan() + (isLike == 1 ? 1 : -1));
                    zanTv.setText(String.valueOf(comment.getZan()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onComplete() {
                sendLikeProcessing = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailActivity != null) {
            detailActivity.get().pauseVideo();
        }
        // Retries page 1 only if a first page failed and the fragment has been paused before.
        if (lastFocusView == null) return;
        if (onNetError) {
            page = 1;
            sendReq(false);
            onNetError = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() == null) return;
        // Used only as a marker that a pause happened; onResume checks it for null.
        lastFocusView = getActivity().getCurrentFocus();
    }

    /**
     * A comment set from outside and waiting to be shown. Its added flag prevents both the
     * first-page response and onHiddenChanged from inserting it twice.
     */
    private Comment newComment;

    public void setNewComment(Comment newComment) {
        this.newComment = newComment;
    }

    /**
     * Inserts without the scroll toward the top that insertComment performs when anim is false.
     */
    public void insertCommentSilently(Comment newComment) {
        insertComment(newComment, true);
    }

    /**
     * Fills the header from movie JSON and caches it for onHiddenChanged. Missing keys fall back
     * to empty text, and views absent from the layout are skipped.
     */
    public void setSubInfo(JSONObject subInfo) {
        if (subInfo == null) {
            return;
        }
        cachedSubInfo = subInfo;
        String text = subInfo.optString("v_pos");
        text = Constants.getUrl(getContext(), text);
        if (moviePoster != null) {
            frescoUtils
                    ._load(moviePoster, text, R.drawable.poster_placeholder, 256, 0,
                            AutoSizeUtils.dp2px(requireContext(), 10));
        }
        if (nameTv != null) nameTv.setText(subInfo.optString("name", ""));
        if (catTv != null) catTv.setText(subInfo.optString("cat_infos", ""));
        if (subScoreTv != null) subScoreTv.setText(subInfo.optString("score", ""));
        JSONObject movieRating = subInfo.optJSONObject("movie_rating");
        if (movieRating != null && subTypeIv != null) {
            String iconUrl = movieRating.optString("icon", "");
            iconUrl = Constants.getUrl(getContext(), iconUrl);
            // Loads the rating icon as an SVG picture drawable, with SvgSoftwareLayerSetter
            // attached as the request listener.
            Glide.with(subTypeIv).as(PictureDrawable.class)
                    .listener(new SvgSoftwareLayerSetter())
                    .load(iconUrl)
                    .into(subTypeIv);
        }
        JSONArray urlInfo = subInfo.optJSONArray("url_info");
        if (urlInfo != null && subDurationTv != null) {
            try {
                // Takes the duration from the first url_info entry. An empty array throws
                // JSONException, which is ignored, and non-positive values leave the text
                // unchanged.
                int timeSec = urlInfo.getJSONObject(0).optInt("source_duration", 0);
                if (timeSec > 0) {
                    subDurationTv.setText(getDurationText(timeSec));
                }
            } catch (JSONException ignored) {
            }
        }
        if (this.subInfo != null) {
            this.subInfo.setVisibility(View.VISIBLE);
            //重新设置布局方向
            this.subInfo.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        }
    }

    /**
     * Formats seconds as hours plus remaining minutes, otherwise minutes, otherwise seconds, with
     * unit suffixes chosen by layout direction. Example: 5400 gives 1 hour and floor(1800/60) = 30
     * minutes; 3600 gives 1 hour with no minute part; 90 gives 1 minute; 45 gives 45 seconds.
     */
    private String getDurationText(int timeSec) {

        String resultText = "";
        if (timeSec <= 0) {
            return resultText;
        }
        DecimalFormat df = new DecimalFormat("#");
        boolean isRtl = LangManager.getInstance().isRtl();
        double timeHour = Math.floor(timeSec / 3600.0);
        double timeMinute = Math.floor(timeSec / 60.0);
        if (timeHour >= 1) {
            double remainMinute = Math.floor((timeSec - timeHour * 3600) / 60.0);
            resultText = df.format(timeHour) + (isRtl ? " سائەت" : "小时");
            if ((int) remainMinute > 0) {
                resultText += " " + df.format(remainMinute) + (isRtl ? " مىنۇت" : "分钟");
            }
        } else {
            if (timeMinute > 0) {
                resultText = df.format(timeMinute) + (isRtl ? " مىنۇت" : "分钟");
            } else {
                resultText = df.format(timeSec) + (isRtl ? " سىكۇنت" : "秒");
            }
        }
        return resultText;
    }

    @Optional
    @OnClick({R.id.sub_btn_play, R.id.sub_btn_comment})
    public void onSubClick(View view) {
        if (detailActivity == null || detailActivity.get() == null) {
            return;
        }

        DetailActivity detailActivity = this.detailActivity.get();
        switch (view.getId()) {
            case R.id.sub_btn_comment:
                detailActivity.goCommentAdd();
                break;
            case R.id.sub_btn_play:
                detailActivity.onClick(view);
                break;
        }
    }

    public TvRecyclerViewNew getRecyclerView() {
        return recyclerView;
    }

    /**
     * Replaces the variant used by later requests without triggering a reload.
     */
    public void setVariantInfo(Variant variantInfo) {
        this.variantInfo = variantInfo;
    }
}
