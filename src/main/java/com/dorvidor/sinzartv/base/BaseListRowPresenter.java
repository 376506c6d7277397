package com.dorvidor.sinzartv.base;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;

/**
 * Base of the home rows: no zoom, shadow or dimming of its own, so each row type sets up the focus
 * effect it wants in initializeRowViewHolder.
 */
public class BaseListRowPresenter extends ListRowPresenter {

    public BaseListRowPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_NONE);
        setShadowEnabled(false);
        setSelectEffectEnabled(false);
    }
}
