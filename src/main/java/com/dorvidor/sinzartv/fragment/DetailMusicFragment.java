/*
 * Shows the music tracks for one detail item on a TV screen, with a header block of item info
 * supplied from outside through setSubInfo. After the view is created, initViews sets up the list
 * and requests the tracks for detailId. A good reply fills an adapter with MusicBean rows; a
 * failed or empty reply shows the empty view instead. Tapping a row turns the whole list into
 * audio FileInfo entries and opens LocalPlayActivity at that row. Scrolling measures a vertical
 * offset and asks the host listener to show or hide a title. The list and id are saved to and
 * restored from the instance-state Bundle, and the last header JSON is replayed when the fragment
 * is shown again.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.activity.LocalPlayActivity;
import com.dorvidor.sinzartv.adapter.DetailMusicListAdapter;
import com.dorvidor.sinzartv.bean.MusicBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.svg.SvgSoftwareLayerSetter;
import com.dorvidor.widget.ShakeAnimHelper;
import com.dorvidor.widget.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.reflect.TypeToken;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click callback, so row taps reach onItemClick once initViews registers
 * this fragment on the adapter.
 */
public class DetailMusicFragment extends BaseFragment implements DetailMusicListAdapter.OnItemClickListener {

    /**
     * Required binding; it is hidden in initViews right after the request is issued and made
     * visible by showEmptyView.
     */
    @BindView(R.id.empty_view)
    View emptyView;
    /**
     * The binding class looks up these header views as optional, so each may be null, which is why
     * setSubInfo checks every one before use.
     */
    @BindView(R.id.movie_poster)
    SimpleDraweeView moviePoster;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.catTv)
    TextView catTv;
    @BindView(R.id.subDurationTv)
    TextView subDurationTv;
    @BindView(R.id.subScoreTv)
    TextView subScoreTv;
    @BindView(R.id.subTypeIv)
    AppCompatImageView subTypeIv;
    @BindView(R.id.subInfo)
    View subInfo;
    @BindView(R.id.sub_btn_play)
    View subBtnPlay;

    @BindView(R.id.mRec)
    TvRecyclerViewNew recyclerView;
    /**
     * Replaced by the parsed reply on success, saved under "list" in onSaveInstanceState, and read
     * in full by onItemClick to build the playlist.
     */
    private ArrayList<MusicBean> musicBeanList = new ArrayList<>();
    private DetailMusicListAdapter detailMusicListAdapter;
    private Unbinder unbinder;
    /**
     * Offset from the previous getScrollYDistance call; scrollThings compares it with the new
     * offset to tell the scroll direction.
     */
    int oldScrollY = 0;

    //影片详情id
    private int detailId;
    /**
     * Last non-null JSON given to setSubInfo, kept so onHiddenChanged can apply it again when the
     * fragment becomes visible.
     */
    private JSONObject cachedSubInfo;
    /**
     * Set in onCreate only when the host is a DetailActivity; while it stays null, the pauseVideo
     * calls and onSubClick do nothing.
     */
    private WeakReference<DetailActivity> detailActivity;


    /**
     * The id is put straight into a field rather than into fragment arguments, so after recreation
     * it comes back only through the "id" key written in onSaveInstanceState.
     */
    public static DetailMusicFragment newInstance(int detailId) {
        DetailMusicFragment fragment = new DetailMusicFragment();
        fragment.detailId = detailId;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof DetailActivity) {
            detailActivity = new WeakReference<>((DetailActivity) getActivity());
        }
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("list");
            // The saved list may come back as an ArrayList or as another List type; the second
            // case is copied so the field keeps its ArrayList type.
            if (serializable instanceof ArrayList) musicBeanList = (ArrayList) serializable;
            else if (serializable instanceof List) musicBeanList = new ArrayList<>((List) serializable);
            detailId = savedInstanceState.getInt("id");
        }
        // Must exist before setSubInfo runs, because the poster is loaded through this instance.
        frescoUtils = new FrescoUtils();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume of this fragment pauses the host activity's video.
        if (detailActivity != null)
            detailActivity.get().pauseVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the cached header is applied and the video paused; when hidden, the
        // poster image is cleared.
        if (!hidden) {
            if (cachedSubInfo != null) setSubInfo(cachedSubInfo);
            if (detailActivity != null)
                detailActivity.get().pauseVideo();
        } else {
            if (moviePoster != null)
                moviePoster.setImageURI((Uri) null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones onCreate reads back.
        outState.putSerializable("list", musicBeanList);
        outState.putInt("id", detailId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        // The unbinder is kept so onDestroyView can release every bound view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        recyclerView.addOnScrollListener(onScrollListener);
        // At a horizontal edge of the list, the direction that leads toward the play button (left
        // in LTR, right in RTL) moves focus to subBtnPlay, and the other direction shakes the
        // focused row. For example, pressing right at the edge in LTR plays the shake with
        // KEYCODE_DPAD_RIGHT. Both cases return true to consume the move, while vertical moves
        // return false.
        recyclerView.setBoundaryListener((direction, view) -> {
            boolean rtl = LangManager.getInstance().isRtl();
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                if ((direction == View.FOCUS_RIGHT) && rtl) {
                    subBtnPlay.requestFocus();
                } else if ((direction == View.FOCUS_LEFT) && !rtl) {
                    subBtnPlay.requestFocus();
                } else {
                    int keyCode = direction == View.FOCUS_LEFT ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
                    ShakeAnimHelper.play(recyclerView.findFocus(), keyCode);
                }
                return true;
            }
            return false;
        });

        // The loading dialog is hidden in onComplete.
        showLoadingDialog();
        getRequest("/api/NewMovieController/getMusicList?id=" + detailId, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                // A code other than 1 returns here without changing the list or showing the empty
                // view.
                if (pojo.code != 1) return;
                JSONObject jsonObject = null;
                try {
                    // The data object is turned back into text and parsed as JSON; if parsing
                    // throws, jsonObject stays null and the empty view is shown.
                    jsonObject = new JSONObject(pojo.data.toString());
                } catch (JSONException ignored) {
                }
                if (jsonObject == null) {
                    showEmptyView();
                    return;
                }

                JSONArray musicList = jsonObject.optJSONArray("music_list");
                if (musicList == null) {
                    showEmptyView();
                    return;
                }
                // The TypeToken gives the MusicBean element type that the Gson helper uses to
                // build each entry of "music_list".
                musicBeanList = GsonUtils.parseJsonArrayWithGson(musicList.toString(), new TypeToken<MusicBean>() {
                }.getType());
                if (musicBeanList == null || musicBeanList.isEmpty()) {
                    showEmptyView();
                    return;
                }
                detailMusicListAdapter = new DetailMusicListAdapter(musicBeanList);
                // The adapter is attached only if the view is still bound; the click listener is
                // set on it either way.
                if (recyclerView != null)
                    recyclerView.setAdapter(detailMusicListAdapter);

                detailMusicListAdapter.setOnItemClickListener(DetailMusicFragment.this);
            }

            @Override
            public void onError(Throwable e) {
                // Any request error shows the empty view, and onComplete still hides the dialog.
                showEmptyView();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // The callback can arrive after unbinding has set emptyView to null, so it is checked
        // first.
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);

    }

    /**
     * Set in onAttach only when the host context implements OnFragmentInteractionListener.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }


    /**
     * 根据滑动方向通知显示或隐藏标题
     */
    private void scrollThings() {
        int scrollYDistance = getScrollYDistance();
        // Example at 2x density, where 10dp is 20px: a move up from 50 to 15 sends "uriShowTitle",
        // and a move down from 0 to 30 sends "uriHideTitle".
        if (oldScrollY > scrollYDistance && scrollYDistance < AutoSizeUtils.dp2px(getContext(), 10)) {
            mListener.onFragmentInteraction(Uri.parse("uriShowTitle"), null);
        }
        if (oldScrollY < scrollYDistance && scrollYDistance > 0) {
            mListener.onFragmentInteraction(Uri.parse("uriHideTitle"), null);
        }
        oldScrollY = scrollYDistance;
    }

    @Optional
    @OnClick({R.id.sub_btn_play, R.id.sub_btn_comment})
    public void onSubClick(View v) {
        if (detailActivity == null || detailActivity.get() == null) return;
        DetailActivity activity = detailActivity.get();
        if (v.getId() == R.id.sub_btn_play) {
            activity.onClick(v);
        }
    }

    /**
     * Fresco loading is paused while the list is dragged or settling and resumed when it goes
     * idle; every scroll step also runs scrollThings.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    FrescoUtils.imageResume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    FrescoUtils.imagePause();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollThings();
        }

    };


    /**
     * @return 滑动的竖直距离
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) return 0;
        int itemHeight = firstVisiableChildView.getHeight();
        // The offset is estimated by assuming every row has the height of the first visible row.
        // Example: position 3, height 100, top -40 gives 3*100+40 = 340. With no visible child it
        // returns 0.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onItemClick(View view, int itemClickPosition) {
        // process data
        List<FileInfo> files = new ArrayList<>();
        // Every track is converted, not only the tapped one, so the player receives the full
        // playlist and starts at itemClickPosition.
        for (MusicBean mediaModel : musicBeanList) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(mediaModel.getName());
            // The absolute path is the resolved URL of the source, while the path keeps the raw
            // value.
            fileInfo.setAbsolutePath(Constants.getUrl(getContext(), mediaModel.getSrc()));
            fileInfo.setPath(mediaModel.getSrc());
            fileInfo.setCover(Constants.getUrl(getActivity(), mediaModel.getCover()));
            fileInfo.setFileType(FileType.AUDIO);
            files.add(fileInfo);
        }
        Intent intent = new Intent(getActivity(), LocalPlayActivity.class);
        intent.putExtra("bk_file_position", itemClickPosition);
        intent.putExtra("related_files", (Serializable) files);
        // The same list is passed both as a Serializable extra and through the static field on the
        // player activity.
        LocalPlayActivity.bundleData = files;
        getActivity().startActivity(intent);
    }

    private FrescoUtils frescoUtils;

    public void setSubInfo(JSONObject subInfo) {
        if (subInfo == null) return;
        //保存 视图销毁时没有来得及 绑定指针
        cachedSubInfo = subInfo;

        String moviePosterUrl = Constants.getUrl(getContext(), subInfo.optString("v_pos"));
        if (moviePoster != null)
            frescoUtils._load(moviePoster, moviePosterUrl, R.drawable.poster_placeholder,
                    256, 0, AutoSizeUtils.dp2px(requireContext(), 10));

        if (nameTv != null)
            nameTv.setText(subInfo.optString("name", ""));
        if (catTv != null)
            catTv.setText(subInfo.optString("cat_infos", ""));
        if (subScoreTv != null)
            subScoreTv.setText(subInfo.optString("score", ""));
        // The rating icon is loaded through Glide as a PictureDrawable, with
        // SvgSoftwareLayerSetter attached as the listener.
        JSONObject rateJson = subInfo.optJSONObject("movie_rating");
        if (rateJson != null && subTypeIv != null) {
            String iconUrl = rateJson.optString("icon", "");
            iconUrl = Constants.getUrl(getContext(), iconUrl);

            Glide.with(subTypeIv)
                    .as(PictureDrawable.class)
                    .listener(new SvgSoftwareLayerSetter())
                    .load(iconUrl)
                    .into(subTypeIv);
        }

        JSONArray subTypeJArray = subInfo.optJSONArray("url_info");
        if (subTypeJArray != null && subDurationTv != null) {
            try {
                // Only the first url_info entry is read. An empty array makes getJSONObject(0)
                // throw, which is caught, and a missing or zero duration leaves the text
                // unchanged.
                JSONObject typeObj = subTypeJArray.getJSONObject(0);
                int duration = typeObj.optInt("source_duration", 0);
                if (duration > 0)
                    subDurationTv.setText(getDurationText(duration));
            } catch (JSONException e) {
            }
        }

        // this.subInfo is the header view, which the parameter of the same name hides; the header
        // is made visible only after its fields are filled.
        if (this.subInfo != null) {
            this.subInfo.setVisibility(View.VISIBLE);
            this.subInfo.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        }
    }

    /**
     * Whole hours and leftover minutes are shown, with seconds only for durations under a minute.
     * Examples: 3900 gives "1小时 5分钟", 3600 gives "1小时", 150 gives "2分钟" (the 30 seconds are
     * dropped), and 45 gives "45秒". The RTL words replace the units when LangManager reports RTL.
     */
    private String getDurationText(int duration) {
        if (duration <= 0) return "";
        DecimalFormat decimalFormat = new DecimalFormat("#");
        boolean rtl = LangManager.getInstance().isRtl();
        double hour = Math.floor(duration / 3600.0d);
        double min = Math.floor(duration / 60.0d);
        if (hour >= 1) {
            double newMin = Math.floor((duration - 3600.0d * hour) / 60.0d);
            String hourText = decimalFormat.format(hour) + (rtl ? " سائەت" : "小时");

            if ((int) newMin > 0) {
                return hourText + " " +
                        decimalFormat.format(newMin)
                        + (rtl ? " مىنۇت" : "分钟");
            } else {
                return hourText;
            }
        }
        if (min > 0) {
            return decimalFormat.format(min) + (rtl ? " مىنۇت" : "分钟");
        }
        return decimalFormat.format(duration) + (rtl ? " سىكۇنت" : "秒");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before unbind, because unbind sets recyclerView to null.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
            recyclerView.setStackLoadMoreListener(null);
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }
}
