/*
 * A successful load reports loaded and showed at once, then dismissed after AdService.PLAY_MILLIS;
 * destroyView sets a flag that silences both steps, while load failures are still reported.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdService;

/**
 * Stand-in for HMS Ads' splash view: it shows the slogan while loading, and a loaded splash is
 * dismissed after playing, unless the view was destroyed first.
 */
public class SplashView extends FrameLayout {

    public static class SplashAdLoadListener {
        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdLoaded() {
        }

        public void onAdDismissed() {
        }
    }

    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();
    private boolean destroyed = false;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        AdService.load(adId, new AdService.LoadResult() {
            @Override
            public void onLoaded() {
                if (destroyed) {
                    return;
                }
                listener.onAdLoaded();
                displayListener.onAdShowed();
                AdService.post(AdService.PLAY_MILLIS, () -> {
                    if (!destroyed) {
                        listener.onAdDismissed();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
        destroyed = true;
    }
}
