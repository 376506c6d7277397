/*
 * Attaches a click listener to each of twenty optional setting buttons in NewSettingActivity's
 * layout. Every listener forwards the clicked view to the activity's single onClick. Unlike the
 * NetInfo binding, it assigns no fields on the activity. It keeps each button found here so that
 * unbind can detach it, and then clears the parent binding.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.dorvidor.sinzartv.R;

public final class NewSettingActivity_ViewBinding extends RecorderActivity_ViewBinding {
  /**
   * Used only as the already-unbound guard. The listeners capture the constructor parameter
   * instead.
   */
  private NewSettingActivity target;

  /**
   * One field per button. Each stays null when the layout lacks that id, and unbind relies on
   * that.
   */
  private View btnSeekView;

  private View btnMuqeddimeView;

  private View btnLangView;

  private View btnNetDiagView;

  private View btnUpgradeView;

  private View btnCacheView;

  private View btnScreenView;

  private View btnNetView;

  private View btnBluetoothView;

  private View btnSoundView;

  private View btnScreenSaverView;

  private View btnScreenSaver2View;

  private View btnTimeView;

  private View btnRemoteControlView;

  private View btnAboutView;

  private View btnPlayPageModeView;

  private View btnPlayerView;

  private View btnQualityView;

  private View btnPlayer2View;

  private View btnCircleButtonsView;

  public NewSettingActivity_ViewBinding(NewSettingActivity target) {
    // Searches the whole window content through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewSettingActivity_ViewBinding(final NewSettingActivity target, View source) {
    // The parent binding runs first, then the buttons below are wired in a fixed order.
    super(target, source);

    this.target = target;

    // Reused for every lookup. Each block overwrites it, so only the matching field keeps the
    // view.
    View view;
    // Optional lookup: findViewById returns null for an absent id instead of failing, so layouts
    // without some of these buttons still bind.
    view = source.findViewById(R.id.btn_seek);
    if (view != null) {
      btnSeekView = view;
      // Each button gets its own debouncing listener, so quick repeated presses are dropped before
      // they reach onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The same onClick receives every button, so the activity tells them apart by the view
          // it is given.
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_muqeddime);
    if (view != null) {
      btnMuqeddimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_lang);
    if (view != null) {
      btnLangView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // The network diagnostics button is handled like the others: bound only if present, forwarded
    // to onClick.
    view = source.findViewById(R.id.btn_net_diag);
    if (view != null) {
      btnNetDiagView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_upgrade);
    if (view != null) {
      btnUpgradeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_cache);
    if (view != null) {
      btnCacheView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_screen);
    if (view != null) {
      btnScreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_net);
    if (view != null) {
      btnNetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_bluetooth);
    if (view != null) {
      btnBluetoothView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_sound);
    if (view != null) {
      btnSoundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_screen_saver);
    if (view != null) {
      btnScreenSaverView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // Two screen-saver ids and two player ids, btn_player and btn_player2, are separate buttons,
    // each with its own field and listener.
    view = source.findViewById(R.id.btn_screen_saver2);
    if (view != null) {
      btnScreenSaver2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_time);
    if (view != null) {
      btnTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_remote_control);
    if (view != null) {
      btnRemoteControlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_about);
    if (view != null) {
      btnAboutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_play_page_mode);
    if (view != null) {
      btnPlayPageModeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_player);
    if (view != null) {
      btnPlayerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_quality);
    if (view != null) {
      btnQualityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_player2);
    if (view != null) {
      btnPlayer2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // The last of the twenty optional buttons. After this block every button found in the layout
    // has a listener.
    view = source.findViewById(R.id.btn_circle_buttons);
    if (view != null) {
      btnCircleButtonsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Throws if unbind was already called, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The null checks match the optional lookups: only buttons that were found have a listener to
    // remove.
    if (btnSeekView != null) {
      // Removing the listener ends its hold on the activity, and clearing the field lets the view
      // be released.
      btnSeekView.setOnClickListener(null);
      btnSeekView = null;
    }
    if (btnMuqeddimeView != null) {
      btnMuqeddimeView.setOnClickListener(null);
      btnMuqeddimeView = null;
    }
    if (btnLangView != null) {
      btnLangView.setOnClickListener(null);
      btnLangView = null;
    }
    if (btnNetDiagView != null) {
      btnNetDiagView.setOnClickListener(null);
      btnNetDiagView = null;
    }
    if (btnUpgradeView != null) {
      btnUpgradeView.setOnClickListener(null);
      btnUpgradeView = null;
    }
    if (btnCacheView != null) {
      btnCacheView.setOnClickListener(null);
      btnCacheView = null;
    }
    if (btnScreenView != null) {
      btnScreenView.setOnClickListener(null);
      btnScreenView = null;
    }
    if (btnNetView != null) {
      btnNetView.setOnClickListener(null);
      btnNetView = null;
    }
    if (btnBluetoothView != null) {
      btnBluetoothView.setOnClickListener(null);
      btnBluetoothView = null;
    }
    if (btnSoundView != null) {
      btnSoundView.setOnClickListener(null);
      btnSoundView = null;
    }
    if (btnScreenSaverView != null) {
      btnScreenSaverView.setOnClickListener(null);
      btnScreenSaverView = null;
    }
    if (btnScreenSaver2View != null) {
      btnScreenSaver2View.setOnClickListener(null);
      btnScreenSaver2View = null;
    }
    if (btnTimeView != null) {
      btnTimeView.setOnClickListener(null);
      btnTimeView = null;
    }
    if (btnRemoteControlView != null) {
      btnRemoteControlView.setOnClickListener(null);
      btnRemoteControlView = null;
    }
    if (btnAboutView != null) {
      btnAboutView.setOnClickListener(null);
      btnAboutView = null;
    }
    if (btnPlayPageModeView != null) {
      btnPlayPageModeView.setOnClickListener(null);
      btnPlayPageModeView = null;
    }
    if (btnPlayerView != null) {
      btnPlayerView.setOnClickListener(null);
      btnPlayerView = null;
    }
    if (btnQualityView != null) {
      btnQualityView.setOnClickListener(null);
      btnQualityView = null;
    }
    if (btnPlayer2View != null) {
      btnPlayer2View.setOnClickListener(null);
      btnPlayer2View = null;
    }
    if (btnCircleButtonsView != null) {
      btnCircleButtonsView.setOnClickListener(null);
      btnCircleButtonsView = null;
    }

    // The parent's unbind runs after every button here has been detached.
    super.unbind();
  }
}
