/*
 * Shows a collection's detail page for an id, taken from saved state on recreation and from the
 * intent otherwise. The id is appended to the inherited id history. loadContent then requests the
 * collection for the last id, and initData fills the poster, title, detail text and related list
 * from the response's "info" and "child" parts. onNewIntent appends a new id and reloads the page
 * in place. onSaveInstanceState keeps only the newest id. ButterKnife must bind the views in
 * onCreate before loadContent runs, because initData writes to them.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.fragment.BannerItem;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.utils.FrescoUtilsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ToplamActivity extends ToplamActivityKt implements View.OnClickListener {


    private static final String TAG = ToplamActivity.class.getSimpleName();

    @BindView(R.id.cl_add_list)
    ScaleLinearLayout addListBtn;

    @BindView(R.id.cl_search)
    ScaleLinearLayout searchBtn;

    @BindView(R.id.movieNameTv)
    TextView movieNameTV;

    @BindView(R.id.related_title)
    TextView relatedTitle;


    @BindView(R.id.cl_vip)
    View vipBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toplam);
        // This fills the @BindView fields; initData touches them once the response arrives.
        ButterKnife.bind(this);
        superInit();

        int idX = 0;

        // A restored id that is zero or less closes the page without a message. A fresh launch
        // defaults to -1, then shows a toast and closes.
        if (savedInstanceState != null) {
            idX = savedInstanceState.getInt("id");
            if (idX <= 0) {
                finish();
                return;
            }
        } else {
            idX = getIntent().getIntExtra("id", -1);
            if (idX <= 0) {
                Toast.makeText(this, LangManager.getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        id.add(idX);

        loadContent(false, false);

        initVoiceRec(TAG);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the newest id is saved, so the earlier history is not restored after recreation.
        outState.putInt("id", id.getLast());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        int idX = intent.getIntExtra("id", -1);
        if (idX <= 0) {
            Toast.makeText(this, LangManager.getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
            return;
        }

        // The history is capped at three ids: with three stored, the oldest is dropped before the
        // new one is added (sizes 1→2→3→3).
        if (id.size() > 2) id.removeFirst();

        id.add(idX);

        loadContent(true, false);
    }

    @Override
    protected void loadContent(boolean fromNewIntent, boolean fromTryAgain) {

        // Both callbacks dismiss this dialog, but only while the activity is still alive.
        loadingDialog.show();

        getRequest("/tvapi/MovieController/getCollectionV2?id=" + id.getLast(), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo t) {
                // A response that arrives after the activity has started finishing is ignored, so
                // no destroyed views are touched.
                if (!isFinishing() && !isDestroyed()) {

                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // Only code 1 fills the page; any other code just dismisses the dialog.
                    if (t.code == 1) {

                        JSONObject obj = null;
                        try {
                            // t.data is turned back into text and parsed; a parse failure only
                            // logs, and initData is skipped.
                            obj = new JSONObject(t.data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null)
                            initData(obj);

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing() && !isDestroyed() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void initData(JSONObject obj) {
        super.initData(obj);
        JSONObject info = obj.optJSONObject("info");

        super.initInfoData(info);

        // The v_pos path is turned into a full URL by Constants.getUrl; labels default to an empty
        // string.
        String vPos = info.optString("v_pos");

        setImage(Constants.getUrl(this, vPos), info.optString("labels", ""));

        movieTitle = info.optString("name", "");
        movieNameTV.setText(movieTitle);

        hPos = info.optString("h_pos", "");

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_title_draw);
        // When isUg() is true the title icon goes on the right side; otherwise it goes on the
        // left.
        if (LangManager.getInstance().isUg()) {
            relatedTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            relatedTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        movieDetail = info.optString("detail");

        // Two full-width spaces indent the first line, and the text is set only when the detail is
        // non-empty.
        if (!TextUtils.isEmpty(movieDetail))
            movieDetailsTv.setText("　　" + movieDetail);

        JSONArray child = obj.optJSONArray("child");

        // Gson parses each entry of the "child" array into a BannerItem for the related list.
        java.util.ArrayList<BannerItem> items = GsonUtils.parseJsonArrayWithGson(child.toString(), BannerItem.class);
        initRelatedList(items);

        relatedListView.setBoundaryListener(new TvRecyclerViewNew.OnBoundaryListener() {
            @Override
            public boolean onBoundary(int keyCode, View v) {
                // Moving up past the list's top edge sends focus to the VIP button; other
                // directions return false and keep the default handling.
                if (keyCode == View.FOCUS_UP) {
                    vipBtn.requestFocus();
                    return true;
                }

                return false;
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The Fresco memory cache is cleared before the base class tears down.
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        super.onDestroy();
    }

    @Override
    protected void doFinish() {
        finish();
    }
}
