/*
 * A sports tab that can nest child tabs and list selectable days, with a default child tab id and
 * a selection flag.
 */
package com.dorvidor.sinzartv.bean;

import java.util.ArrayList;

public class SportsBean {
    public int id;
    public String text;
    public int match_id;
    public String icon;
    public String icon_active;
    public String bk_logo;
    public String current_day;
    public int has_date_plan;

    public ArrayList<SportsBean> child_tabs;
    public int child_def_tab_id;
    public ArrayList<SportsDay> days;

    public boolean selected;
}
