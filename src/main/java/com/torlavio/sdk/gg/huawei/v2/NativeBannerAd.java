/*
 * Shows an HMS native ad as a banner overlay added on top of the activity's content. doInit
 * inflates the "activity_native_banner" layout once, attaches it with addContentView and hides it.
 * doLoad requests a native ad; its loaded callback stores the ad in globalNativeAd, binds it into
 * the NativeView through canvasView and then reports onLoad(true). doShow and doHide only toggle
 * the overlay's visibility around onShow and onHide. doTick counts ticks while an ad is loaded and
 * shown, and every sixth such tick it runs hide, load and show. doInit must run before a load
 * completes, because canvasView uses mContainerView.
 */
package com.torlavio.sdk.gg.huawei.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.torlavio.sdk.MARSDK;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd extends AdInst {

    /**
     * Counts doTick calls that find the banner shown and loaded; it goes back to 0 when it reaches
     * 6.
     */
    private int autoReloadTicker = 0;
    /**
     * The ad currently bound to the view; it is destroyed when a newer ad replaces it.
     */
    private NativeAd globalNativeAd;
    private Button btn_native_banner_click;
    private NativeView mContainerView;
    private View view;

    public NativeBannerAd(String[] idList, String type) {
        super(idList, type);
        recordShowTimeSpace = 0;
    }

    @Override
    protected void doInit() {
        super.doInit();

        final Activity context = MARSDK.getInstance().getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Layouts and ids are resolved by name with getIdentifier, so the host app's resources
        // must define every name used in this class.
        view = inflater.inflate(context.getResources().getIdentifier("activity_native_banner", "layout", context.getPackageName()), null);
        // The view has to be attached before the activity-level findViewById calls below and in
        // canvasView can find its children.
        context.addContentView(view, lp);

        // NativeView Step 1 : 声明NativeView组件，并获取View
        mContainerView = view.findViewById(context.getResources().getIdentifier("mar_banner_layout", "id", context.getPackageName()));
        btn_native_banner_click = context.findViewById(context.getResources().getIdentifier("mar_banner_btn", "id", context.getPackageName()));
        // NativeView Step 2 : 指定点击区域，设置可点击的视图列表
        List<View> clickViews = new ArrayList<>();
        clickViews.add(btn_native_banner_click);
        if (btn_native_banner_click != null) {
            btn_native_banner_click.setClickable(false);
        }
        // Kept hidden until doShow makes it visible.
        view.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String id) {
        final Activity context = MARSDK.getInstance().getContext();

        NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(context, id);
        loaderBuilder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.e(TAG,"NativeBannerAd onNativeAdLoaded");
                // Destroying the old ad first means only one native ad is held at a time.
                if (globalNativeAd != null) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;
                // The views are bound before success is reported, so anything onLoad(true)
                // triggers sees the new content.
                canvasView();
                onLoad(true);
            }
        })
        .setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "NativeBannerAd onAdClosed");
                // Closing goes through doHide, which hides the overlay and runs onHide.
                doHide();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d(TAG, "NativeBannerAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "NativeBannerAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "NativeBannerAd onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "NativeBannerAd onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "NativeBannerAd onAdImpression");
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d(TAG, "NativeBannerAd onAdFailed. code:"+errorCode);
                // A failed request goes to onLoad(false), as in the interstitial classes.
                onLoad(false);
            }
        });

        // Video creatives start muted, and several images may be requested per ad.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                                                    .setStartMuted(true)
                                                    .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                                                    .setChoicesPosition(2)
                                                    .setVideoConfiguration(videoConfiguration)
                                                    .setRequestMultiImages(true)
                                                    .build();
        NativeAdLoader nativeAdLoader = loaderBuilder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        super.doShow();
        if (view != null) {
            onShow(true);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the title, media, source and call-to-action views, found by id in the activity, on
     * the NativeView. It then feeds in the media content and text, starts the optional streamer
     * animation and wires the close button. It runs after every successful load, so the listeners
     * are set again each time. setNativeAd is called last, after every view has been registered.
     */
    private void canvasView() {
        Activity context = MARSDK.getInstance().getContext();

        mContainerView.setTitleView(
                context.findViewById(context.getResources()
                        .getIdentifier("mar_banner_title", "id", context.getPackageName()))); // title
        mContainerView.setMediaView(
                context.findViewById(
                        context.getResources()
                                .getIdentifier("mar_banner_img", "id", context.getPackageName()))); // media
        mContainerView.setAdSourceView(
                context.findViewById(context.getResources()
                        .getIdentifier("mar_banner_desc", "id", context.getPackageName()))); // source
        // 自定义广告内部的"点击下载"或者"了解更多"按钮样式，需要通过重绘NativeView布局获取Button实例。
        mContainerView.setCallToActionView(
                context.findViewById(context.getResources()
                        .getIdentifier("mar_banner_btn", "id", context.getPackageName()))); // 广告内部的"点击下载"或者"了解更多"按钮样式
        // Requires the mar_banner_img view to be a MediaView; otherwise the lookup above fails.
        mContainerView.getMediaView().setMediaContent(globalNativeAd.getMediaContent());

        ImageView mar_banner_streamer = context.findViewById(context.getResources()
                .getIdentifier("mar_banner_streamer", "id", context.getPackageName()));
        // The cast assumes the streamer's background is an AnimationDrawable; without the view,
        // the animation step is simply skipped.
        if (mar_banner_streamer != null) {
            ((AnimationDrawable) mar_banner_streamer.getBackground()).start();
        }

        // 根据返回内容显示相关界面，并将数据绑定到view界面。
        // NativeView Step 4 : 注册视图填充数据.
        if (globalNativeAd.getTitle() != null) {
            ((TextView) mContainerView.getTitleView()).setText(globalNativeAd.getTitle());
        }
        if (globalNativeAd.getAdSource() != null) {
            ((TextView) mContainerView.getAdSourceView()).setText(globalNativeAd.getAdSource());
        }

        // Unlike the streamer, the close view is not null-checked, so the layout must contain
        // mar_banner_close.
        View mar_close = context.findViewById(context.getResources()
                .getIdentifier("mar_banner_close", "id", context.getPackageName()));
        mar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"native banner close");
                doHide();
            }
        });

        // INVISIBLE rather than GONE keeps the source view's space in the layout when there is no
        // source text.
        mContainerView.getAdSourceView().setVisibility(globalNativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

        VideoOperator videoOperator = globalNativeAd.getVideoOperator();
        // The video listener is attached only when the ad actually carries a video, and it only
        // logs.
        if (videoOperator != null && videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    Log.d(TAG, "NativeBannerAd onVideoStart");
                }

                @Override
                public void onVideoPlay() {
                    Log.d(TAG, "NativeBannerAd onVideoPlay");
                }

                @Override
                public void onVideoEnd() {
                    Log.d(TAG, "NativeBannerAd onVideoEnd");
                }
            });
        }
        mContainerView.setNativeAd(globalNativeAd);
    }

    @Override
    public void doHide() {
        // Before doInit has created the view, this does nothing, and onHide is not called either.
        if (view != null) {
            onHide();
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doTick() {
        super.doTick();
        // Only ticks that find the banner on screen with a loaded ad count, so the refresh happens
        // on the sixth such tick and not the sixth tick overall.
        if (beShow && loadState == LoadState.LOADED) {
            autoReloadTicker++;
            if (autoReloadTicker >= 6) {
                autoReloadTicker = 0;
                Log.d(TAG, "tick refresh:" + type);
                // The order is hide, then load, then show, so the new request starts with the
                // banner marked as wanted on screen.
                hide();
                load();
                show();
            }
        }
    }
}
