/*
 * Checks the generated data binding mapper: every layout tag it knows inflates to the matching
 * binding class and maps back to the same layout id, and a root view tagged for another layout is
 * refused.
 */
package com.hh.wifikey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void everyLayoutBinds() {
        for (Map.Entry<String, Integer> e : DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.entrySet()) {
            String tag = e.getKey();
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), e.getValue(), null, false);
            // Drops "layout/" and a two-character suffix, so layout/activity_about_us_0 gives
            // activityaboutus plus bindingimpl, which matches ActivityAboutUsBindingImpl in lower
            // case.
            assertEquals(tag.substring(7, tag.length() - 2).replace("_", "") + "bindingimpl",
                    binding.getClass().getSimpleName().toLowerCase());
            assertEquals((int) e.getValue(), mapper.getLayoutId(tag));
        }
    }

    @Test
    public void wrongRootTagIsRefused() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag("layout/activity_about_us_0");
        // The view's tag names activity_about_us while the layout requested is activity_main.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));
    }
}
