/*
 * Plugs an HMS InterstitialAd used for video interstitials into the AdInst hooks, following the
 * same pattern as IntersAd. doLoad creates a fresh ad for each id and routes onAdLoaded and
 * onAdFailed into onLoad, and onAdClosed into doHide. doShow marks the show as successful and then
 * displays the ad. doHide runs onHide and reports result code 101 with "0" to MARSDK. Unlike
 * IntersAd, it leaves recordShowTimeSpace as AdInst sets it.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.torlavio.sdk.MARSDK;

public class IntersVideoAd extends AdInst {

    private InterstitialAd intersVideoAd;

    public IntersVideoAd(String[] idList, String type) {
        super(idList, type);
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String id) {
        super.doLoad(id);

        // A new instance per load overwrites the field, so only the most recently requested ad can
        // be shown.
        intersVideoAd = new InterstitialAd(MARSDK.getInstance().getContext());
        intersVideoAd.setAdId(id);
        intersVideoAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "IntersVideoAd onAdClosed");
                // Routing the close through doHide keeps base state and the host callback in step.
                doHide();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d(TAG, "IntersVideoAd onAdFailed. code:"+errorCode);
                onLoad(false);
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d(TAG, "IntersVideoAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "IntersVideoAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "IntersVideoAd onAdLoaded");
                onLoad(true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "IntersVideoAd onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "IntersVideoAd onAdImpression");
            }
        });

        intersVideoAd.loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        super.doShow();
        // onShow(true) runs before the SDK show call, so the show counts as successful regardless
        // of later callbacks.
        onShow(true);
        intersVideoAd.show(MARSDK.getInstance().getContext());
    }

    @Override
    protected void doHide() {
        onHide();

        // Hide的回调
        MARSDK.getInstance().onResult(101, "0");
    }
}
