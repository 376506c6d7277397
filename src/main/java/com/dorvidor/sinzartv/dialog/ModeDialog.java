/*
 * Shows a full-screen grid of modes fetched from the server and switches the app's mode when one
 * is picked. onCreate binds the views and calls req with no listener, so the response goes to
 * initData. initData parses the data array into ModeItem objects and hands them to setData, which
 * builds one grid cell per item that has an icon. A click on a cell stores the chosen id, resets
 * the Retrofit helper, tells the hosting activity if it listens, and closes the dialog. A failed
 * or unparsable response closes the dialog instead.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.bean.ModeItem;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.dialog.BaseAppCompatDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ModeDialog extends BaseAppCompatDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    @BindView(R.id.gridLayout)
    GridLayout gridLayout;
    private BaseActivity baseActivity;

    public ModeDialog(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mode);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // MATCH_PARENT, so the window covers the whole screen, and the transparent
        // background keeps the default dialog frame from showing.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
        // A null listener makes req route the response to initData, which fills this grid.
        req(null);
    }

    /**
     * With a listener, the raw response goes only to that listener and the grid is left alone.
     * Responses that arrive after the activity is finishing or destroyed are dropped, so no view
     * of a dead activity is touched.
     */
    public void req(final HttpCallback listener) {
        this.baseActivity.getRequest("/tvapi/index/getModes", new HttpCallback() {
            @Override // com.dorvidor.net.HttpCallback
            public void onSuccess(BasePojo pojo) {
                if (!ModeDialog.this.baseActivity.isFinishing() && !ModeDialog.this.baseActivity.isDestroyed()) {
                    if (listener != null) {
                        listener.onSuccess(pojo);
                    } else {
                        ModeDialog.this.initData(pojo);
                    }
                }
            }
        });
    }

    private void initData(BasePojo pojo) {
        JSONArray jsonArray;
        if (this.gridLayout == null) {
            return;
        }
        // Only code 1 counts as success. Any other code shows the server's msg as a toast and
        // closes the dialog.
        if (pojo.code == 1) {
            try {
                // pojo.data is converted to a string and parsed as a JSON array. A parse failure
                // leaves jsonArray null, which closes the dialog below.
                jsonArray = new JSONArray(pojo.data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = null;
            }
            if (jsonArray == null) {
                if (!this.baseActivity.isDestroyed()) {
                    dismiss();
                }
                return;
            }
            try {
                // Any exception while mapping the elements or building the grid closes the dialog.
                List<ModeItem> items = GsonUtils.parseJsonArrayWithGson(jsonArray.toString(), ModeItem.class);
                setData(items);
                return;
            } catch (Exception e) {
                if (!this.baseActivity.isDestroyed()) {
                    dismiss();
                    return;
                }
                return;
            }
        }
        CustomToast.makeText(this.baseActivity, pojo.msg, Toast.LENGTH_LONG).show();
        if (!this.baseActivity.isDestroyed()) {
            dismiss();
        }
    }

    private void setData(List<ModeItem> items) {
        // Integer.MIN_VALUE leaves the start undefined, so GridLayout places the cells in order.
        // Weight 1 on both axes shares the spare space evenly, and with width 0 below, each cell's
        // width comes from the weight rather than from its content.
        GridLayout.Spec columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
        GridLayout.Spec rowSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
        // Clearing first means a repeated call rebuilds the grid instead of appending to it.
        this.gridLayout.removeAllViews();
        int i = 0;
        while (true) {
            if (i < items.size()) {
                ModeItem item = items.get(i);
                // Items without an icon get no cell, so 5 items with one blank icon give 4 cells.
                if (TextUtils.isEmpty(item.getIcon())) {
                    i++;
                } else {
                    View view = getLayoutInflater().inflate(R.layout.item_layout_mode, this.gridLayout, false);
                    // Every cell shares this id, and onClick checks it to tell mode cells apart.
                    // The ModeItem itself travels in the R.id.value tag.
                    view.setId(R.id.mode_item_view);
                    SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                    UIText2 text = (UIText2) view.findViewById(R.id.text);
                    icon.setImageURI(Uri.parse(Constants.getUrl(this.baseActivity, item.getIcon())));
                    text.setMarqueeText(true);
                    text.setText(item.getName());
                    view.setTag(R.id.value, item);
                    view.setOnClickListener(this);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.width = 0;
                    layoutParams.columnSpec = columnSpec;
                    layoutParams.rowSpec = rowSpec;
                    layoutParams.leftMargin = AutoSizeUtils.dp2px(getContext(), 20.0f);
                    layoutParams.rightMargin = AutoSizeUtils.dp2px(getContext(), 20.0f);
                    layoutParams.bottomMargin = AutoSizeUtils.dp2px(getContext(), 20.0f);
                    // The cell of the current mode takes focus, so focus starts on the active
                    // mode.
                    if (Constants.modeId == item.getId()) {
                        view.requestFocus();
                    }
                    GridLayout gridLayout = this.gridLayout;
                    gridLayout.addView(view, layoutParams);
                    i++;
                }
            } else {
                this.gridLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ModeItem item;
        if (v.getId() == R.id.mode_item_view && v.getTag(R.id.value) != null && (item = (ModeItem) v.getTag(R.id.value)) != null) {
            // Picking the mode that is already active only closes the dialog; nothing is saved or
            // reset.
            if (Constants.modeId == item.getId()) {
                if (!this.baseActivity.isDestroyed()) {
                    dismiss();
                    return;
                }
                return;
            }
            // The id is written to the app_config preferences and to Constants.modeId before the
            // helper reset and the listener call, so both of them see the new mode.
            SPUtils.saveInt(getContext(), "app_config", "mode_id", item.getId());
            Constants.modeId = item.getId();
            RetrofitHelper.getInstance(App.getInstance()).setInit();
            BaseActivity baseActivity = this.baseActivity;
            // The activity is notified only if it implements OnModeChangeListener.
            if (baseActivity instanceof BaseActivity.OnModeChangeListener) {
                ((BaseActivity.OnModeChangeListener) baseActivity).onModeChange(item);
            }
            if (!this.baseActivity.isDestroyed()) {
                dismiss();
            }
        }
    }
}
