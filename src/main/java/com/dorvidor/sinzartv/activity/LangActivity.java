/*
 * Builds a row of buttons, one for each language in the app config, and focuses the button for the
 * current language. A click applies that language through App and then setLang. A config with one
 * language applies it at once without showing buttons. A null list leaves the layout empty. Back
 * is ignored unless the stored isSelectLang flag is true. onRefreshPlayer closes the screen with
 * RESULT_OK.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.LangItem;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.ScaleTextView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LangActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnRefreshPlayerListener {

    @BindView(R.id.lang_btn_parent)
    LinearLayoutCompat langBtnParent;

    /**
     * Read from the "app_config" preferences in onCreate, defaulting to false. While it is false,
     * back does nothing, so the user has to pick a language.
     */
    private boolean isSelectLang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        ButterKnife.bind(this);
        isSelectLang = SPUtils.getBoolean(LangActivity.this, "app_config", "isSelectLang", false);
        initViews();
    }

    private void initViews() {

        String currentLang = LangManager.getInstance().lang;

        AppConfig config = AppConfigUtils.getInstance(this).getConfig();
        if (config.getLang() == null) return;

        // With only one language there is nothing to choose, so its key goes straight to setLang
        // and no buttons are built.
        if (config.getLang().size() == 1) {
            setLang(config.getLang().get(0).getKey(), null);
            return;
        }

        langBtnParent.removeAllViews();
        for (int i = 0; i < config.getLang().size(); i++) {
            LangItem langItem = config.getLang().get(i);
            ScaleTextView btn = (ScaleTextView) getLayoutInflater().inflate(R.layout.lang_btn_item, null, false);
            // The key stored under R.id.value is what onClick reads back.
            btn.setTag(R.id.value, langItem.getKey());
            btn.setText(langItem.getLabel());
            btn.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AutoSizeUtils.dp2px(this, 170f), AutoSizeUtils.dp2px(this, 80f));
            // Each button is inserted at index 0, so the row shows the config in reverse order:
            // keys a, b, c appear as c, b, a.
            langBtnParent.addView(btn, 0, layoutParams);
            // The match ignores case, so the focused button is the one whose key equals
            // LangManager's current lang in any case.
            if (langItem.getKey().equalsIgnoreCase(currentLang)) {
                btn.requestFocus();
            }

            ViewGroup.LayoutParams paddingLayoutParams = new ViewGroup.LayoutParams(AutoSizeUtils.dp2px(this, 40f), AutoSizeUtils.dp2px(this, 1));
            // A 40dp spacer is inserted after every button except the last. Tracing three
            // languages gives [c, s, b, s, a]: two spacers, and none at either edge.
            if (i < config.getLang().size() - 1)
                langBtnParent.addView(new View(this), 0, paddingLayoutParams);
        }

    }

    @Override
    public void onClick(View view) {
        // The tag set in initViews holds the LangItem key.
        String lang = view.getTag(R.id.value).toString();
        // App receives the language together with this activity's layoutInflaterFactory before
        // setLang runs for the same key.
        App.getInstance().setLang(lang, layoutInflaterFactory);
        setLang(lang, null);
    }

    @Override
    public void onBackPressed() {
        if (isSelectLang) super.onBackPressed();
    }

    @Override
    public void onRefreshPlayer() {
        setResult(RESULT_OK);
        finish();
    }
}
