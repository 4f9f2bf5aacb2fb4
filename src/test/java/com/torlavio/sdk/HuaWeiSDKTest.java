/*
 * Robolectric checks that starting the game runs the Huawei init and sign-in, leaving exactly one
 * player result in game.results. It also checks that the tip dialog for each failed step (init,
 * login, real-name verify) shows that step's text and button label, closes on the button, and
 * re-runs the step to the same single result.
 */
package com.torlavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class HuaWeiSDKTest extends SdkTestBase {

    /**
     * The one result the game is expected to record after a successful sign-in.
     */
    private static final String PLAYER = "4 player_com.torlavio.sdk.gg.huawei";

    @Test
    public void gameStartInitsHuaweiAndSignsInTheVerifiedPlayer() {
        AppActivity game = startGame().get();
        assertEquals(Collections.singletonList(PLAYER), game.results);
    }

    @Test
    public void tipShowsEachStepsTextAndRetryRunsTheStepAgain() {
        AppActivity game = startGame().get();
        SDKParams params = MARSDK.getInstance().getSDKParams();
        Object[][] tips = {
                {EventType.INIT, "华为游戏服务初始化失败，请重试", "重试"},
                {EventType.LOGIN, params.getString("HUAWEI_TIP_LOGIN"), "重新登录"},
                {EventType.VERIFY, params.getString("HuaWei_UNRealName"), "重新认证"}};
        for (Object[] tip : tips) {
            // Cleared each round so that the check after the retry sees only what that retry
            // produced.
            game.results.clear();
            HuaWeiRNDialog.showTip(game, (EventType) tip[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(tip[1], ((TextView) view(dialog, "huawei_rn_tip_content")).getText().toString());
            TextView retry = (TextView) view(dialog, "back_verify");
            assertEquals(tip[2], retry.getText().toString());
            retry.performClick();
            assertFalse(dialog.isShowing());
            // Lets the main looper run the work the retried step posted before the result is read.
            idle(0);
            assertEquals(Arrays.asList(PLAYER), game.results);
        }
    }

    private static android.view.View view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }
}
