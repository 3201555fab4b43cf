/*
 * Holds one integer id per view-model name: _all is 0 and the nine view models take 1 to 9.
 */
package com.hh.wifikey;

public class BR {
  /**
   * After _all, the ids follow the alphabetical order of the names.
   */
  public static final int _all = 0;

  public static final int aboutUsViewModel = 1;

  public static final int hardwareOptimizationViewModel = 2;

  public static final int homeFragmentViewModel = 3;

  public static final int mainActivityViewModel = 4;

  public static final int signalStrongViewModel = 5;

  public static final int suggestionViewModel = 6;

  public static final int testNetViewModel = 7;

  public static final int testSafeViewModel = 8;

  public static final int wifiProtectViewModel = 9;
}
