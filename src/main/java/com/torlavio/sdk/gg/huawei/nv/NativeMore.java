/*
 * Shows a Huawei native ad in an overlay that is inflated from the "activity_more_native" layout
 * and laid over the SDK's current activity. showNativeAd resets the position-id cursor and calls
 * load, which rebuilds the hidden overlay through init and requests an ad for the current id. Each
 * failed request advances the cursor and calls load again, until the id list runs out. A loaded ad
 * goes to canvasView, which binds it, shows the overlay and hides the banner or paster;
 * hideNativeAd reverses this. All state sits on the shared instance, so each call resets or
 * overwrites the cursor and ad that the others use.
 */
package com.torlavio.sdk.gg.huawei.nv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class NativeMore {
    //挂件容器
    private View view;
    //当前Activity
    private Activity mActivity;

    /**
     * Created on the first getInstance call; the ad callbacks and hideNativeAd all work on this
     * one object.
     */
    public static NativeMore instance = null;
    /**
     * Found through the activity window rather than the overlay; when it is null, canvasView skips
     * the animation.
     */
    private ImageView mar_inters_click_img;
    /**
     * canvasView registers the title, media, source and action views on this NativeView before
     * attaching the ad.
     */
    private NativeView mContainerView;
    /**
     * load destroys the held ad before each request, so at most one ad stays alive here.
     */
    private NativeAd globalNativeAd;
    /**
     * The raw string is kept so that onAdFailed can call load again with the same list.
     */
    private String mPosID;
    private String[] mPosIDs;
    /**
     * Indexes mPosIDs. With "a;b", two failures move it to 2, which load treats as the end of the
     * list.
     */
    private int mPosIDsIndex = 0;

    public static NativeMore getInstance() {
        if (instance == null) {
            instance = new NativeMore();
        }
        return instance;
    }

    // 处理容器,赋值
    private void init(final Activity activity, String posId) {
        // Returns before any field is set, so mPosIDs keeps whatever list an earlier call left; if
        // there was none, load stops at its null check.
        if (TextUtils.isEmpty(posId) || activity == null ) {
            Log.e("MARSDK",  "huawei native more param is empty");
            return;
        }
        mPosID = posId;
        mActivity = activity;
        // For example, "a;b;c" becomes three ids, tried in that order.
        mPosIDs = mPosID.split(";");

        // Every init inflates a new overlay, so the previous one is detached first; without this,
        // repeated loads would stack overlays.
        if (view != null && view.getParent() != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            group.removeView(view);
        }
        // 挂件容器参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // 初始化添加挂件布局view
        view =  inflater.inflate(mActivity.getResources().getIdentifier("activity_more_native", "layout", mActivity.getPackageName()), null);
        view.setAlpha(0.8f);
        // addContentView lays the overlay over the activity's existing content and fills it.
        activity.addContentView(view, params);

        //处理挂件布局
        //挂件布局
        mContainerView = view.findViewById(mActivity.getResources().getIdentifier("mar_inters_layout", "id", mActivity.getPackageName()));
        //挂件点击按钮
        mar_inters_click_img = activity.findViewById(activity.getResources().getIdentifier("mar_inters_btn_bg", "id", activity.getPackageName()));

        // 隐藏挂件
        view.setVisibility(View.GONE);
    }

    public void load(String posId) {
        // Runs before every request, including retries from onAdFailed, so each attempt starts
        // with a fresh hidden overlay.
        init(MARSDK.getInstance().getContext(),posId);
        if (mPosIDs == null) {
            return;
        }
        // Stops the retry chain after the last id has failed.
        if (mPosIDs != null && mPosIDsIndex >= mPosIDs.length) {
            Log.e("MARSDK", "huawei nativeMoreIdsIndex is max");
            return;
        }

        Log.e("MARSDK", "huawei nativeMoreIdsIndex："+ mPosIDsIndex);
        HiAd.getInstance(mActivity).enableUserInfo(true);


        if (globalNativeAd != null) {
            globalNativeAd.destroy();
            globalNativeAd = null;
        }

        // Requests the id at the cursor. Retries reach the next id because onAdFailed increments
        // the cursor before calling load.
        final NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, mPosIDs[mPosIDsIndex]);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.e("MARSDK", "huawei load native more ad loaded");
                if (HuaWeiAdSDK.getInstance().getListener() != null){
                    // onLoaded is reported before canvasView runs, and canvasView can still return
                    // without showing anything.
                    HuaWeiAdSDK.getInstance().getListener().onLoaded(7);
                }
                globalNativeAd = nativeAd;
                canvasView();
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // hideNativeAd reports onClosed(7) when an overlay exists, so it is reported here
                // only when there is none.
                hideNativeAd();
                // view is never set back to null once init has inflated it, so this branch fires
                // only if no overlay was ever built.
                if (view == null && HuaWeiAdSDK.getInstance().getListener() != null){
                    HuaWeiAdSDK.getInstance().getListener().onClosed(7);
                }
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
                Log.d("MARSDK", "huawei native inter click");
                if (HuaWeiAdSDK.getInstance().getListener() != null){
                    HuaWeiAdSDK.getInstance().getListener().onClicked(7);
                }
                // Because an overlay exists, a click reports onClicked here and then onClosed
                // through hideNativeAd.
                hideNativeAd();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK", "huawei native inter impression");
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.e("MARSDK",  "huawei load native more ad failed");
                if (HuaWeiAdSDK.getInstance().getListener() != null) {
                    HuaWeiAdSDK.getInstance().getListener().onFailed(7, errorCode, "failed");
                }
                // try the next position id
                mPosIDsIndex ++;
                load(mPosID);
            }
        });
        // Configure the video options.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                // Set whether to mute the video during video ad playback.
                .setStartMuted(true)
                .build();

        // Configure the native ad options.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                // Set the native ad choices icon position on the native ad view.
                .setChoicesPosition(2)
                // Set the native ad video player parameters.
                .setVideoConfiguration(videoConfiguration)
                // Specify whether multiple images are required.
                .setRequestMultiImages(true)
                .build();

        final NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        // Call this method to load an ad.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    private void canvasView() {
        // Guards against a callback arriving after init returned early or after the ad was
        // cleared.
        if (mActivity ==null || view == null || globalNativeAd == null) {
            return;
        }

        // The views are looked up through the activity window by resource name, so the overlay
        // layout must hold these ids.
        mContainerView.setTitleView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_title", "id", mActivity.getPackageName())));
        mContainerView.setMediaView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_big_img", "id", mActivity.getPackageName())));
        mContainerView.setAdSourceView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_desc", "id", mActivity.getPackageName())));
        mContainerView.setCallToActionView(mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_click_btn", "id", mActivity.getPackageName())));
        // Media content is set on the registered media view before the ad is attached to the
        // container.
        mContainerView.getMediaView().setMediaContent(globalNativeAd.getMediaContent());
        // Populate a native ad.
        if (null != globalNativeAd.getTitle()) {
            ((TextView) mContainerView.getTitleView()).setText(globalNativeAd.getTitle());
        }

        if (null != globalNativeAd.getAdSource()) {
            ((TextView) mContainerView.getAdSourceView()).setText(globalNativeAd.getAdSource());
        }

        // INVISIBLE rather than GONE keeps the source view's space in the layout when the ad has
        // no source.
        mContainerView.getAdSourceView().setVisibility(globalNativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

        /**
         * Associate the ad materials with the native ad view.
         */
        mContainerView.setNativeAd(globalNativeAd);

        // Listen to video events only when the ad content has a video.
        VideoOperator videoOperator = globalNativeAd.getVideoOperator();
        if (null != videoOperator && videoOperator.hasVideo()) {
            // The video callbacks only log; they do not change the overlay or report to the
            // listener.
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

        // Looked up afresh for each ad, and a new click listener replaces the previous one.
        View mar_inters_close = mActivity.findViewById(mActivity.getResources().getIdentifier("mar_inters_close", "id", mActivity.getPackageName()));

        // 关闭按钮
        mar_inters_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("MARSDK", " huawei native inter close");
                hideNativeAd();
            }
        });

        Log.e("MARSDK", "huawei inter shownative ad " );
        view.setClickable(true);
        view.setVisibility(View.VISIBLE);
        // Raises the opacity from the 0.8 set in init.
        view.setAlpha(0.95f);



        if (mar_inters_click_img != null) {
            Log.e("MARSDK", "huawei inter shownative mar_inters_click_btn " );
            ((AnimationDrawable) mar_inters_click_img.getBackground()).start();
        }

        // onShow(7) is reported once per ad, here where the overlay is shown.
        if (HuaWeiAdSDK.getInstance().getListener() != null){
            HuaWeiAdSDK.getInstance().getListener().onShow(7);
        }

        // Marks the overlay as showing and hides the banner or paster; hideNativeAd reverses both
        // steps.
        HuaWeiAdSDK.getInstance().setIntersIsShowing(true);
        HuaWeiAdSDK.getInstance().hideBannerOrPaster();

    }
    //显示
    public void showNativeAd(String posId) {
        // Resets the cursor so that each show starts again from the first id.
        mPosIDsIndex = 0;
        load(posId);
    }

    //隐藏
    public void hideNativeAd() {
        // Resets the cursor so that the next load begins at the first id.
        mPosIDsIndex = 0;
        // Once an overlay has been inflated, every call reports onClosed, even if the overlay was
        // already hidden.
        if (view != null) {
            view.setVisibility(View.GONE);
            if (HuaWeiAdSDK.getInstance().getListener() != null) {
                HuaWeiAdSDK.getInstance().getListener().onClosed(7);
            }
        }
        HuaWeiAdSDK.getInstance().setIntersIsShowing(false);
        HuaWeiAdSDK.getInstance().showBannerOrPaster();
        HuaWeiAdSDK.getInstance().hideStatusLan(MARSDK.getInstance().getContext());
        // Reports result 101 with "0" to MARSDK on every hide, whether or not an overlay was
        // showing.
        MARSDK.getInstance().onResult(101, "0");
    }


    // 获取标志位
    public boolean getNativeFlag() {
        Log.d("MARSDK", "huawei native more  getNativeFlag ================= ");
        // Resets the cursor as a side effect and always returns true.
        mPosIDsIndex = 0;
        return true;
    }


}
