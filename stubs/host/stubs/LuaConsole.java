/*
 * Stand-in for the engine's host, and the start command: runs AppActivity under Robolectric with
 * the backend stand-in, reads Lua calls from standard input, one JSON message a line (after the
 * word "async" it goes to callJavaAsyn, else to callJavaSyn), prints what each returned, and runs
 * the main looper and the finished background work before the next line. Tests start the app and
 * make their Lua calls through start and call.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.brisarex.Dispatcher;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.welvavan.PlatformFactory;

@RunWith(RobolectricTestRunner.class)
public class LuaConsole {
	public static ActivityController<AppActivity> app;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(LuaConsole.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts AppActivity as a new process would: no platform yet, no Lua events, HTTP work inline. */
	public static AppActivity start(Intent intent) throws Exception {
		Backend.start();
		// AsyncTask work runs on the calling thread here, not on a background executor as on
		// Android, so its results are in before start or call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Field platform = PlatformFactory.class.getDeclaredField("platformObj");
		platform.setAccessible(true);
		platform.set(null, null);
		LuaEngine.events.clear();
		Backend.requests.clear();
		UCGameSdk.defaultSdk().calls.clear();
		app = Robolectric.buildActivity(AppActivity.class, intent).setup();
		return app.get();
	}

	/** One Lua call; returns what callJavaSyn returned, or null for an async call. */
	public static String call(String line) {
		String ret = null;
		if (line.startsWith("async ")) {
			Dispatcher.callJavaAsyn(line.substring("async ".length()));
		} else {
			ret = Dispatcher.callJavaSyn(line);
		}
		// Runs posted main-thread work at once, so events and started activities are visible when
		// call returns; on a device the looper would run them later.
		shadowOf(Looper.getMainLooper()).idle();
		return ret;
	}

	@Test
	public void run() throws Exception {
		System.out.println("[host] AppActivity create, start, resume");
		AppActivity activity = start(null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!ShadowProcess.wasKilled(Process.myPid()) && (line = in.readLine()) != null) {
			System.out.println("[host] Lua calls " + line);
			try {
				String ret = call(line);
				System.out.println(ret == null ? "[host] async call done" : "[host] returned \"" + ret + "\"");
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("[host] activity started " + started);
			}
		}
		System.out.println("[host] finishing: " + activity.isFinishing() + ", process killed: " + ShadowProcess.wasKilled(Process.myPid()));
		System.out.println("[host] AppActivity pause, stop, destroy");
		app.pause().stop().destroy();
	}
}
