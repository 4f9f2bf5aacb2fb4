package com.torlavio.sdk.gg;

/**
 * Ad events by ad type: 0 banner, 1 interstitial, 2 reward video, 3 interstitial video, 5 native
 * banner, 6 native big, 7 native interstitial.
 */
public interface IAdListener {
    /**
     * adType is one of the values listed above; 4 is not among them.
     */
    void onLoaded(int adType);

    void onShow(int adType);

    void onClicked(int adType);

    void onClosed(int adType);

    void onFailed(int adType, int code, String msg);
}
