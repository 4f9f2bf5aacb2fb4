/*
 * Shows a smart-size banner in a container placed by MARGgUtils at the position set with
 * setShowPos. Each doLoad destroys the previous BannerView, builds a new one with the refresh
 * setting from MggControl, puts it in a freshly generated hidden container and starts loading. The
 * listener callbacks report back through onLoad. doShow and doHide toggle the container, and
 * doTick reloads a banner that has stayed shown and loaded for six ticks.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.utils.MARGgUtils;

public class SystemBannerAd extends AdInst{
    private BannerView bannerAd;
    private ViewGroup bannerAdContainer;
    /**
     * Read only in doLoad when the container is generated, so a change takes effect on the next
     * load.
     */
    private int showPos = 0;
    /**
     * Counts ticks while the banner is shown and loaded, and goes back to 0 on each forced
     * refresh.
     */
    private int autoReloadTicker = 0;

    public SystemBannerAd(String[] idList, String type) {
        super(idList, type);
        recordShowTimeSpace = 0;
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adid) {
        super.doLoad(adid);
        final Activity context = MARSDK.getInstance().getContext();

        // A new view is created on each load; the previous one is destroyed first.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = new BannerView(context);
        bannerAd.setAdId(adid);
        bannerAd.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART);
        bannerAd.setBannerRefresh(MggControl.getInstance().getBannerUpdate());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdClosed");
                doHide();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                // errorLoadTimes comes from the base; with three ids, failures are logged while it
                // is at most 3, but onLoad(false) runs on every failure.
                if (errorLoadTimes <= idList.length) {
                    Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdFailed. code:" + errorCode);
                }
                onLoad(false);
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdLoaded");
                onLoad(true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK-HuaweiAd", "SystemBannerAd onAdImpression");
            }
        });

        bannerAdContainer = MARGgUtils.generateBannerViewContainer(context, showPos);

        // The container is emptied so it holds only the new banner, and it stays hidden until
        // doShow.
        if (bannerAd != null && bannerAdContainer != null) {
            bannerAdContainer.removeAllViews();
            bannerAdContainer.setVisibility(View.GONE);
            bannerAdContainer.addView(bannerAd);
        }

        bannerAd.loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        super.doShow();
        if (bannerAdContainer != null) {
            onShow(true);
            bannerAdContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setShowPos(int pos) {
        showPos = pos;
    }

    @Override
    protected void doHide() {
        super.doHide();
        if (bannerAdContainer != null) {
            onHide();
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doTick() {
        super.doTick();
        // Counting pauses, without resetting, while the banner is hidden or not loaded.
        if (beShow && loadState == LoadState.LOADED) {
            autoReloadTicker += 1;
            // Example: ticks 1 to 5 only count; on tick 6 the counter goes back to 0 and the
            // banner is hidden, reloaded and shown again.
            if (autoReloadTicker >= 6) {
                autoReloadTicker = 0;
                Log.d("MARSDK-HuaweiAd", "tick refresh:" + type);
                hide();
                load();
                show();
            }
        }
    }
}
