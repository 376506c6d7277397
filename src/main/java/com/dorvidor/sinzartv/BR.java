/*
 * Holds integer ids for data-binding properties, one constant per property name, numbered from 0
 * in alphabetical order up to 39. Binding code passes one of these ids when it reports that a
 * single property changed.
 */
package com.dorvidor.sinzartv;

public class BR {
  /**
   * 0 stands for every property at once, and a change reported with it refreshes all bound values.
   */
  public static final int _all = 0;

  public static final int alpha = 1;

  public static final int backPress = 2;

  public static final int calendarPress = 3;

  public static final int checked = 4;

  public static final int collectCount = 5;

  public static final int controlLightShown = 6;

  public static final int detail = 7;

  public static final int dpadCenterPress = 8;

  public static final int dpadDownPress = 9;

  public static final int dpadLeftPress = 10;

  public static final int dpadRightPress = 11;

  public static final int dpadUpPress = 12;

  public static final int floatChild = 13;

  public static final int homePress = 14;

  public static final int iconRes = 15;

  public static final int kisimArr = 16;

  public static final int label = 17;

  public static final int menuPress = 18;

  public static final int mousePress = 19;

  public static final int mutePress = 20;

  public static final int name = 21;

  public static final int pageDownPress = 22;

  public static final int pageUpPress = 23;

  public static final int quality = 24;

  public static final int qualityArr = 25;

  public static final int setLabel = 26;

  public static final int showMenu = 27;

  public static final int shutdownPress = 28;

  public static final int subLabel = 29;

  public static final int timeViewShown = 30;

  public static final int tip1Text = 31;

  public static final int tip2Text = 32;

  public static final int tip3Text = 33;

  public static final int tip4Text = 34;

  public static final int viewEntity = 35;

  public static final int visible = 36;

  public static final int voicePress = 37;

  public static final int volumeDownPress = 38;

  public static final int volumeUpPress = 39;
}
