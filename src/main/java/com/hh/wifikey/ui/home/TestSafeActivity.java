/*
 * Builds five check items, shows them through TestSafeAdapter, and starts an item once an ad call
 * on its click returns. TestSafeHandler finishes each item after a random 1–4 s delay. The list
 * index is used as the Message.what, so the handler's switch cases 0–4 must match the order items
 * are added in initData. Status 0 is idle, 1 is set when an item starts, and 2 marks it finished.
 * updateScore gives 20 points for each item at 2. The list starts hidden and is shown when the ad
 * call from button b returns; the score is filled there only on success.
 */
package com.hh.wifikey.ui.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hh.wifikey.BR;
import com.hh.wifikey.R;
import com.hh.wifikey.bean.FunctionBean;
import com.hh.wifikey.databinding.ActivityTestSafeBinding;
import com.svkj.basemvvm.base.MvvmActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import lib.common.core.ad.AdHelper;
import lib.common.core.ad.BannerAdHelper;
import lib.common.core.listener.AdListener;
import lib.common.core.util.NetworkUtils;
import lib.common.core.util.SpUtils;
import lib.common.core.util.ToastUtils;
import lib.common.core.util.WifiStateUtils;

/**
 * WiFi安全测试
 */
public class TestSafeActivity extends MvvmActivity<ActivityTestSafeBinding, TestSafeViewModel> {

    /**
     * Order is fixed by initData; each index is also the message code the handler switches on.
     */
    public ArrayList<FunctionBean> functionList = new ArrayList<>();

    public TestSafeAdapter adapter;

    public TestSafeHandler handler;

    public BannerAdHelper bannerAdHelper;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The flag is true when the saved status value is 0. Its value at this moment is passed to
        // the adapter below.
        getViewModel().getStatusFlag().setValue(SpUtils.getStatus(this).getValue() == 0);
        FunctionBean functionBean;
        functionBean = new FunctionBean();
        functionBean.setResourceId(R.drawable.ic_safe_boost);
        functionBean.setName("信号增强器");
        // When the signal is not boosted, the shown percentage is random, 0–59.
        functionBean.setContent(WifiStateUtils.isSignalBoosted(this) ? "已增强" : "未增强,当前" + (new Random().nextInt(60)) + "%");
        functionBean.setStatus(0);
        functionList.add(functionBean);

        functionBean = new FunctionBean();
        functionBean.setResourceId(R.drawable.ic_safe_scan);
        functionBean.setName("防蹭网扫描");
        // Shows 3 or 4 devices.
        functionBean.setContent((3 + new Random().nextInt(2)) + "台设备连接");
        functionBean.setStatus(0);
        functionList.add(functionBean);

        functionBean = new FunctionBean();
        functionBean.setResourceId(R.drawable.ic_safe_guard);
        functionBean.setName("WiFi保镖");
        functionBean.setContent(WifiStateUtils.isGuardOpened(this) ? "已开启" : "未开启");
        // Starts at 2 when the guard is already open, so it counts toward the score from the
        // outset.
        functionBean.setStatus(!WifiStateUtils.isGuardOpened(this) ? 0 : 2);
        functionList.add(functionBean);

        functionBean = new FunctionBean();
        functionBean.setResourceId(R.drawable.ic_safe_hardware);
        functionBean.setName("硬件优化");
        functionBean.setContent("4项待优化");
        functionBean.setStatus(0);
        functionList.add(functionBean);

        functionBean = new FunctionBean();
        functionBean.setResourceId(R.drawable.ic_safe_speed);
        functionBean.setName("网络测速");
        functionBean.setContent("待测速");
        functionBean.setStatus(0);
        functionList.add(functionBean);
        handler = new TestSafeHandler(this);

        // Both error and success call startItem, so an item starts whatever the ad outcome.
        adapter = new TestSafeAdapter(binding.c, functionList, getViewModel().getStatusFlag().getValue(), new TestSafeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AdHelper adHelper = new AdHelper(TestSafeActivity.this);
                adHelper.showForResult(new AdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void error() {
                        startItem(position);
                    }

                    @Override
                    public void success() {
                        startItem(position);
                    }
                });
            }
        });
        binding.f.setText("" + NetworkUtils.getNetworkName(this));
        binding.c.setLayoutManager(new LinearLayoutManager(this));
        binding.c.setAdapter(adapter);
        // Stays hidden until the ad call from b returns.
        binding.c.setVisibility(View.GONE);

        bannerAdHelper = new BannerAdHelper(this);
        bannerAdHelper.loadBanner(binding.a, "YOUR_BANNER_AD_ID");

        binding.b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper adHelper = new AdHelper(TestSafeActivity.this);
                adHelper.showForResult(new AdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void error() {
                        // On error the list appears, but the score text and b are left unchanged.
                        binding.c.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void success() {
                        // Counts items already at status 2 before the list is shown; if only the
                        // guard is open, this gives 20.
                        updateScore();
                        binding.b.setVisibility(View.GONE);
                        binding.d.setText("经过5项安全检测，网速不给力，建议优化项2个");
                        binding.c.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Marks the item running (1), refreshes the adapter, and posts a message whose what is the
     * position after 1, 2, 3 or 4 s. Clicking again before it finishes posts a second message, and
     * both are handled.
     */
    public final void startItem(int position) {
        functionList.get(position).setStatus(1);
        adapter.setData(functionList);
        int delayTime = new Random().nextInt(4) + 1;
        handler.sendEmptyMessageDelayed(position, delayTime * 1000);
    }

    /**
     * Score is 20 per finished item; for example, three items at 2 give 60 and all five give 100.
     */
    public final void updateScore() {
        int value = 0;
        for (int i = 0; i < functionList.size(); i++) {
            if (functionList.get(i).getStatus() == 2) {
                value++;
            }
        }
        binding.e.setText("" + (value * 20));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_test_safe;
    }

    @Override
    public int getBindingVariableId() {
        return BR.testSafeViewModel;
    }

    @Override
    public TestSafeViewModel getViewModel() {
        return createViewModel(TestSafeViewModel.class);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Finishes the item whose position is carried in the message.
     */
    public class TestSafeHandler extends Handler {

        /**
         * Checked on each message so nothing runs once the activity is gone or destroyed.
         */
        public WeakReference<Activity> activityRef;

        public TestSafeHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) return;
            // A position outside 0–4 matches no case but still refreshes the adapter and score
            // below.
            int position = msg.what;
            switch (position) {
                case 0:
                    // Records the boost time in preferences and marks item 0 finished.
                    SpUtils.saveBoostTime(activity, System.currentTimeMillis());
                    functionList.get(position).setContent("已增强");
                    functionList.get(position).setStatus(2);
                    break;
                case 1:
                    // Item 1 returns to idle with a toast, so it never reaches 2.
                    ToastUtils.show(activity, "您还不是WIFI主人，暂无权限查看");
                    functionList.get(position).setStatus(0);
                    break;
                case 2:
                    SpUtils.saveGuardTime(activity, System.currentTimeMillis());
                    functionList.get(position).setContent("已开启");
                    functionList.get(position).setStatus(2);
                    break;
                case 3:
                    // Item 3 also returns to idle, so it never adds to the score.
                    functionList.get(position).setContent("已优化4项，可继续优化");
                    functionList.get(position).setStatus(0);
                    break;
                case 4:
                    // The network type is read when the item finishes; the ranges match
                    // TestNetActivity's handler, and "无网络" is shown when there is no network.
                    int networkState = NetworkUtils.getNetworkType(activity);
                    String body;
                    if (networkState == NetworkUtils.TYPE_NONE) {
                        body = "无网络";
                    } else if (networkState == NetworkUtils.TYPE_2G) {
                        body = (new Random().nextInt(800) + 200) + "B/s";
                    } else if (networkState == NetworkUtils.TYPE_3G) {
                        body = (new Random().nextInt(200) + 50) + "KB/s";
                    } else if (networkState == NetworkUtils.TYPE_4G) {
                        body = (new Random().nextInt(200) + 500) + "KB/s";
                    } else if (networkState == NetworkUtils.TYPE_5G) {
                        body = (new Random().nextInt(3) + 1) + "." + new Random().nextInt(100) + "MB/s";
                    } else {
                        body = (new Random().nextInt(2) + 2) + "." + new Random().nextInt(100) + "MB/s";
                    }
                    functionList.get(position).setContent(body);
                    functionList.get(position).setStatus(2);
                    break;
            }

            // Runs after every message, so the score rises as items finish. Only cases 0, 2 and 4
            // set status 2, so the handler alone can raise the score to at most 60.
            adapter.setData(functionList);
            updateScore();
        }
    }
}
