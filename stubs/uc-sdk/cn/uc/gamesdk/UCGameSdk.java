/*
 * Stand-in for the UC game SDK (not available here): only the members the UC channel calls. It
 * answers each call with the SDK's numbered events, delivered to the registered receivers'
 * @Subscribe methods. Pay is a billing stand-in: the order is placed (event 7), then the pay
 * screen is closed unpaid (event 8). Each call is printed and kept in calls and lastParams.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();

    public final List<String> calls = new ArrayList<>();
    public final Map<String, SDKParams> lastParams = new HashMap<>();
    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean initialized = false;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        record("registerSDKEventReceiver", null);
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        record("unregisterSDKEventReceiver", null);
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity, "initSdk", params);
        initialized = true;
        deliver(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity, "login", params);
        if (initialized) {
            deliver(4, "sid_" + UUID.randomUUID());
        } else {
            deliver(5, "sdk not initialized");
        }
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity, "logout", params);
        deliver(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity, "exit", params);
        deliver(15);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity, "pay", params);
        OrderInfo order = new OrderInfo("ucorder_" + UUID.randomUUID(), Float.parseFloat((String) params.get("amount")), 0, "none");
        deliver(7, order);
        deliver(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity, "submitRoleData", params);
    }

    private void check(Activity activity, String call, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        record(call, params);
    }

    private void record(String call, SDKParams params) {
        System.out.println("[UC SDK] " + call + (params == null ? "" : " " + params));
        calls.add(call);
        lastParams.put(call, params);
    }

    private void deliver(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
