/*
 * Android entry Activity: onCreate records itself in a static field and starts the platform layer,
 * and every lifecycle callback is passed to FastSdk after the superclass call.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrevex.open.fastaccess.channel.FastSdk;

import org.welvavan.PlatformFactory;

/**
 * The game's activity. The cocos2d-x engine that would run the Lua game here is not part of this
 * project; this class starts the platform layer and hands each lifecycle call to the channel SDK.
 */
public class AppActivity extends Activity {

	/**
	 * Static handle for code that holds no Activity reference; null until onCreate runs.
	 */
	private static AppActivity mainActivity = null;

	public static AppActivity getMainActivity() {
		return mainActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		// FastSdk's forwarders dereference its channel, so FastSdk.onCreate must have run by the
		// time onStart forwards.
		PlatformFactory.getPlatform().initSDK();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each forwarder calls super first, as Android requires, and then FastSdk.
		FastSdk.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FastSdk.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FastSdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FastSdk.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FastSdk.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FastSdk.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FastSdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FastSdk.onActivityResult(this, requestCode, resultCode, data);
	}
}
