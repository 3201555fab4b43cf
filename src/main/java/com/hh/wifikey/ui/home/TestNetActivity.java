/*
 * Shows the current connection's name, starts a ping task whose average time fills text g and sets
 * the rotation of b, and runs a self-rescheduling handler that fills the speed fields with random
 * values chosen by network type. initView sets netType before the handler's first message, which
 * is sent 500 ms later. The handler reads netType, detectionDone and binding on every message. A
 * click on k sets detectionDone, after which the next message writes the finished text and stops
 * rescheduling. An interstitial ad and a banner are requested once in initView.
 */
package com.hh.wifikey.ui.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hh.wifikey.BR;
import com.hh.wifikey.R;
import com.hh.wifikey.bean.PingResultBean;
import com.hh.wifikey.databinding.ActivityTestSpeedBinding;
import com.svkj.basemvvm.base.MvvmActivity;

import java.lang.ref.WeakReference;
import java.util.Random;

import lib.common.core.ad.AdHelper;
import lib.common.core.ad.BannerAdHelper;
import lib.common.core.listener.PingListener;
import lib.common.core.task.PingTask;
import lib.common.core.util.NetworkUtils;

/**
 * 测试网络
 */
public class TestNetActivity extends MvvmActivity<ActivityTestSpeedBinding, TestNetViewModel> {
    public PingTask speedTest;

    /**
     * Compared against the NetworkUtils.TYPE_* constants in the handler; any value matching none
     * of them falls to the final branch.
     */
    public int netType = 0;

    public TestNetHandler handler;

    /**
     * Set only by the click on k; the handler checks it first on each message, so the loop ends at
     * most one delay (500–999 ms) after the click.
     */
    public boolean detectionDone = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_speed;
    }

    @Override
    public int getBindingVariableId() {
        return BR.testNetViewModel;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        binding.e.setText("" + NetworkUtils.getNetworkName(this));
        // Read once here; the handler never re-queries, so a network change while the screen is
        // open does not change the branch it takes.
        netType = NetworkUtils.getNetworkType(this);
        speedTest = new PingTask(this, new PingListener() {
            @Override
            public void onResult(PingResultBean pingResultBean) {
                binding.g.setText(pingResultBean.avgSpeed + "ms");
                // The angle grows with avgSpeed and is capped at 270. For example, avgSpeed 50
                // gives 50*360/200+60 = 150, while 120 gives 276, which is held at 270. The
                // handler later overwrites this rotation in the 4G, 5G and final branches.
                binding.b.setRotation(pingResultBean.avgSpeed * 360 / 200 + 60 > 270 ? 270 : pingResultBean.avgSpeed * 360 / 200 + 60);

            }

            @Override
            public void error() {

            }
        });
        speedTest.execute("http://www.baidu.com");

        handler = new TestNetHandler(this);
        // First tick after 500 ms; later ticks are scheduled by handleMessage itself.
        handler.sendEmptyMessageDelayed(0, 500);
        binding.k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detectionDone = true;
            }
        });

        new AdHelper(this).show();

        BannerAdHelper bannerAdHelper = new BannerAdHelper(this);
        bannerAdHelper.loadBanner(binding.a, "YOUR_BANNER_AD_ID");



    }

    @Override
    public TestNetViewModel getViewModel() {
        return createViewModel(TestNetViewModel.class);
    }

    @Override
    public void initData() {

    }

    /**
     * Refreshes the simulated speed readings until the test is stopped.
     */
    public class TestNetHandler extends Handler {

        /**
         * Checked on each message so updates stop once the activity is gone or destroyed.
         */
        public WeakReference<Activity> activityRef;

        public TestNetHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Returning here skips the reschedule at the end, ending the loop for good.
            if (activity == null || activity.isDestroyed()) return;
            if (detectionDone) {
                binding.i.setText("检测完成");
                binding.j.setText("检测完成");
                // This return also skips the reschedule, so no further ticks run after the
                // finished text is shown.
                return;
            }
            if (netType == NetworkUtils.TYPE_NONE) {
                binding.d.setText("0KB/s");
                binding.l.setText("0KB/s");
                binding.f.setText("无网络");
                binding.h.setText("无网络状态");
                binding.c.setProgress(0);
            } else if (netType == NetworkUtils.TYPE_2G) {
                // nextInt(800)+200 gives 200–999 B/s.
                binding.d.setText((new Random().nextInt(800) + 200) + "B/s");
                binding.l.setText((new Random().nextInt(800) + 200) + "B/s");
                binding.f.setText("2G网络");
                binding.h.setText("适合聊天");
                binding.c.setProgress(10);
            } else if (netType == NetworkUtils.TYPE_3G) {
                // 3G range is 50–249 KB/s.
                binding.d.setText((new Random().nextInt(200) + 50) + "KB/s");
                binding.l.setText((new Random().nextInt(200) + 50) + "KB/s");
                binding.f.setText("3G网络");
                binding.h.setText("适合上网");
                binding.c.setProgress(30);
            } else if (netType == NetworkUtils.TYPE_4G) {
                // 4G range is 500–699 KB/s.
                binding.d.setText((new Random().nextInt(200) + 500) + "KB/s");
                binding.l.setText((new Random().nextInt(200) + 500) + "KB/s");
                binding.f.setText("4G网络");
                binding.h.setText("适合游戏");
                // Progress 40–69. The angle is 50–179, and the shown time is angle−50, so an angle
                // of 90 displays "40ms".
                binding.c.setProgress(new Random().nextInt(30) + 40);
                int angle = new Random().nextInt(130) + 50;
                binding.b.setRotation(angle);
                binding.g.setText((angle - 50) + "ms");
            } else if (netType == NetworkUtils.TYPE_5G) {
                // The whole part is 1–3 and the fraction is nextInt(100) appended without padding,
                // so 7 shows as "2.7". On the next line nextInt(1) is always 0, making that whole
                // part always 1.
                binding.d.setText((new Random().nextInt(3) + 1) + "." + new Random().nextInt(100) + "MB/s");
                binding.l.setText((new Random().nextInt(1) + 1) + "." + new Random().nextInt(100) + "MB/s");
                binding.f.setText("5G网络");
                binding.h.setText("适合看视频");
                binding.c.setProgress(new Random().nextInt(30) + 70);
                // Angle 30–59, shown as angle−20, that is 10–39 ms.
                int angle = new Random().nextInt(30) + 30;
                binding.b.setRotation(angle);
                binding.g.setText((angle - 20) + "ms");
            } else {
                binding.d.setText((new Random().nextInt(2) + 2) + "." + new Random().nextInt(100) + "MB/s");
                binding.l.setText((new Random().nextInt(1) + 1) + "." + new Random().nextInt(100) + "MB/s");
                binding.f.setText("相当于100M宽带");
                binding.h.setText("适合看视频");
                // nextInt(30)+80 gives 80–109.
                binding.c.setProgress(new Random().nextInt(30) + 80);
                // Angle 20–49, shown as angle−10, that is 10–39 ms.
                int angle = new Random().nextInt(30) + 20;
                binding.b.setRotation(angle);
                binding.g.setText((angle - 10) + "ms");
            }
            // Reschedules itself after 500–999 ms.
            handler.sendEmptyMessageDelayed(0, new Random().nextInt(500) + 500);
        }
    }

}
