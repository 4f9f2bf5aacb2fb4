package com.torlavio.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Containers that banners are laid in, over the activity's content.
 */
public class MARGgUtils {

    public static final int POS_BOTTOM = 0;
    public static final int POS_TOP = 1;

    /**
     * A new container over the activity's content, at the bottom for POS_BOTTOM and at the top for
     * POS_TOP.
     */
    public static ViewGroup generateBannerViewContainer(Activity activity, int pos) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                pos == POS_TOP ? Gravity.TOP : Gravity.BOTTOM);
        // addContentView lays the container over the existing content, so a banner covers the game
        // instead of shrinking it.
        activity.addContentView(container, params);
        return container;
    }

    public static void destroySelf(ViewGroup view) {
        // Does nothing for null or for a view that is already detached.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
