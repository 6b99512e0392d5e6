/*
 * Stand-in for the UC game SDK (not available here): only the members the UC channel calls.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
