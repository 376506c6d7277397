package com.dorvidor.sinzartv.activity.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.databinding.FragmentActionBinding;

/**
 * The side pane that explains an action: an icon and three lines of text, set before or after
 * the page is shown.
 */
public class ActionFragment extends BaseSettingFragment {
    private FragmentActionBinding binding;
    private CharSequence topText;
    private CharSequence centerText;
    private CharSequence bottomText;
    private Drawable iconDrawable;

    public ActionFragment() {
    }

    public static ActionFragment newInstance() {
        return new ActionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentActionBinding.inflate(inflater, container, false);
        binding.getRoot().setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apply();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    public void setTopText(CharSequence text) {
        topText = text;
        apply();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        apply();
    }

    public void setBottomText(CharSequence text) {
        bottomText = text;
        apply();
    }

    public void setIconDrawable(Drawable drawable) {
        iconDrawable = drawable;
        apply();
    }

    private void apply() {
        if (binding == null) return;
        binding.topTv.setText(topText);
        binding.centerTv.setText(centerText);
        binding.bottomTv.setText(bottomText);
        binding.icon.setImageDrawable(iconDrawable);
    }
}
