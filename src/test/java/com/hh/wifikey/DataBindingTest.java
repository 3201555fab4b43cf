package com.hh.wifikey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void everyLayoutBindsThroughTheMapperChain() {
        for (Map.Entry<String, Integer> e : DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.entrySet()) {
            String tag = e.getKey();
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, e.getValue(), null, false);
            assertEquals(tag.substring(7, tag.length() - 2).replace("_", "") + "bindingimpl",
                    binding.getClass().getSimpleName().toLowerCase());
            assertEquals(binding, DataBindingUtil.getBinding(binding.getRoot()));
            assertEquals((int) e.getValue(), mapper.getLayoutId(tag));
        }
        assertEquals(0, mapper.getLayoutId("layout/other_0"));
    }

    @Test
    public void wrongRootTagIsRefused() {
        View view = new View(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));
        view.setTag("layout/activity_about_us_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));
    }

    @Test
    public void brIdsMatchTheirNames() throws Exception {
        for (Field f : BR.class.getFields()) {
            assertEquals(f.getName(), DataBindingUtil.convertBrIdToString(f.getInt(null)));
        }
    }
}
