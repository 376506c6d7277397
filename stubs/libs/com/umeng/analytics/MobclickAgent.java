/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (an outside statistics service): keeps the
 * signed-in profile and the page mode the app sets, sends nothing. Written from its callers (App,
 * the login dialogs and screens, the sign-out screens).
 */
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    static PageMode pageMode = PageMode.AUTO;
    static String provider;
    static String userId;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String via, String id) {
        provider = via;
        userId = id;
    }

    public static void onProfileSignOff() {
        provider = null;
        userId = null;
    }
}
