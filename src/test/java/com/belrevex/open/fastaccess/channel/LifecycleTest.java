/*
 * Drives AppActivity through LuaConsole and checks what reaches the UC SDK stub and Android. Both
 * exit calls from Lua must finish the activity, start the home screen and kill the process. The
 * lifecycle must register, init and unregister the channel once each. A failed init is retried on
 * resume. A relaunch flagged brought-to-front just finishes without touching the SDK.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LuaConsole.call;

import android.content.Intent;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import java.util.List;
import java.util.Set;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stubs.LuaConsole;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * The singleton the channel calls; LuaConsole.start clears its calls list, so the list holds
     * only this test's SDK calls.
     */
    private final UCGameSdk uc = UCGameSdk.defaultSdk();

    @After
    public void stop() {
        // Some tests destroy the activity themselves, so cleanup tears down only one that is still
        // alive.
        if (!LuaConsole.app.get().isDestroyed()) {
            LuaConsole.app.pause().stop().destroy();
        }
    }

    private void assertExitedToHome(AppActivity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(Set.of(Intent.CATEGORY_HOME), home.getCategories());
        // assertEquals on the whole flag set means CLEAR_TOP must be the only flag on the home
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sdkExitConfirmedByTheChannelExitsTheGame() throws Exception {
        AppActivity activity = LuaConsole.start(null);
        call("{\"func_name\":\"sdk_exit\"}");
        // Index 2 because start already recorded registerSDKEventReceiver and initSdk; the stub's
        // exit delivers event 15 before call returns.
        assertEquals("exit", uc.calls.get(2));
        assertExitedToHome(activity);
    }

    @Test
    public void exitGameFinishesGoesHomeAndKills() throws Exception {
        AppActivity activity = LuaConsole.start(null);
        call("{\"func_name\":\"exit_game\"}");
        assertExitedToHome(activity);
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        LuaConsole.start(null);
        LuaConsole.app.pause().stop().restart().start().resume().newIntent(new Intent()).pause().stop().destroy();
        // Restart, resume and a new intent must not reach the SDK again; only the first start-up
        // and the final destroy call it.
        assertEquals(List.of("registerSDKEventReceiver", "initSdk", "unregisterSDKEventReceiver"), uc.calls);
    }

    @Test
    public void resumeInitsAgainUntilInitSucceeds() throws Exception {
        LuaConsole.start(null);
        // Simulates a failed init, so the next resume must register and init again; the stub's
        // initSdk then leaves isInit true.
        FastSdk.channel.init = false;
        LuaConsole.app.pause().resume();
        assertEquals(List.of("registerSDKEventReceiver", "initSdk", "registerSDKEventReceiver", "initSdk"), uc.calls);
        assertTrue(FastSdk.channel.isInit());
    }

    @Test
    public void broughtToFrontRecreationFinishesWithoutInit() throws Exception {
        AppActivity activity = LuaConsole.start(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        LuaConsole.app.pause().stop().destroy();
        assertTrue(activity.isFinishing());
        assertTrue(uc.calls.isEmpty());
        assertFalse(FastSdk.channel.isInit());
    }
}
