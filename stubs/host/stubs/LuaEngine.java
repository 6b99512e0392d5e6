/*
 * Stand-in for the cocos2d-x engine's Lua side: a Robolectric shadow of the native
 * Dispatcher.callLuaAsyn. Each event that Java sends to Lua is printed and kept in events.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import org.brisarex.Dispatcher;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Dispatcher.class)
public class LuaEngine {
	public static final List<String> events = new ArrayList<>();

	@Implementation
	protected static void callLuaAsyn(String message) {
		System.out.println("[Lua] " + message);
		events.add(message);
	}
}
