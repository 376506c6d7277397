/*
 * Models a signed-in user. vip_info, bind_mobile and bind_wechat fill nested objects, and the
 * other fields keep their starting values until they are set.
 */
package com.dorvidor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserModel {

    public int  id;
    public int  is_temporary=0;
    public String name="";
    public String avatar="";
    public int sex=1;
    public String token="";
    public String phone="";
    public int vip_day=0;
    public String mobile="";
    public int no_password=0;

    @SerializedName("vip_info")
    public VipInfo vipInfo;

    private boolean isVip;

    public String channel;
    public int rule;
    public String url;
    public boolean is_first_active;
    public String cacheTime;

    @SerializedName("bind_mobile")
    private BindMobile bindMobile;

    @SerializedName("bind_wechat")
    private BindWechat bindWechat;

    public String getVisibleMobile(){
        // When mobile is null or empty, this returns the id as text instead. For example, id 42
        // with mobile "" gives "42".
        return TextUtils.isEmpty(mobile) ? (""+id) : mobile;
    }

    public BindMobile getBindMobile() {
        return bindMobile;
    }

    public BindWechat getBindWechat() {
        return bindWechat;
    }

    public boolean isDeveloper(){
        // Only rule values 1 and 2 qualify. Any other value, including the default 0, gives false.
        return rule==1 || rule== 2;
    }

    public boolean isVip(){
        return isVip;
    }
}
