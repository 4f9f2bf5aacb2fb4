/*
 * Drives HuaWeiAdSDK directly with its own settings and listener. Interstitial and reward loads
 * must fall back from a failing id to the next one and end up ready. A clicked big native must
 * hide, then show again once it reloads.
 */
package com.torlavio.sdk.gg.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.cocos.game.AppActivity;
import com.huawei.hms.ads.AdService;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.SdkTestBase;
import com.torlavio.sdk.gg.IAdListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HuaWeiAdSDKTest extends SdkTestBase {

    @Test
    public void interstitialAndRewardLoadsFallBackToTheNextIdAfterAFailedOne() {
        AppActivity game = startGame().get();
        HashMap<String, String> configs = new HashMap<>(MARSDK.getInstance().getSDKParams().getConfigs());
        // The leading empty id fails in the stub AdService, which fails any empty id, so only the
        // second id can load.
        configs.put("HUAWEI_AD_POPUP_POS_ID", ";hw_inters_02");
        configs.put("HUAWEI_AD_VIDEO_POS_ID", ";hw_reward_02");
        HuaWeiAdSDK sdk = HuaWeiAdSDK.getInstance();
        // Re-initialised with a copy of the settings, so the changed ids apply without touching
        // the shared SDKParams.
        sdk.initSDK(new SDKParams(configs));
        final List<String> events = new ArrayList<>();
        sdk.setListener(new IAdListener() {
            @Override
            public void onLoaded(int adType) {
                events.add("loaded " + adType);
            }

            @Override
            public void onShow(int adType) {
            }

            @Override
            public void onClicked(int adType) {
            }

            @Override
            public void onClosed(int adType) {
            }

            @Override
            public void onFailed(int adType, int code, String msg) {
                events.add("failed " + adType);
            }
        });

        sdk.fecthISysInters(game);
        sdk.fecthRewardVideo(game);
        // The game polling while the loads are pending keeps them.
        assertFalse(sdk.getSysIntersFlag(game));
        assertFalse(sdk.getSysIntersFlag(game));
        idle(0);
        // Both first attempts fail in the same looper pass, before either fallback load answers,
        // so both failures come before both loads.
        assertEquals(Arrays.asList("failed 1", "failed 2", "loaded 1", "loaded 2"), events);
        assertTrue(sdk.getSysIntersFlag(game));
        assertTrue(sdk.getRewardVideoFlag(game));

        sdk.showRewardVideo(game);
        // The stub closes a shown ad after PLAY_MILLIS, and by then the game should have the
        // reward result.
        idle(AdService.PLAY_MILLIS);
        assertTrue(game.results.contains("100 1"));
    }

    @Test
    public void aClickedBigNativeStopsHoldingBannersBackWhileItReloads() {
        AppActivity game = startGame().get();
        HuaWeiAdSDK sdk = HuaWeiAdSDK.getInstance();
        sdk.initSDK(MARSDK.getInstance().getSDKParams());
        sdk.showBigNative();
        idle(0);
        assertTrue(sdk.isPasterIsShowing());

        // The ad view laid last; the game's own controllers laid the same layout before it.
        ViewGroup content = game.findViewById(android.R.id.content);
        // The same layout id exists in several views, so the search is limited to the last child
        // of the content view.
        content.getChildAt(content.getChildCount() - 1)
                .findViewById(view(game, "mar_paster_layout").getId()).performClick();
        assertFalse(sdk.isPasterIsShowing());
        idle(0);
        assertTrue(sdk.isPasterIsShowing());
    }
}
