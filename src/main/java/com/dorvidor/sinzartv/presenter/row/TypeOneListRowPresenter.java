/*
 * Leanback row presenter whose row view holder setup only defers to the base list row presenter.
 */
package com.dorvidor.sinzartv.presenter.row;

import androidx.leanback.widget.RowPresenter;

import com.dorvidor.sinzartv.base.BaseListRowPresenter;

public class TypeOneListRowPresenter extends BaseListRowPresenter {

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
    }
}
