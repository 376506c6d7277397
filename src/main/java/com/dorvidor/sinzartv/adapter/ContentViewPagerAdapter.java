/*
 * Builds one fragment page for each tab in the data list and adds a remote-control key tips page
 * at the end. Each tab's localType selects which fragment class its page uses. Tabs with any other
 * localType get a home content page built from their position and id.
 */
package com.dorvidor.sinzartv.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorvidor.sinzartv.bean.TabBean;
import com.dorvidor.sinzartv.fragment.CategoryFragment;
import com.dorvidor.sinzartv.fragment.EduFragment;
import com.dorvidor.sinzartv.fragment.FifaFragment;
import com.dorvidor.sinzartv.fragment.HomeContentFragment;
import com.dorvidor.sinzartv.fragment.RemoteControlKeyTipsFragment;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.List;

public class ContentViewPagerAdapter extends SmartFragmentStatePagerAdapter {

    private static final String TAG = "ContentViewPagerAdapter";
    private List<TabBean> dataBeans;
    private FrescoUtils frescoUtils;

    public ContentViewPagerAdapter(FragmentManager manager, final FrescoUtils frescoUtils) {
        super(manager);
        this.frescoUtils = frescoUtils;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // The final position is always the tips page; for example, with 3 tabs, positions 0 to 2
        // are tabs and position 3 is the tips page.
        if(position==getCount()-1){
            fragment = RemoteControlKeyTipsFragment.Companion.newInstance();
        }else{
            TabBean dataBean = dataBeans.get(position);
            // A localType other than "all", "edu" or "fifa" falls through to the home content
            // page.
            switch (dataBean.localType){
                case "all":
                    fragment = CategoryFragment.newInstance(false, null, frescoUtils);
                    break;
                case "edu":
                    fragment = EduFragment.newInstance();
                    break;
                case "fifa":
                    fragment = FifaFragment.newInstance(frescoUtils);
                    break;
                default:
                    fragment = HomeContentFragment.newInstance(position, String.valueOf(dataBean.id), frescoUtils);
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Before any data is set there are no pages at all, not even the tips page; once data is
        // set the count is the tab count plus one.
        return dataBeans==null? 0 : dataBeans.size()+1;
    }

    public void setData(List<TabBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

}
