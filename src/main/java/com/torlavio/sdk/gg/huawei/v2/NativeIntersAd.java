/*
 * Shows a native ad as a full-screen overlay inflated from the activity_more_native layout, with
 * title, ad source, media and call-to-action views. doInit attaches the overlay hidden at 0.8
 * alpha. doLoad requests a fresh ad; onNativeAdLoaded then destroys the old ad and reports
 * success, and canvasView binds the new ad and raises alpha to 0.95. doShow makes the overlay
 * visible. doHide hides it and always sends result code 101 with "0" to MARSDK, whether the close
 * came from the ad or from the close button.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.torlavio.sdk.MARSDK;

public class NativeIntersAd extends AdInst {
    /**
     * Overlay root; it is null until doInit runs, and doShow, doHide and canvasView all check for
     * that.
     */
    private View view;
    private NativeView mContainerView;
    private NativeAd globalNativeAd;
    private NativeAd mNativeIntersAd;
    /**
     * Click-hint image whose background animation starts once an ad is bound; it may be null if
     * the layout lacks the id.
     */
    private ImageView mar_inters_click_img;

    public NativeIntersAd(String[] idList, String type) {
        super(idList, type);
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doInit() {
        super.doInit();
        final Activity context = MARSDK.getInstance().getContext();
        // Match-parent in both directions, so the overlay covers the whole content area.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(context.getResources().getIdentifier("activity_more_native", "layout", context.getPackageName()), null);
        // Kept partly transparent until an ad is bound, and canvasView raises the alpha to 0.95
        // afterwards.
        view.setAlpha(0.8f);
        context.addContentView(view, params);

        mContainerView = view.findViewById(context.getResources().getIdentifier("mar_inters_layout", "id", context.getPackageName()));

        // This activity-level lookup only succeeds because addContentView above has already
        // attached the overlay.
        mar_inters_click_img = context.findViewById(context.getResources().getIdentifier("mar_inters_btn_bg", "id", context.getPackageName()));

        view.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adid) {
        final Activity context = MARSDK.getInstance().getContext();

        // Each call builds a new loader for the given ad id, and results arrive through the two
        // listeners below.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, adid);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.e("MARSDK-HuaweiAd", "NativeIntersAd onNativeAdLoaded");
                // Only one ad is kept, so the previous one is destroyed before the field is
                // overwritten.
                if (globalNativeAd != null) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;
                // Success is reported before binding, so the base sees the load before canvasView
                // has filled the views.
                onLoad(true);
                canvasView();
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdClosed");
                // Hiding here also sends the 101 result, the same as the close button.
                doHide();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdLoaded");
                onLoad(true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdImpression");
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d("MARSDK-HuaweiAd", "NativeIntersAd onAdFailed. code:" + errorCode);
                // The failure is passed to the base, and the previously bound ad, if any, stays in
                // the overlay.
                onLoad(false);
            }
        });
        // Video ads start without sound, and several images per ad may be requested.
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

    @Override
    protected void doShow() {
        super.doShow();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            onShow(true);
        }
    }

    private void canvasView() {
        Activity context = MARSDK.getInstance().getContext();
        // Skips binding entirely if the activity, overlay or ad is missing, and leaves the views
        // as they were.
        if (context != null && view != null && globalNativeAd != null) {
            //在view中设置广告标题
            mContainerView.setTitleView(context.findViewById(context.getResources().getIdentifier("mar_inters_title", "id", context.getPackageName())));
            //在view中设置视频数据
            MediaView mar_inters_big_img = context.findViewById(context.getResources().getIdentifier("mar_inters_big_img", "id", context.getPackageName()));
            // The variable is typed as MediaView, so the view with this id must be one, or the
            // assignment throws ClassCastException.
            mContainerView.setMediaView(mar_inters_big_img);
            //在view中设置广告来源
            mContainerView.setAdSourceView(context.findViewById(context.getResources().getIdentifier("mar_inters_desc", "id", context.getPackageName())));

            //在view中设置Call-to-action
            mContainerView.setCallToActionView(context.findViewById(context.getResources().getIdentifier("mar_inters_click_btn", "id", context.getPackageName())));

            //在view中设置视频数据
            mContainerView.getMediaView().setMediaContent(globalNativeAd.getMediaContent());

            // Title text is only overwritten when the ad has one, so a missing title keeps
            // whatever text the view held before; the view must be a TextView.
            if (globalNativeAd.getTitle() != null) {
                ((TextView) mContainerView.getTitleView()).setText(globalNativeAd.getTitle());
            }
            if (globalNativeAd.getAdSource() != null) {
                ((TextView) mContainerView.getAdSourceView()).setText(globalNativeAd.getAdSource());
            }
            // INVISIBLE rather than GONE keeps the source view's space in the layout when the ad
            // has no source.
            mContainerView.getAdSourceView().setVisibility(globalNativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
            //将获取到的nativeAd填充到nativeView
            mContainerView.setNativeAd(globalNativeAd);

            //在确定广告为视频广告后，注册视频生命周期回调
            VideoOperator videoOperator = globalNativeAd.getVideoOperator();
            // The lifecycle listener is attached only for ads that carry video, and its callbacks
            // only log.
            if (null != videoOperator && videoOperator.hasVideo()) {
                videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                    @Override
                    public void onVideoStart() {
                        Log.d("MARSDK-HuaweiAd", "NativeBigAd onVideoStart");
                    }

                    @Override
                    public void onVideoPlay() {
                        Log.d("MARSDK-HuaweiAd", "NativeBigAd onVideoStart");
                    }

                    @Override
                    public void onVideoEnd() {
                        Log.d("MARSDK-HuaweiAd", "NativeBigAd onVideoEnd");
                    }
                });
            }

            View mar_inters_close = context.findViewById(context.getResources().getIdentifier("mar_inters_close", "id", context.getPackageName()));
            // The listener is replaced on each bind rather than added, so repeated loads leave a
            // single handler.
            mar_inters_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("MARSDK-HuaweiAd", "huawei native inters close");
                    doHide();
                }
            });

            // A clickable root consumes touches on its empty areas, so they do not fall through to
            // the views under the overlay.
            view.setClickable(true);
            view.setAlpha(0.95f);
            // The image's background has to be an AnimationDrawable for this cast to succeed.
            if (mar_inters_click_img != null) {
                ((AnimationDrawable) mar_inters_click_img.getBackground()).start();
            }
        }
    }

    @Override
    protected void doHide() {
        // The base is notified before the overlay is hidden.
        if (view != null) {
            onHide();
            view.setVisibility(View.GONE);
        }
        // Sent on every hide, even when the overlay was never created.
        MARSDK.getInstance().onResult(101, "0");
    }
}
