package androidx.databinding.library.baseAdapters;

/**
 * Data-binding ids of the bindable properties that com.dorvidor.bean's observables notify
 * (PlayingViewEntity). The Android build gives every module's BR the app's numbering, so each id
 * here equals the same name's id in com.dorvidor.sinzartv.BR and xyz.doikki.videocontroller.BR,
 * the ids the binding classes compare against.
 */
public class BR {
  public static final int collectCount = 5;

  public static final int detail = 7;

  public static final int kisimArr = 16;

  public static final int label = 17;

  public static final int quality = 24;

  public static final int qualityArr = 25;

  public static final int setLabel = 26;

  public static final int showMenu = 27;

  public static final int subLabel = 29;

  public static final int tip1Text = 31;

  public static final int tip2Text = 32;

  public static final int tip3Text = 33;

  public static final int tip4Text = 34;
}
