/*
 * Shows a detail screen's episode list as pages of up to 40 playable episodes in rows of eight,
 * with a group strip for switching pages. The JSON given to newInstance is parsed in onCreate.
 * onViewCreated then runs initView, which fills the header text and calls initKisimView to split
 * set_list into groups. refreshKisimItems rebuilds the visible rows for one group. The resumed
 * episode from recent_play is kept in userCurSet and marked selected wherever its group is shown;
 * clicks move that mark through selectSetItem, and D-pad down into the grid jumps to the marked
 * episode.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.utils.NumUtil;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleRoundFrameLayout;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailKisimFragment extends DetailKisimFragmentKt {
    /**
     * Parsed from dataJsonString in onCreate; it stays null if parsing fails, and then
     * onViewCreated leaves the inflated layout unfilled.
     */
    private JSONObject data;
    /**
     * Raw JSON set by newInstance; it is kept across recreation only through the saved instance
     * state bundle, since it is not stored in the fragment arguments.
     */
    private String dataJsonString;

    @BindView(R.id.kisim_info_tv)
    TextView kisimInfoTv;

    @BindView(R.id.kisim_label_tv)
    TextView kisimLabelTv;

    @BindView(R.id.kisim_label_layout)
    FrameLayout kisimLabelLayout;

    @BindView(R.id.kisim_parent)
    ViewGroup kisimParent;

    private ViewGroup rootView;

    /**
     * Episodes per row, set to 8 in initKisimView; with perPageMaxRow at 5 this gives 40 slots per
     * group, matching perPageMaxSet.
     */
    int perRowSize;

    /**
     * Episode view that now carries the selected mark, or null when the group on screen does not
     * hold it.
     */
    private View lastSelectedKisimView = null;
    /**
     * Value stored under R.id.state on the selected episode view, so onFocusChange can recognise
     * it.
     */
    private final String SELECTED = "selected";
    private JSONArray setList;

    /**
     * Episode number to mark, compared with each item's index field; it starts at 1 and is
     * replaced by recent_play.set_index and by clicks.
     */
    private int userCurSet = 1;
    private int currVariantId = 0;

    /**
     * One JSON object per group, holding a group label and a child array of copied episode
     * entries; null until initKisimView runs.
     */
    private JSONArray kisimGroupArray = null;

    final int perPageMaxSet = 40;
    final int perPageMaxRow = 5;

    private KisimListenerMy listener;

    public static DetailKisimFragment newInstance(String jsonString){
        DetailKisimFragment fragment = new DetailKisimFragment();
        fragment.dataJsonString = jsonString;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field set by newInstance is gone, so the string is read back from
        // the bundle.
        if(null != savedInstanceState){
            dataJsonString = savedInstanceState.getString("dataJsonString");
        }

        try {
            data = new JSONObject(dataJsonString);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("dataJsonString", dataJsonString);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_detail_kisim, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(data == null) return;
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a DPAD_DOWN press from outside the episode grid is intercepted; presses on an
        // episode item keep the default movement between rows.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                if(rootView == null) return super.dispatchKeyEvent(event);
                if(getActivity() == null)return super.dispatchKeyEvent(event);
                View view = getActivity().getCurrentFocus();
                if(view == null) return super.dispatchKeyEvent(event);
                if(view.getId() == R.id.set_item){
                    return super.dispatchKeyEvent(event);
                }
                View v = FocusFinder.getInstance().findNextFocus((ViewGroup) getActivity().getWindow().getDecorView(), view, View.FOCUS_DOWN);
                // With no focusable view below, the press is consumed so that focus stays where it
                // is.
                if(v == null) return true;
                // entering the episode grid from above focuses the selected episode
                if(v.getId() == R.id.set_item){
                    if(lastSelectedKisimView != null){
                        lastSelectedKisimView.requestFocus();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void initView(){
        // A missing set_conf falls back to an empty object, so both counts default to 1 and the
        // episode section is hidden.
        JSONObject setConf = data.optJSONObject("set_conf");
        if(null == setConf) setConf = new JSONObject();
        int maxSet = setConf.optInt("max_set", 1);
        int totalSet = setConf.optInt("count", 1);

        JSONObject recentPlay = data.optJSONObject("recent_play");
        if(recentPlay != null){
            userCurSet = recentPlay.optInt("set_index", 1);
            currVariantId = recentPlay.optInt("variant", 0);
        }

        kisimLabelLayout.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // With max_set 12 and count 12, the completed text is shown with one number; with 12 and
        // 30, the in-progress text takes both numbers.
        if(maxSet > 1){
            if(maxSet == totalSet){
                kisimInfoTv.setText(Html.fromHtml(String.format(LangManager.getString(R.string.tv_qisimtamam), maxSet)));
            }else{
                kisimInfoTv.setText(Html.fromHtml(String.format(LangManager.getString(R.string.tv_nowet_kisim), maxSet, totalSet)));
            }
            kisimInfoTv.setVisibility(View.VISIBLE);
            String jujiliebiao = data.optString("kisim_text");
            if(!TextUtils.isEmpty(jujiliebiao)){
                String kisimText = LangManager.getString(R.string.jujiliebiao).concat("   ").concat(jujiliebiao);
                SpannableString span = new SpannableString(kisimText);
                // The span starts after the label and its three spaces, so only kisim_text is
                // drawn at 80% size.
                span.setSpan(new RelativeSizeSpan(.8f), LangManager.getString(R.string.jujiliebiao).length() + 3, kisimText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                kisimLabelTv.setText(span);
            }

            // Replaces any list given earlier through setSetList; only the first min(max_set, list
            // length) entries are grouped.
            setList = data.optJSONArray("set_list");
            if(setList != null){
                listener = new KisimListenerMy();
                initKisimView(Math.min(maxSet, setList.length()));
            }
        }else{
            kisimInfoTv.setVisibility(View.GONE);
        }
    }

    private void initKisimView(int maxSet) {
        perRowSize = 8; // episodes per row
        // episodes are split into groups of perPageMaxSet
        JSONArray jsonArray = new JSONArray();
        // This is the ceiling of maxSet / 40: integer division counts the full pages and a
        // remainder adds one. For example, 85 gives 2 + 1 = 3 pages, covering 1-40, 41-80 and
        // 81-85.
        int pageCount = (int) Math.ceil(maxSet / perPageMaxSet) + (maxSet % perPageMaxSet > 0 ? 1 : 0);
        // flag is the 1-based first episode of the current page and next is its last, capped at
        // maxSet.
        int flag = 1;
        for(int page = 1; page <= pageCount; page++){
            int next = Math.min(page * perPageMaxSet, maxSet);
            JSONObject rangeJson = new JSONObject();
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(NumUtil.to2Num(flag));
                sb.append("-");
                sb.append(NumUtil.to2Num(next));

                rangeJson.put("group", sb.toString());

                JSONArray array = new JSONArray();

                // i is 1-based, so each entry reads set_list at i - 1; absent keys get defaults
                // such as vip_price "0" and can_play true.
                for(int i = flag; i <= next; i++){
                    JSONObject set = new JSONObject();
                    set.put("index", setList.optJSONObject(i - 1).optInt("index"));
                    set.put("name", setList.optJSONObject(i - 1).optString("name"));
                    set.put("require_vip", setList.optJSONObject(i - 1).optInt("require_vip"));
                    set.put("is_buy", setList.optJSONObject(i - 1).optBoolean("is_buy"));
                    set.put("price", setList.optJSONObject(i - 1).optString("price"));
                    set.put("vip_price", setList.optJSONObject(i - 1).optString("vip_price", "0"));
                    set.put("can_play", setList.optJSONObject(i - 1).optBoolean("can_play", true));
                    set.put("st", setList.optJSONObject(i - 1).optInt("st"));
                    set.put("et", setList.optJSONObject(i - 1).optInt("et"));
                    set.put("yugao", setList.optJSONObject(i - 1).optInt("yugao"));
                    set.put("variant", setList.optJSONObject(i - 1).optInt("variant"));

                    // userCurSet is compared with the item's "index" field, the same field the
                    // selection uses, so the group holding the resumed episode is the one that
                    // shows it selected.
                    if(set.optInt("index") == userCurSet){
                        // If no entry matches, setGroupIndex keeps its previous value, which
                        // starts at 0.
                        this.setGroupIndex = page - 1;
                    }

                    array.put(set);
                }
                rangeJson.put("child", array);
            } catch (JSONException e) {

            }
            jsonArray.put(rangeJson);
            flag = next + 1;
        }
        kisimGroupArray = jsonArray;
        // The rows for the resumed episode's group are built first; then the superclass group
        // strip gets that group, the page size and the total.
        refreshKisimItems(setGroupIndex);
        initKisimGroupListView(setGroupIndex, perPageMaxSet, maxSet);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.group_name_tv){
            // Each group label carries its group index under R.id.index. The rows are rebuilt for
            // that group, and the underline moves from the previous label's line to this label's
            // sibling line view.
            int selectedGroupIndex = (int)v.getTag(R.id.index);
            refreshKisimItems(selectedGroupIndex);
            if(lastSelectedKisimGroupLine != null){
                lastSelectedKisimGroupLine.setVisibility(View.INVISIBLE);
            }
            View line = ((ViewGroup)v.getParent()).findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            lastSelectedKisimGroupLine = line;
        }
    }

    /**
     * Index into kisimGroupArray of the group now shown.
     */
    private int setGroupIndex = 0;
    private void refreshKisimItems(int selectedGroupIndex) {
        if(kisimGroupArray == null) return;
        setGroupIndex = selectedGroupIndex;
        // Rows are rebuilt from scratch on every group switch, so lastSelectedKisimView is cleared
        // until the new group shows the selected episode.
        kisimParent.removeAllViews();
        lastSelectedKisimView = null;
        JSONObject jsonObject = kisimGroupArray.optJSONObject(setGroupIndex);
        JSONArray array = jsonObject.optJSONArray("child");
        if(array == null) return;
        if(getActivity() == null)return;
        int index = 0;
        int addItem = 0;
        // All perPageMaxRow row layouts are always added, even empty ones; index runs across rows,
        // so each row continues where the previous one stopped.
        for (int p = 0; p < perPageMaxRow; p++) {
            LinearLayoutCompat flowLayoutCompat = new LinearLayoutCompat(getActivity());
            flowLayoutCompat.setOrientation(LinearLayoutCompat.HORIZONTAL);
            flowLayoutCompat.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            for (; index < array.length(); index++) {
                JSONObject js = array.optJSONObject(index);
                // Entries with can_play false take no slot, so a group of 40 with 3 such entries
                // shows 37 items.
                if(!js.optBoolean("can_play", true)) continue;

                int number = js.optInt("index");
                String name = js.optString("name", "x");

                ScaleRoundFrameLayout setItem = (ScaleRoundFrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.set_item_small, flowLayoutCompat, false);
                // The JSON entry is attached to the view under R.id.value so that the click
                // listener can read its index.
                setItem.setTag(R.id.value, js);
                setItem.setOnClickListener(listener);
                setItem.setMyFocusChangeListener(listener);
                // Here the selection is matched on the item's "index" field, as in the group
                // lookup.
                if(number == userCurSet){
                    setItem.setSelected(true);
                    setItem.setTag(R.id.state, SELECTED);
                    lastSelectedKisimView = setItem;
                }
                ((TextView)setItem.findViewById(R.id.set_index)).setText(name);
                // One badge view serves three markers, checked in order: require_vip shows it,
                // yugao sets the trailer icon, and a vip_price above zero sets the other icon, so
                // the price icon wins when both apply.
                if(js.optInt("require_vip") == 1){
                    setItem.findViewById(R.id.vip).setVisibility(View.VISIBLE);
                }else{
                    setItem.findViewById(R.id.vip).setVisibility(View.GONE);
                }

                if(js.optInt("yugao", 0) == 1){
                    setItem.findViewById(R.id.vip).setVisibility(View.VISIBLE);
                    Drawable drawable;
                    if(LangManager.getInstance().isUg()){
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_icon_label_trailer_ug);
                    }else{
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_icon_label_trailer_cn);
                    }
                    ((AppCompatImageView)(setItem.findViewById(R.id.vip))).setImageDrawable(drawable);
                }

                // vip_price is compared as a decimal, so "0.00" counts as zero and "0.5" as above
                // it.
                BigDecimal bd = new BigDecimal(js.optString("vip_price","0"));
                if(bd.compareTo(BigDecimal.valueOf(0)) > 0){
                    setItem.findViewById(R.id.vip).setVisibility(View.VISIBLE);
                    Drawable drawable;
                    if(LangManager.getInstance().isUg()){
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_icon_thrid_ug);
                    }else{
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_icon_thrid_cn);
                    }
                    ((AppCompatImageView)(setItem.findViewById(R.id.vip))).setImageDrawable(drawable);
                }

                flowLayoutCompat.addView(setItem);
                addItem++;
                // When a row is full, index is advanced by hand because break skips the loop's own
                // increment, so the next row starts on the following entry.
                if (addItem >= perRowSize) {
                    index++;
                    addItem = 0;
                    break;
                }
            }
            kisimParent.addView(flowLayoutCompat);
        }

    }

    /**
     * One instance, made in initView, is shared by every episode view in the grid.
     */
    private class KisimListenerMy implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener{
        @Override
        public void onClick(View v) {
            selectSetItem((ViewGroup) v);
            JSONObject set = (JSONObject) v.getTag(R.id.value);
            // Storing the clicked index lets refreshKisimItems mark the episode again after a
            // group switch.
            userCurSet = set.optInt("index");
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When focus leaves the view tagged SELECTED, setSelected(true) is applied again so
            // that the mark is kept.
            if (!hasFocus) {
                Object tag = v.getTag(R.id.state);
                if (tag != null && tag.toString().equals(SELECTED)) {
                    v.setSelected(true);
                }
            }
        }
    }

    /**
     * The activity is told first; then the selected state and the tag move from the previous view
     * to this one.
     */
    private void selectSetItem(ViewGroup setItem){
        if(getActivity() instanceof DetailActivity){
            ((DetailActivity)getActivity()).selectSetItem(setItem);
        }

        if(lastSelectedKisimView != null){
            lastSelectedKisimView.setSelected(false);
            lastSelectedKisimView.setTag(R.id.state, null);
        }
        setItem.setSelected(true);
        setItem.setTag(R.id.state, SELECTED);
        lastSelectedKisimView = setItem;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only replaces the stored array and does not rebuild the grid; initView later overwrites it
     * with data's set_list.
     */
    public void setSetList(JSONArray setList){
        this.setList = setList;
    }
}
