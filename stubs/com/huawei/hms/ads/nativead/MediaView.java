package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for HMS Ads' media view; it draws its background in place of the ad's image.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; HMS Ads shows the content.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
