/*
 * Base class for one ad placement. It holds a rotating list of ids and a load state that moves
 * from UNLOAD to LOADING to LOADED. Subclasses fill in the do* hooks with the real SDK calls and
 * report back through onLoad, onShow and onHide. The public show and hide go through the owner's
 * Listener, which can veto a show. Loading is driven by tick: a preloading placement loads
 * whenever it is unloaded, and others load only while a show is pending.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.util.Log;

import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.platform.MARPlatform;

import java.util.HashMap;

public class AdInst {

    /**
     * If onShow returns false, the show is cancelled before beShow is set. setListener must be
     * called before show or hide run, because the listener is called without a null check.
     */
    public interface Listener {
        boolean onShow(AdInst inst);
        void onHide(AdInst inst);
    }

    enum LoadState {
        UNLOAD,
        LOADING,
        LOADED,
    }

    protected static final String TAG = "MARSDK-HuaweiAd";

    protected Listener listener;
    protected String[] idList;
    protected int idx = 0;
    protected LoadState loadState = LoadState.UNLOAD;
    protected String type;
    protected boolean isImpressed = false;
    /**
     * ready2show marks a show requested before loading finished; a successful onLoad then calls
     * doShow. errorLoadTimes counts consecutive load failures.
     */
    protected boolean ready2show = false;
    protected int errorLoadTimes = 0;
    protected long lastShowTime=0;
    protected long recordShowTime=0;
    protected long recordShowTimeSpace=0;
    protected boolean beShow = false;
    protected boolean isPreload = false;

    public AdInst(String[] ids, String type){
        this.idList = ids;
        this.type = type;
    }

    public void init(){
        doInit();
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    /**
     * Loads only from UNLOAD, so calls made while loading or loaded are ignored. With 3 ids and
     * idx at 3, idx wraps to 0, ids[0] loads, and idx becomes 1.
     */
    public void load(){
        if(this.loadState != LoadState.UNLOAD){
            return;
        }
        this.loadState = LoadState.LOADING;

        String adId;

        if(idx >= idList.length){
            this.idx = 0;
        }

        Log.d(TAG, "ad load ["+ type +"] :"+idx+":"+idList[idx]);
        adId = idList[idx];
        doLoad(adId);
        idx++;
    }

    /**
     * Uses the same rotation as load but leaves the load state alone.
     */
    protected  String genNextAdId(){
        String adId;

        if (idx >= idList.length){
            this.idx = 0;
        }

        Log.d(TAG, "ad genNextAdId ["+ type +"] :"+idx+":"+idList[idx]);
        adId = idList[idx];
        idx++;

        return adId;
    }


    protected void onLoad(boolean suc) {
        if(suc){
            Log.d(TAG, "ad onLoad ["+ type +"] " + suc);
            this.loadState = LoadState.LOADED;
            this.errorLoadTimes = 0;
            if(this.ready2show) {
                doShow();
            }
        }else{
            this.loadState = LoadState.UNLOAD;
            this.errorLoadTimes += 1;
            // A banner that has failed once per id skips only the failure log. The state has
            // already been reset and the count raised.
            if(this.type.equals("banner") && this.errorLoadTimes >= idList.length){
                return;
            }

            Log.d(TAG, "ad onLoad ["+ type +"] " + suc);
        }
    }

    /**
     * The analytics event is sent on every call, including ones that return early.
     */
    public void show(){
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("type", this.type);
        eventData.put("event", "show");
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(eventData));

        if(beShow || ready2show){
            errorLoadTimes = 0;
            return;
        }

        boolean ret = this.listener.onShow(this);
        if(!ret){
            return;
        }
        this.beShow = true;

        // An ad that is already impressed is just marked visible again, without a new doShow.
        if(isImpressed) return;

        if(loadState != LoadState.LOADED) {
            ready2show = true;
            errorLoadTimes = 0;
            // Preloading placements leave the load to tick.
            if(!isPreload)
                this.load();
        }else {
            doShow();
        }
    }

    /**
     * A failed display drops the state to UNLOAD so the next load can run.
     */
    protected void onShow(boolean suc){
        Log.d(TAG, "ad onShow ["+ type +"] " + suc);
        this.isImpressed = suc;

        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("type", this.type);
        eventData.put("event", "onShow");
        eventData.put("success", ""+suc);
        MARPlatform.getInstance().UmCustomEvent("sdk_ad_event", new SDKParams(eventData));

        lastShowTime = System.currentTimeMillis();
        if(!suc){
            this.loadState = LoadState.UNLOAD;
        }
    }

    public void hide(){
        if(!beShow) return;
        doHide();
    }

    /**
     * Adds up the time the ad was visible. Once the total exceeds recordShowTimeSpace (0 unless a
     * subclass sets it), the state drops to UNLOAD so a fresh ad loads. With the default 0, any
     * display that lasted some time forces a reload.
     */
    protected void onHide(){
        Log.d(TAG, "ad onHide ["+ type +"] ");
        this.beShow = false;

        if(isImpressed && loadState != LoadState.LOADING){
            if(lastShowTime>0){
                recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
                if(recordShowTime>recordShowTimeSpace){
                    recordShowTime=0;
                    loadState = LoadState.UNLOAD;
                }
                lastShowTime=0;
            }
        }
        isImpressed = false;

         ready2show = false;
        this.listener.onHide(this);
    }

    /**
     * With 2 ids, after 4 consecutive failures tick stops loading and only calls doTick. Loading
     * resumes once show or getFlag resets the count.
     */
    protected void tick(){
        if(this.loadState != LoadState.UNLOAD){
            doTick();
        }else{
            if(this.errorLoadTimes >= idList.length*2){
                doTick();
                return;
            }
            if(isPreload || beShow) {
                this.load();
            }
        }
    }

    protected void doInit(){

    }

    protected void doLoad(String adId){

    }

    protected void doShow(){
        Log.d(TAG, "ad doShow: " + this.type);
    }

    protected void doHide(){

    }

    protected void doTick(){

    }

    protected void doClick(){

    }

    /**
     * Resetting the error count is a side effect, so polling the flag re-enables loading that had
     * stopped at the failure cap.
     */
    public boolean getFlag(){
        errorLoadTimes=0;
        if(isPreload){
            return loadState == LoadState.LOADED;
        }else {
            return true;
        }
    }

    protected void setPreload(boolean preload){
        this.isPreload = preload;
    }

    public boolean isLoadErrorLoop(){
        return this.errorLoadTimes >= this.idList.length;
    }
}
