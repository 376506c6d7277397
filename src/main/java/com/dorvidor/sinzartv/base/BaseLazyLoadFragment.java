package com.dorvidor.sinzartv.base;

import com.dorvidor.sinzartv.fragment.BaseFragment;

/**
 * A page of the home pager that loads its data when asked: the host calls fetchData when the
 * page's tab is chosen or the network comes back.
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    public abstract void fetchData();
}
