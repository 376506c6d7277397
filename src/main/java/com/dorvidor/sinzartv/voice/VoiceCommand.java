package com.dorvidor.sinzartv.voice;

/**
 * Voice command codes; each constant's trailing comment names its action. Values are unique and
 * unordered.
 */
public class VoiceCommand {
    public static final int BACK = 10008;//后退
    public static final int FULL_SCREEN_MODE = 10023;//全屏
    public static final int NEXT_PAGE = 10021;//下一页
    public static final int PAUSE = 10006;//暂停/播放
    public static final int PLAY = 10001;//播放
    /**
     * Plays the numbered episode given with the command.
     */
    public static final int PLAY_FROM_NUM = 10077;//p对应集数播放第一部	
    public static final int PREV_PAGE = 10022;//上一页
    public static final int W_COLLECTIONS = 10015;//我的收藏
    public static final int W_RANKED = 10011;//热播电影
    public static final int W_RECENTLY = 10014;//最近浏览
    public static final int W_RECOMMEND = 10010;//我的推荐
    public static final int W_SEARCH = 10007;//搜索
    public static final int W_TODAY = 10009;//今日免费
    public static final int LOGIN = 10020;//登录
    public static final int LOGOUT = 10019;//退出登录
    public static final int PREV_SET = 10003;//上一部
    public static final int NEXT_PART = 10004;//下集
    public static final int NEXT_SET = 10002;//下一部
    public static final int PREV_PART = 10005;//上集
    public static final int TAB_CHANGE = 10016;//切换标签
    public static final int W_CATS = 10012;//电影分类/剧集分类
    public static final int W_VIP = 10013;//我的会员
    public static final int ADD_COLLECTION = 10017;//收藏
    public static final int PERFORM_CLICK = 10018;//点击页面
}
