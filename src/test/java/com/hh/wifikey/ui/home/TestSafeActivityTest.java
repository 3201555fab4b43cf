/*
 * Drives TestSafeActivity's five check items on a mobile LTE network. A tap on view b runs the
 * overall check and reveals the list, then run() taps one row and waits for that item to finish.
 * run() joins the item's status, its content text and the score in view e into one string, so each
 * assertion states one item's full outcome. Opening the screen a second time shows which outcomes
 * were kept.
 */
package com.hh.wifikey.ui.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hh.wifikey.R;
import com.hh.wifikey.bean.FunctionBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestSafeActivityTest {

    private TestSafeActivity openAndCheck() {
        TestSafeActivity a = Robolectric.buildActivity(TestSafeActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.c).getVisibility());
        a.findViewById(R.id.b).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.c).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.b).getVisibility());
        assertEquals("经过5项安全检测，网速不给力，建议优化项2个", ((TextView) a.findViewById(R.id.d)).getText().toString());
        return a;
    }

    private static String run(TestSafeActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.c);
        // The list is measured and laid out by hand at exactly 1080 by 2400 so that view holders
        // exist for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, a.functionList.get(position).getStatus());
        row.performClick(); // a running item takes no tap
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        FunctionBean item = a.functionList.get(position);
        return item.getStatus() + item.getContent() + ((TextView) a.findViewById(R.id.e)).getText();
    }

    @Test
    public void eachItemRunsToItsOutcome() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true));
        TestSafeActivity a = openAndCheck();
        assertEquals("0", ((TextView) a.findViewById(R.id.e)).getText().toString());
        // Items 0, 2 and 4 each end in status 2 and add 20 to the score, from 0 to 60; item 1 ends
        // in status 0 with a toast, and item 3 in status 0 with its advice text, and neither
        // changes the score.
        assertEquals("2已增强20", run(a, 0));
        assertTrue(run(a, 1).startsWith("0"));
        assertEquals("您还不是WIFI主人，暂无权限查看", ShadowToast.getTextOfLatestToast());
        assertEquals("2已开启40", run(a, 2));
        assertEquals("0已优化4项，可继续优化40", run(a, 3));
        // Item 4's content is a speed between 500 and 699 KB/s.
        assertTrue(run(a, 4).matches("2[56]\\d\\dKB/s60"));

        // A new screen keeps the contents of items 0 and 2 and starts from a score of 20.
        a = openAndCheck();
        assertEquals("已增强", a.functionList.get(0).getContent());
        assertEquals("已开启", a.functionList.get(2).getContent());
        assertEquals("20", ((TextView) a.findViewById(R.id.e)).getText().toString());
    }
}
