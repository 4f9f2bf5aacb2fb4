/*
 * Tests single ad slots without the controller. Each slot is set up by slot, given a listener that
 * always allows showing, and moved by tick, which asks it to act and then lets the stub load
 * answer. The tests cover rotation through ids, the stop after repeated failures, a show that
 * waits for its load, and when a hide reloads.
 */
package com.torlavio.sdk.gg.huawei.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlavio.sdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;

public class AdInstTest extends SdkTestBase {

    @Before
    public void startTheGame() {
        startGame();
    }

    private static <T extends AdInst> T slot(T inst, boolean preload) {
        inst.init();
        inst.setPreload(preload);
        inst.setListener(new AdInst.Listener() {
            @Override
            public boolean onShow(AdInst ad) {
                return true;
            }

            @Override
            public void onHide(AdInst ad) {
            }
        });
        return inst;
    }

    private static void tick(AdInst inst) {
        inst.tick();
        idle(0);
    }

    @Test
    public void loadsRotateThroughTheIds() {
        IntersAd inters = slot(new IntersAd(new String[]{"", "hw_inters_02"}, "inters"), true);
        tick(inters);
        // The empty first id fails, leaving the slot unloaded with one failure counted.
        assertEquals(AdInst.LoadState.UNLOAD, inters.loadState);
        assertEquals(1, inters.errorLoadTimes);
        tick(inters);
        assertEquals(AdInst.LoadState.LOADED, inters.loadState);
        // The second tick tries the next id, which loads and clears the count.
        assertEquals(0, inters.errorLoadTimes);
    }

    @Test
    public void loadsStopAfterTwiceAsManyFailuresAsIdsUntilTheFlagIsAsked() {
        IntersAd inters = slot(new IntersAd(new String[]{"", ""}, "inters"), true);
        for (int i = 0; i < 5; i++) {
            tick(inters);
        }
        // With two ids the failures stop at 4, twice the id count, so the fifth tick adds none.
        assertEquals(4, inters.errorLoadTimes);
        assertTrue(inters.isLoadErrorLoop());
        assertFalse(inters.getFlag());
        tick(inters);
        // Asking for the flag ends the stop, so the next tick tries again and counts from 1.
        assertEquals(1, inters.errorLoadTimes);
    }

    @Test
    public void showBeforeTheLoadWaitsForIt() {
        NativeBigAd big = slot(new NativeBigAd(new String[]{"hw_native_big_02"}, "nativeBig"), false);
        big.show();
        assertTrue(big.ready2show);
        assertFalse(big.isImpressed);
        idle(0);
        assertTrue(big.isImpressed);
        assertEquals(AdInst.LoadState.LOADED, big.loadState);
    }

    @Test
    public void hideReloadsOnlyOnceTheSlotWasShownLongerThanItsSpace() throws InterruptedException {
        // shown time is counted on the wall clock
        NativeIntersAd inters = slot(new NativeIntersAd(new String[]{"hw_native_inters_02"}, "nativeInter"), false);
        inters.show();
        idle(0);
        Thread.sleep(200);
        inters.hide();
        // 200 ms of showing is too short, so the slot keeps its load; after 400 ms the hide sends
        // it back to unloaded.
        assertEquals(AdInst.LoadState.LOADED, inters.loadState);
        inters.show();
        Thread.sleep(400);
        inters.hide();
        assertEquals(AdInst.LoadState.UNLOAD, inters.loadState);
    }
}
