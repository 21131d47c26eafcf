/*
 * Fixed integer ids for the bindable properties named by its fields, used by data binding to say
 * which property changed. Each name maps to a distinct number from 0 to 25.
 */
package com.dorrivik.lekste;

public class BR {
  /**
   * Id 0 is reserved in data binding to signal that all properties of the object changed at once.
   */
  public static final int _all = 0;

  public static final int categorySubTitle = 18;

  public static final int categoryTitle = 19;

  public static final int check = 20;

  public static final int checked = 7;

  public static final int checkedCount = 12;

  public static final int choicesAvailable = 15;

  public static final int choicesDone = 22;

  public static final int choicesText = 4;

  public static final int comment = 24;

  public static final int context = 6;

  public static final int currency = 8;

  public static final int day = 10;

  public static final int hours = 13;

  public static final int name = 23;

  public static final int notification = 3;

  public static final int orderItem = 16;

  public static final int owner = 11;

  public static final int price = 5;

  public static final int quantity = 14;

  public static final int separatorVisibility = 17;

  public static final int showEmpty = 2;

  public static final int tag = 9;

  public static final int textColor = 21;

  public static final int user = 25;

  public static final int versionName = 1;
}
