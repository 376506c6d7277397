/*
 * Builds a TV category browser with three parts: a left column of category buttons headed by
 * leftFilterBtn, a top box (mCatBox) of scrollable filter tab rows, and a five-column grid of
 * movies loaded page by page. fetchData resets all state and calls requestHttp, which builds the
 * left column and tab rows from the server and then requests page 1 through getFilterMove.
 * Selections in the left column fill paramsLeftMap and tab selections fill paramsTopMap, and both
 * are appended to every filter request URL. Further pages load when focus or scrolling moves past
 * the last item, gated by isShowLoadMore and isEmptyLoadMore, while mReqGen makes callbacks from
 * superseded page-1 requests drop their results. D-pad focus is routed by hand between the column,
 * the tab rows and the grid, with left and right swapped when isRtl is set.
 */
package com.dorvidor.sinzartv.fragment;

import static com.github.florent37.viewanimator.ViewAnimator.animate;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.CategoryActivity;
import com.dorvidor.sinzartv.adapter.CatsAdapter;
import com.dorvidor.sinzartv.bean.CatsBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.databinding.AdItem4CategoryLayoutBinding;
import com.dorvidor.sinzartv.dialog.VideoPlayDialog;
import com.dorvidor.sinzartv.dialog.WebContentDialog;
import com.dorvidor.sinzartv.utils.GlideUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.UrlUtils;
import com.dorvidor.sinzartv.view.TabScrollSlider;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.svg.SvgSoftwareLayerSetter;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host context must be a BaseActivity that also implements OnFragmentInteractionListener.
 * Left-column selections and focus requests are reported back to it as Uri-named events.
 */
public class CategoryFragment extends BaseMainTabPagerFragment implements View.OnClickListener {
    @BindView(R.id.mLeftContainer)
    LinearLayoutCompat mLeftContainer;
    @BindView(R.id.leftShaixuanBtn)
    ScaleLinearLayoutCompact leftFilterBtn;
    @BindView(R.id.mCatBox)
    LinearLayoutCompat mCatBox;
    @BindView(R.id.pb_loading)
    View mLoading;
    /**
     * Holds at most one key/value pair, because every put is preceded by clear(). It comes from a
     * left button, a tab item that carries "params", or the preset moreParams.
     */
    HashMap<String, String> paramsLeftMap;
    /**
     * Keyed "tag_type_" + item type, so there is one entry per tag type. The value is the item id,
     * or "-1" for an item flagged is_all.
     */
    HashMap<String, String> paramsTopMap;
    /**
     * The selected left button, or leftFilterBtn. Focus returns here when the user leaves the grid
     * or a tab row toward the left column.
     */
    View oldFilterView = null;
    /**
     * The default is replaced in onCreate by the language setting, and forced to false below
     * Lollipop.
     */
    private boolean isRtl = true;
    /**
     * Banner added to the end of mCatBox for an "ad" response. It is removed again on the next
     * page-1 response.
     */
    private View adView;
    private OnFragmentInteractionListener mListener;
    private BaseActivity baseActivity;
    /**
     * When false, onCreateView pads the root view. The flag is also handed to CatsAdapter.
     */
    private boolean inActivity;
    private CatsAdapter mAdapter;
    /**
     * Target height for the top-box show/hide animation. A value of 0 means not measured yet, and
     * showTopBox then measures it on the next pre-draw.
     */
    private int mTopHeight = 0;
    private FrescoUtils frescoUtils;
    /**
     * Whether mCatBox is currently expanded. It starts true because the box is visible in the
     * layout.
     */
    private boolean isShowTop = true;
    /**
     * The next page to request. It is advanced only after a response that returned at least one
     * item.
     */
    private int mPage = 1;

    /**
     * A string of '&'-separated key=value pairs. A left button or tab item whose params match one
     * of the pairs is preselected.
     */
    private String moreParams;

    @BindView(R.id.moreBox)
    View moreBox;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.moreLoading)
    View moreLoading;

    /**
     * The three values are assigned directly to fields rather than through an arguments Bundle. A
     * null frescoUtils is replaced with a new instance in onCreate.
     */
    public static CategoryFragment newInstance(boolean inActivity, String moreParams, FrescoUtils frescoUtils) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.inActivity = inActivity;
        fragment.moreParams = moreParams;
        fragment.frescoUtils = frescoUtils;
        return fragment;
    }

    /**
     * The cast to BaseActivity runs first, so a context that is not a BaseActivity fails with
     * ClassCastException before the listener check is reached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramsLeftMap = new HashMap<>();
        paramsTopMap = new HashMap<>();
        if (frescoUtils == null) frescoUtils = new FrescoUtils();
        // When true, the next page-1 result moves focus to the first grid item, once. It starts
        // true only inside CategoryActivity and is set again by left-column and leftFilterBtn
        // clicks.
        _needFirstChildFocus = getActivity() instanceof CategoryActivity;
        isRtl = LangManager.getInstance().isRtl();
        // Below API 21 the layout is always left-to-right, whatever the language setting says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isRtl = false;
        }
    }

    private boolean _needFirstChildFocus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is inflated and bound only once and is reused on later view creations. The
        // padding and tag setup below therefore also run only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_category, container, false);
            ButterKnife.bind(this, mRootView);
            if (!inActivity) {
                // Padding is 40 dp on the sides and 115 dp on top, applied only when the fragment
                // is not embedded in an activity.
                mRootView.setPadding(AutoSizeUtils.dp2px(getActivity(), 40), AutoSizeUtils.dp2px(getActivity(), 115), AutoSizeUtils.dp2px(getActivity(), 40), 0);
            }

            // The command_text tag holds the spoken label that onVoiceCommand compares against.
            leftFilterBtn.setTag(R.id.command_text, LangManager.getString(R.string.barilik));
            if (!isRtl) {
                leftFilterBtn.setBackgroundResource(R.drawable.shaixuan_focus_bg_ltr);
            }
        }
        // Layout direction is reapplied on every call, including when the cached root is returned.
        mRootView.setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        return mRootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No request is issued here; loading starts from fetchData.
        initView();
        initListener();

    }

    /**
     * Loads the filter layout. On code 1 it rebuilds the left column and the tab rows, then
     * requests page 1 of the grid. If the activity is gone or finishing, the response is ignored.
     */
    private void requestHttp() {
        getRequest("/tvapi/MovieController/getFilterData", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {

                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing() || getActivity().isDestroyed()) return;
                if (pojo.code == 1) {
                    // If the payload does not parse, jsonObject stays null and nothing is rebuilt.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(pojo.data.toString());
                        MyLogger.printJson(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {

                        JSONArray left_cats = jsonObject.optJSONArray("left_cats");
                        JSONArray filter_data = jsonObject.optJSONArray("filter_data");

                        // addLeftInfo runs before addCatsInfo. A moreParams preset can therefore
                        // fill paramsLeftMap before the tab rows add their paramsTopMap entries,
                        // and the page-1 request then carries both.
                        addLeftInfo(left_cats);
                        addCatsInfo(filter_data);
                        // 869 is the value of REQ_FILTER.
                        getFilterMove(869);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (mLoading != null) mLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The request type is remembered in lastReqType. getFilterMove builds a URL only for
     * REQ_FILTER, and hiddenTopBox refuses to collapse the top box while lastReqType is
     * REQ_SEARCH.
     */
    private final static int REQ_FILTER = 869;
    private final static int REQ_SEARCH = 879;

    private int lastReqType = REQ_FILTER;
    /**
     * Set from the video dialog's dismiss callback. Once true, cc_ad dialogs are suppressed for
     * the life of this fragment instance.
     */
    private boolean neverShowCCAdView = false;
    /**
     * Stops a second video ad dialog from opening while one is still showing. Only the video
     * branch sets it.
     */
    private boolean isAdDialogShowing = false;
    /**
     * Generation counter for page-1 requests. For example, selecting category A sends gen 3 and
     * selecting B right after sends gen 4; when A's reply arrives, 3 != 4, so it is dropped.
     */
    private int mReqGen = 0;

    /**
     * Requests page mPage for the given type and merges the result into the grid. Page 1 replaces
     * the items, handles ads and may move focus. Later pages append items and close the load-more
     * bar.
     */
    private void getFilterMove(int reqType) {
        // Switching between request types restarts at page 1 with an empty item list.
        if (lastReqType != reqType) {
            mPage = 1;
            mAdapter.getItems().clear();
        }
        // A new page-1 query re-enables paging after an earlier "no more" result.
        if (mPage == 1) isEmptyLoadMore = false;
        // Only page-1 requests bump the generation. A load-more reply for the current query is
        // therefore still accepted, but a new page-1 request invalidates any pending load-more.
        if (mPage == 1) mReqGen++;
        lastReqType = reqType;
        // For request types other than REQ_FILTER the URL stays empty.
        String completeUrl = new String();
        if (reqType == REQ_FILTER) {
            mCatBox.setVisibility(View.VISIBLE);
            // For example, page 1 with paramsTopMap {tag_type_2=-1} and paramsLeftMap {type=3}
            // gives ".../filterMovie?page=1&tag_type_2=-1&type=3". Order within each map follows
            // HashMap iteration.
            completeUrl = "/tvapi/MovieController/filterMovie?page=" + mPage + getTopParams() + getLeftParams();
        }

        if (mPage == 1) {
            mLoading.setVisibility(View.VISIBLE);
        }
        // If the grid was shifted upward, it slides back to its resting position over 200 ms.
        if (reqType == REQ_FILTER && mRec.getTranslationY() < 0F)
            animate(mRec).duration(200).translationY(0F).start();
        baseActivity.clearFrescoCache();
        // The generation and page are captured now so the callback can compare them with the
        // fields when the reply arrives.
        final int gen = mReqGen;
        final int reqPage = mPage;
        RetrofitHelper.getInstance(App.getInstance()).getRequest(completeUrl, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo pojo) {

                // This reply belongs to a superseded query. Its load-more bar is closed, since no
                // later code path would close it.
                if (gen != mReqGen) {
                    if (reqPage > 1) hiddenLoadMore();
                    return;
                }
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
                // The items are read from data.list.data. A missing JSON object leaves beans
                // empty.
                if (pojo.code == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(pojo.data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<CatsBean> beans = new ArrayList<>();
                    if (jsonObject != null) {
                        beans = GsonUtils.parseJsonArrayWithGson(jsonObject.optJSONObject("list").optJSONArray("data").toString(), CatsBean.class);
                    }
                    // Ads are handled only on page 1.
                    if (mPage == 1) {
                        // The previous banner is removed. After 400 ms the box height is
                        // re-measured without it and the box is expanded.
                        if (adView != null) {
                            mCatBox.removeView(adView);
                            handler.postDelayed(() -> {
                                mTopHeight = mCatBox.getMeasuredHeight();
                                showTopBox();
                            }, 400);
                        }

                        // A cc_ad entry takes precedence: when it is present, no inline "ad"
                        // banner is built.
                        JSONObject ccAdObj = jsonObject.optJSONObject("cc_ad");
                        if (ccAdObj != null) {
                            int id = ccAdObj.optInt("id");
                            // The empty branch skips the dialog in four cases: no context, a
                            // stored SPUtils flag "hide_" + id in group "Ad", the never-show
                            // choice, or an open video dialog.
                            if (getContext() == null || SPUtils.getBoolean(getContext(), "Ad", "hide_" + id, false) || neverShowCCAdView || isAdDialogShowing) {
                            } else {
                                // The dialog opens 400 ms later, and only if the fragment is still
                                // attached at that point.
                                handler.postDelayed(() -> {
                                    if (!isAdded() || isDetached()) return;
                                    if (getContext() == null) return;
                                    String link_path = ccAdObj.optString("link_path");
                                    String page_params = ccAdObj.optString("page_params");
                                    // A link_path containing "video", in any case, opens the video
                                    // dialog; any other link opens the web content dialog.
                                    if (link_path.toLowerCase().contains("video")) {
                                        isAdDialogShowing = true;
                                        VideoPlayDialog videoPlayDialog = new VideoPlayDialog(getContext(), link_path, page_params);
                                        // The user's never-show choice from this dialog is kept
                                        // for later responses.
                                        videoPlayDialog.setOnDismissListener((VideoPlayDialog.OnDismissListener) neverShow -> {
                                            neverShowCCAdView = neverShow;
                                            isAdDialogShowing = false;
                                        });
                                        videoPlayDialog.setOneShowWithId(id);
                                        videoPlayDialog.show();
                                    } else {
                                        WebContentDialog dialog = new WebContentDialog(getContext(), link_path, page_params);
                                        dialog.setOneShowWithId(id);
                                        dialog.show();
                                    }
                                }, 400);
                            }
                        } else {
                            JSONObject adObj = jsonObject.optJSONObject("ad");
                            if (adObj != null) {
                                MyLogger.printStr(adObj.toString());
                                try {
                                    int id = adObj.optInt("id");
                                    // requireContext throws if the fragment is detached. The
                                    // surrounding catch then skips the banner.
                                    if (!SPUtils.getBoolean(requireContext(), "Ad", "hide_" + id, false)) {
                                        AdItem4CategoryLayoutBinding binding = AdItem4CategoryLayoutBinding.inflate(LayoutInflater.from(getContext()), mCatBox, false);
                                        GlideUtils.load(binding.adIv, adObj.optString("img_path"));
                                        // The click target is link_path + "?" + page_params.
                                        String url = adObj.optString("link_path") + "?" + adObj.optString("page_params");
                                        binding.getRoot().setOnClickListener(v -> {
                                            BaseActivity.goActByClassName(baseActivity,
                                                    url, 0);
                                        });
                                        // Kept so that the next page-1 response can remove the
                                        // banner.
                                        adView = binding.adItem;
                                        mCatBox.addView(binding.adItem);
                                        // After 1 s mTopHeight is re-measured, so the collapse
                                        // animation covers the banner too.
                                        handler.postDelayed(() -> {
                                            if (mCatBox == null) return;
                                            mTopHeight = mCatBox.getMeasuredHeight();
                                        }, 1000);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    List<CatsBean> finalBeans = beans;
                    // Adapter changes and the page counter update are posted to the handler.
                    // Inside the posted block mPage is read at run time, not the reqPage captured
                    // earlier.
                    handler.post(() -> {


                        if (mPage == 1) {
                            mAdapter.setNewData(finalBeans);
                            // One-shot: the flag is cleared here, and after 400 ms the first
                            // laid-out grid child takes focus.
                            if (_needFirstChildFocus) {
                                _needFirstChildFocus = false;
                                handler.postDelayed(() -> {
                                    if (!isAdded() || isDetached()) return;
                                    if (mRec == null || mRec.getChildCount() <= 0) return;
                                    mRec.getChildAt(0).requestFocus();

                                }, 400);
                            }

                        } else {
                            mAdapter.addData(finalBeans);
                        }

                        // An empty load-more page shows "no more" for 1.5 s before the bar closes.
                        // isEmptyLoadMore stays true and blocks further loads until the next
                        // page-1 request.
                        if (mPage > 1) {
                            if (finalBeans.size() == 0) {
                                emptyLoadMore();
                                handler.postDelayed(() -> {
                                    hiddenLoadMore();
                                }, 1500);


                            } else {
                                hiddenLoadMore();
                            }
                        }

                        // For example, page 2 returns 20 items, so mPage becomes 3. Page 3 then
                        // returns 0 items, so mPage stays 3 and isEmptyLoadMore stops further
                        // requests.
                        if (finalBeans.size() > 0) mPage++;

                    });
                    // This check runs before the posted increment above. On a load-more reply it
                    // calls mRec.DPAD_DOWN on the focused child after 400 ms.
                    if (mPage > 1) {
                        handler.postDelayed(() -> {
                            mRec.DPAD_DOWN(mRec.getFocusedChild(), 0);
                        }, 400);
                    }

                } else {
                    hiddenLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                hiddenLoadMore();
                if (mLoading != null) mLoading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Each entry becomes "&key=value" with no encoding. An empty map gives "".
     */
    private String getTopParams() {
        StringBuilder paramsTop = new StringBuilder();
        Iterator<Map.Entry<String, String>> entries = paramsTopMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            paramsTop.append("&").append(key).append("=").append(value);
        }

        return paramsTop.toString();
    }

    /**
     * Same format as getTopParams, applied to the single left-column pair.
     */
    private String getLeftParams() {
        StringBuilder paramsLeft = new StringBuilder();
        Iterator<Map.Entry<String, String>> entries = paramsLeftMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            paramsLeft.append("&").append(key).append("=").append(value);
        }
        return paramsLeft.toString();
    }

    /**
     * Grid column count. The key listener in initView tests columns with a literal 5 and must stay
     * in step with this value.
     */
    private static final int SPAN_COUNT = 5;

    /**
     * Sets up the grid, its layout manager, the item clicks, the key and scroll handling, and the
     * initial selection of leftFilterBtn.
     */
    private void initView() {
        if (mRec == null) mRec = mRootView.findViewById(R.id.mRec);

        // On low-SDK devices the left area is narrowed to 146 dp, and the right area's start
        // margin is moved to match.
        if (App.getInstance().isLowSdk()) {
            View left_area = mRootView.findViewById(R.id.left_area);
            if (left_area != null && getContext() != null) {
                ViewGroup.LayoutParams lp = left_area.getLayoutParams();
                lp.width = AutoSizeUtils.dp2px(getContext(), 146);
                left_area.setLayoutParams(lp);
            }
            View right_area = mRootView.findViewById(R.id.right_area);
            if (right_area != null && getContext() != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) right_area.getLayoutParams();
                lp.setMarginStart(AutoSizeUtils.dp2px(getContext(), 146));
                right_area.setLayoutParams(lp);
            }
        }




        // leftFilterBtn carries no R.id.value JSON, so selecting it here sends no event to the
        // listener.
        leftViewSelected(leftFilterBtn);

        // Replaces the default focus search with arithmetic on adapter positions. For example,
        // with 5 columns, DOWN from position 7 targets 12. If only 10 items exist, focus stays and
        // the next page is requested. LEFT from 7 targets 6 in LTR and 8 in RTL.
        GridLayoutManager manager = new GridLayoutManager(getContext(), SPAN_COUNT) {


            @Override
            public View onInterceptFocusSearch(final View focused, final int direction) {

                final int spanCount = getSpanCount();
                final int itemCount = getItemCount();
                // Views that are not grid children keep focus.
                if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams)) return focused;
                int pos = getPosition(focused);
                switch (direction) {
                    case View.FOCUS_LEFT:
                        if (!isRtl) {
                            pos = pos - 1;
                            break;
                        }
                        pos = pos + 1;
                        break;
                    case View.FOCUS_RIGHT:
                        if (!isRtl) {
                            pos = pos + 1;
                            break;
                        }
                        pos = pos - 1;
                        break;
                    case View.FOCUS_UP:
                        pos = pos - spanCount;
                        break;
                    case View.FOCUS_DOWN:
                        pos = pos + spanCount;
                        break;
                    default:
                        break;
                }
                // Moving up or back from the first cells stays put. Leaving the grid upward is
                // handled by the key listener below.
                if (pos < 0) return focused;
                if (pos >= itemCount) {
                    // showLoadMore returns true while a load is already running or the list is
                    // exhausted. Otherwise it opens the bar, and a request for the next page
                    // follows.
                    if (showLoadMore()) {
                        return focused;
                    }
                    getFilterMove(lastReqType);
                    return focused;
                }
                // Any downward move inside the grid collapses the top box.
                if (direction == View.FOCUS_DOWN) {
                    hiddenTopBox();
                }
                // findViewByPosition returns null for a cell that is not laid out. The default
                // focus search then takes over.
                return findViewByPosition(pos);
            }
        };
        mRec.setLayoutManager(manager);
        manager.setRecycleChildrenOnDetach(true);
        mAdapter = new CatsAdapter(new ArrayList<>(), frescoUtils, inActivity);

        // A bean with a url opens that target with the bean's request code. Otherwise it opens
        // goToplam or goDetail by id, depending on isToplam.
        mAdapter.setOnItemClickListener(bean -> {
            if (StringUtils.isNotEmpty(bean.url)) {
                BaseActivity.goActByClassName(getActivity(),
                        bean.url, bean.getRequestCode());
            } else {
                if (bean.isToplam()) {
                    baseActivity.goToplam(bean.id);
                } else {
                    baseActivity.goDetail(bean.id);
                }
            }
        });
        mRec.setAdapter(mAdapter);
        mRec.setFrescoUtils(frescoUtils);

        // Only the overload that takes an isEventDown flag does any work; the KeyEvent overload
        // always passes the key on.
        mRec.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKey(int keyCode, boolean isEventDown) {
                View focusView = mRec.findFocus();
                if (focusView == null) return false;
                if (focusView.getId() == R.id.adItem) return false;
                int position = manager.getPosition(focusView);
                // The first DOWN press only collapses the top box. Later presses centre the
                // current row, focus the cell one row below and smooth-scroll it to the centre.
                // For example, top 600 and height 200 in a grid 1000 high gives a scroll of 600 +
                // 100 - 500 = 200.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (isShowTop) {
                        hiddenTopBox();
                        return true;
                    }
                    int y = focusView.getTop() + focusView.getHeight() / 2 - mRec.getHeight() / 2;
                    mRec.scrollBy(0, y);
                    View nextView = manager.findViewByPosition(position + manager.getSpanCount());
                    if (nextView != null) {
                        nextView.requestFocus();
                        int y1 = nextView.getTop() + nextView.getHeight() / 2 - mRec.getHeight() / 2;
                        mRec.smoothScrollBy(0, y1);
                        return true;
                    } else {
                        return false;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // In LTR, LEFT from the first column (position % 5 == 0) reselects and focuses
                    // the left column's selected button. RTL does the same with RIGHT.
                    if (!isRtl) {
                        if (position % 5 == 0) {
                            setSelectFilterView(oldFilterView);
                            oldFilterView.requestFocus();
                            return true;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isRtl) {
                        if (position % 5 == 0) {
                            setSelectFilterView(oldFilterView);
                            oldFilterView.requestFocus();
                            return true;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP from the first row (positions 0–4) expands the top box. After 400 ms,
                    // when the animation has run, focus goes to the last row in mCatBox.
                    if (position < 5) {
                        if (!isShowTop) {
                            showTopBox();
                        }
                        handler.postDelayed(() -> {
                            if (!isAdded() || isDetached()) return;
                            focusToLastTopCatItemRequest();
                        }, 400);
                        return true;
                    }
                    // On other rows, focus is handed to mRec.DPAD_UP with the cell one row above.
                    // If that call does not consume the key, it falls through to default handling.
                    View nextView = manager.findViewByPosition(position - manager.getSpanCount());
                    if (mRec.DPAD_UP(false, nextView, 0)) return true;
                }
                return false;
            }
        });

        mRec.addOnScrollListener(onScrollListener);

        // Losing focus while tagged "select" restores the button's selected state.
        leftFilterBtn.setMyFocusChangeListener((v, hasFocus) -> {
            initFilterSelect(hasFocus, leftFilterBtn);
        });
    }

    /**
     * Focuses the last child of mCatBox, which is the ad banner when one is present. A ViewGroup
     * gets focus itself if it is focusable, otherwise its first child does. An empty group gets
     * nothing.
     */
    private void focusToLastTopCatItemRequest() {
        if (mCatBox == null) return;
        if (mCatBox.getChildCount() == 0) return;
        View childAt = mCatBox.getChildAt(mCatBox.getChildCount() - 1);
        if (childAt instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childAt;
            if (viewGroup.getChildCount() == 0) return;
            if (viewGroup.isFocusable()) {
                viewGroup.requestFocus();
            } else {
                viewGroup.getChildAt(0).requestFocus();
            }
        } else {
            childAt.requestFocus();
        }
    }

    /**
     * Focuses the first entry of the first tab row and reports whether a request was made. The
     * first child of mCatBox is assumed to be a ViewGroup.
     */
    private Boolean focusToFirstTopCatItemRequest() {
        if (mCatBox == null) return false;
        if (mCatBox.getChildCount() == 0) return false;
        ViewGroup viewGroup = (ViewGroup) mCatBox.getChildAt(0);
        if (viewGroup.getChildCount() == 0) return false;
        viewGroup.getChildAt(0).requestFocus();
        return true;
    }

    /**
     * Moves focus one sibling toward the reading start: +1 in LTR, -1 in RTL. catBoxEndKeyThings
     * below uses the opposite signs.
     */
    private boolean catBoxStartKeyThings(View parentView) {
        return catBoxNextFocusThings(parentView, isRtl ? -1 : 1);
    }

    private boolean catBoxEndKeyThings(View parentView) {
        return catBoxNextFocusThings(parentView, isRtl ? 1 : -1);
    }

    /**
     * Reads the current index from the parent's focus_index tag and focuses the sibling at index +
     * i. For example, index 2 with i = 1 focuses child 3. A missing or out-of-range target returns
     * false without changing focus.
     */
    private boolean catBoxNextFocusThings(View parentView, int i) {
        if (parentView == null) return false;
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent.getTag(R.id.focus_index) == null) return false;
        if (!(parent.getTag(R.id.focus_index) instanceof Integer)) return false;
        int index = (int) parent.getTag(R.id.focus_index);
        if (index < 0 || index > parent.getChildCount() - 1) return false;
        View focusParams = parent.getChildAt(index + i);
        if (focusParams == null) return false;
        focusParams.requestFocus();
        return true;
    }


    /**
     * Acts only while something in the grid has focus. It expands the top box, jumps to the top,
     * and after 400 ms focuses the first laid-out cell.
     */
    @Override
    public void onDoubleUpClick() {
        if (mRec == null) return;
        View focusView = mRec.findFocus();
        if (focusView == null) return;
        showTopBox();
        mRec.scrollToPosition(0);
        mRec.postDelayed(() -> {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
            View firstChild = mRec.getChildAt(0);
            if (firstChild != null) firstChild.requestFocus();
        }, 400);

    }

    /**
     * One static Handler shared by every instance of this class. Runnables posted to it are never
     * removed here.
     */
    private static Handler handler = new Handler();

    /**
     * Only the scroll listener is detached here; mRootView and its bindings are kept for reuse.
     */
    @Override
    public void onDestroyView() {
        mRec.removeOnScrollListener(onScrollListener);
        super.onDestroyView();
    }

    /**
     * Loads the next page when a downward scroll reaches the bottom. It also pauses image loading
     * while the list is being dragged or is settling, and resumes it when the list is idle.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // True only when dy > 0 and the list cannot scroll any further down.
            boolean isSlidingToLast = recyclerView.canScrollVertically(1) || dy <= 0 ? false : true;
            if (!isSlidingToLast) return;
            if (showLoadMore()) return;
            getFilterMove(lastReqType);
        }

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
            }
        }
    };

    /**
     * True from the moment the load-more bar opens until hiddenLoadMore closes it. While true, no
     * further page is requested.
     */
    boolean isShowLoadMore = false;

    /**
     * The return value means "do not request". When it returns false, the bar has just been opened
     * (animated from 0 to 40 dp) and the caller is expected to request the next page.
     */
    public boolean showLoadMore() {
        if (isShowLoadMore || isEmptyLoadMore) {
            return true;
        }
        isShowLoadMore = true;
        moreTv.setText(LangManager.getInstance().getText(R.string.more_loading));
        moreLoading.setVisibility(View.VISIBLE);
        animate(moreBox).duration(200).height(0F, AutoSizeUtils.dp2px(getContext(), 40)).start();
        return false;
    }

    /**
     * Set when a load-more page came back empty. It is cleared only by the next page-1 request.
     */
    private boolean isEmptyLoadMore = false;

    /**
     * The bar stays open with the "no more" text and no spinner. Closing it is left to
     * hiddenLoadMore.
     */
    public void emptyLoadMore() {
        isEmptyLoadMore = true;
        moreTv.setText(LangManager.getInstance().getText(R.string.no_more));
        moreLoading.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the bar is not shown. The flag is cleared before the context check, so
     * paging unblocks even if the animation is skipped.
     */
    public void hiddenLoadMore() {
        if (!isShowLoadMore) return;
        isShowLoadMore = false;
        if (getContext() == null) return;
        animate(moreBox).duration(200).height(AutoSizeUtils.dp2px(getContext(), 40), 0F).start();
    }

    /**
     * Icon of the selected left button. Its is_select tag "select" makes the icon draw at 0.5
     * alpha while the button is unfocused.
     */
    ImageView old_cat_img = null;

    private ScaleLinearLayout.OnMyFocusChangeListener leftOnMyFocusChangeListenerListener;
    private View.OnKeyListener leftOnKeyListener;

    /**
     * On focus loss, a view tagged "select" keeps its selected state and becomes oldFilterView
     * again. Focus gain changes nothing here.
     */
    private void initFilterSelect(boolean hasFocus, ScaleLinearLayoutCompact view) {
        if (!hasFocus) {
            Object isSelectTag = view.getTag();
            if (isSelectTag != null) {
                if (isSelectTag.equals("select")) {
                    view.setSelected(true);
                    view.setTag("select");
                    oldFilterView = view;
                }
            }
        }
    }

    /**
     * Deselects the previous view (tag "unSelect", width reset to MATCH_PARENT) and selects this
     * one. If the view carries R.id.value JSON with non-empty params, the listener gets
     * "uriCatsLeftTabReqChange" with "bk_mt" set to that params' "type" value.
     */
    private void setSelectFilterView(View view) {
        if (oldFilterView != null) {
            oldFilterView.setSelected(false);
            oldFilterView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            oldFilterView.setTag("unSelect");
        }
        if (view != null) {
            view.setTag("select");
        }

        oldFilterView = view;
        view.setSelected(true);

        JSONObject viewValueObject = (JSONObject) view.getTag(R.id.value);
        if (viewValueObject == null) return;
        String params = viewValueObject.optString("params");
        if (TextUtils.isEmpty(params)) return;
        if (mListener == null) return;
        Bundle bundle = new Bundle();
        String type = UrlUtils.getParamVal(params, "type");
        bundle.putString("bk_mt", type);

        mListener.onFragmentInteraction(Uri.parse("uriCatsLeftTabReqChange"), bundle);

    }

    /**
     * Rebuilds the left column from the server data. Each button gets its JSON, label, SVG icon,
     * click, focus and key handlers and its voice label. It may also be preselected from
     * moreParams.
     */
    private void addLeftInfo(JSONArray leftCats) {
        if (leftCats == null) return;
        mLeftContainer.removeAllViews();
        for (int i = 0; i < leftCats.length(); i++) {
            JSONObject catData = leftCats.optJSONObject(i);
            String params = catData.optString("params");
            ScaleLinearLayoutCompact catBtnItem = (ScaleLinearLayoutCompact) LayoutInflater.from(getActivity()).inflate(R.layout.item_category_left_layout, mLeftContainer, false);
            if (!isRtl) {
                catBtnItem.setBackgroundResource(R.drawable.shaixuan_focus_bg_ltr);
            }
            catBtnItem.setTag(R.id.value, catData);
            TextView itemTv = catBtnItem.findViewById(R.id.tv);
            if (App.getInstance().isLowSdk()) {
                itemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoSizeUtils.sp2px(getContext(),16));
            }
            itemTv.setTextDirection(LangManager.getInstance().getTextDirection());
            itemTv.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            AppCompatImageView itemImg = catBtnItem.findViewById(R.id.cat_img);
            itemTv.setText(catData.optString("name"));
            String icon = catData.optString("icon", "");
            // Icons are SVG, loaded by Glide as PictureDrawable through SvgSoftwareLayerSetter. An
            // empty icon hides the image view.
            if (!TextUtils.isEmpty(icon)) {
                Glide.with(this)
                        .as(PictureDrawable.class)
                        .listener(new SvgSoftwareLayerSetter())
                        .load(Constants.getUrl(getActivity(), icon))
                        .into(itemImg);
            } else {
                itemImg.setVisibility(View.GONE);
            }

            if (App.getInstance().isLowSdk() && getContext() != null) {
                ViewGroup.LayoutParams lp = catBtnItem.getLayoutParams();
                lp.width = AutoSizeUtils.dp2px(getContext(), 146);
                lp.height = AutoSizeUtils.dp2px(getContext(), 40);
                catBtnItem.setLayoutParams(lp);
            }
            // Clicking the already selected button does nothing. Params such as "type=3" replace
            // paramsLeftMap with {type=3} and reload page 1 with first-item focus. The button is
            // selected even when params has no "=".
            catBtnItem.setOnClickListener(v -> {
                if (oldFilterView == v) return;
                if (!params.isEmpty() && params.contains("=")) {
                    String[] split = params.split("=");
                    paramsLeftMap.clear();
                    paramsLeftMap.put(split[0], split[1]);
                    mPage = 1;
                    _needFirstChildFocus = true;
                    getFilterMove(REQ_FILTER);
                }
                leftViewSelected(v);
            });
            // A focused button shows icon_s at full alpha. An unfocused one shows icon, at 0.5
            // alpha if it is the selected one. Exceptions from loading are ignored.
            catBtnItem.setMyFocusChangeListener(leftOnMyFocusChangeListenerListener = (v, hasFocus) -> {
                try {
                    if (hasFocus) {
                        Glide.with(getActivity())
                                .as(PictureDrawable.class)
                                .listener(new SvgSoftwareLayerSetter())
                                .load(Constants.getUrl(getActivity(), catData.optString("icon_s", ""))).into(itemImg);
                        itemImg.setAlpha(1F);
                    } else {

                        Object showImgFlag = itemImg.getTag(R.id.is_select);
                        if (showImgFlag != null) {
                            if (showImgFlag.equals("select")) itemImg.setAlpha(0.5F);
                            else itemImg.setAlpha(1F);
                        } else itemImg.setAlpha(1F);
                        Glide.with(getActivity()).as(PictureDrawable.class)
                                .listener(new SvgSoftwareLayerSetter())
                                .load(Constants.getUrl(getActivity(), catData.optString("icon", ""))).into(itemImg);
                    }

                    initFilterSelect(hasFocus, catBtnItem);
                } catch (Exception ignored) {
                }


            });
            // The key that points off-screen (LEFT in LTR, RIGHT in RTL) is consumed, which keeps
            // focus in the column. UP and DOWN move through mLeftContainer with FocusFinder, and
            // UP at the top goes to leftFilterBtn.
            catBtnItem.setOnKeyListener(leftOnKeyListener = (v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int nextFocusKeyCode = !isRtl ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
                    if (event.getKeyCode() == nextFocusKeyCode) return true;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (getView().findFocus() == null) return false;
                            View nextFocusView = FocusFinder.getInstance().findNextFocus(mLeftContainer, getView().findFocus(), keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : View.FOCUS_UP);
                            if (nextFocusView == null) {
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                    leftFilterBtn.requestFocus();
                                    return true;
                                }
                                return false;
                            } else {
                                nextFocusView.requestFocus();
                                return true;
                            }
                        // Toward the content side, FocusFinder searches the whole root. If it
                        // finds nothing, focus goes to the first entry of the first tab row.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (isRtl) {
                                ViewGroup root = (ViewGroup) getView();
                                View nextFocusView1 = FocusFinder.getInstance().findNextFocus(root, getView().findFocus(), View.FOCUS_LEFT);
                                if (nextFocusView1 == null) {
                                    return focusToFirstTopCatItemRequest();
                                } else {
                                    nextFocusView1.requestFocus();
                                    return true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (!isRtl) {
                                ViewGroup root = (ViewGroup) getView();
                                View nextFocusView2 = FocusFinder.getInstance().findNextFocus(root, getView().findFocus(), View.FOCUS_RIGHT);
                                if (nextFocusView2 == null) {
                                    return focusToFirstTopCatItemRequest();
                                } else {
                                    nextFocusView2.requestFocus();
                                    return true;
                                }
                            }
                            break;
                    }
                }

                return false;
            });
            // If a moreParams segment equals this button's params, the button is selected and
            // focused and paramsLeftMap takes that pair. For example, moreParams
            // "type=3&tag_type_2=5" preselects the button whose params is "type=3" and notifies
            // the listener.
            if (!TextUtils.isEmpty(moreParams)) {
                String[] moreParamsSplit = moreParams.split("&");
                for (int j = 0; j < moreParamsSplit.length; j++) {
                    if (moreParamsSplit[j].equals(params)) {
                        paramsLeftMap.clear();
                        leftViewSelected(catBtnItem);
                        catBtnItem.requestFocus();
                        if (moreParamsSplit[j].contains("=")) {
                            String[] split = moreParamsSplit[j].split("=");
                            paramsLeftMap.put(split[0], split[1]);
                        }
                        if (old_cat_img != null) {
                            old_cat_img.setTag(R.id.is_select, "un_select");
                        }
                        itemImg.setTag(R.id.is_select, "select");
                        old_cat_img = itemImg;
                        setSelectFilterView(catBtnItem);
                    }
                }
            }
            // The voice label is the displayed name, compared without case in onVoiceCommand.
            catBtnItem.setTag(R.id.command_text, itemTv.getText().toString());
            mLeftContainer.addView(catBtnItem);
        }
        if (App.getInstance().isLowSdk() && getContext() != null) {
            ViewGroup.LayoutParams lp = leftFilterBtn.getLayoutParams();
            lp.width = AutoSizeUtils.dp2px(getContext(), 146);
            lp.height = AutoSizeUtils.dp2px(getContext(), 40);
            leftFilterBtn.setLayoutParams(lp);
        }
        // On leftFilterBtn, UP asks the host to focus its last tab, DOWN focuses the first left
        // button, and the content-side key behaves as it does for the buttons.
        leftFilterBtn.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mListener.onFragmentInteraction(Uri.parse("uriLastTabRequestFocus"), null);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (isRtl) {
                            ViewGroup root = (ViewGroup) getView();
                            View nextFocusView1 = FocusFinder.getInstance().findNextFocus(root, getView().findFocus(), View.FOCUS_LEFT);
                            if (nextFocusView1 == null) {
                                return focusToFirstTopCatItemRequest();
                            } else {
                                nextFocusView1.requestFocus();
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!isRtl) {
                            ViewGroup root = (ViewGroup) getView();
                            View nextFocusView2 = FocusFinder.getInstance().findNextFocus(root, getView().findFocus(), View.FOCUS_RIGHT);
                            if (nextFocusView2 == null) {
                                return focusToFirstTopCatItemRequest();
                            } else {
                                nextFocusView2.requestFocus();
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mLeftContainer == null) return false;
                        if (mLeftContainer.getChildCount() == 0) return false;
                        mLeftContainer.getChildAt(0).requestFocus();
                        return true;
                }
            }
            return false;
        });
        // Without a preset, leftFilterBtn becomes the selection, and it also takes focus when the
        // host is CategoryActivity.
        if (TextUtils.isEmpty(moreParams)) {
            if (getActivity() instanceof CategoryActivity)
                leftFilterBtn.requestFocus();
            setSelectFilterView(leftFilterBtn);
        }
    }

    /**
     * Moves the is_select mark from the previous icon to this view's cat_img, if it has one, then
     * selects the view. A view without cat_img leaves old_cat_img pointing at the icon just
     * unmarked.
     */
    private void leftViewSelected(View v) {
        if (old_cat_img != null) {
            old_cat_img.setTag(R.id.is_select, "un_select");
        }
        AppCompatImageView cat_img = v.findViewById(R.id.cat_img);
        if (cat_img != null) {
            cat_img.setTag(R.id.is_select, "select");
            old_cat_img = cat_img;
        }
        setSelectFilterView(v);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    /**
     * Does nothing if the box is already shown. Height and alpha animate from 0 to mTopHeight and
     * 0 to 1. With no measured height yet, it waits one pre-draw to read the height, and returns
     * false there to skip that frame.
     */
    private void showTopBox() {
        if (isShowTop) return;
        isShowTop = true;
        if (mTopHeight == 0) {
            mCatBox.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTopHeight = mCatBox.getHeight();
                    ViewAnimator.animate(mCatBox).duration(200).alpha(0F, 1F).height(0F, mTopHeight)
                            .onStart(() -> mCatBox.setVisibility(View.VISIBLE)).start();
                    mCatBox.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            ViewAnimator.animate(mCatBox).duration(200).alpha(0F, 1F).height(0F, mTopHeight)
                    .onStart(() -> {
                        if (isDetached() || !isAdded()) return;
                        if (mCatBox == null) return;
                        mCatBox.setVisibility(View.VISIBLE);
                    })
                    .start();
        }
    }

    /**
     * Does nothing if the box is already hidden, the last request was REQ_SEARCH, or the box is
     * GONE. The box collapses to 0 and becomes GONE when the animation stops.
     */
    private void hiddenTopBox() {
        if (!isShowTop) return;
        if (lastReqType == REQ_SEARCH) return;
        if (mCatBox.getVisibility() == View.GONE) return;
        isShowTop = false;
        ViewAnimator.animate(mCatBox).duration(200).alpha(1F, 0F).height(mTopHeight, 0F).onStop(() -> mCatBox.setVisibility(View.GONE)).start();
    }

    /**
     * Rebuilds mCatBox with one TabScrollSlider per filter row. Selecting an item updates one of
     * the two parameter maps and reloads page 1.
     */
    private void addCatsInfo(JSONArray filters) {
        if (isDetached()) return;
        if (getContext() == null) return;
        {
            mCatBox.removeAllViews();

            for (int i = 0; i < filters.length(); i++) {
                JSONArray filterItemData = filters.optJSONArray(i);
                TabScrollSlider itemTab = (TabScrollSlider) LayoutInflater.from(getActivity()).inflate(R.layout.item_category_cats_layout, mCatBox, false);


                itemTab.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
                // On the first item of a row (m_position 0), the key toward the left column
                // returns focus to oldFilterView.
                itemTab.setChildOnKeyListener((view, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (!isRtl && view.getTag(R.id.m_position) != null) {
                                    int index = (Integer) view.getTag(R.id.m_position);
                                    if (index == 0) {
                                        if (oldFilterView != null) {
                                            oldFilterView.requestFocus();
                                            return true;
                                        }
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (isRtl && view.getTag(R.id.m_position) != null) {
                                    int index = (Integer) view.getTag(R.id.m_position);
                                    if (index == 0) {
                                        if (oldFilterView != null) {
                                            oldFilterView.requestFocus();
                                            return true;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    return false;
                });
                itemTab.setData(filterItemData);

                // An item with params replaces paramsLeftMap. Otherwise it sets tag_type_<type> in
                // paramsTopMap: for example, type "2" and id "15" give tag_type_2=15, and is_all 1
                // gives tag_type_2=-1.
                itemTab.setOnMySelectListener(position -> {
                    JSONObject filter_item = filterItemData.optJSONObject(position);
                    String filter_params = filter_item.optString("params");
                    if (!TextUtils.isEmpty(filter_params)) {
                        paramsLeftMap.clear();
                        if (filter_params.contains("=")) {
                            String[] split = filter_params.split("=");
                            paramsLeftMap.put(split[0], split[1]);
                        }
                    } else {
                        String id = filter_item.optString("id");
                        String type = filter_item.optString("type");
                        int isAll = filter_item.optInt("is_all");
                        if (paramsTopMap.containsKey("tag_type_" + type))
                            paramsTopMap.remove("tag_type_" + type);
                        paramsTopMap.put("tag_type_" + type, isAll == 1 ? String.valueOf(-1) : id);
                    }
                    mPage = 1;
                    getFilterMove(REQ_FILTER);
                });

                // A moreParams segment equal to "tag_type_<type>=<id or -1>" moves the row's focus
                // index to that item and records the pair in paramsTopMap.
                if (!TextUtils.isEmpty(moreParams)) {
                    String[] moreParamsSplit = moreParams.split("&");
                    for (int p = 0; p < filterItemData.length(); p++) {
                        JSONObject object = filterItemData.optJSONObject(p);
                        String ids = object.optString("id");
                        String types = object.optString("type");
                        int isAll = object.optInt("is_all");
                        for (int q = 0; q < moreParamsSplit.length; q++) {
                            String moreIds = isAll == 1 ? String.valueOf(-1) : ids;
                            String tagType = "tag_type_" + types;
                            if (moreParamsSplit[q].equals(tagType + "=" + moreIds)) {
                                itemTab.setFocusIndex(p);
                                if (moreParamsSplit[q].contains("=")) {
                                    if (paramsTopMap.containsKey(tagType)) {
                                        paramsTopMap.remove(tagType);
                                    }
                                    paramsTopMap.put(tagType, moreIds);
                                }
                            }
                        }

                    }
                }
                // 20 dp of right padding with clipping turned off, so children may draw outside
                // the row's bounds.
                itemTab.setPadding(0, 0, AutoSizeUtils.dp2px(getActivity(), 20), 0);
                itemTab.setClipChildren(false);
                itemTab.setClipToPadding(false);
                mCatBox.addView(itemTab);
            }
            // After 400 ms, once the rows are laid out, mTopHeight is set to the box's measured
            // height.
            handler.postDelayed(() -> mTopHeight = mCatBox.getMeasuredHeight(), 400);
        }
    }


    /**
     * Ignored while leftFilterBtn is already selected. It clears only the left parameter and keeps
     * the tab selections, then reloads page 1 with first-item focus.
     */
    @OnClick({R.id.leftShaixuanBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftShaixuanBtn:
                if (oldFilterView == v) return;
                showTopBox();
                paramsLeftMap.clear();
                setSelectFilterView(leftFilterBtn);
                mPage = 1;
                _needFirstChildFocus = true;
                getFilterMove(REQ_FILTER);
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page stops being visible to the user, the image memory cache is cleared.
        if (!isVisibleToUser) {
            if (frescoUtils != null) frescoUtils.tryClearMemoryCache();
        }
    }

    /**
     * Clears the left buttons' listeners and the grid's key and scroll listeners. Image loading is
     * resumed so that a pause left by scrolling does not persist.
     */
    @Override
    public void onDestroy() {
        if (frescoUtils != null) frescoUtils.tryClearMemoryCache();
        if (mLeftContainer != null) {
            for (int i = 0; i < mLeftContainer.getChildCount(); i++) {
                View childAt = mLeftContainer.getChildAt(i);
                childAt.setOnClickListener(null);
                if (childAt instanceof ScaleLinearLayout) {
                    try {
                        ScaleLinearLayout catBtnItem = (ScaleLinearLayout) childAt;
                        catBtnItem.setOnFocusChangeListener(null);
                        catBtnItem.setOnKeyListener(null);
                        catBtnItem.setMyFocusChangeListener(null);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        leftOnMyFocusChangeListenerListener = null;
        leftOnKeyListener = null;
        leftFilterBtn.setMyFocusChangeListener(null);
        if (mRec != null) {
            mRec.setMyOnKeyListener(null);
            mRec.removeOnScrollListener(onScrollListener);
        }
        FrescoUtils.imageResume();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (frescoUtils != null) frescoUtils.tryClearMemoryCache();
        super.onDetach();
    }

    @Override
    public void onVoiceCommand(int code, Object value) {
        super.onVoiceCommand(code, value);
        // If the spoken text matches leftFilterBtn's label, ignoring case, that button is clicked.
        // Otherwise the first left button with a matching label is focused and clicked on the
        // handler. A button without a label ends the search.
        if (code == VoiceCommand.TAB_CHANGE) {

            if (mLeftContainer != null) {
                String command_text = leftFilterBtn.getTag(R.id.command_text).toString();

                if (!command_text.equalsIgnoreCase((String) value)) {
                    for (int i = 0; i < mLeftContainer.getChildCount(); i++) {
                        View childAt = mLeftContainer.getChildAt(i);
                        if (childAt.getTag(R.id.command_text) == null) {
                            return;
                        }
                        if (childAt.getTag(R.id.command_text).toString().equalsIgnoreCase((String) value)) {
                            handler.post(() -> {
                                childAt.requestFocus();
                                childAt.performClick();
                            });
                            return;
                        }
                    }
                } else {
                    leftFilterBtn.requestFocus();
                    leftFilterBtn.performClick();
                }
            }
        }
    }

    /**
     * Full reset: page 1, an empty grid, an expanded top box and both parameter maps cleared,
     * before the filter layout is fetched again.
     */
    @Override
    public void fetchData() {
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
        mPage = 1;
        if (mAdapter != null && mAdapter.getItems() != null) {
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }

        showTopBox();
        if (paramsLeftMap != null) paramsLeftMap.clear();
        if (paramsTopMap != null) paramsTopMap.clear();

        requestHttp();
    }

    private void initListener() {
    }
}
