/*
 * Reflection bridge: one JSON message selects a class, a static method and its String arguments,
 * and the reply is always text.
 */
package org.brisarex;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls a public static Java method for Lua. The message names it with "class_name" and
 * "method_name"; "args" (optional) is an array of strings passed in order. The result comes back
 * as a string, "" for void or null; an unknown class or method gives "".
 */
public class ReflectHelp {

	static private ReflectHelp reflectHelp = null;

	/**
	 * Lazy singleton, created on first use.
	 */
	static public ReflectHelp getSingleton() {
		if (reflectHelp == null) {
			reflectHelp = new ReflectHelp();
		}
		return reflectHelp;
	}

	public String analyzeJsonStr(String message) throws JSONException {
		JSONObject json = new JSONObject(message);
		// An absent "args" means a method with no parameters is looked up.
		JSONArray args = json.optJSONArray("args");
		int count = args == null ? 0 : args.length();
		Class<?>[] types = new Class<?>[count];
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			// Every parameter type is String, so only a method taking exactly count String
			// parameters matches; two args look up (String, String).
			types[i] = String.class;
			values[i] = args.getString(i);
		}
		try {
			// A missing class_name or method_name throws JSONException to the caller rather than
			// returning "".
			Method method = Class.forName(json.getString("class_name")).getMethod(json.getString("method_name"), types);
			Object result = method.invoke(null, values);
			return result == null ? "" : result.toString();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return "";
		}
	}
}
