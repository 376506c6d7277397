package com.dorvidor.sinzartv.bean;

/**
 * Match fields as listed below; fs_A and fs_B are the current scores, and live_status holds live,
 * end or preview.
 */
public class FIFAItemBean {

    /**
     * name	String	名称
     * labels	String	标签
     * round_name	String	分组+赛制 如：小组赛 A组 1轮
     * detail	String	简介
     * status	String	比赛状态
     * has_highlights	int	是否集锦
     * has_replay	int	是否回放
     * url	String	播放地址
     * team_A_name	String	team_A名称
     * team_B_name	String	team_B名称
     * team_A_logo	String	主队logo
     * team_B_logo	String	客队logo
     * banner_img	String	封面图
     * bk_logo	String	背景图
     * source	String	直播来源
     * date_utc	String	赛程日期
     * time_utc	String	比赛时间
     * is_open	int	是否静态落地页(0不静态1静态)
     * live_status	String	live：进行中；end：已结束；preview:即将开赛
     * start_bg_time	String	倒计时
     * start_play	String	隐藏标题1
     * end_play	String	隐藏标题2
     * fs_A  int     当前主队比分
     * fs_B  int     客队比分
     */

    public int id;
    public int has_highlights;
    public int has_replay;
    /**
     * is_open is 0 or 1, and 1 means a static landing page.
     */
    public int is_open;
    public int fs_A;
    public int fs_B;
    public String name;
    public String labels;
    public String round_name;
    public String detail;
    public String status;
    public String url;
    public String match_title;
    public String source;
    public String source_tags;
    public String type;
    public String bk_logo;
    public String team_A_name;
    public String team_B_name;
    public String team_A_logo;
    public String team_B_logo;
    public String banner_img;
    public String date_utc;
    public String time_utc;
    public String live_status;
    public String start_bg_time;
    public String start_play;
    public String end_play;
}
