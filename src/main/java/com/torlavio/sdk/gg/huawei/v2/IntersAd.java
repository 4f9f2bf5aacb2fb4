/*
 * Plugs an HMS InterstitialAd into the AdInst hooks. doLoad builds a new InterstitialAd for each
 * id and maps its callbacks: onAdLoaded goes to onLoad(true), onAdFailed to onLoad(false), and
 * onAdClosed to doHide. doShow reports onShow(true) before asking the SDK to show the ad. doHide
 * runs onHide and then sends result code 101 with "0" to MARSDK.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.torlavio.sdk.MARSDK;

public class IntersAd extends AdInst {

    private InterstitialAd intersAd;

    public IntersAd(String[] idList, String type) {
        super(idList, type);
        // Sets the inherited recordShowTimeSpace to 500, compared with 0 in NativeBannerAd.
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String id) {
        super.doLoad(id);

        // Each load replaces the previous instance, so doShow always shows the ad from the latest
        // doLoad; calling doShow before any load would dereference null.
        intersAd = new InterstitialAd(MARSDK.getInstance().getContext());
        intersAd.setAdId(id);
        intersAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "IntersAd onAdClosed");
                // Closing goes through doHide, so both the base onHide bookkeeping and the 101
                // result run.
                doHide();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d(TAG, "IntersAd onAdFailed. code:"+errorCode);
                onLoad(false);
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d(TAG, "IntersAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "IntersAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "IntersAd onAdLoaded");
                onLoad(true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "IntersAd onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "IntersAd onAdImpression");
            }
        });

        intersAd.loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Success is recorded here, before show() is called, rather than in onAdImpression.
        onShow(true);
        intersAd.show(MARSDK.getInstance().getContext());
    }

    @Override
    protected void doHide() {
        onHide();

        // Hide的回调
        MARSDK.getInstance().onResult(101, "0");
    }
}
