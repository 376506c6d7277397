/*
 * A full-screen dialog with a transparent background that lists DialogSelectionItem rows in a
 * vertical RecyclerView under an optional title. The caller constructs it with a data type and a
 * title resource, may call setFixed and setOnItemSelectedListener, and then calls init(list). init
 * marks the default row, refreshes the adapter and focuses the first row 200 ms later. A click
 * hands the row's item and the data type to the listener. In non-fixed mode, the click also moves
 * the selected state and default flag to that row, animates its icon away and dismisses the dialog
 * 400 ms later.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.language.LangManager;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.Collections;
import java.util.List;

public class SelectionDialog<T> extends AppCompatDialog implements View.OnClickListener, ScaleLinearLayout.OnMyFocusChangeListener {

    /**
     * These values are passed back to the listener as the type argument. The dialog itself never
     * branches on them.
     */
    public static final int DATA_TYPE_UNDEFINED = -1;
    public static final int DATA_TYPE_SEEK_FORWARD = 1;
    public static final int DATA_TYPE_BANNER_ONE_BUTTONS_VISIBLE = 2;
    public static final int DATA_TYPE_BANNER_TWO_BUTTONS_VISIBLE = 3;
    public static final int DATA_TYPE_MUQEDDIME_JUMP = 4;
    public static final int DATA_TYPE_SYSTEM_SETTING = 5;
    public static final int DATA_TYPE_FEEDBACK = 6;
    public static final int DATA_TYPE_QUALITY = 7;
    public static final int DATA_TYPE_PLAYER= 8;


    private final SelectionAdapter adapter = new SelectionAdapter();

    /**
     * Never null, because init(list) swaps a null list for the empty one. The reference is kept as
     * given, not copied.
     */
    private List<DialogSelectionItem<T>> selectionItems = Collections.emptyList();
    private int dataType = DATA_TYPE_UNDEFINED;
    /**
     * Fixed mode shows each item's own tinted icon and leaves the dialog open after a click;
     * otherwise the rows act as radio buttons. The flag is read at bind and click time, so set it
     * before init.
     */
    private boolean isFixed;
    private RecyclerView container;
    /**
     * Adapter index of the row marked selected, or -1 when no item is default.
     */
    private int selectedPosition = -1;
    private OnSelectionDialogItemSelectedListener<? super T> onItemSelectedListener;

    /**
     * One main-looper Handler shared by every instance. The delayed focus and dismiss runnables
     * are posted on it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRun = this::dismiss;
    /**
     * The item whose default flag is set. The flag moves off it when another row is clicked.
     */
    private DialogSelectionItem<T> defaultItem;
    private View rootView;
    private int titleResourceId;

    public interface OnSelectionDialogItemSelectedListener<T> {
        /**
         * 当选中了一个选项时 / Called when an item is selected
         *
         * @param item 所选选项 / Selected item
         * @param type 对话框的数据类型 / Data type of the dialog
         */
        void OnSelectionDialogItemSelected(DialogSelectionItem<? extends T> item, int type);

    }

    /**
     * Holds whichever view was most recently bound at adapter position 0, and serves as the
     * preferred first focus target.
     */
    private View firstItemView;

    public SelectionDialog(@NonNull Context context, int dataType, int titleResourceId) {
        super(context);
        this.dataType = dataType;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selection_list, null);
        setContentView(view);
        container = view.findViewById(R.id.list_container);
        container.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        container.setAdapter(adapter);
        rootView = view.findViewById(R.id.root);
        Window window = getWindow();
        // Setting both dimensions to MATCH_PARENT and giving the window a transparent background
        // lets the inflated layout fill the screen and draw its own backdrop.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.titleResourceId = titleResourceId;

    }

    public void init(List<DialogSelectionItem<T>> list) {
        selectionItems = list == null ? Collections.emptyList() : list;
        // Row layout direction follows the language setting from LangManager.
        container.setLayoutDirection(LangManager.getInstance().getLayoutDirection());

        // A title id of 0 or below hides the title view instead of setting its text.
        if(titleResourceId > 0){
            ((TextView)findViewById(R.id.title)).setText(LangManager.getString(titleResourceId));
        }else{
            findViewById(R.id.title).setVisibility(View.GONE);
        }
        init();
    }

    @Override
    public void show() {
        super.show();
    }

    private void init(){
        defaultItem = null;
        selectedPosition = -1;
        firstItemView = null;
        // The loop does not stop at the first match, so with several default items the last one
        // becomes the selection. With none, the fields stay null and -1.
        for (int i = 0; i < selectionItems.size(); i++) {
            DialogSelectionItem<T> item = selectionItems.get(i);
            if (item.isDefault()) {
                defaultItem = item;
                selectedPosition = i;
            }
        }
        adapter.notifyDataSetChanged();
        container.scrollToPosition(0);
        // Rows are bound only on the next layout after notifyDataSetChanged. The delay lets row 0
        // exist before focus is requested.
        handler.postDelayed(this::requestFirstItemFocus, 200);
    }

    private void requestFirstItemFocus() {
        // With no items there is nothing to focus. Otherwise the cached row-0 view is tried first,
        // then the holder at position 0; if neither exists yet, no row gets focus.
        if (selectionItems.isEmpty()) {
            return;
        }
        if (firstItemView != null) {
            firstItemView.requestFocus();
        } else {
            RecyclerView.ViewHolder viewHolder = container.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // The tag is the item set in onBindViewHolder. A view without it is ignored, so the
        // unchecked cast is reached only for bound rows.
        Object val = v.getTag(R.id.value);
        if (val != null) {
            DialogSelectionItem<T> item = (DialogSelectionItem<T>) val;

            if (onItemSelectedListener != null) {
                // The listener runs in both modes and before the selection moves, so it sees the
                // item's default flag as it was.
                onItemSelectedListener.OnSelectionDialogItemSelected(item, dataType);
            }
            if (!isFixed) {
                if (selectedPosition != -1) {
                    // The previous row may be scrolled off and have no holder. It is still cleared
                    // on its next bind, because onBindViewHolder sets the selected state from
                    // isDefault, which is reset below.
                    RecyclerView.ViewHolder viewHolder = container.findViewHolderForAdapterPosition(selectedPosition);
                    if (viewHolder != null) {
                        viewHolder.itemView.setSelected(false);
                    }
                }
                // v is a direct child of the RecyclerView, so its adapter position identifies the
                // clicked row.
                selectedPosition = container.getChildAdapterPosition(v);
                v.setSelected(true);

                if (defaultItem != null) {
                    defaultItem.setDefault(false);
                }

                defaultItem = item;
                defaultItem.setDefault(true);

                AppCompatImageView icon = v.findViewById(R.id.icon);

                // Fades the icon from full to zero alpha while scaling it from 1 to 1.5 over 200
                // ms. onBindViewHolder resets alpha and scale so that a recycled row shows the
                // icon again.
                ViewAnimator.animate(icon)
                        .alpha(1f, 0f)
                        .duration(200)
                        .scale(1f, 1.5f)
                        .start();
                // The dismiss is posted for 400 ms, after the 200 ms icon animation has ended.
                handler.postDelayed(hideRun, 400);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // bringToFront moves the focused row to the end of its parent's child order, so it is
        // drawn over its neighbours.
        if(hasFocus){
            v.bringToFront();
        }
    }

    public View getRootView() {
        return rootView;
    }

    private class SelectionAdapter extends RecyclerView.Adapter<SelectionViewHolder> {
        @NonNull
        @Override
        public SelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection_list_item, parent, false);
            return new SelectionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectionViewHolder viewHolder, int position) {
            DialogSelectionItem<T> item = selectionItems.get(position);
            // The root of selection_list_item must be a ScaleLinearLayout; otherwise this cast
            // throws, and the focus callback is attached through it.
            ScaleLinearLayout v = (ScaleLinearLayout) viewHolder.itemView;
            // The selected state comes from the item's default flag, so a rebound row always
            // matches the current selection.
            v.setSelected(item.isDefault());
            v.setTag(R.id.value, item);
            v.setOnClickListener(SelectionDialog.this);
            v.setMyFocusChangeListener(SelectionDialog.this);
            viewHolder.icon.setAlpha(1f);
            viewHolder.icon.setScaleX(1f);
            viewHolder.icon.setScaleY(1f);
            viewHolder.icon.setVisibility(View.VISIBLE);
            // Fixed mode tints the item's iconRes with the fixed-item colour list and hides the
            // icon when the id is 0 or below. Otherwise the radio drawable is shown, tinted by a
            // colour state list that follows the row's state.
            if (isFixed) {
                if (item.getIconRes() > 0) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), item.getIconRes());
                    if (drawable != null) {
                        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(getContext(), R.color.selection_list_fixed_item_icon_tint));
                    }
                    viewHolder.icon.setImageDrawable(drawable);
                } else {
                    viewHolder.icon.setImageDrawable(null);
                    viewHolder.icon.setVisibility(View.GONE);
                }
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_radio_checked);
                if (drawable != null) {
                    DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(getContext(), R.color.selection_list_icon_tint));
                }
                viewHolder.icon.setImageDrawable(drawable);
            }
            // The second icon is shown only when the item gives a positive resource id.
            if(item.getIconRes2() > 0){
                viewHolder.icon2.setImageDrawable(ContextCompat.getDrawable(getContext(), item.getIconRes2()));
                viewHolder.icon2.setVisibility(View.VISIBLE);
            }else{
                viewHolder.icon2.setImageDrawable(null);
                viewHolder.icon2.setVisibility(View.GONE);
            }

            viewHolder.text.setTextDirection(LangManager.getInstance().getTextDirection());
            viewHolder.text.setText(item.getText());
            // An empty or null summary hides the summary line.
            if (TextUtils.isEmpty(item.getSummary())) {
                viewHolder.summary.setText(null);
                viewHolder.summary.setVisibility(View.GONE);
            } else {
                viewHolder.summary.setText(item.getSummary());
                viewHolder.summary.setVisibility(View.VISIBLE);
            }



            if (position == 0) {
                firstItemView = v;
            }
        }

        @Override
        public int getItemCount() {
            return selectionItems.size();
        }
    }

    private static class SelectionViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView icon;
        private final AppCompatImageView icon2;
        private final TextView text;
        private final TextView summary;

        private SelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            icon2 = itemView.findViewById(R.id.icon2);
            text = itemView.findViewById(R.id.text);
            summary = itemView.findViewById(R.id.summary);
        }
    }

    /**
     * Takes effect at the next bind and click. Rows already bound keep their icons until they are
     * rebound.
     */
    public void setFixed(boolean isFixed) {
        this.isFixed = isFixed;
    }

    public void setOnItemSelectedListener(OnSelectionDialogItemSelectedListener<? super T> listener) {
        this.onItemSelectedListener = listener;
    }

}
