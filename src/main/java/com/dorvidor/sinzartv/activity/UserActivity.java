/*
 * Builds the account and settings screen: it shows the signed-in user's avatar, name, VIP days and
 * masked mobile number, and lets the user change stored playback and banner preferences and open
 * system or in-app settings pages. onCreate runs _init, which calls init() to inflate and bind the
 * layout, then fills in user info. Each preference is stored in the "app_config" preferences as
 * Gson JSON of a DialogSelectionItem and mirrored in a default*Item field. A numeric selection
 * type (1 to 5) links each SelectionDialog to its branch in OnSelectionDialogItemSelected. User
 * info is drawn from ModelUtils on create, resume and refresh callbacks, and a server refresh is
 * requested when a stored timestamp says one is due.
 */
package com.dorvidor.sinzartv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.settings.BoxSettingsActivity;
import com.dorvidor.sinzartv.activity.settings.ConnectionSettingActivity;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.dialog.MobileBindDialog;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.DataClearManager;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.SelectionDialog;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import xyz.doikki.videocontroller.PlayerUtils;

/**
 * Registers itself as the click, yes/no, user-info, language, player and selection-dialog
 * listener, so the base class and every SelectionDialog created here call back into this one
 * instance.
 */
public class UserActivity extends BaseOptActivity implements View.OnClickListener,
        BaseActivity.OnYesNoClickListener, BaseActivity.OnRefreshUserInfoListener,
        BaseActivity.OnRefreshLangListener, BaseActivity.OnRefreshPlayerListener, SelectionDialog.OnSelectionDialogItemSelectedListener {
    private final static String TAG = UserActivity.class.getSimpleName();

    @BindView(R.id.userInfoView)
    LinearLayout userInfoView;

    @BindView(R.id.avatarImg)
    AppCompatImageView avatarImg;

    @BindView(R.id.userName)
    UIText userName;

    @BindView(R.id.vipTv)
    TextView vipTv;

    @BindView(R.id.mobileTv)
    TextView mobileTv;

    @BindView(R.id.logRegTv)
    TextView logRegTv;

    @BindView(R.id.bindMobileBtn)
    View bindMobileBtn;

    @BindView(R.id.player_icon)
    AppCompatImageView playerIcon;

    @BindView(R.id.playerBtn)
    View playerBtn;

    @BindView(R.id.langBtn)
    View langBtn;

    @BindView(R.id.quality_name)
    UIText qualityName;

    @BindView(R.id.player_name)
    UIText playerName;

    @BindView(R.id.player_info)
    LinearLayout playerInfoLayout;

    @BindView(R.id.other_lang)
    TextView otherLangNameTv;

    @BindView(R.id.userGridLayout)
    GridLayout gridLayout;

    @BindView(R.id.seek_forward_name)
    UIText seekForwardName;

    @BindView(R.id.banner_buttons_one_name)
    UIText bannerButtonsOneVisibleName;
    @BindView(R.id.banner_buttons_two_name)
    UIText bannerButtonsTwoVisibleName;
    @BindView(R.id.jump_se_name)
    UIText muqeddimeJumpName;

    @BindView(R.id.curr_version)
    TextView currVersionTv;

    @BindView(R.id.version_name)
    TextView versionTv;

    @BindView(R.id.copyright)
    TextView copyRightTv;

    @BindView(R.id.cache_size)
    TextView cacheSize;

    @BindView(R.id.settingsTv)
    TextView settingsName;

    @BindView(R.id.deviceInfo)
    TextView deviceInfo;

    /**
     * Each selection dialog is created on its first click and then reused; the items are rebuilt
     * and passed to init() before every show.
     */
    private SelectionDialog seekForwardSelectionDialog;
    private SelectionDialog bannerOneButtonsVisibleDialog;
    private SelectionDialog bannerTwoButtonsVisibleDialog;
    private SelectionDialog muqeddimeJumpDialog;
    /**
     * Protected so subclasses can reach the system-settings dialog; it is created lazily in
     * onClick like the others.
     */
    protected SelectionDialog systemSettingDialog;

    /**
     * Logout confirmation built in init(); the answer comes back through OnYesNoDialogClick.
     */
    private Dialog logOutDialog;
    /**
     * Current choices, loaded from preferences by the setDefault*Name methods and replaced by the
     * selected item in OnSelectionDialogItemSelected; onClick reads them to mark which item is
     * preselected.
     */
    private DialogSelectionItem<Integer> defaultSeekForwardItem;
    private DialogSelectionItem<Boolean> defaultBannerOneButtonsVisibleItem;
    private DialogSelectionItem<Boolean> defaultBannerTwoButtonsVisibleItem;
    private DialogSelectionItem<Boolean> defaultMuqeddimeJumpItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _init();
    }

    /**
     * Common entry used by onCreate and by onRefreshLang, so a language change goes through the
     * same layout and binding path again.
     */
    private void _init() {
        // init() is skipped for BoxSettingsActivity instances, while setUserInfo() runs for every
        // instance.
        if (!(this instanceof BoxSettingsActivity)) {
            init();
        }
        setUserInfo();
    }

    /**
     * Order matters: setContentView and ButterKnife.bind must come before any method that touches
     * bound views, and initView reads the stored preferences to fill in the labels.
     */
    protected void init() {
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        initFlavorViews();
        initView();
        initListener();
        logOutDialog = initYesNoDialog(LangManager.getString(R.string.rastinla_qikinamsiz),
                LangManager.getString(R.string.hee), LangManager.getString(R.string.yaq));
        // Only calls the server when logged in, online and a refresh is due; the voice setup uses
        // TAG as its key.
        _refreshUserInfo();
        initVoiceRec(TAG);

        // When logged out, focus moves to the login button after 200 ms; the callback checks the
        // activity is still alive and the view still bound, since it can fire after the screen
        // closes.
        if (!ModelUtils.getInstance().isLogin()){
            updateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        if (logRegTv==null)return;
                        logRegTv.requestFocus();
                    }
                }
            },200);
        }
    }

    /**
     * Hides the second banner-buttons row and shows the network diagnosis entry, then asks the
     * grid for a new layout 400 ms later so it takes the hidden cell into account.
     */
    private void initFlavorViews() {
        findViewById(R.id.bannerButtonsTwoBtn).setVisibility(View.GONE);
        findViewById(R.id.networkDiag).setVisibility(View.VISIBLE);
        updateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridLayout.requestLayout();
            }
        }, 400);
    }

    private void initView() {
        versionTv.setText(this.getVersionName());
        try {
            copyRightTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.copyright2),
                    Calendar.getInstance().get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the player name and the seek, banner and skip preferences from storage and writes
        // their labels.
        setDefaultDialogItemNames();

        AppConfig appConfig = AppConfigUtils.getInstance(this).getConfig();
        // The language button is hidden when there is no config, no language list, or exactly one
        // language, since there is nothing to switch to.
        if (appConfig == null || appConfig.getLang() == null || appConfig.getLang().size() == 1) {
            langBtn.setVisibility(View.GONE);
        }

        if (appConfig != null){
            boolean isHuanshiOnline = appConfig.HUANSHI_ONLINE;
        }

        // otherLangNameTv gets one of two fixed labels, chosen by isUg().
        if (LangManager.getInstance().isUg()) {
            otherLangNameTv.setText("简体中文");

        } else {
            otherLangNameTv.setText("ئۇيغۇرچە");
        }
        initViewDirection();
        setCacheSize();
    }

    /**
     * Puts the settings icon on the right of the label in RTL layouts and on the left otherwise,
     * then copies LangManager's layout and text direction onto the view.
     */
    private void initViewDirection() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_setting_filling);
        if (LangManager.getInstance().isRtl()) {
            settingsName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            settingsName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        settingsName.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        settingsName.setTextDirection(LangManager.getInstance().getTextDirection());
    }

    /**
     * Seek-forward steps in seconds: 0 (the default entry), 5, 10, 15, 20 and 30. The labels after
     * the first are fixed strings chosen by isUg().
     */
    private List<DialogSelectionItem<Integer>> initSeekForwardItems() {
        List<DialogSelectionItem<Integer>> items = new ArrayList<>();

        boolean isUg = LangManager.getInstance().isUg();

        DialogSelectionItem<Integer> item = new DialogSelectionItem<>(LangManager.getString(R.string.setting_seekto_default),
                0);
        items.add(item);

        item = new DialogSelectionItem<>(isUg ? "5 سېكۇنت" : "5秒", 5);
        items.add(item);

        item = new DialogSelectionItem<>(isUg ? "10 سېكۇنت" : "10秒", 10);
        items.add(item);

        item = new DialogSelectionItem<>(isUg ? "15 سېكۇنت" : "15秒", 15);
        items.add(item);

        item = new DialogSelectionItem<>(isUg ? "20 سېكۇنت" : "20秒", 20);
        items.add(item);

        item = new DialogSelectionItem<>(isUg ? "30 سېكۇنت" : "30秒", 30);
        items.add(item);
        return items;
    }

    /**
     * Two choices, true for visible and false for hidden; only the visible item receives
     * defaultVisible as its third constructor argument.
     */
    private List<DialogSelectionItem<Boolean>> initVisibleItems(boolean defaultVisible) {
        List<DialogSelectionItem<Boolean>> items = new ArrayList<>();

        DialogSelectionItem<Boolean> item = new DialogSelectionItem<>(LangManager.getString(R.string.set_visible),
                true, defaultVisible);
        items.add(item);

        item = new DialogSelectionItem<>(LangManager.getString(R.string.set_invisible), false);
        items.add(item);

        return items;
    }

    /**
     * Two choices for the skip setting, true listed first, then false.
     */
    private List<DialogSelectionItem<Boolean>> initMuqeddimeJumpItems() {
        List<DialogSelectionItem<Boolean>> items = new ArrayList<>();

        DialogSelectionItem<Boolean> item = new DialogSelectionItem<>(LangManager.getString(R.string.jump_yes),
                true);
        items.add(item);

        item = new DialogSelectionItem<>(LangManager.getString(R.string.jump_no), false);
        items.add(item);

        return items;
    }


    /**
     * Each item's value is a Settings action string; OnSelectionDialogItemSelected sends some of
     * them to in-app screens and launches the rest as system intents. Rebuilt on every open so the
     * developer entries follow the current user.
     */
    protected List<DialogSelectionItem<String>> initSystemSettingsItems() {
        List<DialogSelectionItem<String>> items = new ArrayList<>();

        DialogSelectionItem<String> item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_net),
                Settings.ACTION_WIFI_SETTINGS, R.drawable.ic_set_networks);
        items.add(item);

        item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_display),
                Settings.ACTION_DISPLAY_SETTINGS, R.drawable.ic_set_display);
        items.add(item);

        item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_audio),
                Settings.ACTION_SOUND_SETTINGS, R.drawable.ic_set_audio);
        items.add(item);

        // Bluetooth and remote-control entries are left out when Build.MODEL matches this model
        // name, ignoring case; a null model keeps them.
        if (android.os.Build.MODEL == null || !android.os.Build.MODEL.equalsIgnoreCase("sinzartv lite")) {
            item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_bluetooth),
                    Settings.ACTION_BLUETOOTH_SETTINGS, R.drawable.ic_set_bluetooth);
            items.add(item);
        }
        item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_time),
                Settings.ACTION_DATE_SETTINGS, R.drawable.ic_set_time);
        items.add(item);

        item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_screensaver),
                Settings.ACTION_DREAM_SETTINGS, R.drawable.ic_settings_system_daydream);
        items.add(item);

        if (android.os.Build.MODEL == null || !android.os.Build.MODEL.equalsIgnoreCase("sinzartv lite")) {
            item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_remote_control),
                    Settings.ACTION_WIRELESS_SETTINGS, R.drawable.ic_set_remote_control);
            items.add(item);
        }

        item = new DialogSelectionItem<>(LangManager.getString(R.string.set_item_nettest),
                Settings.ACTION_NETWORK_OPERATOR_SETTINGS, R.drawable.ic_round_network_check_24);
        items.add(item);

        // The developer branch and the about branch are mutually exclusive: a developer user gets
        // developer options plus full settings, and everyone else, including a logged-out user,
        // gets device info.
        UserModel user = ModelUtils.getInstance().getUser();
        if (user != null && user.isDeveloper()) {
            item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_developer),
                    Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, R.drawable.ic_set_code);
            items.add(item);

            item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_settings),
                    Settings.ACTION_SETTINGS, R.drawable.ic_set_settings);
            items.add(item);
        }
        if (user == null || !user.isDeveloper()) {
            item = new DialogSelectionItem<>(LangManager.getString(R.string.s_set_about),
                    Settings.ACTION_DEVICE_INFO_SETTINGS, R.drawable.ic_set_about);
            items.add(item);
        }

        return items;
    }


    /**
     * Reads the stored seek-forward item; a missing or unparsable value is ignored and falls back
     * to 0. For example, stored JSON with value 10 selects the "10" entry's label.
     */
    private void setDefaultSeekForwardName() {
        String defInfo = SPUtils.getString(this, "app_config", "seek_forward", "");
        if (!TextUtils.isEmpty(defInfo)){
            try {
                defaultSeekForwardItem=new Gson().fromJson(defInfo, new TypeToken<DialogSelectionItem<Integer>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        // The field can already hold a value from a previous call, such as after a language
        // refresh; it is replaced only when parsing gives a new item.
        if (defaultSeekForwardItem==null){
            defaultSeekForwardItem=new DialogSelectionItem<>();
            defaultSeekForwardItem.setValue(0);
        }

        // The label comes from a freshly built item list so it is in the current language, not the
        // text saved in the JSON. If no value matches, the label keeps its previous text.
        List<DialogSelectionItem<Integer>> items = this.initSeekForwardItems();
        for (DialogSelectionItem<Integer> item : items) {
            if (defaultSeekForwardItem.getValue()==item.getValue()) {
                seekForwardName.setText(item.getText());
                break;
            }
        }
    }

    /**
     * The banner-one preference defaults to true (visible) and banner-two to false (hidden) when
     * nothing is stored or the stored JSON fails to parse.
     */
    private void setDefaultBannerButtonsVisibleName() {
        String defInfo = SPUtils.getString(this, "app_config", "banner_1_buttons_visible", "");
        if (!TextUtils.isEmpty(defInfo)) {
            try {
                defaultBannerOneButtonsVisibleItem=new Gson().fromJson(defInfo, new TypeToken<DialogSelectionItem<Boolean>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        if (defaultBannerOneButtonsVisibleItem == null) {
            defaultBannerOneButtonsVisibleItem = new DialogSelectionItem<>();
            defaultBannerOneButtonsVisibleItem.setValue(true);
        }

        // The first item whose value equals the stored one supplies the label, so a stored false
        // shows the hidden item's text.
        List<DialogSelectionItem<Boolean>> items = this.initVisibleItems(defaultBannerOneButtonsVisibleItem.getValue());
        for (DialogSelectionItem<Boolean> item : items) {
            if (defaultBannerOneButtonsVisibleItem.getValue() == item.getValue()) {
                bannerButtonsOneVisibleName.setText(item.getText());
                break;
            }
        }

        // Same load-and-fallback steps for the second banner preference, under its own key.
        defInfo = SPUtils.getString(this, "app_config", "banner_2_buttons_visible", "");
        if (!TextUtils.isEmpty(defInfo)) {
            try {
                defaultBannerTwoButtonsVisibleItem=new Gson().fromJson(defInfo, new TypeToken<DialogSelectionItem<Boolean>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        if (defaultBannerTwoButtonsVisibleItem == null) {
            defaultBannerTwoButtonsVisibleItem = new DialogSelectionItem<>();
            defaultBannerTwoButtonsVisibleItem.setValue(false);
        }

        items = this.initVisibleItems(defaultBannerTwoButtonsVisibleItem.getValue());
        for (DialogSelectionItem<Boolean> item : items) {
            if (defaultBannerTwoButtonsVisibleItem.getValue() == item.getValue()) {
                bannerButtonsTwoVisibleName.setText(item.getText());
                break;
            }
        }
    }

    /**
     * The skip preference defaults to true when nothing usable is stored; the label comes from
     * initMuqeddimeJumpItems in the current language.
     */
    private void setDefaultMuqeddimeJumpName() {
        String defInfo = SPUtils.getString(this, "app_config", "muqeddime_jump", "");
        if (!TextUtils.isEmpty(defInfo)) {
            try {
                defaultMuqeddimeJumpItem=new Gson().fromJson(defInfo, new TypeToken<DialogSelectionItem<Boolean>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        if (defaultMuqeddimeJumpItem == null) {
            defaultMuqeddimeJumpItem = new DialogSelectionItem<>();
            defaultMuqeddimeJumpItem.setValue(true);
        }

        List<DialogSelectionItem<Boolean>> items = this.initMuqeddimeJumpItems();
        for (DialogSelectionItem<Boolean> item : items) {
            if (defaultMuqeddimeJumpItem.getValue() == item.getValue()) {
                muqeddimeJumpName.setText(item.getText());
                break;
            }
        }
    }

    /**
     * Player type strings "1" to "4" each pick an icon; any other non-empty value keeps the
     * current icon. An empty type leaves the icon, the name and the quality text unchanged.
     */
    private void setPlayerName() {
        String playerType = PlayerUtils.getPlayerInConfig(this);
        if (!TextUtils.isEmpty(playerType)) {
            switch (playerType) {
                case "1":
                    playerIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_1));
                    break;
                case "2":
                    playerIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_2));
                    break;
                case "3":
                    playerIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_3));
                    break;
                case "4":
                    playerIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_4));
                    break;
            }
            // The quality text is the suzukliki label, a space, and the stored quality value.
            String quality = PlayerUtils.getPlayerQualityInConfig(this);
            playerName.setText(LangManager.getString(R.string.player));
            qualityName.setText(LangManager.getString(R.string.suzukliki) + " " + quality);

            // The player info row uses RTL when isUg() is true and LTR otherwise.
            if (LangManager.getInstance().isUg()) {
                playerInfoLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                playerInfoLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * On D-pad right from the history button, focus moves to the player button and the event is
     * consumed; every other key and the key-up are passed on.
     */
    private void initListener() {
        findViewById(R.id.hisBtn).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (isFinishing()||isDestroyed()){
                    return false;
                }
                if (findViewById(R.id.playerBtn)==null)return false;
                if (event.getAction()==KeyEvent.ACTION_DOWN &&event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                    findViewById(R.id.playerBtn).requestFocus();
                    return true;
                }
                return false;
            }
        });
        this.setOnYesNoClickListener(this);
    }

    /**
     * Always resets to the logged-out look first, so fields that setLoginUserInfo does not touch
     * for a given user type stay in their empty state.
     */
    private void setUserInfo() {
        this.setEmptyUserInfo();
        UserModel userModel = ModelUtils.getInstance().getUser();
        if (userModel == null)
            return;
        setLoginUserInfo(userModel);
    }

    /**
     * Decides whether to ask the server for fresh user data; it does nothing when logged out or
     * when no network is active.
     */
    private void _refreshUserInfo() {
        if (!ModelUtils.getInstance().isLogin()) {
            return;
        }
        if (!isActiveNetworkConnected())return;
        Date todayDate = Calendar.getInstance().getTime();
        // The timestamp is local time with 14 digits down to the second, the same pattern passed
        // to timesBetween, so the stored and current strings can be compared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String todayStr = dateFormat.format(todayDate);
        // Constants.needRefreshUserInfo forces a request; otherwise one is made when no timestamp
        // is stored or timesBetween returns a positive value.
        if (Constants.needRefreshUserInfo) {
            refreshUserInfoReq(todayStr);
        } else {
            String lastDayStr = SPUtils.getString(this, "app_config", "refreshinfo_daystr", "");
            try {
                if (TextUtils.isEmpty(lastDayStr) || timesBetween(lastDayStr, todayStr, "yyyyMMddHHmmss") > 0) {
                    refreshUserInfoReq(todayStr);
                }
            } catch (Exception e) {
                // A stored timestamp that cannot be compared falls back to refreshing, so bad data
                // never blocks updates.
                e.printStackTrace();
                refreshUserInfoReq(todayStr);
            }
        }
    }

    /**
     * Shows a loading dialog, which is created once and reused, while the base-class
     * refreshUserInfo call runs.
     */
    private void refreshUserInfoReq(final String todayStr) {
        if (refreshInfoDialog == null) {
            refreshInfoDialog = new LoadingDialog(this);
        }
        if (refreshInfoDialog != null && !isFinishing() && !isDestroyed()) {
            refreshInfoDialog.show();
        }
        this.refreshUserInfo(new HttpCallback() {

            // The timestamp is saved only on success, so a failed request is retried on the next
            // visit; the Constants.IS_REFRESHED flag is set only here.
            @Override
            public void onSuccess(BasePojo pojo) {
                if (!isFinishing() && !isDestroyed()) {
                    SPUtils.saveString(UserActivity.this, "app_config", "refreshinfo_daystr", todayStr);
                    Constants.IS_REFRESHED = true;
                }
            }

            // Runs after success or failure: it clears the forced-refresh flag, closes the loader
            // and redraws from whatever user ModelUtils now holds. Unlike setUserInfo, it draws
            // over the current views without resetting them first.
            @Override
            public void onComplete() {
                if (!isFinishing() && !isDestroyed()) {
                    Constants.needRefreshUserInfo = false;
                    if (refreshInfoDialog != null) refreshInfoDialog.dismiss();
                    UserModel userModel = ModelUtils.getInstance().getUser();
                    if (userModel == null) {
                        setEmptyUserInfo();
                        return;
                    }
                    setLoginUserInfo(userModel);
                }
            }
        });
    }

    /**
     * Draws the avatar from Constants.getUrl and falls back to the app icon in Glide when the load
     * fails; Glide is not called on a destroyed activity.
     */
    private void setLoginUserInfo(UserModel userModel) {
        String url = Constants.getUrl(this, userModel.avatar);
        if (!isDestroyed()) {
            Glide.with(avatarImg).load(url).error(R.drawable.app_icon).into(avatarImg);
        }

        // For is_temporary other than 1, the name is shown as "name (id)" and the button becomes
        // logout. For is_temporary 1 the name stays hidden from the earlier reset.
        if (userModel.is_temporary != 1) {
            userName.setVisibility(View.VISIBLE);
            userName.setText(userModel.name + " (" + userModel.id + ")");
            logRegTv.setText(LangManager.getString(R.string.tuichu_denglu));
            logRegTv.setSelected(true);
        }

        // VIP days are shown as at least 1, so a vip_day of 0 still reads as one day.
        if (userModel.isVip()) {
            vipTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.ali_aza_wahti),
                    Math.max(1, userModel.vip_day)));
        } else {
            vipTv.setText(LangManager.getString(R.string.kaitong_vip));
        }

        String mobile = userModel.mobile;
        // Masks the middle digits, for example "13812345678" becomes "138****5678"; this needs a
        // number of at least 11 characters. Temporary users see the bind prompt instead.
        if (!TextUtils.isEmpty(mobile) && userModel.is_temporary != 1) {
            mobileTv.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        } else {
            mobileTv.setText(LangManager.getString(R.string.bind_mobile));
        }

        // Only is_temporary 0 shows the bind button, and the info column weight is reduced from 5
        // to 3.5 to make room for it.
        if (userModel.is_temporary == 0) {
            bindMobileBtn.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userInfoView.getLayoutParams();
            params.weight = 3.5f;
        } else {
            // Any non-zero is_temporary ends with the bind label on logRegTv, replacing the logout
            // text set above.
            logRegTv.setText(LangManager.getString(R.string.bind_mobile));
        }
    }

    /**
     * Logged-out look: app icon avatar, login label, name hidden, default VIP and mobile texts, no
     * bind button and info column weight 5.
     */
    private void setEmptyUserInfo() {
        if (!isDestroyed()) {
            Glide.with(avatarImg).load(R.drawable.app_icon).into(avatarImg);
        }
        logRegTv.setText(LangManager.getString(R.string.liji_login));
        logRegTv.setSelected(false);

        userName.setVisibility(View.GONE);
        vipTv.setText(LangManager.getString(R.string.kaitong_vip));
        mobileTv.setText(LangManager.getString(R.string.bind_mobile));
        bindMobileBtn.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userInfoView.getLayoutParams();
        params.weight = 5f;
    }

    /**
     * User info is redrawn before super.onResume, so state changed elsewhere, such as a login,
     * appears on return to this screen.
     */
    @Override
    protected void onResume() {
        setUserInfo();
        super.onResume();
    }

    @Override
    @Optional
    @OnClick({R.id.systemSet,R.id.vipBtn, R.id.collectBtn, R.id.feedbackBtn,
            R.id.logRegTv, R.id.bindMobileBtn, R.id.playerBtn, R.id.langBtn, R.id.updateBtn,
            R.id.seekForwardBtn, R.id.bannerButtonsOneBtn, R.id.bannerButtonsTwoBtn,
            R.id.networkDiag, R.id.jump_set,R.id.cache_set})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bindMobileBtn:
                // A logged-out user is sent to login first, and the bind dialog opens from the
                // goLogin callback.
                if (!ModelUtils.getInstance().isLogin()) {
                    goLogin(()->{
                        new MobileBindDialog(this).show();
                    });
                    return;
                }
                new MobileBindDialog(this).show();
                break;
            case R.id.logRegTv:
                // A logged-in, non-temporary user gets the logout confirmation; everyone else goes
                // to login.
                if (ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser().is_temporary != 1) {
                    if (logOutDialog != null) logOutDialog.show();
                } else {
                    goLogin(()->{
                        // After login, nothing is shown when there is no user or is_temporary is
                        // 0; for other values a toast is posted with runOnUiThread so it shows on
                        // the main thread whichever thread runs the callback.
                        final UserModel _userModel = ModelUtils.getInstance().getUser();
                        if (_userModel == null) return;
                        if (_userModel.is_temporary == 0) return;
                        runOnUiThread(() -> {
                            if (!isFinishing() && !isDestroyed() && _userModel != null) {
                                CustomToast.makeText(App.getInstance(),
                                        LangManager.getString(R.string.box_activate_merged),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    });
                }
                break;
            case R.id.collectBtn:
                goCollect(0);
                break;
            case R.id.vipBtn:
                goVip(null);
                break;
            case R.id.playerBtn:
                goPlayers();
                break;
            case R.id.langBtn:
                goLang();
                break;
            case R.id.updateBtn:
                // Checks for an app update in the current language; the second argument is always
                // true from this button.
                if (appUpdateManager != null) appUpdateManager.checkUpdate(LangManager.getInstance().lang, true);
                break;
            case R.id.seekForwardBtn:
                if (!isFinishing() && !isDestroyed()) {
                    // Starts from 0 when no item is loaded, then marks the first list item whose
                    // value equals it as the preselected entry.
                    int defaultSeekForwardVal = 0;
                    if (defaultSeekForwardItem != null) {
                        defaultSeekForwardVal = defaultSeekForwardItem.getValue();
                    }
                    if (seekForwardSelectionDialog == null) {
                        seekForwardSelectionDialog = new SelectionDialog<Integer>(this,
                                1, R.string.setting_title_seekto_tips);
                        seekForwardSelectionDialog.setOnItemSelectedListener(this);
                    }
                    List<DialogSelectionItem<Integer>> items = this.initSeekForwardItems();
                    for (DialogSelectionItem<Integer> t : items) {
                        if (t.getValue() == defaultSeekForwardVal) {
                            t.setDefault(true);
                            break;
                        }
                    }
                    seekForwardSelectionDialog.init(items);
                    seekForwardSelectionDialog.show();
                }
                break;
            case R.id.bannerButtonsOneBtn:
                if (!isFinishing() && !isDestroyed()) {
                    // The banner-one dialog (type 2) falls back to true and banner-two (type 3) to
                    // false, matching the defaults used when loading.
                    boolean defaultVisible = true;
                    if (defaultBannerOneButtonsVisibleItem != null) {
                        defaultVisible = defaultBannerOneButtonsVisibleItem.getValue();
                    }
                    if (bannerOneButtonsVisibleDialog == null) {
                        bannerOneButtonsVisibleDialog = new SelectionDialog<Boolean>(this,
                                2,
                                R.string.setting_banner_buttons_tips);
                        bannerOneButtonsVisibleDialog.setOnItemSelectedListener(this);
                    }
                    List<DialogSelectionItem<Boolean>> items = this.initVisibleItems(defaultVisible);
                    for (DialogSelectionItem<Boolean> t : items) {
                        if (t.getValue()==defaultVisible) {
                            t.setDefault(true);
                            break;
                        }
                    }
                    bannerOneButtonsVisibleDialog.init(items);
                    bannerOneButtonsVisibleDialog.show();
                }
                break;
            case R.id.bannerButtonsTwoBtn:
                if (!isFinishing() && !isDestroyed()) {
                    boolean defaultVisible = false;
                    if (defaultBannerTwoButtonsVisibleItem != null) {
                        defaultVisible = defaultBannerTwoButtonsVisibleItem.getValue();
                    }
                    if (bannerTwoButtonsVisibleDialog == null) {
                        bannerTwoButtonsVisibleDialog = new SelectionDialog<Boolean>(this,
                                3,
                                R.string.setting_banner_buttons_tips);
                        bannerTwoButtonsVisibleDialog.setOnItemSelectedListener(this);
                    }
                    List<DialogSelectionItem<Boolean>> items = this.initVisibleItems(defaultVisible);
                    for (DialogSelectionItem<Boolean> t : items) {
                        if (t.getValue()==defaultVisible) {
                            t.setDefault(true);
                            break;
                        }
                    }
                    bannerTwoButtonsVisibleDialog.init(items);
                    bannerTwoButtonsVisibleDialog.show();
                }
                break;
            case R.id.networkDiag:
                // The diagnosis screen opens only with an active network; otherwise a toast
                // explains why nothing happened.
                if (isActiveNetworkConnected()){
                    Intent intent = new Intent(this, NetInfoActivity.class);
                    startActivity(intent);
                }else {
                    CustomToast.makeText(this, LangManager.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.jump_set:
                if (!isFinishing() && !isDestroyed()) {
                    // The skip dialog (type 4) falls back to true, matching
                    // setDefaultMuqeddimeJumpName.
                    boolean defaultVisible = true;
                    if (defaultMuqeddimeJumpItem != null) {
                        defaultVisible = defaultMuqeddimeJumpItem.getValue();
                    }
                    if (muqeddimeJumpDialog == null) {
                        muqeddimeJumpDialog = new SelectionDialog<Boolean>(this,
                                4,
                                R.string.muqeddime_jump_set_tips);
                        muqeddimeJumpDialog.setOnItemSelectedListener(this);
                    }
                    List<DialogSelectionItem<Boolean>> items = this.initMuqeddimeJumpItems();
                    for (DialogSelectionItem<Boolean> t : items) {
                        if (t.getValue()==defaultVisible) {
                            t.setDefault(true);
                            break;
                        }
                    }
                    muqeddimeJumpDialog.init(items);
                    muqeddimeJumpDialog.show();
                }
                break;
            // Type 5 with title 0; setFixed(true) is applied once when the dialog is created.
            case R.id.systemSet:
                if (systemSettingDialog == null) {
                    systemSettingDialog = new SelectionDialog<String>(this,
                            5, 0);
                    systemSettingDialog.setOnItemSelectedListener(this);
                    systemSettingDialog.setFixed(true);
                }
                List<DialogSelectionItem<String>> items = this.initSystemSettingsItems();
                systemSettingDialog.init(items);
                systemSettingDialog.show();
                break;
            case R.id.cache_set:
                // A new CacheAsyncTask is created on every click and given the cacheSize view.
                CacheAsyncTask task = new CacheAsyncTask();
                task.execute(cacheSize);
                break;
        }
    }


    /**
     * Measures the cache size on the shared AsyncTask pool to keep disk work off the main thread,
     * then posts the text back through updateHandler.
     */
    private void setCacheSize() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String size;
            try{
                size = DataClearManager.getTotalCacheSize(this.getApplicationContext());
            }catch (Exception e){
                // Any failure while measuring is shown as "0KB" instead of leaving the label
                // empty.
                size="0KB";
            }

            // The result is dropped when there is no handler, or when the activity has finished or
            // been destroyed by the time the post runs.
            if (updateHandler == null) return;
            String finalSize = size;
            updateHandler.post(() -> {
                if (!isFinishing() && !isDestroyed()) {
                if (cacheSize!=null)cacheSize.setText(finalSize);
                }
            });
        });
    }


    /**
     * selectionType is the number each dialog was created with: 1 seek, 2 banner one, 3 banner
     * two, 4 skip, 5 system settings. Types 1 to 4 save the item as JSON under the same key that
     * the loaders read.
     */
    @Override
    public void OnSelectionDialogItemSelected(DialogSelectionItem selectedItem, int selectionType) {
        switch (selectionType) {
            case 1:
                defaultSeekForwardItem=selectedItem;
                SPUtils.saveString(this,"app_config","seek_forward",new Gson().toJson(selectedItem));
                seekForwardName.setText(selectedItem.getText());
                break;
            case 2:
                // The change flag is set only when the value actually differs, for example going
                // from true to false; choosing the current value again leaves it alone. This
                // method never clears it.
                if (defaultBannerOneButtonsVisibleItem != null && defaultBannerOneButtonsVisibleItem.getValue()!=selectedItem.getValue()) {
                    Constants.isBannerButtonsVisibleChange = true;
                }
                defaultBannerOneButtonsVisibleItem=selectedItem;
                SPUtils.saveString(this,"app_config","banner_1_buttons_visible",new Gson().toJson(selectedItem));
                bannerButtonsOneVisibleName.setText(selectedItem.getText());
                break;
            case 3:
                if (defaultBannerTwoButtonsVisibleItem != null && defaultBannerTwoButtonsVisibleItem.getValue()!=selectedItem.getValue()) {
                    Constants.isBannerButtonsVisibleChange = true;
                }
                defaultBannerTwoButtonsVisibleItem=selectedItem;
                SPUtils.saveString(this,"app_config","banner_2_buttons_visible",new Gson().toJson(selectedItem));
                bannerButtonsTwoVisibleName.setText(selectedItem.getText());
                break;
            case 4:
                defaultMuqeddimeJumpItem=selectedItem;
                SPUtils.saveString(this,"app_config","muqeddime_jump",new Gson().toJson(selectedItem));
                muqeddimeJumpName.setText(selectedItem.getText());
                break;
            // Some actions are routed to in-app screens and return early; only the actions that do
            // not match fall through to a plain system settings intent.
            case 5:
                Intent intent;
                if (selectedItem.getValue().toString().
                        equalsIgnoreCase(Settings.ACTION_WIFI_SETTINGS)) {
                    intent = new Intent(this, ConnectionSettingActivity.class);
                    startActivity(intent);
                    return;
                }

                if (selectedItem.getValue().toString().
                        equalsIgnoreCase(Settings.ACTION_DREAM_SETTINGS)) {
                    intent = new Intent(this, ScreenSaverSettingActivity.class);
                    startActivity(intent);
                    return;
                }

                if (selectedItem.getValue().toString().
                        equalsIgnoreCase(Settings.ACTION_WIRELESS_SETTINGS)) {
                    goBluetoothRemoteControlSetting();
                    return;
                }

                if (selectedItem.getValue().toString().
                        equalsIgnoreCase(Settings.ACTION_BLUETOOTH_SETTINGS)) {
                    // The Bluetooth screen is found by class name from the package name at run
                    // time; if the class does not exist, nothing is started.
                    Class<?> cls = null;
                    try {
                        cls = Class.forName(this.getPackageName() + ".activity.settings.BluetoothSettingActivity");
                        intent = new Intent(this, cls);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        intent = null;
                    }
                    if (intent != null) startActivity(intent);
                    return;
                }

                if (selectedItem.getValue().toString().
                        equalsIgnoreCase(Settings.ACTION_NETWORK_OPERATOR_SETTINGS)) {
                    try {
                        intent = new Intent(this, NetInfoActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Remaining values are started as system settings actions; a device without a
                // handler throws, and the exception is caught and printed so the screen stays
                // open.
                intent = new Intent(selectedItem.getValue().toString());
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * On yes, the user is logged out, sign-off is reported through MobclickAgent, the view is
     * reset, and flags are raised for other screens to reload data. Returns true for both answers.
     */
    @Override
    public boolean OnYesNoDialogClick(boolean isClickYes) {
        if (isClickYes) {
            ModelUtils.getInstance().logout();
            MobclickAgent.onProfileSignOff();
            setUserInfo();
            Constants.onUserLoginStateChange = true;
            Constants.needRefreshData = true;
        }
        return true;
    }

    @Override
    public void onRefreshUserInfo() {
        setUserInfo();
    }

    /**
     * delay is in milliseconds, as used by Handler.postDelayed; the redraw is skipped if the
     * activity is gone by then.
     */
    @Override
    public void onRefreshUserInfoDelay(int delay) {
        updateHandler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                setUserInfo();
            }
        }, delay);
    }

    /**
     * Runs _init again, which inflates and binds the layout anew in the new language, then raises
     * the language-change flag for other screens.
     */
    @Override
    public void onRefreshLang() {
        _init();
        Constants.isLangChange = true;
    }

    /**
     * Order is free here: each call fills an independent label from storage.
     */
    private void setDefaultDialogItemNames() {
        setPlayerName();
        setDefaultSeekForwardName();
        setDefaultBannerButtonsVisibleName();
        setDefaultMuqeddimeJumpName();
    }

    @Override
    public void onRefreshPlayer() {
        setPlayerName();
    }

    /**
     * Dismisses every dialog that is still showing before super.onDestroy, so none stays attached
     * to the destroyed window; the loading dialog is dismissed whenever it exists.
     */
    @Override
    protected void onDestroy() {
        if (seekForwardSelectionDialog != null && seekForwardSelectionDialog.isShowing()) {
            seekForwardSelectionDialog.dismiss();
        }
        if (bannerOneButtonsVisibleDialog != null && bannerOneButtonsVisibleDialog.isShowing()) {
            bannerOneButtonsVisibleDialog.dismiss();
        }
        if (bannerTwoButtonsVisibleDialog != null && bannerTwoButtonsVisibleDialog.isShowing()) {
            bannerTwoButtonsVisibleDialog.dismiss();
        }
        if (muqeddimeJumpDialog != null && muqeddimeJumpDialog.isShowing()) {
            muqeddimeJumpDialog.dismiss();
        }
        if (systemSettingDialog != null && systemSettingDialog.isShowing()) {
            systemSettingDialog.dismiss();
        }
        if (logOutDialog != null && logOutDialog.isShowing()) {
            logOutDialog.dismiss();
        }
        if (refreshInfoDialog != null) {
            refreshInfoDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * PERFORM_CLICK clicks the grid tile whose text matches the spoken string; LOGIN and LOGOUT
     * both press logRegTv, which picks login or the logout dialog from the current state.
     */
    @Override
    public void onVoiceCommand(int command, Object data) {
        super.onVoiceCommand(command, data);
        switch (command) {
            case VoiceCommand.PERFORM_CLICK:
                GridLayout gridLayout = findViewById(R.id.userGridLayout);
                if (gridLayout != null) {
                    TextView textView;
                    View child;
                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                        child = gridLayout.getChildAt(i);
                        textView = null;
                        // A plain TextView child is checked directly; for a container child, its
                        // first child is taken as the label.
                        if (child instanceof TextView) {
                            textView = (TextView) child;
                        }
                        if (child instanceof ViewGroup) {
                            textView = (TextView) ((ViewGroup) child).getChildAt(0);
                        }
                        // Guillemets are removed and case is ignored, so a tile reading «Abc»
                        // matches data "abc"; only the first match is clicked.
                        if (textView != null && textView.getText().toString().
                                replace("«", "").replace("»", "").
                                equalsIgnoreCase((String) data)) {
                            child.performClick();
                            break;
                        }
                    }
                }
                break;
            case VoiceCommand.LOGOUT:
            case VoiceCommand.LOGIN:
                if (findViewById(R.id.logRegTv) == null) return;
                findViewById(R.id.logRegTv).performClick();
                break;
            default:
                break;
        }
    }


    /**
     * Returns a fixed version label that initView writes into versionTv.
     */
    private String getVersionName() {
        return "V3.1.3";
    }

}
