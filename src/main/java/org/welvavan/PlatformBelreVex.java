/*
 * Bridges the Lua side to the FastSdk channel SDK. doFunction maps a func_name to a private
 * action, and SDK callbacks report back by sending JSON with an event_name through
 * Dispatcher.callLuaAsyn. initSDK must run first: its success callback stores the init JSON and
 * only then registers the login listener, which reads that JSON. Seven actions post their SDK call
 * to the main looper, so they run on the UI thread whatever thread called doFunction. exit_game
 * and sdk_exit run on the calling thread. The only state is the activity captured at construction
 * and the init JSON string.
 */
package org.welvavan;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.brisarex.Dispatcher;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBelreVex implements PlatformInterface {

	/**
	 * Read once when the object is built, so it must be created after AppActivity has a main
	 * activity. PlatformFactory keeps a single instance, so this reference is never refreshed.
	 */
	private AppActivity appActivity = AppActivity.getMainActivity();
	
	/**
	 * Empty, so nothing is torn down in the SDK from this class.
	 */
	@Override
	public void destroy() {
	}
	
	/**
	 * Assigned only in onInitSuccess, just before the login listener is registered, so any
	 * login_result the listener builds can parse it.
	 */
	private String initJsonStr;
	

	@Override
	public String doFunction(JSONObject messageJson) {
		// Every call returns "". Unknown func_name values are ignored without notice.
		try {
			// A message without func_name throws here and is only logged. The handlers below read
			// their own fields from this same object later.
			String func_name = messageJson.getString("func_name");
			if (func_name.equals("login")) {
				this.login();
			} else if (func_name.equals("logout")) {
				this.logout();
			} else if (func_name.equals("pay")) {
				this.pay(messageJson);
			} else if (func_name.equals("set_user_data")) {
				this.set_user_data(messageJson);
			} else if (func_name.equals("exit_game")) {
				this.exit_game();
			} else if (func_name.equals("sdk_exit")) {
				this.sdk_exit();
			} else if (func_name.equals("send_use_data_ex")) {
				this.send_use_data_ex(messageJson);
			} else if (func_name.equals("send_guide_data")) {
				this.send_guide_data(messageJson);
			} else if (func_name.equals("real_name")) {
				this.real_name();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	@Override
	public void initSDK() {
		System.out.println("start init sdk");
		// On init failure nothing is registered, so later logins never produce a login_result
		// event from this class.
		InitCallback initCallback = new InitCallback() {
			@Override
			public void onInitSuccess(String initResultJson) {
				System.out.println("sdk onInitSuccess:");
				
				initJsonStr = initResultJson;
				// Comes after storing initJsonStr so that onLoginSuccess never parses a null
				// string.
				setLoginCallback();
			}

			@Override
			public void onInitFail(String s) {
				System.out.println("sdk onInitFail:");
			}
		};
		FastSdk.onCreate(appActivity, initCallback);
		
	}
	
	private void setLoginCallback() {
		FastSdk.setLoginCallback(new LoginCallback() {
			@Override
			public void onLoginSuccess(UserLoginResponse userLoginResponse) {
				System.out.println("sdk onLoginSuccess:");
				Integer productId = FastSdk.getChannelInfo().getProductId();//渠道商品号
		        String accessToken = userLoginResponse.getAccessToken();//游戏服务器使用它来验证用户合法性
		        Long uid = userLoginResponse.getUid();//火栖渠道下用户id
		        String channel = userLoginResponse.getChannel();//用户当前渠道
		        String channelUid = userLoginResponse.getChannelUid();//第三方渠道uid
		        
		        if(FastSdk.getChannelInfo().getChannel().equals("hoolaiysdk"))//如果是应用宝
		        {
		            Boolean isQQ = (Boolean) userLoginResponse.getExtendInfo().get("isQQ");//获取登录方式是QQ还是微信
		        }
		        if(FastSdk.getChannelInfo().getChannel().equals("belrevex"))//如果是火栖渠道
		        {
		            Boolean isBindPhone = (Boolean) userLoginResponse.getExtendInfo().get("isBindPhone");//获取用户的火栖绑定信息
		            Boolean isBindEmail = (Boolean) userLoginResponse.getExtendInfo().get("isBindEmail");
		        }
		        
		        try {
		        	// packageChannel comes from the init result JSON, while channel comes from the
		        	// login response. If the init JSON has no "channel" key, the exception skips
		        	// the whole login_result event.
		        	String packageChannel = new JSONObject(initJsonStr).getString("channel");
		        	JSONObject postJson = new JSONObject();
		    		postJson.put("event_name", "login_result");
		    		
		    		postJson.put("productId", productId);
		    		postJson.put("accessToken", accessToken);
		    		postJson.put("uid", uid);
		    		postJson.put("channel", channel);
		    		postJson.put("channelUid", channelUid);
		    		postJson.put("packageChannel", packageChannel);
		    		
		    		String message = postJson.toString();
					Dispatcher.callLuaAsyn(message);
		        	
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        
			}

			@Override
			public void onLoginFailed(String s) {
				// Only logs, so Lua receives no event for a failed login.
				System.out.println("sdk onLoginFailed:");
				
				
			}

			@Override
			public void onLogout(Object... objects) {
				// This listener, not logout(), is what tells Lua about a logout, because logout()
				// passes a null callback to the SDK.
				System.out.println("sdk onLogout:");
				try {		        	
		        	JSONObject postJson = new JSONObject();
		    		postJson.put("event_name", "logout_result");
		    		
		    		String message = postJson.toString();
					Dispatcher.callLuaAsyn(message);
		        	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	private void real_name() {
		// Each of the three outcomes sends real_name_result, but under different keys. Success
		// sets realNameResult to 1 and adds isAdult, age and realName. Failure sets result to 2,
		// and no support sets result to 3. So Lua must read realNameResult for success and result
		// otherwise.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            	
            	FastSdk.getRealNameAuth(appActivity, new RealNameAuthCallBack() {
		            @Override public void onSuccess(Boolean isAdult, Integer age, String realName) {//返回結果
		                System.out.println("sdk RealNameAuth onSuccess " + isAdult + " " + age + " " + realName);
		                
		                try {
				        	
				        	JSONObject postJson = new JSONObject();
				    		postJson.put("event_name", "real_name_result");
				    		postJson.put("realNameResult", 1);
				    		
				    		// A null Boolean, Integer or String from the SDK leaves that key out,
				    		// since put with null stores nothing.
				    		postJson.put("isAdult", isAdult);
				    		postJson.put("age", age);
				    		postJson.put("realName", realName);
				    		
				    		String message = postJson.toString();
							Dispatcher.callLuaAsyn(message);
				        	
						} catch (JSONException e) {
							e.printStackTrace();
						}
		            }

		            @Override public void onFail(String msg) {//失败的返回结果
		            	System.out.println("sdk RealNameAuth onFail");							

		            	try {
				        	
				        	JSONObject postJson = new JSONObject();
				    		postJson.put("event_name", "real_name_result");
				    		postJson.put("result", 2);
				    		
				    		String message = postJson.toString();
							Dispatcher.callLuaAsyn(message);
				        	
						} catch (JSONException e) {
							e.printStackTrace();
						}
		            }

		            @Override public void notSupport() {//不支持实名认证
		            	System.out.println("sdk RealNameAuth notSupport");
		            	
		            	try {
				        	
				        	JSONObject postJson = new JSONObject();
				    		postJson.put("event_name", "real_name_result");
				    		postJson.put("result", 3);
				    		
				    		String message = postJson.toString();
							Dispatcher.callLuaAsyn(message);
				        	
						} catch (JSONException e) {
							e.printStackTrace();
						}
		            }
		        }, true);
            }
        });
	}
	
	private void login() {
		// Passes a null callback, so the outcome reaches Lua only through the listener registered
		// by setLoginCallback.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            	FastSdk.login(appActivity, null);
            }
        });
	}

	private void logout() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				FastSdk.logout(appActivity, null);
			}

		});
	}

	/**
	 * The fields are read inside the posted runnable, after doFunction has already returned "". A
	 * missing or mistyped key is therefore only logged on the main thread, and no payment starts.
	 */
	private void pay(final JSONObject messageJson) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				// 实例化payParams，并把支付参数放入payParams。
				try {
					String itemId = messageJson.getString("itemId");
					String itemName = messageJson.getString("itemName");
					// amount and count must be numbers or numeric strings. getInt truncates a
					// fractional value, so 9.9 becomes 9.
					int amount = messageJson.getInt("amount");
					int count = messageJson.getInt("count");
					String callbackInfo = messageJson.getString("callbackInfo");
					
					System.out.println("sdk pay itemId:" + itemId + " itemName:" + itemName
							+ " amount:" + amount + " count:" + count
							+ " callbackInfo:" + callbackInfo);
					
					PayParams payParams = new PayParams();
					payParams.setItemId(itemId);//收费代码
					payParams.setItemName(itemName);// 购买道具名称
					payParams.setAmount(amount);//游戏道具的价格
					payParams.setCount(count);// 购买数量
					payParams.setCallbackInfo(callbackInfo);//透传参数

					// Both outcomes are only logged, and no pay event is sent to Lua.
					FastSdk.pay(appActivity, payParams, new PayCallback() {
						@Override
						public void onSuccess(String success) {
							System.out.println("sdk pay onSuccess:" + success);
						}

						@Override
						public void onFail(String failMsg) {
							System.out.println("sdk pay onFail:" + failMsg);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * All nine keys must be present. Any missing one throws, is logged, and leaves the SDK
	 * untouched.
	 */
	private void set_user_data(final JSONObject messageJson) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				try {

					String action = messageJson.getString("action");
					String roleId = messageJson.getString("roleId");
					String roleName = messageJson.getString("roleName");
					String roleLevel = messageJson.getString("roleLevel");
					String zoneId = messageJson.getString("zoneId");
					String zoneName = messageJson.getString("zoneName");
					String balance = messageJson.getString("balance");
					String vip = messageJson.getString("vip");
					String partyName= messageJson.getString("partyName");
					
					System.out.println("action:" + action + " roleId:" + roleId + " roleName:" + roleName+ " roleLevel:" + roleLevel);
					System.out.println("zoneId:" + zoneId + " zoneName:" + zoneName + "balance:"+ balance + " vip:" + vip+ " partyName:" + partyName);

					Map<String, String> userExtData = new HashMap<>();
					userExtData.put("ACTION", action);
					userExtData.put("ROLE_ID", roleId);
					userExtData.put("ROLE_NAME", roleName);
					userExtData.put("ROLE_LEVEL", roleLevel);
					userExtData.put("ZONE_ID", zoneId);
					userExtData.put("ZONE_NAME", zoneName);
					userExtData.put("BALANCE", balance);
					userExtData.put("VIP", vip);
					// An empty partyName drops PARTY_NAME from the map, but the message must still
					// carry the key or getString throws first.
					if (partyName.length() != 0)// 角色没有帮派 则不用填
						userExtData.put("PARTY_NAME", partyName);
					FastSdk.setUserExtData(appActivity,userExtData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Same flow as set_user_data with PHYLUM and CLASSFIELD added, so eleven keys are required. It
	 * also ends in setUserExtData.
	 */
	private void send_use_data_ex(final JSONObject messageJson) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				try {
					String action = messageJson.getString("action");
					String phylum = messageJson.getString("phylum");
					String classField = messageJson.getString("classField");
					String roleId = messageJson.getString("roleId");
					String roleName = messageJson.getString("roleName");
					String roleLevel = messageJson.getString("roleLevel");
					String zoneId = messageJson.getString("zoneId");
					String zoneName = messageJson.getString("zoneName");
					String balance = messageJson.getString("balance");
					String vip = messageJson.getString("vip");
					String partyName= messageJson.getString("partyName");
					
					System.out.println("action:" + action+ " phylum:" + phylum+ " classField:" + classField + " roleId:" + roleId + " roleName:" + roleName+ " roleLevel:" + roleLevel);
					System.out.println("zoneId:" + zoneId + " zoneName:" + zoneName + "balance:"+ balance + " vip:" + vip+ " partyName:" + partyName);

					Map<String, String> userExtData = new HashMap<>();
					userExtData.put("ACTION", action);
					userExtData.put("PHYLUM", phylum);
					userExtData.put("CLASSFIELD", classField);
					userExtData.put("ROLE_ID", roleId);
					userExtData.put("ROLE_NAME", roleName);
					userExtData.put("ROLE_LEVEL", roleLevel);
					userExtData.put("ZONE_ID", zoneId);
					userExtData.put("ZONE_NAME", zoneName);
					userExtData.put("BALANCE", balance);
					userExtData.put("VIP", vip);
					
					if (partyName.length() != 0)// 角色没有帮派 则不用填
						userExtData.put("PARTY_NAME", partyName);

					FastSdk.setUserExtData(appActivity,userExtData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	private void send_guide_data(final JSONObject messageJson) {
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				System.out.println("sdk1 "+messageJson.toString());
		        // Forwards the whole incoming message, func_name included, as the payload with the
		        // fixed first argument "counter". The reply is only logged.
		        FastSdk.getBiInterface(appActivity)
		        		.sendBIData("counter",messageJson.toString(), new SendBICallback() {
					@Override
					public void onResult(String s) {
						System.out.println("sdk send_guide_data"+s);
					}
				});
		    }
		});
	}
	
	
	/**
	 * Finishes the activity, starts the home screen, then kills its own process, in that order.
	 * Nothing is posted, so this runs on the calling thread, and killProcess ends the process
	 * before control returns to doFunction.
	 */
	private void exit_game() {
		appActivity.finish();
		
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.addCategory(Intent.CATEGORY_HOME);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		appActivity.startActivity(intent);
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void sdk_exit() {
		// Not posted to the main looper, so FastSdk.exit runs on whatever thread called
		// doFunction. The callback the SDK invokes decides between quitting through exit_game and
		// sending show_logout_win to Lua.
		FastSdk.exit(appActivity, null, new ExitCallback() {
			
			@Override
			public void onExitSuccess(String s) {
				//退出游戏
				exit_game();
			}
			
			@Override
			public void onCustomExit(String s) {
				// 通知lua显示游戏自己的退出界面
				try {
					JSONObject json = new JSONObject();
					json.put("event_name", "show_logout_win");
					String lua_str = json.toString();
					Dispatcher.callLuaAsyn(lua_str);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
