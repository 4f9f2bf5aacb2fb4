/*
 * Shows a native ad in a full-width panel inflated from the activity_big_native layout and laid
 * over the current activity. doInit inflates and attaches the panel once, hidden. doLoad builds a
 * new NativeAdLoader for each request. When an ad arrives, canvasView binds it into the NativeView
 * container and wires the close button, and then onLoad(true) reports success. doShow and doHide
 * only toggle the panel's visibility and report to the AdInst base, and doInit must run before an
 * ad arrives because canvasView uses the container it sets.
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

public class NativeBigAd extends AdInst {
    /**
     * Root of the inflated panel; it is null until doInit runs, and doShow and doHide check for
     * that before touching it.
     */
    private View view;
    /**
     * NativeView inside the panel; canvasView registers the ad's media and call-to-action views
     * with it.
     */
    private NativeView mContainerView;
    private NativeAd globalNativeAd;

    public NativeBigAd(String[] idList, String type) {
        super(idList, type);
        recordShowTimeSpace = 0;
    }

    @Override
    protected void doInit() {
        super.doInit();
        // Inflates the panel once, attaches it over the activity's content at full width and
        // content height, and leaves it hidden.
        final Activity context = MARSDK.getInstance().getContext();
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resources are found by name at runtime; if the layout name is missing, getIdentifier
        // returns 0 and inflate throws.
        view = inflater.inflate(context.getResources().getIdentifier("activity_big_native", "layout", context.getPackageName()), null);
        context.addContentView(view, params);

        mContainerView = view.findViewById(context.getResources().getIdentifier("mar_paster_layout", "id", context.getPackageName()));
        // Looked up through the activity rather than the panel, so it only finds the button
        // because addContentView has already attached the panel.
        Button btn_native_big_click = context.findViewById(context.getResources().getIdentifier("mar_paster_btn", "id", context.getPackageName()));
        List<View> adClickViewList = new ArrayList<>();
        adClickViewList.add(btn_native_big_click);
        if (btn_native_big_click != null) {
            btn_native_big_click.setClickable(false);
        }

        // Stays hidden until doShow, even after an ad is loaded and bound.
        view.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adid) {
        final Activity context = MARSDK.getInstance().getContext();

        // Each call builds a new loader for the given ad id, and results arrive through the two
        // listeners set below.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, adid);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.e("MARSDK-HuaweiAd", "NativeBigAd onNativeAdLoaded");
                // Only one ad is kept, so the previous one is destroyed before the field is
                // overwritten.
                if (globalNativeAd != null) {
                    globalNativeAd.destroy();
                }
                globalNativeAd = nativeAd;
                // Binding happens before onLoad(true), so the panel already holds the new ad when
                // the base learns that the load succeeded.
                canvasView();
                onLoad(true);
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdClosed");
                // A close reported by the ad itself hides the panel the same way the close button
                // does.
                doHide();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdLoaded");
                // Success can also be reported from this listener callback, not only from
                // onNativeAdLoaded.
                onLoad(true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdImpression");
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.d("MARSDK-HuaweiAd", "NativeBigAd onAdFailed. code:" + errorCode);
                // The failure is passed to the base, nothing new is bound, and the previously
                // bound ad, if any, stays in the panel.
                onLoad(false);
            }
        });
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
     * Registers the layout's media and call-to-action views with the NativeView, feeds the ad into
     * them, and wires the close button and the streamer animation. It needs mContainerView from
     * doInit and a non-null globalNativeAd.
     */
    private void canvasView() {
        final Activity context = MARSDK.getInstance().getContext();
        // The lookup assumes mar_paster_img is a MediaView in the layout, otherwise this throws
        // ClassCastException.
        mContainerView.setMediaView(context.findViewById(context.getResources().getIdentifier("mar_paster_img", "id", context.getPackageName())));
        // Both views are registered before setNativeAd binds the ad below.
        mContainerView.setCallToActionView(context.findViewById(context.getResources().getIdentifier("mar_paster_btn", "id", context.getPackageName())));
        //在view中设置视频数据
        mContainerView.getMediaView().setMediaContent(globalNativeAd.getMediaContent());
        //将获取到的nativeAd填充到nativeView
        mContainerView.setNativeAd(globalNativeAd);
        (context.findViewById(context.getResources().getIdentifier("mar_paster_btn", "id", context.getPackageName()))).setClickable(false);
        //在确定广告为视频广告后，注册视频生命周期回调
        VideoOperator videoOperator = globalNativeAd.getVideoOperator();
        // The lifecycle listener is attached only when the ad actually carries video, and its
        // callbacks only log.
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

        // Each bind sets a new click listener on the close view, and that replaces the previous
        // one, so repeated loads do not stack handlers.
        View mar_paster_close = context.findViewById(context.getResources().getIdentifier("mar_paster_close", "id", context.getPackageName()));
        mar_paster_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK-HuaweiAd", "native big close");
                doHide();
            }
        });

        ImageView mar_paster_streamer = context.findViewById(context.getResources().getIdentifier("mar_paster_streamer", "id", context.getPackageName()));
        // Only a missing view is tolerated; its background has to be an AnimationDrawable for the
        // cast to succeed.
        if (mar_paster_streamer != null) {
            ((AnimationDrawable) mar_paster_streamer.getBackground()).start();
        }
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Before doInit the panel is null, and nothing is shown or reported.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            onShow(true);
        }
    }

    @Override
    public void doHide() {
        if (view != null) {
            onHide();
            view.setVisibility(View.GONE);
        }
    }
}
