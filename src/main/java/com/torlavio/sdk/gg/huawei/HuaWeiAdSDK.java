/*
 * Wraps the HMS ads SDK in one shared object that reads slot ids from SDKParams, loads and shows
 * banner, interstitial, rewarded video, interstitial video and native ads, and reports their
 * events to an IAdListener with a type code (0 banner, 1 interstitial, 2 rewarded video, 3
 * interstitial video). initSDK must run first so that parseSDKParams fills the id arrays;
 * initWhenOnCreate then hooks activity callbacks and preloads the rewarded video, interstitial
 * video and interstitial. Each ad kind keeps a list of ids and an index that moves to the next id
 * on a load failure and returns to 0 on success, close or a new request, so a failing slot falls
 * through to the next id until the list is used up. Shared flags record what the caller asked for
 * and what is on screen, so an interstitial can hide banners and native ads and restore them on
 * close. isInoutControllerPass decides whether coming back from the background may show a splash
 * or interstitial.
 */
package com.torlavio.sdk.gg.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;
import com.torlavio.notchlib.NotchScreenManager;
import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.MARGg;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.huawei.nv.NativeBanner;
import com.torlavio.sdk.gg.huawei.nv.NativeBig;
import com.torlavio.sdk.gg.huawei.nv.NativeMore;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.MARGgUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HuaWeiAdSDK {

    /**
     * Created on the first getInstance call and kept for the life of the process, so every field
     * below is shared by all callers.
     */
    private static HuaWeiAdSDK instance;
    private boolean test;
    /**
     * Raw values from SDKParams; the banner, popup, reward and interstitial video strings may hold
     * several ids separated by ";".
     */
    private String splashCodeID, splashOrientation, bannerCodeID, popupCodeID,rewardVideoCodeID, nativeIntersPosID,nativeBannerPosID,nativePasterPosID,interVideoPosID,prototolUrl;
    /**
     * Each array keeps its ids in try order, and the matching *IdsIndex field points at the id the
     * next load will use.
     */
    private String[] bannerIds,intersIds,intersVideoIds,rewardVideoIds;
    private boolean splashAuto;
    /**
     * A banner width or height of 0 means the smart size is used; popupType and bannerType equal
     * to 1 send show calls to the native ad path when free style is on.
     */
    private int popupType, bannerWidth = 0, bannerHeight = 0,bannerType;
    /**
     * Saved by showBannerAd so that showBannerOrPaster can put the banner back at the same
     * position after an interstitial.
     */
    private int bannerPos = 0;
    private BannerView bannerAd;
    private IAdListener listener;
    private IAdListener splashListener;
    /**
     * Created once by TimerTaskSysBanner and never replaced, so the banner refresh task is
     * scheduled at most once per instance.
     */
    private Timer timer;
    private boolean notch_rendering;
    private int  bannerIdsIndex = 0;
    /**
     * Time in milliseconds of the last banner close; loads are skipped for getBannerCloseReload
     * seconds after it.
     */
    private long bannerCloseTime = 0;
    /**
     * Counts banner load failures since the last success; the refresh timer stops reloading once
     * it passes 5.
     */
    private int sysBannerLoadErrorNum = 0;
    /**
     * Cleared by insideHideBanner so that a banner load finishing after a hide leaves the
     * container gone.
     */
    private boolean sysBannerCanShow = false;
    private InterstitialAd popupAd;
    private boolean isSysInterReady = false;
    private boolean sysInterIsLoading = false;
    private int intersIdsIndex = 0;
    private boolean isRewardVideoReady = false;
    private boolean rewardVideoIsReward = false;
    private int rewardVideoIdsIndex = 0;
    private InterstitialAd interVideoAd;
    private boolean interVideoIsReady = false;
    private int intersVideoIdsIndex = 0;
    private boolean rewardVideoIsLoading = false;
    private ViewGroup bannerAdContainer;
    /**
     * Holds the TIMER_TASK_SAVE value; this class only hands it out through isTimerTaskSave.
     */
    private boolean timerloop;

    public static HuaWeiAdSDK getInstance() {
        if (instance == null) instance = new HuaWeiAdSDK();
        return instance;
    }


    /**
     * Reads every ad setting once; the interstitial video key is optional and falls back to "",
     * while NOTCH_RENDERING and TIMER_TASK_SAVE default to true when absent.
     */
    private void parseSDKParams(SDKParams params) {
        test = params.getBoolean("HW_AD_TEST");
        splashCodeID = params.getString("HUAWEI_AD_SPLASH_POS_ID");
        splashOrientation = params.getString("HUAWEI_AD_SPLASH_ORIENTATION");
        splashAuto = params.getBoolean("HUAWEI_AD_SPLASH_AUTO");
        bannerCodeID = params.getString("HUAWEI_AD_BANNER_POS_ID");
        // For example "id1;id2" gives {"id1","id2"}, and the banner loader tries id1 before id2.
        bannerIds = bannerCodeID.split(";");
        bannerWidth = params.getInt("HUAWEI_AD_BANNER_WIDTH");
        bannerHeight = params.getInt("HUAWEI_AD_BANNER_HEIGHT");
        popupType = params.getInt("HUAWEI_AD_POPUP_TYPE");
        bannerType = params.getInt("HUAWEI_AD_BANNER_TYPE");
        popupCodeID = params.getString("HUAWEI_AD_POPUP_POS_ID");
        intersIds = popupCodeID.split(";");
        rewardVideoCodeID = params.getString("HUAWEI_AD_VIDEO_POS_ID");
        rewardVideoIds = rewardVideoCodeID.split(";");

        nativeIntersPosID = params.getString("HUAWEI_AD_INTER_NATIVE_POS_ID");
        nativeBannerPosID = params.getString("HUAWEI_AD_BANNER_NATIVE_POS_ID");
        nativePasterPosID = params.getString("HUAWEI_AD_PASTER_NATIVE_POS_ID");
        if(params.contains("HUAWEI_AD_INTER_VIDEO_POS_ID")){
            interVideoPosID = params.getString("HUAWEI_AD_INTER_VIDEO_POS_ID");
        }else{
            interVideoPosID = "";
        }
        // Splitting "" yields an array with one empty element, so when the key is absent the array
        // has length 1 and it is the isEmpty check on interVideoPosID in fectInterVideo that stops
        // the load.
        intersVideoIds = interVideoPosID.split(";");
        prototolUrl = params.getString("HUAWEI_PROTOCOL_URL");
        notch_rendering = params.contains("NOTCH_RENDERING") ? params.getBoolean("NOTCH_RENDERING") : true;
        timerloop = params.contains("TIMER_TASK_SAVE") ? params.getBoolean("TIMER_TASK_SAVE") : true;
    }

    /**
     * Parses the settings before anything else so later calls find their ids; any exception is
     * caught and printed, so a failed init leaves the ids as far as parsing got and does not reach
     * the caller.
     */
    public void initSDK(SDKParams params) {
        try {
            Log.d("MARSDK", "huawei ad sdk init begin...");
            parseSDKParams(params);
            // Debug logging is switched on before HwAds.init when HW_AD_TEST is set.
            if (test) {
                HiAd.getInstance(MARSDK.getInstance().getApplication()).initLog(true, android.util.Log.DEBUG);
            }
            HwAds.init(MARSDK.getInstance().getApplication());
            Log.d("MARSDK", "huawei ad sdk init end.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meant to run after initSDK, since the preloads at its end read the id arrays that
     * parseSDKParams fills.
     */
    public void initWhenOnCreate() {
        hideStatusLan(MARSDK.getInstance().getContext());
        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onResume() {
                // The inout check runs 200 ms after resume and reads the flag that onPause set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inoutControllerPass();
                    }
                }, 200);
                hideStatusLan(MARSDK.getInstance().getContext());
                NativeBanner.getInstance().setCanLoad(true);
            }

            @Override
            public void onPause() {
                super.onPause();
                // Going to the background arms the inout flag; the show methods and the ad close
                // callbacks set it back to false.
                isInoutControllerPass = true;
                NativeBanner.getInstance().setCanLoad(false);
            }
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // A result with request and result code both 1001 disarms the flag, so this return
                // does not trigger an inout ad.
                if(requestCode == 1001 && resultCode == 1001){
                    isInoutControllerPass = false;
                }
            }
        });
        // Starts preloading three ad kinds so their flag checks can return true later.
        fecthRewardVideo(MARSDK.getInstance().getContext());
        fectInterVideo();
        fecthISysInters(MARSDK.getInstance().getContext());
    }

    /**
     * Does nothing when no splash id is set; otherwise disarms the inout flag and opens
     * SplashAdActivity, which reads its settings through the getters below.
     */
    public void showSplashAd(Activity context) {
        Log.d("MARSDK", "showSplashAd called.");
        if (TextUtils.isEmpty(splashCodeID)) {
            Log.d("MARSDK", "showPlashAd failed. splashCodeID is empty");
            return;
        }
        isInoutControllerPass = false;
        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);
    }

    public int getBannerPos() {
        return bannerPos;
    }

    /**
     * With bannerType 1 under free style the request goes to the native banner; otherwise any
     * native banner is hidden and the banner is marked as wanted before the id check, so
     * showBannerOrPaster can still ask for it later.
     */
    public void showBannerAd(Activity context, int pos) {
        if(bannerType == 1 && MARSDK.getInstance().getFreeStyle())
        {
            android.util.Log.d("MARSDK","showbanner bannerType = 1 = nativebanner");
            showNativeBanner(context);
            return;
        }
        hideNativeBanner();
        setShowBanner(true);
        if (TextUtils.isEmpty(bannerCodeID) || bannerIds == null || bannerIds.length <= 0) {
            Log.e("MARSDK", " huawei banner code is empty");
            return;
        }
        // Position and index are reset for each new request, so the load starts again from the
        // first banner id.
        bannerPos = pos;
        bannerIdsIndex = 0;
        showBannerAd(context,MARGgUtils.generateBannerViewContainer(context,pos));
    }

    /**
     * Within the close cooldown nothing happens; with getBannerCloseReload of 30, a call 10 s
     * after a close returns at once.
     */
    public void showBannerAd(Activity context , ViewGroup containerView){
        if (System.currentTimeMillis() - bannerCloseTime < MggControl.getInstance().getBannerCloseReload() * 1000) {
            Log.e("MARSDK", "huawei banner close interval time");
            return;
        }
        try {
            if (bannerAd != null) {
                // The old view is taken out of its container before it is destroyed.
                bannerAdContainer.removeAllViews();
                bannerAd.destroy();
                bannerAd = null;
            }
            if (bannerAdContainer != null) {
                // The old container is released before the new one from the caller is adopted.
                MARGgUtils.destroySelf(bannerAdContainer);
                bannerAdContainer = null;
            }
            bannerAdContainer = containerView;
            // Enabling, loading and the refresh timer all run on the main thread, where the
            // BannerView is created.
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    sysBannerCanShow = true;
                    sysBannerLoad(context);
                    TimerTaskSysBanner(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a BannerView for bannerIds[bannerIdsIndex], puts it in the current container and
     * starts the load; a failure moves to the next id and calls this method again. With three ids
     * that all fail, ids 0, 1 and 2 are tried, the index ends at 3 and the check at the top stops
     * the chain.
     */
    public void sysBannerLoad(Activity context) {
        Log.d("MARSDK", "huawei banner is begin");
        if (bannerIds != null && bannerIdsIndex >= bannerIds.length) {
            Log.d("MARSDK", "huawei banner is max");
            return;
        }
        // The previous view is destroyed before the next one replaces it.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = new BannerView(context);
        bannerAd.setAdId(bannerIds[bannerIdsIndex]);
        // A custom size is used only when both width and height are positive; otherwise the smart
        // size is used.
        if (bannerWidth > 0 && bannerHeight > 0) {
            bannerAd.setBannerAdSize(new BannerAdSize(bannerWidth, bannerHeight));
        } else {
            bannerAd.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART);
        }
        // The view's own refresh interval comes from the same setting that the refresh timer uses.
        bannerAd.setBannerRefresh(MggControl.getInstance().getBannerUpdate());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("MARSDK", "huawei banner ad failed.code:" + errorCode);
                if (getListener() != null) {
                    getListener().onFailed(0,errorCode,"failed");
                }
                sysBannerLoadErrorNum += 1;
                bannerIdsIndex += 1;
                // The retry happens only while ids remain; the index is left past the end until a
                // success, close, hide or new request resets it.
                if (bannerIds != null && bannerIdsIndex < bannerIds.length) {
                    sysBannerLoad(context);
                }
            }

            @Override
            public void onAdOpened() {
                Log.d("MARSDK", "huawei banner gg open:");
                if (getListener() != null) {
                    getListener().onShow(0);
                }
            }

            @Override
            public void onAdClicked() {
                Log.d("MARSDK", "banner gg click:");
                if (getListener() != null) {
                    getListener().onClicked(0);
                }
            }

            @Override
            public void onAdLeave() {
                Log.d("MARSDK", "banner gg leave:");
            }

            @Override
            public void onAdLoaded() {
                Log.d("MARSDK", "banner ad on ad loaded success");
                if (getListener() != null) {
                    getListener().onLoaded(0);
                }
                if (bannerAdContainer != null) {
                    // The container is shown only if no hide came in while this load was pending.
                    if (sysBannerCanShow) {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerAdContainer.setVisibility(View.GONE);
                    }
                }
                // A success resets both the failure count the timer checks and the id index.
                sysBannerLoadErrorNum = 0;
                bannerIdsIndex = 0;
                // While an interstitial or paster is on screen, a freshly loaded banner stays
                // hidden.
                if ((isIntersIsShowing() || isPasterIsShowing()) && bannerAdContainer != null) {
                    bannerAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClosed() {
                Log.d("MARSDK", "banner ad onAdClosed called");
                if (getListener() != null) {
                    getListener().onClosed(0);
                }
                bannerIdsIndex = 0;
                // Starts the close cooldown that showBannerAd and the refresh timer both honour.
                bannerCloseTime = System.currentTimeMillis();
            }
        });
        if (bannerAd != null && bannerAdContainer != null) {
            // Clearing first keeps only the current BannerView inside the container.
            bannerAdContainer.removeAllViews();
            bannerAdContainer.addView(bannerAd);
        }
        AdParam adParam = new AdParam.Builder().build();
        bannerAd.loadAd(adParam);
    }

    /**
     * Marks the system banner as not wanted and hides its container but keeps the view, so a timer
     * reload that finishes later keeps it hidden.
     */
    private void insideHideBanner(){
        setShowBanner(false);
        bannerIdsIndex = 0;
        sysBannerCanShow = false;
        if (bannerAdContainer != null) {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the same native or system branch as showBannerAd, so a hide always matches the kind
     * that was shown.
     */
    public void hideBanner() {
        if(bannerType == 1 && MARSDK.getInstance().getFreeStyle())
        {
            android.util.Log.d("MARSDK","hidebanner bannerType = 1 = nativebanner");
            hideNativeBanner();
            return;
        }
        insideHideBanner();
    }

    /**
     * Hides the container only and keeps the wanted flags, so showBannerOrPaster can bring the
     * banner back.
     */
    public void hideBannerInSide() {
        Log.e("MARSDK", "huawei sdk hideBannerInSide");
        if(bannerAdContainer != null){
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the banner refresh timer once: the first run comes after 20 s, then every
     * getBannerUpdate seconds, or every 30 s when that value is not positive; an update of 45
     * gives a period of 45000 ms.
     */
    private void TimerTaskSysBanner(Activity activity) {
        if (activity == null) {
            return;
        }
        if(timer != null){
            return;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread; it skips a round after more than 5 failures
                // in a row or inside the close cooldown, and otherwise posts a reload from the
                // first id to the main thread.
                if (sysBannerLoadErrorNum > 5) return;
                if (System.currentTimeMillis() - bannerCloseTime < MggControl.getInstance().getBannerCloseReload() * 1000) {
                    Log.e("MARSDK", "huawei banner close interval time");
                    return;
                }
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerIdsIndex = 0;
                        sysBannerLoad(activity);
                    }
                });
            }
        };
        long delay = 20000;
        long intevalPeriod = MggControl.getInstance().getBannerUpdate() > 0 ? MggControl.getInstance().getBannerUpdate() * 1000 : 30000;
        timer.scheduleAtFixedRate(task, delay, intevalPeriod);
    }

    /**
     * Shows the interstitial only when it is both marked ready and reports loaded; otherwise
     * nothing is shown and no load is started here, unlike getSysIntersFlag.
     */
    public void showSysInters(Activity activity) {
        if(popupType ==1 && MARSDK.getInstance().getFreeStyle())
        {
            android.util.Log.d("MARSDK","showinters intersType = 1 = nativeinters");
            showNativeInters();
            return;
        }
        intersIdsIndex = 0;
        isInoutControllerPass = false;
        if (activity != null && isSysInterReady && popupAd != null && popupAd.isLoaded()) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The showing flag is set and the banner and native ads are hidden before
                    // show, and the ready flag is cleared so the same ad is not shown twice.
                    setIntersIsShowing(true);
                    hideBannerOrPaster();
                    isSysInterReady = false;
                    popupAd.show(activity);
                }
            });
        }
    }

    /**
     * Returns true only when an interstitial is loaded. Otherwise it returns false and, unless a
     * load is still pending, starts a fresh load pass from the first id.
     */
    public boolean getSysIntersFlag(Activity activity) {
        if (!sysInterIsLoading) {
            intersIdsIndex = 0;
        }
        if (activity != null && popupAd != null && isSysInterReady && popupAd.isLoaded()) {
            return true;
        } else {
            fecthISysInters(activity);
            // The ready flag is also cleared when popupAd exists but no longer reports loaded.
            isSysInterReady = false;
            return isSysInterReady;
        }
    }

    /**
     * Creates a new InterstitialAd for intersIds[intersIdsIndex] and replaces popupAd, unless a load
     * is pending. On failure it moves to the next id until the list is used up.
     */
    public void fecthISysInters(Activity activity) {
        if (activity == null || TextUtils.isEmpty(popupCodeID)|| intersIds == null || intersIds.length <= 0) {
            Log.e("MARSDK", "huawei inter param is empty");
            return;
        }
        if (intersIdsIndex >= intersIds.length) {
            Log.e("MARSDK", "huawei inter interIdsIndex is max");
            return;
        }
        Log.e("MARSDK", "huawei intersIdsIndex：" + intersIdsIndex);
        // A pending load is kept, so polling the flag does not replace it with a new one.
        if (sysInterIsLoading) {
            return;
        }
        // The loading flag is set before the ad is built and is cleared only in onAdLoaded and
        // onAdFailed.
        sysInterIsLoading = true;
        HiAd.getInstance(activity).enableUserInfo(true);
        popupAd = new InterstitialAd(activity);
        popupAd.setAdId(intersIds[intersIdsIndex]);
        popupAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("MARSDK", "huawei inter close");
                isInoutControllerPass = false;
                if (getListener() != null) {
                    getListener().onClosed(1);
                }
                // On close, a load of the next ad starts from the first id; the previous load has
                // finished, so the loading guard does not block it.
                intersIdsIndex = 0;
                fecthISysInters(activity);
                // The showing flag is cleared before showBannerOrPaster, so a banner loaded from
                // here on is not held back by the interstitial.
                setIntersIsShowing(false);
                showBannerOrPaster();
                hideStatusLan(MARSDK.getInstance().getContext());
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d("MARSDK", "huawei inter load fail code：" + errorCode);
                // The loading flag is cleared before the retry so the guard in fecthISysInters
                // lets the next id load.
                sysInterIsLoading = false;
                if (getListener() != null) {
                    getListener().onFailed(1,errorCode,"failed");
                }
                isSysInterReady = false;
                // Failures walk the list until the index reaches its length; getSysIntersFlag then
                // resets it to 0 while no load is pending, which restarts the chain.
                intersIdsIndex +=1;
                fecthISysInters(activity);
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d("MARSDK", "huawei inter load fail leave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("MARSDK", "huawei inter open");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MARSDK", "huawei inter load success");
                sysInterIsLoading = false;
                if (getListener() != null) {
                    getListener().onLoaded(1);
                }
                // A success resets the index so the next load starts from the first id.
                intersIdsIndex = 0;
                isSysInterReady = true;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK", "huawei inter click");
                if (getListener() != null) {
                    getListener().onClicked(1);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK", "huawei inter impression");
                if (getListener() != null) {
                    getListener().onShow(1);
                }
            }
        });
        // The listener is attached at once, but the load itself is posted to the main thread.
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdParam adParam = new AdParam.Builder().build();
                popupAd.loadAd(adParam);
            }
        });
    }

    /**
     * One listener is shared by all rewarded loads; a failure moves to the next id and retries
     * with the SDK's current activity, not with the activity of the first call.
     */
    RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
        @Override
        public void onRewardAdFailedToLoad(int errorCode) {
            super.onRewardAdFailedToLoad(errorCode);
            Log.e("MARSDK", "huawei rewardvideo error code：" + errorCode);
            rewardVideoIsLoading = false;
            if (getListener() != null){
                getListener().onFailed(2,errorCode,"faild");
            }
            isRewardVideoReady = false;
            rewardVideoIdsIndex += 1;
            fecthRewardVideo(MARSDK.getInstance().getContext());
        }

        @Override
        public void onRewardedLoaded() {
            super.onRewardedLoaded();
            Log.e("MARSDK", "huawei rewardvideo success");
            rewardVideoIsLoading = false;
            if (getListener() != null){
                getListener().onLoaded(2);
            }
            // A success resets the index so the next load starts from the first id.
            rewardVideoIdsIndex = 0;
            isRewardVideoReady = true;
        }
    };

    private RewardAd mRewardVideoAd;

    /**
     * Resets the index on every call, so each poll that finds no ad starts a load from the first
     * id, unless a load is already pending.
     */
    public boolean getRewardVideoFlag(Activity activity) {
        Log.e("MARSDK", "huawei rewardVideo getVideoFlag：");
        rewardVideoIdsIndex = 0;
        if (activity != null && mRewardVideoAd != null && isRewardVideoReady && mRewardVideoAd.isLoaded()) {
            Log.e("MARSDK", "huawei rewardVideo getVideoFlag：" + isRewardVideoReady);
            return isRewardVideoReady;
        } else {
            fecthRewardVideo(activity);
            isRewardVideoReady = false;
            return isRewardVideoReady;
        }
    }

    /**
     * Shows only when the ad is marked ready and reports loaded; the ready flag is cleared on the
     * main thread just before show.
     */
    public void showRewardVideo(Activity activity) {
        rewardVideoIdsIndex = 0;
        isInoutControllerPass = false;
        if (activity != null && mRewardVideoAd != null && isRewardVideoReady && mRewardVideoAd.isLoaded()) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isRewardVideoReady = false;
                    mRewardVideoAd.show(activity, new RewardAdStatusListener() {
                        @Override
                        public void onRewardAdClosed() {
                            super.onRewardAdClosed();
                            Log.d("MARSDK", "huawei rewardvideo close");
                            isInoutControllerPass = false;
                            if (getListener() != null){
                                getListener().onClosed(2);
                            }
                            // The next load starts 1000 ms after close, while the result is sent
                            // to the game at once using whatever onRewarded recorded.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rewardVideoIdsIndex = 0;
                                    fecthRewardVideo(activity);
                                }
                            },1000);
                            callBackPlayVideo(rewardVideoIsReward);
                        }

                        @Override
                        public void onRewardAdFailedToShow(int errorCode) {
                            super.onRewardAdFailedToShow(errorCode);
                            rewardVideoIsReward = false;
                            Log.e("MARSDK", "huawei rewardvideo onRewardAdFailedToShow");
                            // Reports no reward to the game and loads the next video.
                            callBackPlayVideo(false);
                            fecthRewardVideo(activity);
                        }

                        @Override
                        public void onRewardAdOpened() {
                            super.onRewardAdOpened();
                            Log.d("MARSDK", "huawei rewardvideo onRewardAdOpened");
                            if (getListener() != null){
                                getListener().onShow(2);
                            }
                        }

                        @Override
                        public void onRewarded(Reward reward) {
                            super.onRewarded(reward);
                            // Recorded here and read when the ad closes; callBackPlayVideo clears
                            // it again.
                            rewardVideoIsReward = true;
                            Log.d("MARSDK", "huawei rewardvideo onRewarded");
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing while a load is pending or once every id has failed; otherwise destroys the old
     * RewardAd and builds and loads a new one on the main thread.
     */
    public void fecthRewardVideo(Activity activity) {
        if (activity == null || TextUtils.isEmpty(rewardVideoCodeID) || rewardVideoIds == null || rewardVideoIds.length <= 0) {
            Log.d("MARSDK", "huawei param is empty ");
            return;
        }
        if (rewardVideoIdsIndex >= rewardVideoIds.length) {
            Log.e("MARSDK", "huawei rewardVideoIdsIndex is max");
            return;
        }
        Log.e("MARSDK", "huawei rewardVideoIdsIndex：" + rewardVideoIdsIndex);
        if (rewardVideoIsLoading) {
            return;
        }
        rewardVideoIsLoading = true;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
        HiAd.getInstance(activity).enableUserInfo(true);
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The id is read from rewardVideoIdsIndex when the runnable runs, not when
                // fecthRewardVideo was called.
                mRewardVideoAd = new RewardAd(activity, rewardVideoIds[rewardVideoIdsIndex]);
                mRewardVideoAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
            }
        });
    }

    /**
     * Clears both reward flags and sends result code 100 to the SDK with "1" when the user earned
     * the reward and "0" otherwise.
     */
    public void callBackPlayVideo(boolean resultCode) {
        Log.d("MARSDK", "showVideoFlag ================= ");
        isRewardVideoReady = false;
        rewardVideoIsReward = false;
        String msg = "0";
        if (resultCode) {
            msg = "1";
        }
        MARSDK.getInstance().onResult(100, msg);
    }

    /**
     * Uses the SDK's current activity and has no pending-load flag, so each call builds a new
     * InterstitialAd and replaces interVideoAd.
     */
    public void fectInterVideo(){
        if (MARSDK.getInstance().getContext() == null || TextUtils.isEmpty(interVideoPosID) || intersVideoIds == null || intersVideoIds.length <= 0) {
            Log.e("MARSDK", "huawei inter video param is empty");
            return;
        }
        if(intersVideoIdsIndex >= intersVideoIds.length){
            Log.e("MARSDK", "huawei intersVideoIdsIndex is max");
            return;
        }
        Log.e("MARSDK", "huawei intersVideoIdsIndex：" + intersVideoIdsIndex);
        HiAd.getInstance(MARSDK.getInstance().getContext()).enableUserInfo(true);
        interVideoAd = new InterstitialAd(MARSDK.getInstance().getContext());
        interVideoAd.setAdId(intersVideoIds[intersVideoIdsIndex]);
        interVideoAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("MARSDK", "huawei inter video close");
                isInoutControllerPass = false;
                if (getListener() != null){
                    getListener().onClosed(3);
                }
                // On close, a new load starts from the first id.
                intersVideoIdsIndex = 0;
                fectInterVideo();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d("MARSDK", "huawei inter video load fail code：" + errorCode);
                if (getListener() != null){
                    getListener().onFailed(3,errorCode,"failed");
                }
                // Failures move through the ids until the index reaches the length; a success or
                // close resets it.
                intersVideoIdsIndex +=1;
                interVideoIsReady = false;
                fectInterVideo();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d("MARSDK", "huawei inter video load fail leave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("MARSDK", "huawei inter video open");
                if (getListener() != null){
                    getListener().onShow(3);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MARSDK", "huawei inter video load success");
                if (getListener() != null){
                    getListener().onLoaded(3);
                }
                intersVideoIdsIndex = 0;
                interVideoIsReady = true;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK", "huawei inter video click");
                if (getListener() != null){
                    getListener().onClicked(3);
                }
            }

            @Override
                public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK", "huawei inter video impression");
            }
        });
        AdParam adParam = new AdParam.Builder().build();
        interVideoAd.loadAd(adParam);
    }

    /**
     * Disarms the inout flag, then shows only a video that is marked ready and reports loaded,
     * clearing the ready flag on the main thread first.
     */
    public void showIntersVideo() {
        isInoutControllerPass = false;
        if (interVideoIsReady && interVideoAd != null && interVideoAd.isLoaded()) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    interVideoIsReady = false;
                    interVideoAd.show(MARSDK.getInstance().getContext());
                }
            });
        }
    }

    /**
     * Returns true only when the video is loaded; otherwise it starts a load and clears the ready
     * flag.
     */
    public boolean getIntersVideoFlag(){
        if(interVideoAd != null && interVideoIsReady && interVideoAd.isLoaded()){
            return true;
        }else {
            fectInterVideo();
            interVideoIsReady = false;
            return interVideoIsReady;
        }
    }

    /**
     * The large native ad uses the paster id; when none is ready a load is posted to the main
     * thread and false is returned.
     */
    public boolean getBigNativeFlag(Activity activity) {
        Log.d("MARSDK", "getBigNativeFlag ================= ");
        if (NativeBig.getInstance().getNativeFlag()) {
            return true;
        }
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().loadNativeGg(nativePasterPosID);
            }
        });
        return false;
    }

    /**
     * Records that the paster is wanted so that showBannerOrPaster can bring it back after an
     * interstitial.
     */
    public void showBigNative() {
        Log.d("MARSDK", "showBigNative ================= ");
        setShowPaster(true);
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().showNativeAd(nativePasterPosID);
            }
        });
    }

    /**
     * Clears the wanted flag before hiding, so showBannerOrPaster will not restore it.
     */
    public void hideBigNative() {
        Log.d("MARSDK", "hideBigNative ================= ");
        setShowPaster(false);
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().hideNativeAd();
            }
        });
    }

    /**
     * Shows a short toast on the main thread when the SDK has an activity.
     */
    public void checkBigNative(){
        Log.d("MARSDK", "checkBigNative ================= ");
        if(MARSDK.getInstance().getContext() != null){
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MARSDK.getInstance().getContext() ,"暂无广告",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Hides the large native ad but keeps isShowPaster, so it can be restored later.
     */
    public void hideBigNativeInSide(){
        Log.d("MARSDK", "huawei sdk hideBigNativeInSide ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().hideNativeAd();
            }
        });
    }

    /**
     * Returns true when a native interstitial is ready; otherwise it posts a load with the native
     * interstitial id and returns false.
     */
    public boolean getNativeIntersFlag(Activity activity) {
        Log.d("MARSDK", "getNativeIntersFlag ================= ");
        if (NativeMore.getInstance().getNativeFlag()) {
            return true;
        }
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeMore.getInstance().load(nativeIntersPosID);
            }
        });
        return false;
    }

    public void showNativeInters() {
        Log.d("MARSDK", "showNative ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeMore.getInstance().showNativeAd(nativeIntersPosID);
            }
        });
    }

    /**
     * Hides the system banner first, which clears its wanted flags, then marks the native banner
     * as wanted, sets NativeBanner up once with this activity and id, and lets it show on the main
     * thread.
     */
    public void showNativeBanner(Activity activity){
        Log.d("MARSDK", "showNativeBanner ================= ");
        insideHideBanner();
        setShowNativeBanner(true);
        if(!NativeBanner.getInstance().getBannerInit()){
            NativeBanner.getInstance().initNative(activity,nativeBannerPosID);
        }
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBanner.getInstance().setCanShowBanner();
            }
        });
    }

    /**
     * The wanted flag is cleared on the main thread along with the hide.
     */
    public void hideNativeBanner(){
        Log.d("MARSDK", "hideNativeBanner ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setShowNativeBanner(false);
                NativeBanner.getInstance().hideNativeAd();
            }
        });
    }

    /**
     * Hides the native banner but keeps isShowNativeBanner, so it can be restored later.
     */
    public void hideNativeBannerInSide(){
        Log.d("MARSDK", "huawei sdk hideNativeBannerInSide ================= ");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBanner.getInstance().hideNativeAd();
            }
        });
    }

    /**
     * The isShow* fields record what the caller asked for and drive restoring after an
     * interstitial; intersIsShowing and pasterIsShowing record what is on screen now and are read
     * when a banner finishes loading.
     */
    private boolean isShowPaster = false;
    private boolean isShowBanner = false;
    private boolean isShowNativeBanner = false;
    private boolean intersIsShowing = false;
    private boolean pasterIsShowing = false;

    public boolean isShowPaster() {
        return isShowPaster;
    }

    public void setShowPaster(boolean showPaster) {
        isShowPaster = showPaster;
    }

    public boolean isShowBanner() {
        return isShowBanner;
    }

    public void setShowBanner(boolean showBanner) {
        isShowBanner = showBanner;
    }

    public boolean isShowNativeBanner() {
        return isShowNativeBanner;
    }

    public void setShowNativeBanner(boolean showNativeBanner) {
        isShowNativeBanner = showNativeBanner;
    }

    /**
     * Hides all three kinds without touching the wanted flags, so showBannerOrPaster can restore
     * them.
     */
    public void hideBannerOrPaster(){
        hideBannerInSide();
        hideNativeBannerInSide();
        hideBigNativeInSide();
    }

    public void hideBannerOrNaitveBanner(){
        hideBannerInSide();
        hideNativeBannerInSide();
    }

    /**
     * The paster wins when it is wanted and loaded; if it is wanted but not loaded,
     * getBigNativeFlag starts a load and the banner branch is tried instead, going back through
     * MARGgPlatform with the saved position.
     */
    public void showBannerOrPaster(){
        if(isShowPaster() && getBigNativeFlag(MARSDK.getInstance().getContext())){
            Log.e("MARSDK", "huawei sdk showaster");
            MARGgPlatform.getInstance().showBigNative();
        }else if(isShowBanner() || isShowNativeBanner()){
            Log.e("MARSDK", "huawei sdk showBanner");
            MARGgPlatform.getInstance().showBanner(getBannerPos());
        }
    }

    public boolean isIntersIsShowing() {
        return intersIsShowing;
    }

    public void setIntersIsShowing(boolean intersIsShowing) {
        this.intersIsShowing = intersIsShowing;
    }

    public boolean isPasterIsShowing() {
        return pasterIsShowing;
    }

    public void setPasterIsShowing(boolean pasterIsShowing) {
        this.pasterIsShowing = pasterIsShowing;
    }

    public String getSplashCodeID() {
        return splashCodeID;
    }

    public String getSplashOrientation() {
        return splashOrientation;
    }

    public boolean isSplashAuto() {
        return splashAuto;
    }

    public IAdListener getSplashListener() {
        return splashListener;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public String getPrototolUrl() {
        return prototolUrl;
    }

    public void setListener(IAdListener myGGListener) {
        this.listener = myGGListener;
    }

    public IAdListener getListener() {
        return this.listener;
    }

    /**
     * True after the app went to the background and no ad has been shown since;
     * inoutControllerPass acts only while it is true.
     */
    private boolean isInoutControllerPass = false;

    public void setIsInoutControllerPass(Boolean b) {
        isInoutControllerPass = b;
    }

    /**
     * Acts only when inout control is on, a type is set and the flag is armed; then "splash",
     * "inters" or "nativeInters" shows that ad when it is enabled and, for interstitials, ready,
     * while "nativeSplash" and any other type do nothing.
     */
    public void inoutControllerPass() {
        if (!MggControl.getInstance().getInOutControlPass()) {
            Log.d("MARSDK", "inout not limit ");
            return;
        }
        if(TextUtils.isEmpty(MggControl.getInstance().getInOutType())){
            Log.d("MARSDK", "inout type is empty ");
            return;
        }
        if (!isInoutControllerPass){
            Log.d("MARSDK", " back type not allow ");
            return;
        }
        if (MggControl.getInstance().getInOutType().equals("splash") && MggControl.getInstance().getSplashEable()){
            MARGg.getInstance().showSplash();
        }else if(MggControl.getInstance().getInOutType().equals("inters")){
            if(MggControl.getInstance().getIntersEable() && MARGg.getInstance().getIntersFlag()){
                MARGg.getInstance().showInters();
            }
        } else if(MggControl.getInstance().getInOutType().equals("nativeInters"))
        {
            if(MggControl.getInstance().getNativeIntersEable() && MARGg.getInstance().getNativeIntersFlag()){
                MARGg.getInstance().showNativeInters();
            }
        }
        else if(MggControl.getInstance().getInOutType().equals("nativeSplash"))
        {
        }
    }


    /**
     * When notch rendering is on, which is the default, it asks NotchScreenManager to lay the
     * activity out in the notch area; when off or with no activity it only logs.
     */
    public void hideStatusLan(Activity activity) {
        if (activity == null) {
            Log.w("MARSDK", "hideStatusLan activity is null");
            return;
        }
        if (!notch_rendering) {
            Log.w("MARSDK", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER now");
            return;
        } else {
            Log.w("MARSDK", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES now");
            NotchScreenManager.getInstance().setDisplayInNotch(activity);
        }
    }

    /**
     * Returns the TIMER_TASK_SAVE value, which defaults to true when the key is absent.
     */
    public boolean isTimerTaskSave() {
        return timerloop;
    }
}
