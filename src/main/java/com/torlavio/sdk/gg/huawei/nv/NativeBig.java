/*
 * Loads and shows a single Huawei native "paster" (large image) ad in an overlay. loadNativeGg
 * re-runs initNative on every call, which replaces the overlay with a new hidden layout. It then
 * requests an ad for the current ID from a semicolon-separated list. On success, canvasView binds
 * the ad, makes the overlay visible and switches the shared HuaWeiAdSDK state from banner to
 * paster. The close button and hideNativeAd switch it back. One shared instance holds the
 * activity, the IDs with their index, the views and the loaded ad.
 */
package com.torlavio.sdk.gg.huawei.nv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.huawei.HuaWeiAdSDK;
import com.torlavio.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为原生大图
 */
public class NativeBig {

    /**
     * Lazily created singleton with no locking.
     */
    private static NativeBig instance;
    private Activity mActivity;
    private String mPosID;
    private String[] mPosIDs;
    private int mPosIDsIndex = 0;

    public static NativeBig getInstance() {
        if (instance == null) {
            instance = new NativeBig();
        }
        return instance;
    }

    /**
     * Unlike NativeBanner, this runs on every load, so the ID list is refreshed each time. If the
     * arguments are empty, the earlier activity, IDs and view are kept.
     */
    public void initNative(Activity activity, String nativeID) {

        if (activity == null || TextUtils.isEmpty(nativeID)) {
            Log.e("MARSDK", "huawei native big param is empty");
            return;
        }
        mActivity = activity;
        mPosID = nativeID;
        mPosIDs = mPosID.split(";");
        //移除旧的广告视图
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            // The new view starts hidden, so the paster no longer shows until canvasView.
            HuaWeiAdSDK.getInstance().setPasterIsShowing(false);
        }
        // The height is WRAP_CONTENT, so the overlay takes only its content height, whereas the
        // banner overlay fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        view = inflater.inflate(mActivity.getResources().getIdentifier("activity_big_native", "layout", mActivity.getPackageName()), null);
        mActivity.addContentView(view, params);
        //容器绑定
        mContainerView = view.findViewById(mActivity.getResources().getIdentifier("mar_paster_layout", "id", mActivity.getPackageName()));
        btn_native_big_click = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_btn", "id", mActivity.getPackageName()));
        adClickViewList = new ArrayList<>();
        adClickViewList.add(btn_native_big_click);
        // Kept hidden until canvasView has bound a loaded ad.
        view.setVisibility(View.GONE);
        Log.d("MARSDK", "huawei native big init");

    }

    /* 广告显示的对象 */
    private View view;

    private Button btn_native_big_click;
    /**
     * Assigned in canvasView; it is the same resource view as btn_native_big_click.
     */
    private View install_btn;
    private NativeView mContainerView;
    private List<View> adClickViewList;
    /* 加载的原生对象 */
    private NativeAd globalNativeAd;

    public void loadNativeGg(String nativeID)
    {
        initNative(MARSDK.getInstance().getContext(), nativeID);
        // Covers the case where the first initNative call got empty arguments and set nothing.
        if (mActivity == null)
        {
            return;
        }
        if (mPosIDs == null||mPosIDs.length <= 0)
        {
            Log.e("MARSDK", "huawei load nativebig param is empty");
            return;
        }

        // Example with IDs "a;b": after both have been used, the index is 2 and wraps back to 0
        // here.
        if(mPosIDsIndex >= mPosIDs.length)
        {
            Log.e("MARSDK", "huawei load nativebig param index max");
            mPosIDsIndex = 0;
        }
        Log.e("MARSDK", "huawei native big idLength：" + mPosIDs.length + " index：" + mPosIDsIndex);
        HiAd.getInstance(mActivity).enableUserInfo(true);
        if(globalNativeAd != null)
        {
            globalNativeAd.destroy();
            globalNativeAd = null;
        }

        // The new layout from initNative is already attached but hidden while this request is in
        // flight.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, mPosIDs[mPosIDsIndex]);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Log.e("MARSDK", "huawei load native big ad loaded");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onLoaded(6);
                }
                // The index advances before display, so the next load requests the next ID.
                mPosIDsIndex++;
                globalNativeAd = ad;
                canvasView();

            }
        }).setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The SDK's close event hides the overlay, reports closed and clears the
                // paster-showing flag.
                hideNativeAd();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK", "huawei big inter click");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onClicked(6);
                }
                // A click reloads immediately, and the reload replaces the current overlay with a
                // new hidden one until that ad arrives.
                loadNativeGg(mPosID);//加载新的广告
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK", "huawei native big impression");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onShow(6);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.e("MARSDK", "huawei load native big ad failed");
                // Retries the next ID before notifying the listener, so the listener gets one
                // onFailed for every failed ID.
                mPosIDsIndex++;
                if (mPosIDs != null && mPosIDsIndex < mPosIDs.length) {
                    loadNativeGg(mPosID);
                }
                if (HuaWeiAdSDK.getInstance().getListener() != null)
                {

                    HuaWeiAdSDK.getInstance().getListener().onFailed(6,errorCode,"failed");
                }
            }
        });
        //对视频投放配置默认视频配置(视频是否静音)
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Returns quietly unless an activity, an overlay and a loaded ad are all present.
     */
    public void canvasView() {

        if(mActivity == null || view == null || globalNativeAd == null)
        {
            return;
        }

        //设置媒体视图
        mContainerView.setMediaView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_img", "id", mActivity.getPackageName())));
        //设置点击区域
        mContainerView.setCallToActionView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_btn", "id", mActivity.getPackageName())));
        // The media view must be assigned before its content is set; otherwise getMediaView
        // returns nothing to fill.
        mContainerView.getMediaView().setMediaContent(globalNativeAd.getMediaContent());
        mContainerView.setNativeAd(globalNativeAd);

        install_btn = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_btn", "id", mActivity.getPackageName()));
        // The call-to-action button does not take clicks itself, the same treatment as in the
        // banner.
        install_btn.setClickable(false);

        //监听视频生命周期
        VideoOperator videoOperator = globalNativeAd.getVideoOperator();
        if (videoOperator != null && videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    android.util.Log.i("MARSDK", " huawei banner NativeAd video play start.");
                }

                @Override
                public void onVideoPlay() {
                    Log.i("MARSDK", " huawei banner  NativeAd video playing.");
                }

                @Override
                public void onVideoEnd() {
                    Log.i("MARSDK", " huawei banner  NativeAd video play end.");
                }
            });
        }

        View mar_paster_close = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_close", "id", mActivity.getPackageName()));
        // The flags are cleared before showBannerOrPaster runs, so it sees the paster as no longer
        // showing. hideNativeAd then hides the view and reports the close.
        mar_paster_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MARSDK", " huawei native big close");
                HuaWeiAdSDK.getInstance().setPasterIsShowing(false);
                HuaWeiAdSDK.getInstance().setShowPaster(false);
                HuaWeiAdSDK.getInstance().showBannerOrPaster();
                hideNativeAd();
            }
        });
        // The overlay becomes visible before the paster flag is set and the banner is hidden.
        view.setVisibility(View.VISIBLE);
        ImageView mar_paster_streamer = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_paster_streamer", "id", mActivity.getPackageName()));

        if (mar_paster_streamer != null){
            Log.e("MARSDK", "huawei sdk paster shownative  " );
            ((AnimationDrawable) mar_paster_streamer.getBackground()).start();
        }
        // Marks the paster as on screen; NativeBanner checks this flag and skips loading while it
        // is set.
        HuaWeiAdSDK.getInstance().setPasterIsShowing(true);

        HuaWeiAdSDK.getInstance().hideBannerOrNaitveBanner();
    }



    /**
     * Skips the request while an interstitial is on screen; otherwise it starts a full reload.
     */
    public void showNativeAd(String posid)
    {

        //不显示广告了
        if (HuaWeiAdSDK.getInstance().isIntersIsShowing()) {
            return;
        }
        loadNativeGg(posid);
    }


    /**
     * Safe to call before any view exists; the closed event and flag reset happen either way.
     */
    public void hideNativeAd() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (HuaWeiAdSDK.getInstance().getListener() != null)
        {

            HuaWeiAdSDK.getInstance().getListener().onClosed(6);
        }
        HuaWeiAdSDK.getInstance().setPasterIsShowing(false);
    }


    /**
     * Shows a short "no ad available" toast on the UI thread, only when MARSDK has a context.
     */
    public void checkBigNative()
    {
        if (MARSDK.getInstance().getContext() != null)
        {
            MARSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MARSDK.getInstance().getContext(),"暂无广告",Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Reports ready in every case, whether or not an ad has been loaded.
     */
    public boolean getNativeFlag()
    {
        Log.d("MARSDK","huawei native big isReady ");
        return true;
    }
}
