/*
 * Builds a full-screen, transparent dialog listing customer-contact entries from the app
 * configuration, each as an inflated row with an image and a caption. The layout is inflated and
 * filled in the constructor rather than in onCreate, so the rows reflect the configuration at
 * construction time. When the configuration lists no entries, initChilds calls dismiss and adds no
 * rows.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.CustomerInfoItem;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.GlideUtils;

import java.util.List;

public class CustomerInfoDialog extends AppCompatDialog {

    private LinearLayoutCompat rootView;
    private FrescoUtils frescoUtils;

    public CustomerInfoDialog(Context context) {
        super(context);
        // The root is kept as a LinearLayoutCompat so initChilds can append one inflated row per
        // entry to it.
        rootView = (LinearLayoutCompat) getLayoutInflater().inflate(R.layout.dialog_customer, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initChilds();
    }

    public CustomerInfoDialog(Context context, FrescoUtils frescoUtils) {
        this(context);
        this.frescoUtils = frescoUtils;
    }

    private void initChilds() {
        AppConfig config = AppConfigUtils.getInstance(getContext()).getConfig();
        if(config == null){
            // A missing config is replaced by a default instance, so the code below reads
            // CUSTOMER_INFO from an object instead of null.
            config = new AppConfig();
        }
        List<CustomerInfoItem> list = config.CUSTOMER_INFO;
        if(list == null || list.isEmpty()){
            dismiss();
        }else{
            for (CustomerInfoItem customerInfoItem : list) {
                View item = getLayoutInflater().inflate(R.layout.dialog_customer_item, null);
                TextView textView = item.findViewById(R.id.text);
                // When isRtl is true the entry's getText value is used, otherwise its getTextZh
                // value; the chosen text alone decides the caption.
                CharSequence text = LangManager.getInstance().isRtl() ? customerInfoItem.getText() : customerInfoItem.getTextZh();
                if(!TextUtils.isEmpty(text)){
                    // The text is only set when the text for the current language direction is
                    // non-empty.
                    textView.setText(text);
                }
                // The image is loaded for every entry, even when its caption was left unset.
                GlideUtils.load((ImageView) item.findViewById(R.id.img), customerInfoItem.getUrl());
                rootView.addView(item);
            }
        }
    }
}
