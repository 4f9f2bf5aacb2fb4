/*
 * Loads Huawei native ads into a full-size banner overlay and keeps it refreshed. loadNativeBanner
 * builds a NativeAdLoader for the current slot ID, taken from a semicolon-separated list. Its
 * callbacks show the ad through showNativeAd, advance to the next ID, retry the remaining IDs on
 * failure, and report events to the HuaWeiAdSDK listener. One shared instance holds the activity,
 * the ID list and index, the inflated view and the loaded NativeAd. Loads are ignored until
 * setCanShowBanner sets isCanShow, and initNative, run once, may start a Timer that re-requests on
 * the main thread.
 */
package com.torlavio.sdk.gg.huawei.nv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.huawei.HuaWeiAdSDK;
import com.torlavio.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 华为 origin
 */
public class NativeBanner {

    /**
     * Lazily created singleton; getInstance has no locking, so it is meant to be called from one
     * thread.
     */
    private static NativeBanner instance;
    private Activity mActivity;
    private String mPosID;
    /**
     * Slot IDs split from mPosID on ';', e.g. "a;b;c" gives three IDs, tried in order by
     * mPosIDsIndex.
     */
    private String[] mPosIDs;
    private int mPosIDsIndex = 0;
    private NativeView mContainerView;
    /**
     * Counts consecutive load failures. A successful load leaves it at 1, and the refresh timer
     * skips its run while it is above 5.
     */
    private int limit_cnt = 0;
    private boolean isInit = false;
    /**
     * Set by setCanShowBanner and cleared by hideNativeAd; every load is skipped while it is
     * false.
     */
    private boolean isCanShow = false;
    /**
     * Time in milliseconds when the user last pressed the close button; loads are refused for a
     * configured interval after it.
     */
    private long nativeBannerCloseTime = 0;
    /**
     * Separate switch checked after the ID bookkeeping; when false, loadNativeBanner returns
     * before any request is made.
     */
    private boolean isCanLoad = true;
    public static NativeBanner getInstance() {
        if (instance == null) {
            instance = new NativeBanner();
        }
        return instance;
    }

    public void setCanLoad(boolean isCanLoad)
    {
        this.isCanLoad =isCanLoad;
    }

    /**
     * Guarded by isInit, so only the first call with a non-null activity and a non-empty ID takes
     * effect, and later IDs are ignored. It also decides once whether the periodic refresh timer
     * is started.
     */
    public void initNative(Activity activity, String nativeID) {
        if (isInit)
        {
            return;
        }
        if (activity == null || TextUtils.isEmpty(nativeID)) {
            Log.e("MARSDK", "huawei native banner param is empty");
            return;
        }
        Log.d("MARSDK", "huawei native banner init");
        mActivity = activity;
        mPosID = nativeID;
        mPosIDs = mPosID.split(";");
        isInit = true;
        if (HuaWeiAdSDK.getInstance().isTimerTaskSave())
        {
            TimerTaskSave();
        }

    }

    /**
     * The nativeID argument is used only if this is the first initialisation; afterwards the IDs
     * stored by initNative are used.
     */
    public void loadNativeBanner(String nativeID) {

        if (!isCanShow)
        {
            return;
        }

        //不显示广告了
        if (HuaWeiAdSDK.getInstance().isIntersIsShowing() || HuaWeiAdSDK.getInstance().isPasterIsShowing()) {
            return;
        }

        // Example: with getBannerCloseReload() returning 30, any load within 30000 ms of the last
        // close is dropped.
        if(System.currentTimeMillis() - nativeBannerCloseTime < (MggControl.getInstance().getBannerCloseReload() * 1000))
        {
            Log.e("MARSDK", "huawei native banner close interval time");
            return;
        }
        // MARSDK's context is passed as the Activity, so initialisation can happen lazily on the
        // first permitted load.
        initNative(MARSDK.getInstance().getContext(), nativeID);

        if (mPosIDs == null || mPosIDs.length <= 0) {
            Log.e("MARSDK", "huawei load native banner param is empty");

            return;
        }
        // Wraps the rotation: after the last ID has been used or has failed, the next load starts
        // again from index 0.
        if (mPosIDsIndex >= mPosIDs.length) {
            Log.e("MARSDK", "huawei load native banner id index max");
            mPosIDsIndex = 0;
        }

        Log.e("MARSDK", "huawei native banner idLength：" + mPosIDs.length + " index：" + mPosIDsIndex);
        if(!isCanLoad)
        {
            return;
        }
        // The previous NativeAd is destroyed before the new request, so only one loaded ad is held
        // at a time.
        HiAd.getInstance(mActivity).enableUserInfo(true);
        if (globalNativeAd != null) {
            globalNativeAd.destroy();
            globalNativeAd = null;
        }

        // Requests the ad for the slot at the current index; the callbacks below move the index
        // on.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, mPosIDs[mPosIDsIndex]);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Log.e("MARSDK", "huawei load native banner ad loaded");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onLoaded(5);
                }
                // The ad must be stored before showNativeAd runs, because that method reads
                // globalNativeAd. limit_cnt is set to 1 after showNativeAd has reset it to 0, and
                // the index advances so the next refresh uses the next ID.
                globalNativeAd = ad;
                showNativeAd();
                limit_cnt = 1;
                mPosIDsIndex++;

            }
        }).setAdListener(new AdListener() {

            // The SDK's close event ends banner display entirely through hideNativeAd, unlike the
            // close button, which only starts the reload interval.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                hideNativeAd();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK", "huawei native banner click");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onClicked(5);
                }
                // A click triggers an immediate reload, still subject to every guard in
                // loadNativeBanner.
                loadNativeBanner(mPosID);//加载新的广告
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK", "huawei native banner impression");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onShow(5);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.e("MARSDK", "huawei load native banner ad failed.code:" + errorCode);
                // Example with IDs "a;b;c": a fails, the index goes to 1 and b is requested; if c
                // also fails, the index reaches 3 and the retries stop. The next call wraps back
                // to a.
                limit_cnt++;
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onFailed(6, errorCode, "failed");
                }
                mPosIDsIndex++;
                if (mPosIDs != null && mPosIDsIndex < mPosIDs.length) {
                    loadNativeBanner(mPosID);
                }
            }
        });
        //对视频投放配置默认视频配置(视频是否静音)
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        // Ad-choices position 2, multiple images allowed, and video starting muted; both native ad
        // classes use the same settings.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }


    //广告显示的对象
    private View view;

    //点击按钮
    private Button btn_native_banner_click;

    //可点击的按钮队列
    private List<View> adClickViewList;

    /* 加载的原生对象 */
    private NativeAd globalNativeAd;

    /* 显示原生广告内容 */
    public void showNativeAd() {
        // Resets the failure count; the loaded callback then sets it to 1 after this returns.
        limit_cnt = 0;
        // Each show inflates a fresh layout, so the previous one is detached first to avoid
        // stacking overlays.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The layout and view IDs are looked up by name at runtime, so the host app must contain
        // these resources.
        view = inflater.inflate(mActivity.getResources().getIdentifier("activity_native_banner", "layout", mActivity.getPackageName()), null);
        mActivity.addContentView(view, params);
        //容器绑定
        mContainerView = view.findViewById(mActivity.getResources().getIdentifier("mar_banner_layout", "id", mActivity.getPackageName()));
        //设置点击按钮
        btn_native_banner_click = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_btn", "id", mActivity.getPackageName()));

        // The list holds the action button but is not read again in this class.
        adClickViewList = new ArrayList<>();
        adClickViewList.add(btn_native_banner_click);

        // The streamer image's background must be an AnimationDrawable, or the cast fails.
        ImageView mar_banner_streamer = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_streamer", "id", mActivity.getPackageName()));
        if (mar_banner_streamer != null) {

            Log.e("MARSDK", "huawei native banner anim " );
            ((AnimationDrawable) mar_banner_streamer.getBackground()).start();
        }

        //设置主标题
        mContainerView.setTitleView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_title", "id", mActivity.getPackageName())));
        //设置媒体视图
        mContainerView.setMediaView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_img", "id", mActivity.getPackageName())));
        //设置来源
        mContainerView.setAdSourceView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_desc", "id", mActivity.getPackageName())));
        //设置点击区域
        mContainerView.setCallToActionView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_btn", "id", mActivity.getPackageName())));

        // Requires globalNativeAd to be non-null; this method is only reached from the loaded
        // callback, after the ad is stored.
        mContainerView.getMediaView().setMediaContent(globalNativeAd.getMediaContent());
        //注册标题
        if (globalNativeAd.getTitle() != null) {
            ((TextView) mContainerView.getTitleView()).setText(globalNativeAd.getTitle());
        }
        //注册来源
        if (globalNativeAd.getAdSource() != null) {
            ((TextView) mContainerView.getAdSourceView()).setText(globalNativeAd.getAdSource());
        }

        //点击按钮本身不可点击
        if (btn_native_banner_click != null) {
            // The button is left as the NativeView's call-to-action but does not take clicks
            // itself.
            btn_native_banner_click.setClickable(false);
        }
        //关闭按钮
        View mar_close = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_banner_close", "id", mActivity.getPackageName()));
        // The layout must contain mar_banner_close, otherwise findViewById returns null and this
        // call throws.
        mar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MARSDK", "huawei native inter close");
                hideNativeBannerClose();
            }
        });

        //无来源时隐藏来源视图
        mContainerView.getAdSourceView().setVisibility(globalNativeAd.getAdSource() == null ? View.INVISIBLE : View.VISIBLE);

        //监听视频生命周期
        VideoOperator videoOperator = globalNativeAd.getVideoOperator();
        if (videoOperator != null && videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    Log.i("MARSDK", " huawei banner NativeAd video play start.");
                }

                @Override
                public void onVideoPlay() {
                    Log.i("MARSDK", " huawei banner  NativeAd video playing.");
                }

                @Override
                public void onVideoEnd() {
                    Log.i("MARSDK", " huawei banner  NativeAd video play end.");
                }
            });
        }
        // Binding the ad to the container is the last step, done after every child view has been
        // assigned.
        mContainerView.setNativeAd(globalNativeAd);
    }

    /**
     * Hides the banner and records the close time, but keeps isCanShow true, so refreshes resume
     * once the close interval has passed.
     */
    public void hideNativeBannerClose()
    {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        nativeBannerCloseTime = System.currentTimeMillis();
        if (HuaWeiAdSDK.getInstance().getListener() != null)
        {
            HuaWeiAdSDK.getInstance().getListener().onClosed(5);
        }

    }

    /**
     * Stops all further loads by clearing isCanShow until setCanShowBanner is called again.
     */
    public void hideNativeAd() {
        isCanShow = false;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (HuaWeiAdSDK.getInstance().getListener() != null)
        {

            HuaWeiAdSDK.getInstance().getListener().onClosed(5);
        }

    }


    /**
     * Starts a new Timer thread on each call and never cancels it. initNative's isInit guard
     * limits it to one call.
     */
    public void TimerTaskSave() {
        //启动原生banner定时刷新 30s
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Log.d("MARSDK", "TimerTaskSave ================= limit_cnt : " + limit_cnt);
                // Once more than five loads have failed in a row, timer runs do nothing until a
                // successful load resets the count.
                if (limit_cnt > 5) {
                    return;
                }
                // The load touches views, so it is posted from the timer thread to the main
                // thread.
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeBanner(mPosID);
                    }
                });
            }
        };
        long delay = 20 * 1000; //首次延迟20秒
        long intevalPeriod = 30 * 1000; // 30秒执行一次，自己设定;
        // Example: getBannerUpdate() returning 60 gives a 60000 ms period in place of the 30000 ms
        // default.
        if(MggControl.getInstance().getBannerUpdate() > 0)
        {
            intevalPeriod = MggControl.getInstance().getBannerUpdate() * 1000;
        }

        // schedules the task to be run in an interval
        timer.scheduleAtFixedRate(task, delay,
                intevalPeriod);
    }

    public void setCanShowBanner()
    {
        //开关打开，则显示
        isCanShow = true;
        // Before the first initialisation mPosID is null; the load then either initialises nothing
        // or exits at the closed-interval or empty-ID checks.
        loadNativeBanner(mPosID);
    }

    public boolean getBannerInit()
    {

        // True only after initNative has accepted a valid activity and ID.
        return isInit;
    }
}
