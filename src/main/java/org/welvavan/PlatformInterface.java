/*
 * Platform layer: doFunction answers a JSON message with text, initSDK starts it and destroy ends
 * it.
 */
package org.welvavan;

import org.json.JSONObject;

public interface PlatformInterface {
	String doFunction(JSONObject messageJson);

	void initSDK();

	void destroy();
}
