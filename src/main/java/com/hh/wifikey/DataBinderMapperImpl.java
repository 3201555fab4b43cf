/*
 * Maps this app's layout resource ids to their generated binding classes for the androidx data
 * binding runtime. A static table turns each R.layout id into a local constant from 1 to 9.
 * getDataBinder switches on that constant, checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding. getLayoutId goes the other way, from a
 * tag string to an R.layout id, and convertBrIdToString turns binding-variable ids into names.
 * collectDependencies returns the mappers of two other modules, so their layouts can resolve as
 * well.
 */
package com.hh.wifikey;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hh.wifikey.databinding.ActivityAboutUsBindingImpl;
import com.hh.wifikey.databinding.ActivityHardwareGreatBindingImpl;
import com.hh.wifikey.databinding.ActivityMainBindingImpl;
import com.hh.wifikey.databinding.ActivitySignalStrongBindingImpl;
import com.hh.wifikey.databinding.ActivitySuggestionBindingImpl;
import com.hh.wifikey.databinding.ActivityTestSafeBindingImpl;
import com.hh.wifikey.databinding.ActivityTestSpeedBindingImpl;
import com.hh.wifikey.databinding.ActivityWifiProtectBindingImpl;
import com.hh.wifikey.databinding.FragmentHomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYHARDWAREGREAT = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYSIGNALSTRONG = 4;

  private static final int LAYOUT_ACTIVITYSUGGESTION = 5;

  private static final int LAYOUT_ACTIVITYTESTSAFE = 6;

  private static final int LAYOUT_ACTIVITYTESTSPEED = 7;

  private static final int LAYOUT_ACTIVITYWIFIPROTECT = 8;

  private static final int LAYOUT_FRAGMENTHOME = 9;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 means
   * the layout is not one of this module's.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_hardware_great, LAYOUT_ACTIVITYHARDWAREGREAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_signal_strong, LAYOUT_ACTIVITYSIGNALSTRONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_suggestion, LAYOUT_ACTIVITYSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_test_safe, LAYOUT_ACTIVITYTESTSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_test_speed, LAYOUT_ACTIVITYTESTSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.activity_wifi_protect, LAYOUT_ACTIVITYWIFIPROTECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hh.wifikey.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id from another module, or any unknown id, yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A non-positive result skips the tag check entirely and the method falls through to return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag on a layout's root view is what identifies which layout variant was inflated, so
        // a root view with no tag cannot be matched to a binding and is rejected outright.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only one exact tag string. For example, R.layout.activity_main looks up
      // to 3, and the tag must equal "layout/activity_main_0". Any other tag throws
      // IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHARDWAREGREAT: {
          if ("layout/activity_hardware_great_0".equals(tag)) {
            return new ActivityHardwareGreatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_hardware_great is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNALSTRONG: {
          if ("layout/activity_signal_strong_0".equals(tag)) {
            return new ActivitySignalStrongBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_signal_strong is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUGGESTION: {
          if ("layout/activity_suggestion_0".equals(tag)) {
            return new ActivitySuggestionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTSAFE: {
          if ("layout/activity_test_safe_0".equals(tag)) {
            return new ActivityTestSafeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTSPEED: {
          if ("layout/activity_test_speed_0".equals(tag)) {
            return new ActivityTestSpeedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFIPROTECT: {
          if ("layout/activity_wifi_protect_0".equals(tag)) {
            return new ActivityWifiProtectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_protect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
      }
    }
    // Only ids missing from the table reach this line, because every case in the switch either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view's tag is still required to be non-null. No layout here has
    // a multi-root case, though, so this variant returns null whenever it does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag not in the table maps to 0, the same value used for "unknown" everywhere else in this
    // class.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and that null is passed straight back
    // to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.svkj.basemvvm.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Index 0 holds "_all", and the binding-variable names fill indices 1 to 9 in alphabetical
     * order.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "aboutUsViewModel");
      sKeys.put(2, "hardwareOptimizationViewModel");
      sKeys.put(3, "homeFragmentViewModel");
      sKeys.put(4, "mainActivityViewModel");
      sKeys.put(5, "signalStrongViewModel");
      sKeys.put(6, "suggestionViewModel");
      sKeys.put(7, "testNetViewModel");
      sKeys.put(8, "testSafeViewModel");
      sKeys.put(9, "wifiProtectViewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so the two lookups stay consistent
     * only if both are edited together.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_about_us_0", com.hh.wifikey.R.layout.activity_about_us);
      sKeys.put("layout/activity_hardware_great_0", com.hh.wifikey.R.layout.activity_hardware_great);
      sKeys.put("layout/activity_main_0", com.hh.wifikey.R.layout.activity_main);
      sKeys.put("layout/activity_signal_strong_0", com.hh.wifikey.R.layout.activity_signal_strong);
      sKeys.put("layout/activity_suggestion_0", com.hh.wifikey.R.layout.activity_suggestion);
      sKeys.put("layout/activity_test_safe_0", com.hh.wifikey.R.layout.activity_test_safe);
      sKeys.put("layout/activity_test_speed_0", com.hh.wifikey.R.layout.activity_test_speed);
      sKeys.put("layout/activity_wifi_protect_0", com.hh.wifikey.R.layout.activity_wifi_protect);
      sKeys.put("layout/fragment_home_0", com.hh.wifikey.R.layout.fragment_home);
    }
  }
}
