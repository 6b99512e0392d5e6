/*
 * Gathers device facts (locale, OS release, model, brand, device ID and an IP address) and getInfo
 * packs them into one JSON string. Every method is static and keeps no state. getIMEI and getIP
 * reach Android system services through AppActivity.getMainActivity(), so they need a main
 * activity to exist before they are called.
 */
package org.brisarex;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {
	
	public static String getSystemLanguage(){
		Locale locale = Locale.getDefault();
		// Gives, for example, "en-US". When the locale has no country, the result ends in a bare
		// dash, as "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}
	
	public static String getSystemVersion() {
		return  Build.VERSION.RELEASE;
	}
	
	public static String getSystemModel() {
		 return Build.MODEL; 
	}
	
	// 获取厂商名字
	public static String getDeviceBrand(){
		return Build.BRAND;
	}
	
	public static String getIMEI() {
        AppActivity mainActivity = AppActivity.getMainActivity();
		TelephonyManager tm = (TelephonyManager) mainActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Stays "" when the telephony service is unavailable or the app may not read the device ID.
		String imei = "";
		if(tm != null) {
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
			}
		}
		
		return imei;		
	}
	
	public static String getIP() {
        AppActivity mainActivity = AppActivity.getMainActivity();
		WifiManager wifiManager = (WifiManager) mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		String ip = null;
		// With Wi-Fi off or not connected, this returns the first non-loopback address on any
		// interface, IPv4 or IPv6. It returns null if there is none or if enumeration fails.
		if (!wifiManager.isWifiEnabled() || wifiManager.getConnectionInfo().getIpAddress() == 0) {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ip = inetAddress.getHostAddress();
							return ip;
						}
					}
				}
			} catch (SocketException ex) {
				ex.printStackTrace();
			}
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = intToIp(ipAddress);
			
		}
		
		return ip;
	}
	
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + ((i >> 24) & 0xFF);
	}
	
	/**
	 * Calls every getter before building the JSON. Since JSONObject.put with a null value stores
	 * no mapping, a null ip leaves the "ip" key out entirely.
	 */
	public static String getInfo(){
		String brand = SystemUtil.getDeviceBrand();
		String model = SystemUtil.getSystemModel();
		String language = SystemUtil.getSystemLanguage();
		String version = SystemUtil.getSystemVersion();		
		String imei = SystemUtil.getIMEI();
		String ip = SystemUtil.getIP();		
		JSONObject json = new JSONObject();
		try {
			json.put("brand", brand);
			json.put("model", model);
			json.put("language", language);
			json.put("version", version);	
			json.put("imei", imei);
			json.put("ip", ip);	
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only logged, so the caller still gets whatever keys were stored
		// before it.
		return json.toString();		
	}
}
