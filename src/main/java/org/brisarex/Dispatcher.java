/*
 * Routes JSON messages from Lua to Java by their func_name field, and declares a native entry that
 * pushes JSON events back into Lua. Messages named reflect go to ReflectHelp. All other messages
 * go to the one platform object from PlatformFactory, except mscFunc on the synchronous path.
 */
package org.brisarex;

import org.json.JSONException;
import org.json.JSONObject;
import org.welvavan.PlatformFactory;
import org.welvavan.PlatformInterface;

public class Dispatcher {

	static private Dispatcher dispatcher = null;

	static public Dispatcher getSingleton() {
		if (dispatcher == null) {
			dispatcher = new Dispatcher();
		}
		return dispatcher;
	}

	public static native void callLuaAsyn(String message);	//java调用lua,async接口

	public static String callJavaSyn(String message) {	//lua调用java,同步接口
		
		// Stays "" when parsing fails, func_name is missing, mscFunc is requested or any Throwable
		// occurs. PlatformBelreVex.doFunction also always returns "".
		String ret = "";
    	
		try{
			JSONObject resultJson = new JSONObject(message);
			String funcName = resultJson.getString("func_name");
			if(funcName.equals("reflect")) {			//反射
				ret = ReflectHelp.getSingleton().analyzeJsonStr(message);
			}
			else if(funcName.equals("mscFunc")) {		//msc接口，不做处理
				
			}
			else 											//其他公用接口，通过平台接口分开方法
			{
				PlatformInterface pi = PlatformFactory.getPlatform();
				ret = pi.doFunction(resultJson);
			}			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch(Throwable th){
			// 其他异常忽略，返回空字符串
		}
		
		return ret;
	}

	public static void callJavaAsyn(String message) {	//lua调用java,异步接口
				
		// Unlike the synchronous path, mscFunc goes on to the platform, and only JSONException is
		// caught here.
		try{
			JSONObject resultJson = new JSONObject(message);
			String funcName = resultJson.getString("func_name");
			if(funcName.equals("reflect")) {			//反射
				ReflectHelp.getSingleton().analyzeJsonStr(message);
			}
			else 										//其他公用接口，通过平台接口分开方法
			{
				PlatformInterface pi = PlatformFactory.getPlatform();
				pi.doFunction(resultJson);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
