package com.dorvidor.sinzartv.base;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * Base of the home rows: no zoom, shadow or dimming of its own, so each row type sets up the focus
 * effect it wants in initializeRowViewHolder.
 */
public class BaseListRowPresenter extends ListRowPresenter {

    private BaseOnItemViewClickedListener onItemViewClickedListener;

    public BaseListRowPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_NONE);
        setShadowEnabled(false);
        setSelectEffectEnabled(false);
    }

    /** One item click listener for every row of this presenter, the last one set. */
    public void setOnItemViewClickedListener(BaseOnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        // Set before the row's items are bound, so their views get the click handler.
        if (onItemViewClickedListener != null) holder.setOnItemViewClickedListener(onItemViewClickedListener);
        super.onBindRowViewHolder(holder, item);
    }
}
