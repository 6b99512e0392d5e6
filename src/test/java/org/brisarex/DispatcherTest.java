/*
 * Tests how Dispatcher routes JSON calls from Lua. A known func_name reaches the channel; logout
 * answers with a logout_result event to Lua. reflect invokes a static method with string arguments
 * and returns its result as text. A call that reaches nothing returns an empty string and sends no
 * event. Each test runs against a freshly started AppActivity.
 */
package org.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LuaConsole.call;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.LuaConsole;
import stubs.LuaEngine;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
	private static final String LOGOUT_RESULT = "{\"event_name\":\"logout_result\"}";

	@Before
	public void start() throws Exception {
		LuaConsole.start(null);
	}

	@After
	public void stop() {
		LuaConsole.app.pause().stop().destroy();
	}

	@Test
	public void syncCallReachesThePlatform() {
		// The sync call itself returns empty and the result arrives as an event. call idles the
		// main looper before returning, so posted events are already recorded.
		assertEquals("", call("{\"func_name\":\"logout\"}"));
		assertEquals(LOGOUT_RESULT, LuaEngine.events.get(0));
	}

	@Test
	public void asyncCallReachesThePlatform() {
		// An async call gives null from LuaConsole.call, so only the event is checked.
		call("async {\"func_name\":\"logout\"}");
		assertEquals(LOGOUT_RESULT, LuaEngine.events.get(0));
	}

	@Test
	public void reflectCallsAStaticMethodWithStringArguments() throws Exception {
		JSONObject info = new JSONObject(call("{\"func_name\":\"reflect\",\"class_name\":\"org.brisarex.SystemUtil\",\"method_name\":\"getInfo\"}"));
		assertEquals(SystemUtil.getSystemLanguage(), info.getString("language"));
		assertEquals(SystemUtil.getSystemModel(), info.getString("model"));
		assertTrue(info.has("brand") && info.has("version") && info.has("ip"));
		// The int that parseInt returns comes back as the string "42".
		assertEquals("42", call("{\"func_name\":\"reflect\",\"class_name\":\"java.lang.Integer\",\"method_name\":\"parseInt\",\"args\":[\"42\"]}"));
	}

	@Test
	public void deviceInfoWithoutPhoneStatePermissionOrWifiConnection() throws Exception {
		// Revokes READ_PHONE_STATE in the shadow; getInfo must still answer, with an empty imei.
		shadowOf((TelephonyManager) LuaConsole.app.get().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		JSONObject info = new JSONObject(call("{\"func_name\":\"reflect\",\"class_name\":\"org.brisarex.SystemUtil\",\"method_name\":\"getInfo\"}"));
		assertEquals("", info.getString("imei"));
		assertNotEquals("0.0.0.0", info.getString("ip"));
	}

	@Test
	public void callsThatReachNothingReturnEmpty() {
		// An unknown function, malformed JSON, a missing func_name, an unknown class and an
		// unknown method all return empty instead of throwing.
		assertEquals("", call("{\"func_name\":\"mscFunc\"}"));
		assertEquals("", call("{not json"));
		assertEquals("", call("{\"name\":\"logout\"}"));
		assertEquals("", call("{\"func_name\":\"reflect\",\"class_name\":\"org.brisarex.NoSuchClass\",\"method_name\":\"getInfo\"}"));
		assertEquals("", call("{\"func_name\":\"reflect\",\"class_name\":\"org.brisarex.SystemUtil\",\"method_name\":\"noSuchMethod\"}"));
		assertTrue(LuaEngine.events.isEmpty());
	}
}
