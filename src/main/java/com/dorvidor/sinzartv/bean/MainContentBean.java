/*
 * Describes one menu section: its display ui type, sort order, request type and parameters, and
 * the DataBean items it shows. Whether a "more" link appears comes from isShowMore.
 */
package com.dorvidor.sinzartv.bean;

import java.util.List;

public class MainContentBean {

    public int id;        // 菜单对应的id
    public String name;   // 菜单对应名称
    public String src;    // 预留字段
    public String src1;   // 预留字段
    public int srcRes;
    public String labels; // 预留字段
    public int ui_type;   // 菜单对应展示ui 如：9 和 2
    public int sort;      // 菜单对应排序
    public String url;    // 菜单对应url
    public String data_type;   // 对应请求接口类型指令，可参考App端公共菜单栏以及分组信息
    public String data_params; // 对应请求接口参数指令，可参考App端公共菜单栏以及分组信息
    //data_method	否	String	预留字段
    //data_limit	否	int	预留字段,限制请求接口条数
    public String data_method;
    public int data_limit;
    public int open_type; // 预留字段标记固定展示，如全部、最新、排行榜
    public String more_url; // 预留字段,列表，公共栏展示“更多”对应url
    public String more_params; // 预留字段,列表，公共栏展示“更多”对应接口参数
    public Extra extra;    // 一些动态判断，标记字段
    public int spanCount = 1;

    private boolean show_more;

    /**
     * Returns true if show_more was set, or if data_params is exactly "type=new". For example,
     * show_more false with data_params "type=new" still returns true, while null data_params
     * returns false.
     */
    public boolean isShowMore() {
        if (show_more)
            return true;
        else if (null != data_params && data_params.equals("type=new"))
            return true;
        else {
            return false;
        }
    }

    public void setShowMore(boolean show_more) {
        this.show_more = show_more;
    }

    public List<DataBean> data;

    public class Extra {
        public String type = "1";

    }
}
