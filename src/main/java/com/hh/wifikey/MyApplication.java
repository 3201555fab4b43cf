/*
 * Application singleton that holds app-wide state in static fields, starts third-party SDKs once
 * privacy consent exists, and watches activity lifecycles. onCreate records the instance, gives
 * WebView a per-process data-directory suffix in secondary processes, registers the lifecycle
 * tracker, and initializes the SDKs only when consent is already saved and init is not disabled.
 * The tracker keeps the resumed activity and marks the app as backgrounded when that activity
 * stops. On a return after more than five seconds it may show the splash screen, and on the first
 * splash creation it asks for privacy consent. A main-looper handler repeats a global interstitial
 * at a server-configured interval given in seconds.
 */
package com.hh.wifikey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hh.wifikey.bean.MyAppServerConfigInfo;
import com.hh.wifikey.bean.UserInfo;
import com.hh.wifikey.ui.HomeSplashActivity;
import com.hh.wifikey.ui.MainActivity;
import com.svkj.lib_trackx.AdChannel;
import com.svkj.lib_trackx.TrackManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;

import lib.app.base.ad.InterstitialAdLoader;
import lib.app.base.dialog.PrivacyDialog;
import lib.app.base.listener.AdListener;
import lib.app.base.listener.PrivacyListener;
import lib.app.base.util.AppStateUtils;
import lib.app.base.util.SpUtils;
import lib.sdk.init.core.SdkInitializer;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before then, while requireInstance throws
     * instead.
     */
    public static MyApplication instance;

    public static UserInfo userInfo;
    public static String channel;
    public static IWXAPI wxApi;

    public static HashMap<String, Boolean> stateFlags = new HashMap<>();
    public static String token = "";
    /**
     * Set on every resume and cleared on pause only if the pausing activity is the same one, so it
     * is null whenever no activity is resumed.
     */
    public Activity currentActivity;

    public static int state = 0;

    public static boolean inBackground = false;
    /**
     * Wall-clock milliseconds of the last stop that marked the app as backgrounded;
     * onActivityResumed compares against it.
     */
    public long backgroundTime = 0;

    // 按服务端配置的间隔循环弹出全局插屏
    public Handler interstitialHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            System.out.println("全局计时=======接收");
            // Shows only over a live resumed activity. Otherwise the message is posted again after
            // the same interval while that interval is positive.
            if(currentActivity!=null && !currentActivity.isDestroyed() && getInstance()!=null){
                System.out.println("全局计时=======展示");
                // The ad is built on the current activity. If that activity is paused before the
                // handler fires, the else branch only reschedules the next attempt.
                InterstitialAdLoader interstitialAd = new InterstitialAdLoader(currentActivity);
                interstitialAd.setAdId("YOUR_INTERSTITIAL_AD_ID");
                interstitialAd.show(new AdListener() {
                    @Override
                    public void success() {
                        if(SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()>0){
                            // The interval is in seconds and is multiplied by 1000L as a long. For
                            // example, 30 becomes 30000 ms. A value of 0 or less ends the chain
                            // because nothing is reposted.
                            interstitialHandler.sendEmptyMessageDelayed(0,SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()*1000L);
                        }
                    }
                    @Override
                    public void error() {
                        if(SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()>0){
                            interstitialHandler.sendEmptyMessageDelayed(0,SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()*1000L);
                        }
                    }
                    @Override
                    public void onAdClose() {

                    }
                });
            }else if(SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()>0){
                interstitialHandler.sendEmptyMessageDelayed(0,SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()*1000L);
            }
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Use this where a missing instance must fail fast instead of propagating null.
     */
    public static MyApplication requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not yet initialized");
        }
        return instance;
    }

    /**
     * The static accessors below take the application explicitly so that callers, including the
     * inner tracker class, can reach instance members through them.
     */
    public static Handler getInterstitialHandler(MyApplication myApplication) {
        return myApplication.interstitialHandler;
    }

    public static void initSdksFromCallback(MyApplication app) {
        app.initThirdPartySdks();
    }

    public static long getBackgroundTime(MyApplication myApplication){
        return myApplication.backgroundTime;
    }

    /**
     * Returns the value just stored, so it can be used inside an expression.
     */
    public static long setBackgroundTime(MyApplication myApplication, long backgroundTime){
        myApplication.backgroundTime = backgroundTime;
        return backgroundTime;
    }

    public static String getChannel() {
        // Loaded from preferences only while the cached value is null or empty; after that the
        // static copy is served.
        if (TextUtils.isEmpty(channel)) {
            channel = SpUtils.getChannel(getInstance());
        }
        return channel;
    }

    public static void setChannel(String newChannel) {
        // Updates the in-memory cache and the stored copy together, so later getChannel calls
        // agree with persisted state.
        channel = newChannel;
        SpUtils.saveChannel(getInstance(), newChannel);
    }

    public static UserInfo getUserInfo() {
        // If preferences also yield null, every call queries them again.
        if (userInfo == null) {
            userInfo = SpUtils.getUserInfo(getInstance());
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
        SpUtils.saveUserInfo(getInstance(), user);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing secondary dex files right after the base context is attached makes their
        // classes available before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Called from onCreate when consent is already stored, or from the privacy dialog's agree
     * callback. Umeng pre-init is run before UMConfigure.init.
     */
    public final void initThirdPartySdks() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        preInitUmeng();
        UMConfigure.init(this, 1, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        TrackManager.getInstance().setDebugMode(true);
        TrackManager.getInstance().init(this, AdChannel.VIVO);
        SdkInitializer.init(this);
    }

    /**
     * 从清单 meta-data 读取友盟 AppKey 进行预初始化
     */
    public final void preInitUmeng() {
        // Stays null if the package lookup fails; the pre-init is then skipped silently instead of
        // crashing.
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            // The channel string "vivo" matches the AdChannel.VIVO passed to TrackManager.
            UMConfigure.preInit(this, appInfo.metaData.getString("UMENG_APPKEY"),
                    "vivo");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A second onCreate on this class throws, which keeps the static instance pointing at a
        // single object.
        if (instance != null) {
            throw new IllegalStateException("Not a singleton");
        }
        instance = this;
        // On API 28 and above, WebView needs a separate data-directory suffix in each non-main
        // process. The main process, whose name equals the package name, keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // 注册应用程序前台/后台感知
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        boolean privacyAgreed = SpUtils.isPrivacyAgreed(this);
        // Without stored consent the SDKs stay uninitialized here and start only from the dialog's
        // agree callback.
        if (privacyAgreed && !AppStateUtils.isInitDisabled()) {
            initThirdPartySdks();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        public String currentActivityName;
        /**
         * Makes the cold/warm check and the privacy prompt run for just the first activity created
         * during this tracker's lifetime.
         */
        public boolean splashShown = false;
        public boolean warmStart = false; // 是否为热启动

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppStateUtils.addActivity(activity);
            // A freshly created activity means the app is in the foreground, so any pending
            // background flag is dropped.
            inBackground = false;
            // Creating MainActivity starts the interstitial chain when the interval is positive and
            // no chain's message is queued yet, so a re-created MainActivity adds no second chain.
            if(activity instanceof MainActivity && !interstitialHandler.hasMessages(0)){
                if(SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()>0){
                    interstitialHandler.sendEmptyMessageDelayed(0,SpUtils.getServerConfig(getInstance()).getWholeInterstitialTime()*1000L);
                }
            }
            // 冷热启动识别
            if (splashShown) {
                return;
            }

            splashShown = true;

            // savedInstanceState != null = 热启动
            warmStart = savedInstanceState != null;
            if (warmStart) {
                System.out.println("MyApplication==========热启动");
            } else {
                System.out.println("MyApplication==========冷启动");
            }

            // The consent dialog appears only if that first activity is the splash screen; any
            // other first activity gets no prompt.
            if (activity instanceof HomeSplashActivity) {
                // 未同意隐私协议时弹出协议对话框
                boolean privacyAgreed = SpUtils.isPrivacyAgreed(activity);
                if (!privacyAgreed) {
                    new PrivacyDialog(activity, new PrivacyListener() {
                        @Override
                        public void onAgree() {
                            if (!AppStateUtils.isInitDisabled()) {
                                // Both paths of onAgree continue the splash launch; only the SDK
                                // start depends on the disable flag.
                                initSdksFromCallback(MyApplication.this);
                            }
                            ((HomeSplashActivity) activity).continueLaunch();
                        }
                        @Override
                        public void onDisagree() {
                            activity.finish();
                        }
                    });
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal is keyed by local class name, while the earlier add used the activity
            // object.
            AppStateUtils.removeActivity(activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            System.out.println("MyApplication==========onActivityPaused");
            if(currentActivity == activity){
                currentActivity = null;
            }
            // Any pause clears the flag. Resuming straight after a stop involves no pause, so the
            // flag survives until onActivityResumed reads it.
            if(inBackground){
                inBackground = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            currentActivityName=activity.getLocalClassName();
            System.out.println("MyApplication==========onActivityResumed"+activity.getLocalClassName());

            if(inBackground){
                // Needs more than 5000 ms away. For example, stopped at t and resumed at t+3000
                // shows nothing and leaves inBackground true. Resumed at t+6000 checks the ad
                // config and clears the flag.
                if((System.currentTimeMillis()-getBackgroundTime(MyApplication.this))>5*1000){
                    if(GMMediationAdSdk.configLoadSuccess()){
                        MyAppServerConfigInfo configInfo = SpUtils.getServerConfig(activity);
                        // A null config, or a value equal to 1, suppresses the return splash.
                        if(configInfo!=null && configInfo.getValue()!=1){
                            HomeSplashActivity.showSplash(activity,true);
                        }
                    }
                    inBackground = false;
                    System.out.println("MyApplication==========从后台到前台");
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            System.out.println("MyApplication==========onActivityStopped"+activity.getLocalClassName());
            // Only stopping the activity that was last resumed counts as going to the background.
            // When A opens B, B resumes before A stops, so A's stop is ignored.
            if(activity.getLocalClassName().equals(currentActivityName)){
                inBackground = true;
                setBackgroundTime(MyApplication.this,System.currentTimeMillis());
            }
        }

    }
}
