package com.dorvidor.sinzartv.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;

/**
 * A settings page with two buttons, confirm and cancel, reporting the choice to its listener.
 */
public class SettingConfirmFragment extends BaseSettingFragment implements View.OnClickListener {
    private static final String BUNDLE_KEY_CONFIRM = "confirm_text";
    private static final String BUNDLE_KEY_CANCEL = "cancel_text";

    @BindView(R.id.confirm)
    TextView confirmTv;
    @BindView(R.id.cancel)
    TextView cancelTv;

    private IConfirmListener listener;
    private Unbinder unbinder;

    public SettingConfirmFragment() {
    }

    /**
     * The listener is held as a field, not in arguments, like the other pages' callbacks.
     */
    public static SettingConfirmFragment newInstance(IConfirmListener listener, String confirmText, String cancelText) {
        SettingConfirmFragment fragment = new SettingConfirmFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_CONFIRM, confirmText);
        args.putString(BUNDLE_KEY_CANCEL, cancelText);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm, container, false);
        view.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            confirmTv.setText(args.getString(BUNDLE_KEY_CONFIRM));
            cancelTv.setText(args.getString(BUNDLE_KEY_CANCEL));
        }
        confirmTv.requestFocus();
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onClick(View v) {
        if (listener == null) return;
        if (v.getId() == R.id.confirm) {
            listener.confirm();
        } else if (v.getId() == R.id.cancel) {
            listener.cancel();
        }
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
