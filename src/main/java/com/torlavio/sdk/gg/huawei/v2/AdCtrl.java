/*
 * Manages the SDK's Huawei ad placements through one shared singleton. init reads placement ids
 * and switches from the SDK params, starts the Huawei ad library and registers an activity
 * callback. initAd must run after init: it builds one AdInst per configured placement, gives them
 * all one listener and starts a 5-second tick that drives their loading. The listener stops
 * banner-type and interstitial-type ads from overlapping: it hides banners while an interstitial
 * shows and restores one afterwards. On resume, the activity callback may show a return ad chosen
 * by MggControl.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.MARGg;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.huawei.SplashAdActivity;

import java.util.ArrayList;
import java.util.List;

public class AdCtrl {
    private static final AdCtrl inst = new AdCtrl();

    public static AdCtrl Inst() {
        return inst;
    }

    private static final String TAG = "MARSDK-HuaweiAd";

    /**
     * testModel turns on debug logging in init. timerloop is only exposed through isTimerTaskSave.
     * enablePreload applies to every placement except the reward video. bannerType 1, together
     * with free style, switches the banner priority order.
     */
    private boolean testModel = false;
    private boolean notchRendering = true;
    private boolean timerloop = true;
    private boolean enablePreload = false;
    private int bannerType = 0;


    private boolean isInit = false;
    private boolean isInitAd = false;
    /**
     * Set in onPause. It is cleared when a reward video, interstitial video or splash is
     * requested, when an interstitial-type ad or the reward video hides, and on one specific
     * activity result. inoutControllerPass shows a return ad only while it is true.
     */
    private boolean isInoutControllerPass = false;

    private String splashId;
    private boolean splashAutoShow;
    private String splashOrientation;
    private int splashTimeout;

    /**
     * Each array stays null when its key is missing or empty, and initAd then skips that
     * placement.
     */
    private String[] bannerIds;
    private String[] intersIds;
    private String[] videoIds;
    private String[] intersVideoIds;
    private String[] nativeBannerIds;
    private String[] nativeBigIds;
    private String[] nativeIntersIds;

    private IntersAd intersAd;
    private SystemBannerAd bannerAd;
    private VideoAd videoAd;
    private IntersVideoAd intersVideoAd;
    private NativeBannerAd nativeBannerAd;
    private NativeBigAd nativeBigAd;
    private NativeIntersAd nativeIntersAd;

    /**
     * Holds the one banner-type ad that was hidden, or refused, because an interstitial was up. It
     * is shown again when an interstitial-type ad hides. There is only this single slot.
     */
    private  AdInst curTempClosedAd = null;

    private List<AdInst> adList;

    /**
     * bannerTypeList holds the system banner, native big and native banner. intersTypeList holds
     * inters and native inters. Interstitial video and reward video are in neither list, so they
     * trigger no banner hiding.
     */
    private List<AdInst> bannerTypeList = new ArrayList<>();
    private List<AdInst> intersTypeList = new ArrayList<>();
    private AdTickCounter tickCounter;
    private boolean isPausing = false;

    /**
     * showBannerInst is the banner-type ad that last passed through the listener's onShow, which
     * may be a fallback. curBannerInst is the primary placement of the latest show call, and
     * smartHideBanner matches against it.
     */
    private  AdInst showBannerInst = null;
    private  AdInst curBannerInst = null;

    /**
     * Calls tick on every AdInst each 5000 ms. adList must already exist, so the timer is started
     * only at the end of initAd.
     */
    class AdTickCounter extends CountDownTimer {
        public AdTickCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While the activity is paused, ticks are skipped, so no loads start in the
            // background.
            if (isPausing)
                return;
            for (AdInst i : adList) {
                i.tick();
            }
        }

        @Override
        public void onFinish() {
            // The timer ends after 999999999 ms, about 11.6 days. It replaces itself with a fresh
            // one so ticking never stops.
            tickCounter = new AdTickCounter(999999999, 5000);
            tickCounter.start();
        }
    }

    /**
     * With null params, every field keeps its default. Each id string is split on ";", so "a;b"
     * gives two ids that the placement rotates through.
     */
    public void parseParams(SDKParams params) {
        if (params == null) {
            Log.e(TAG, "SDKParams is null");
            return;
        }

        testModel = params.getBoolean("HW_AD_TEST");
        splashId = params.contains("HUAWEI_AD_SPLASH_POS_ID") ? params.getString("HUAWEI_AD_SPLASH_POS_ID") : "";
        splashAutoShow = params.getBoolean("HUAWEI_AD_SPLASH_AUTO");
        splashOrientation = params.getString("HUAWEI_AD_SPLASH_ORIENTATION");
        splashTimeout = params.getInt("HUAWEI_AD_SPLASH_TIMEOUT");

        String bannerId = "";
        if (params.contains("HUAWEI_AD_BANNER_POS_ID")) {
            bannerId = params.getString("HUAWEI_AD_BANNER_POS_ID");
        }

        // The arrays are only ever assigned, never cleared, so a later call with a missing key
        // keeps the earlier ids.
        if (!bannerId.equals("")) {
            bannerIds = bannerId.split(";");
        }

        String intersId = "";
        if (params.contains("HUAWEI_AD_POPUP_POS_ID")) {
            intersId = params.getString("HUAWEI_AD_POPUP_POS_ID");
        }

        if (!intersId.equals("")) {
            intersIds = intersId.split(";");
        }

        String videoId = "";
        if (params.contains("HUAWEI_AD_VIDEO_POS_ID")) {
            videoId = params.getString("HUAWEI_AD_VIDEO_POS_ID");
        }

        if (!videoId.equals("")) {
            videoIds = videoId.split(";");
        }

        String intersVideoId = "";
        if (params.contains("HUAWEI_AD_INTER_VIDEO_POS_ID")) {
            intersVideoId = params.getString("HUAWEI_AD_INTER_VIDEO_POS_ID");
        }

        if (!intersVideoId.equals("")) {
            intersVideoIds = intersVideoId.split(";");
        }

        String nativeIntersId = "";
        if (params.contains("HUAWEI_AD_INTER_NATIVE_POS_ID")) {
            nativeIntersId = params.getString("HUAWEI_AD_INTER_NATIVE_POS_ID");
        }

        if (!nativeIntersId.equals("")) {
            nativeIntersIds = nativeIntersId.split(";");
        }

        String nativeBigId = "";
        if (params.contains("HUAWEI_AD_PASTER_NATIVE_POS_ID")) {
            nativeBigId = params.getString("HUAWEI_AD_PASTER_NATIVE_POS_ID");
        }

        if (!nativeBigId.equals("")) {
            nativeBigIds = nativeBigId.split(";");
        }

        String nativeBannerId = "";
        if (params.contains("HUAWEI_AD_BANNER_NATIVE_POS_ID")) {
            nativeBannerId = params.getString("HUAWEI_AD_BANNER_NATIVE_POS_ID");
        }

        if (!nativeBannerId.equals("")) {
            nativeBannerIds = nativeBannerId.split(";");
        }

        // When absent, notch rendering and the timer flag default to true and preloading defaults
        // to false. Splash orientation, splash timeout and bannerType are read without a contains
        // check.
        notchRendering = params.contains("NOTCH_RENDERING") ? params.getBoolean("NOTCH_RENDERING") : true;

        timerloop = params.contains("TIMER_TASK_SAVE") ? params.getBoolean("TIMER_TASK_SAVE") : true;

        enablePreload = params.contains("HUAWEI_AD_PRELOAD") ? params.getBoolean("HUAWEI_AD_PRELOAD") : false;

        bannerType = params.getInt("HUAWEI_AD_BANNER_TYPE");
    }

    /**
     * Runs only once. It must come before initAd, which depends on the id arrays parsed here.
     */
    public void init() {
        if (isInit)
            return;

        isInit = true;
        Log.e(TAG, "AdCtrl init");

        parseParams(MARSDK.getInstance().getSDKParams());

        if (testModel)
            HiAd.getInstance(MARSDK.getInstance().getApplication()).initLog(true, Log.DEBUG);

        HwAds.init(MARSDK.getInstance().getApplication());
        initActivityCallback();
    }

    public void initAd() {
        if (isInitAd)
            return;
        isInitAd = true;

        Log.e(TAG, "--initAd--");
        // Hides the system bars on the current context, which must be an Activity.
        hideStatusLan(MARSDK.getInstance().getContext());
        HiAd.getInstance(MARSDK.getInstance().getContext()).enableUserInfo(true);
        HiAd.getInstance(MARSDK.getInstance().getContext()).initLog(true, Log.INFO);

        adList = new ArrayList<>();

        // A placement is created only when it has ids. Its position in adList sets the order in
        // which tick visits it.
        if (null != intersIds && intersIds.length > 0) {
            intersAd = new IntersAd(intersIds, "inters");
            adList.add(intersAd);
            intersTypeList.add(intersAd);
            intersAd.setPreload(enablePreload);
        }

        if (null != bannerIds && bannerIds.length > 0) {
            bannerAd = new SystemBannerAd(bannerIds, "banner");
            adList.add(bannerAd);
            bannerTypeList.add(bannerAd);
            bannerAd.setPreload(enablePreload);
        }

        if (null != videoIds && videoIds.length > 0) {
            videoAd = new VideoAd(videoIds, "rewardVideo");
            adList.add(videoAd);
            // The reward video always preloads, whatever HUAWEI_AD_PRELOAD says, so
            // getRewardVideoFlag is true only once an ad has loaded.
            videoAd.setPreload(true);
        }

        if (null != intersVideoIds && intersVideoIds.length > 0) {
            intersVideoAd = new IntersVideoAd(intersVideoIds, "intersVideo");
            adList.add(intersVideoAd);
            intersVideoAd.setPreload(enablePreload);
        }

        if (null != nativeBigIds && nativeBigIds.length > 0) {
            nativeBigAd = new NativeBigAd(nativeBigIds, "nativeBig");
            adList.add(nativeBigAd);
            bannerTypeList.add(nativeBigAd);
            nativeBigAd.setPreload(enablePreload);
        }

        if (null != nativeBannerIds && nativeBannerIds.length > 0) {
            nativeBannerAd = new NativeBannerAd(nativeBannerIds, "nativeBanner");
            adList.add(nativeBannerAd);
            bannerTypeList.add(nativeBannerAd);
            nativeBannerAd.setPreload(enablePreload);
        }

        if (null != nativeIntersIds && nativeIntersIds.length > 0) {
            nativeIntersAd = new NativeIntersAd(nativeIntersIds, "nativeInter");
            adList.add(nativeIntersAd);
            intersTypeList.add(nativeIntersAd);
            nativeIntersAd.setPreload(enablePreload);
        }


        AdInst.Listener listener = new AdInst.Listener() {
            @Override
            public boolean onShow(AdInst ad) {

                // When an interstitial-type ad is about to show, every visible banner-type ad is
                // hidden. If several are visible, the last one checked (the system banner)
                // overwrites the slot and is the only one restored.
                if(AdCtrl.Inst().intersTypeList.indexOf(ad) != -1) {
                    if(nativeBigAd != null && nativeBigAd.beShow){
                        nativeBigAd.hide();
                        //隐藏的顺序在 show 前面才放入暂时隐藏的广告id里，识别上一次的暂时隐藏广告
                        curTempClosedAd = nativeBigAd;
                    }
                    if(nativeBannerAd != null && nativeBannerAd.beShow){
                        nativeBannerAd.hide();
                        curTempClosedAd = nativeBannerAd;
                    }
                    if(bannerAd != null && bannerAd.beShow) {
                        bannerAd.hide();
                        curTempClosedAd = bannerAd;
                    }
                }


                // When a banner-type ad is about to show, its siblings are hidden so only one
                // stays visible. If an interstitial-type ad is up, the show is refused (beShow
                // stays false) and this ad is parked so it can reappear later.
                if(AdCtrl.Inst().bannerTypeList.indexOf(ad) != -1){
                    showBannerInst = ad;
                    for(AdInst adItem : AdCtrl.Inst().bannerTypeList){
                        if(adItem != ad){
                            adItem.hide();
                        }
                    }

                    for(AdInst adItem2 : AdCtrl.Inst().intersTypeList){
                        if(adItem2.beShow){
                            curTempClosedAd = ad;
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public void onHide(AdInst ad) {
                // interstitial video is absent here, so its hiding leaves the return-ad flag as it
                // is.
                if(AdCtrl.Inst().intersTypeList.indexOf(ad) != -1 || ad == videoAd){
                    isInoutControllerPass = false;
                }

                // The parked ad is restored with show(), which passes through onShow again. The
                // slot is cleared afterwards.
                if(AdCtrl.Inst().intersTypeList.indexOf(ad) != -1){
                    if (curTempClosedAd != null){
                        curTempClosedAd.show();
                        curTempClosedAd = null;
                    }
                }
            }
        };


        // No load is started here. Placements begin loading on later ticks: preloading ones right
        // away, others once a show is pending.
        for (AdInst inst : adList) {
            inst.init();
            inst.setListener(listener);
            //加载由 tick 驱动
        }

        tickCounter = new AdTickCounter(999999999, 5000); //永不停止
        tickCounter.start();
    }

    public String getSplashId() {
        return splashId;
    }

    public boolean isSplashAutoShow() {
        return splashAutoShow;
    }

    /**
     * Returns false when the placement isn't configured. Otherwise it is AdInst.getFlag: loaded
     * when preloading, and always true when not.
     */
    public boolean getIntersFlag() {
        return null != intersAd && intersAd.getFlag();
    }

    /**
     * When not showable, reports result 101 with "0" to MARSDK.
     */
    public void showInters() {
        if (getIntersFlag())
            intersAd.show();
        else
            MARSDK.getInstance().onResult(101, "0");
    }

    /**
     * With free style and bannerType 1, the native banner comes first. Otherwise the system banner
     * comes first, and the native fallbacks are used only when MggControl enables them.
     * curBannerInst is always bannerAd, so hideBanner can find whichever ad actually showed.
     */
    public void showBanner(int pos) {
        AdInst[] adList = new AdInst[3];
        // 根据参数，自动切换展示优先位
        if (MARSDK.getInstance().getFreeStyle() && bannerType == 1) {
            adList[0] = nativeBannerAd;
            adList[1] = bannerAd;
            adList[2] = nativeBigAd;
        }
        else {
            adList[0] = bannerAd;
            adList[1] = MggControl.getInstance().getNativeBannerEable()? nativeBannerAd:null;
            adList[2] = MggControl.getInstance().getNativeBigEable()? nativeBigAd:null;
        }
        this.curBannerInst = this.bannerAd;
        smartShowBanner(pos, adList);
    }

    /**
     * The position applies only to the system banner. If the primary is null, nothing shows, even
     * when fallbacks exist. Otherwise the first candidate whose flag is true is shown; if none is
     * ready, the primary is shown anyway, which queues it via ready2show. For example, if the
     * primary is unloaded under preload and the second candidate is loaded, the second one shows.
     * Each getFlag check also resets that candidate's error count.
     */
    private void smartShowBanner(int pos, AdInst[] adList) {
        AdInst a1 = adList[0];
        AdInst a2 = adList[1];
        AdInst a3 = adList[2];
        if (null != bannerAd) {
            bannerAd.setShowPos(pos);
        }
        if(a1 == null){
            return;
        }
        if (null != a1 && a1.getFlag()) {
            a1.show();
        } else if (null != a2 && a2.getFlag()) {
            a2.show();
        } else if (null != a3 && a3.getFlag()) {
            a3.show();
        } else {
            if (null != a1)
                a1.show();
        }
    }

    /**
     * Acts only when ad is the primary of the latest show call. If ad is visible, it hides itself;
     * otherwise it hides showBannerInst, the fallback shown in its place. For example, calling
     * hideBanner after showNativeBig does nothing.
     */
    private void smartHideBanner(AdInst ad) {
        if(ad == null){
            return;
        }
        if (null != ad && ad.beShow && ad == this.curBannerInst) {
            ad.hide();
        }else if(showBannerInst != null && ad == this.curBannerInst){
            showBannerInst.hide();
        }
    }


    public void hideBanner() {
        smartHideBanner(bannerAd);
    }

    public boolean getRewardVideoFlag() {
        return null != videoAd && videoAd.getFlag();
    }

    /**
     * When the video is not ready, reports result 100 with "0".
     */
    public void showRewardVideo() {
        if (getRewardVideoFlag()) {
            isInoutControllerPass = false;
            videoAd.show();
        } else
            MARSDK.getInstance().onResult(100, "0");
    }

    public boolean getIntersVideoFlag() {
        return null != intersVideoAd && intersVideoAd.getFlag();
    }

    public void showIntersVideo() {
        if (getIntersVideoFlag()) {
            isInoutControllerPass = false;
            intersVideoAd.show();
        } else
            MARSDK.getInstance().onResult(101, "0");
    }

    /**
     * Checks only that the placement is configured, not that an ad has loaded, unlike the other
     * flags.
     */
    public boolean getNativeBigFlag() {
        return null != nativeBigAd;
    }

    public void hideNativeBig() {
        smartHideBanner(nativeBigAd);
    }

    /**
     * Passes position 0, which also sets the system banner's position to 0, even when a native ad
     * ends up shown.
     */
    public void showNativeBig() {
        AdInst[] adList = new AdInst[3];
        // 根据参数，自动切换展示优先位
        if (MARSDK.getInstance().getFreeStyle() && bannerType == 1) {
            adList[0] = nativeBigAd;
            adList[1] = nativeBannerAd;
            adList[2] = bannerAd;
        }
        else {
            adList[0] = nativeBigAd;
            adList[1] = MggControl.getInstance().getBannerEable()? bannerAd:null;
            adList[2] = MggControl.getInstance().getNativeBannerEable()? nativeBannerAd:null;
        }

        this.curBannerInst = this.nativeBigAd;

        smartShowBanner(0, adList);

    }

    public void showNativeBanner() {
        AdInst[] adList = new AdInst[3];
        // 根据参数，自动切换展示优先位
        if (MARSDK.getInstance().getFreeStyle() && bannerType == 1) {
            adList[0] = nativeBannerAd;
            adList[1] = bannerAd;
            adList[2] = nativeBigAd;
        }
        else {
            adList[0] = nativeBannerAd;
            adList[1] = MggControl.getInstance().getBannerEable()? bannerAd:null;
            adList[2] = MggControl.getInstance().getNativeBigEable()? nativeBigAd:null;
        }

        this.curBannerInst = this.nativeBannerAd;
        smartShowBanner(0, adList);
    }

    public void hideNativeBanner() {
        smartHideBanner(nativeBannerAd);
    }

    public boolean getNativeIntersFlag() {
        return null != nativeIntersAd && nativeIntersAd.getFlag();
    }

    /**
     * When not ready, this does nothing and reports nothing, unlike showInters.
     */
    public void showNativeInters() {
        if (getNativeIntersFlag())
            nativeIntersAd.show();
    }

    /**
     * The return-ad flag is cleared first, even when no splash id is configured.
     */
    public void showSplashAd(Activity context) {
        isInoutControllerPass = false;

        if (TextUtils.isEmpty(splashId)) {
            com.torlavio.sdk.log.Log.d("MARSDK", "showPlashAd failed. splashCodeID is empty");
            return;
        }

        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);
    }

    public boolean isTimerTaskSave() {
        return timerloop;
    }

    public String getSplashOrientation() {
        return this.splashOrientation;
    }

    public int getSplashTimeout() {
        return this.splashTimeout;
    }

    /**
     * Applies immersive-sticky fullscreen and hides both the status and navigation bars. Sticky
     * mode lets a swipe reveal the bars for a moment before they hide again.
     */
    public void hideStatusLan(Activity activity) {


        //隐藏状态栏
        if (activity == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
        // Cutout mode needs API 28; the changed attributes are handed back to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }


    public void setIsInoutControllerPass(Boolean flag)
    {
        isInoutControllerPass = flag;
    }

    /**
     * Shows a return ad only when MggControl enables in-out control, names a type, and the flag
     * armed by onPause has not been cleared since. "splash" shows the splash. "inters" and
     * "nativeInters" show only when MARGg reports them ready. Any other type does nothing.
     */
    public void inoutControllerPass(){
        if(!MggControl.getInstance().getInOutControlPass()) {
            Log.d(TAG,"inout not limit ");
            return;
        }

        if(TextUtils.isEmpty(MggControl.getInstance().getInOutType())) {
            Log.d(TAG,"inout type is empty ");
            return;
        }

        if(!isInoutControllerPass) {
            Log.d(TAG," back type not allow ");
            return;
        }

        if(MggControl.getInstance().getInOutType().equals("splash")){
            if(MggControl.getInstance().getSplashEable()) {
                showSplashAd(MARSDK.getInstance().getContext());
            }
        } else if(MggControl.getInstance().getInOutType().equals("inters")){
            if(MggControl.getInstance().getIntersEable()) {
                if(MARGg.getInstance().getIntersFlag())
                    showInters();
            }
        } else if(MggControl.getInstance().getInOutType().equals("nativeInters")){
            if(MggControl.getInstance().getNativeIntersEable()) {
                if(MARGg.getInstance().getNativeIntersFlag())
                    showNativeInters();
            }
        } else if(MggControl.getInstance().getInOutType().equals("nativeSplash")){
            //暂时不支持
        }
    }

    /**
     * onPause stops the ticks and arms the return-ad flag. onResume restores the system bars and
     * schedules the return-ad check.
     */
    private void initActivityCallback() {
        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();
            }

            @Override
            public void onPause() {
                super.onPause();

                isPausing = true;
                isInoutControllerPass = true;
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.e(TAG,"huawei ad activity callback resume");
                isPausing = false;
                hideStatusLan(MARSDK.getInstance().getContext());

                // The Handler binds to the calling thread's Looper. If an interstitial or reward
                // video's onHide runs within the 200 ms delay, it clears the flag, and the check
                // then exits.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCtrl.Inst().inoutControllerPass();
                    }
                }, 200);

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(TAG,"huawei ad sdk onActivityResult requestCode："+requestCode+" resultCode"+resultCode);

                // Only a request code and a result code that are both 1001 clear the flag. Every
                // result is still passed on to super.
                if(requestCode == 1001)
                {
                    if(requestCode == 1001 && resultCode == 1001) {
                        isInoutControllerPass = false;
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

}
