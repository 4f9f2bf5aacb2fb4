/*
 * Loads and plays a rewarded video and turns its outcome into a single result for MARSDK. doLoad
 * destroys any previous RewardAd and loads a new one, reporting through onLoad. doShow plays the
 * ad, and the status listener sets isReward when a reward is granted. When the video closes or
 * fails to show, callBackPlayVideo sends result code 100 with "1" if a reward was granted or "0"
 * otherwise, clears the flag and calls onHide.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.torlavio.sdk.MARSDK;

public class VideoAd extends AdInst{
    private RewardAd videoAd;
    /**
     * Set only by onRewarded and cleared after each result, so each result covers a single
     * playback.
     */
    private boolean isReward = false;

    public VideoAd(String[] idList, String type) {
        super(idList, type);
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adid) {
        super.doLoad(adid);
        final Activity context = MARSDK.getInstance().getContext();

        // Only one RewardAd is kept, so the old one is destroyed before a new one is created for
        // the given id.
        if (videoAd != null) {
            videoAd.destroy();
        }
        videoAd = new RewardAd(context, adid);
        videoAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                super.onRewardAdFailedToLoad(errorCode);
                Log.d("MARSDK-HuaweiAd", "VideoAd onRewardAdFailedToLoad. code:" + errorCode);
                onLoad(false);
            }

            @Override
            public void onRewardedLoaded() {
                super.onRewardedLoaded();
                Log.d("MARSDK-HuaweiAd", "VideoAd onRewardedLoaded");
                onLoad(true);
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();
        final Activity context = MARSDK.getInstance().getContext();
        if (videoAd != null) {
            // onShow(true) is reported before the SDK show call, and a later show failure still
            // ends in a "0" result.
            onShow(true);
            videoAd.show(context, new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    super.onRewardAdClosed();
                    Log.d("MARSDK-HuaweiAd", "VideoAd onRewardAdClosed");
                    callBackPlayVideo();
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    super.onRewardAdFailedToShow(errorCode);
                    Log.d("MARSDK-HuaweiAd", "VideoAd onRewardAdFailedToShow. code:" + errorCode);
                    // Cleared here, so a failed show always reports "0".
                    isReward = false;
                    callBackPlayVideo();
                }

                @Override
                public void onRewardAdOpened() {
                    super.onRewardAdOpened();
                    Log.d("MARSDK-HuaweiAd", "VideoAd onRewardAdOpened");
                }

                @Override
                public void onRewarded(Reward reward) {
                    super.onRewarded(reward);
                    Log.d("MARSDK-HuaweiAd", "VideoAd onRewarded");
                    isReward = true;
                }
            });
        }
    }

    private void callBackPlayVideo() {
        String msg = "0";
        if (isReward) {
            msg = "1";
        }
        Log.d("MARSDK-HuaweiAd", "VideoAd callBackPlayVideo result:" + msg.equals("1"));
        MARSDK.getInstance().onResult(100, msg);
        // Reset after sending, so the next playback starts unrewarded.
        isReward = false;
        onHide();
    }
}
