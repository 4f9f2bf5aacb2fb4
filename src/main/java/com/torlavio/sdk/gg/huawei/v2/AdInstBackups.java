/*
 * Drives one ad slot through a load, show and hide cycle, with subclasses supplying the real work
 * through the do* hooks (doInit, doLoad, doShow, doHide, doTick). load() takes the next id from
 * idList in round-robin order and marks the slot LOADING. The subclass then reports back through
 * onLoad, onShow and onHide, which update the shared state fields. show() first asks the listener
 * for permission, then either shows at once or sets ready2show so that a later successful onLoad
 * shows the ad. tick() is meant to be called repeatedly, and it retries loading while the slot is
 * UNLOAD and is either preloading or wanted on screen.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.util.Log;

import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.platform.MARPlatform;

import java.util.HashMap;

public class AdInstBackups {
    /**
     * onShow's return value gates show(): false aborts before any state changes, while onHide is
     * called at the end of every onHide().
     */
    public interface Listener {
        boolean onShow(AdInstBackups ins);
        void onHide(AdInstBackups ins);
    }

    /**
     * UNLOAD is the only state from which load() starts a request.
     */
    enum LoadState {
        UNLOAD, LOADING, LOADED
    }

    protected static final String TAG = "MARSDK-HuaweiAd";

    protected Listener listener;
    protected String type;
    protected String[] idList;
    /**
     * Index of the next id to request; it is wrapped to 0 just before use, so between calls it may
     * equal idList.length.
     */
    protected int idx = 0;
    protected LoadState loadState = LoadState.UNLOAD;
    protected boolean isImpressed = false;
    /**
     * Set when a show is requested before an ad has loaded, so that onLoad(true) calls doShow.
     */
    protected boolean ready2show = false;
    /**
     * Consecutive failed loads, reset on a successful load and on show requests; compared against
     * idList.length in isLoadErrorLoop and against twice that in tick().
     */
    protected int errorLoadTimes = 0;
    protected long lastShowTime = 0;
    protected long recordShowTime = 0;
    /**
     * Threshold in ms for on-screen time summed across hides. For example, at 500, two 300 ms
     * displays keep the ad LOADED after the first hide (300 ≤ 500) and release it to UNLOAD after
     * the second (600 > 500).
     */
    protected long recordShowTimeSpace = 0;
    protected boolean beShow = false;
    protected boolean isPreload = false;

    public AdInstBackups(String[] idList, String type) {
        this.idList = idList;
        this.type = type;
    }

    public void init() {
        doInit();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless UNLOAD, so repeat calls are dropped while a request is in flight or an
     * ad is held; an empty idList makes idList[idx] throw ArrayIndexOutOfBoundsException.
     */
    public void load() {
        if (loadState != LoadState.UNLOAD) {
            return;
        }
        loadState = LoadState.LOADING;
        // With 3 ids the sequence is 0, 1, 2, then idx 3 wraps to 0.
        if (idx>= idList.length) idx = 0;
        Log.d(TAG, "ad load [" + type + "] :" + idx + ":" + idList[idx]);
        doLoad(idList[idx]);
        ++idx;
    }

    /**
     * Uses the same rotation as load() but leaves loadState alone; the two share idx, so their
     * calls interleave in the sequence.
     */
    protected String genNextAdId() {
        if (idx>= idList.length) idx = 0;
        Log.d(TAG, "ad genNextAdId [" + type + "] :" + idx + ":" + idList[idx]);
        String adId = idList[idx];
        ++idx;
        return adId;
    }

    protected void onLoad(boolean suc) {
        if (suc) {
            Log.d(TAG, "ad onLoad [" + type + "] " + suc);
            loadState = LoadState.LOADED;
            errorLoadTimes = 0;
            if (ready2show) {
                doShow();
            }
        } else {
            // Returning to UNLOAD lets tick() retry with the next id in the rotation.
            loadState = LoadState.UNLOAD;
            ++errorLoadTimes;
            if (type.equals("banner")) {
                if (errorLoadTimes >= idList.length) {
                    return;
                }
            }
            Log.d(TAG, "ad onLoad [" + type + "] " + suc);
        }
    }

    /**
     * The analytics event is sent on every call, including calls that return early below.
     */
    public void show() {
        // <editor-fold desc="log">
        final HashMap<String, String> umDat = new HashMap<>();
        umDat.put("type", type);
        umDat.put("event", "show");
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(umDat));
        // </editor-fold>

        if (beShow || ready2show) {
            // Resetting the failure count here re-enables tick()'s automatic retries.
            errorLoadTimes = 0;
            return;
        }

        boolean ret = listener.onShow(this);
        if (!ret) {
            return;
        }
        // Set only after the listener approves; tick() treats beShow as a reason to keep loading.
        beShow = true;
        if (isImpressed) { // 已经显示
            return;
        }
        if (loadState != LoadState.LOADED) {
            ready2show = true;
            errorLoadTimes = 0;
            // A preloading slot is left to tick(), which loads whenever the slot is UNLOAD and
            // isPreload is set.
            if (!isPreload) {
                load();
            }
            return;
        }

        doShow();
    }

    protected void onShow(boolean suc) {
        Log.d(TAG, "ad onShow [" + type + "] " + suc);
        // lastShowTime is stamped whether or not the show succeeded, and a failure frees the slot
        // so that a fresh ad gets fetched.
        isImpressed = suc;

        // <editor-fold desc="log">
        final HashMap<String, String> umDat = new HashMap<>();
        umDat.put("type",  type);
        umDat.put("event", "onShow");
        umDat.put("success", suc  + "");
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(umDat));
        // </editor-fold>
        lastShowTime = System.currentTimeMillis();

        // 显示失败
        if (!suc){
            loadState = LoadState.UNLOAD;
        }
    }

    public void hide() {
        if (!beShow) {
            return;
        }
        doHide();
    }

    protected void onHide() {
        Log.d(TAG, "ad onHide [" + type + "] ");
        beShow = false;
        AdCtrl.Inst().setIsInoutControllerPass(false);
        // Skipped while LOADING, so an in-flight request is not reset to UNLOAD.
        if (isImpressed && loadState != LoadState.LOADING) {
            // 每间隔一定时间，才重新拉取缓存
            if (lastShowTime > 0) {
                // Math.abs keeps the running total from shrinking if the system clock moves
                // backwards.
                recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
                if (recordShowTime > recordShowTimeSpace) {
                    recordShowTime = 0;
                    loadState = LoadState.UNLOAD;
                }
                lastShowTime = 0;
            }
        }
        isImpressed = false;
        ready2show = false;
        listener.onHide(this);
    }

    /**
     * Once failures reach twice the id count (6 with 3 ids), only doTick runs and automatic
     * loading stops until show() or a success resets the counter.
     */
    protected void tick() {
        if (loadState != LoadState.UNLOAD) {
            doTick();
            return;
        }
        if (errorLoadTimes >= idList.length*2) {
            doTick();
            return;
        }
        if (isPreload || beShow) {
            load();
        }
    }

    protected void doInit(){
    }

    protected void doLoad(String id) {
    }

    protected void doShow(){
        Log.d(TAG, "ad doShow: "+type);
    }

    protected void doHide(){
    }

    protected void doTick(){
    }

    protected void doClick(){
    }

    /**
     * True for slots that are not preloading; preloading slots report true only once an ad is
     * LOADED.
     */
    public boolean getFlag(){
        if (isPreload) {
            return loadState == LoadState.LOADED;
        }
        return true;
    }

    protected void setPreload(boolean preload) {
        isPreload = preload;
    }

    /**
     * True once the failures cover one full pass through idList.
     */
    public boolean isLoadErrorLoop() {
        return errorLoadTimes >= idList.length;
    }
}
