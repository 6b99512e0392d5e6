/*
 * Robolectric tests that drive the SDK the way the game does: each sends a JSON command through
 * LuaConsole.call and checks the events in LuaEngine.events, the URLs in Backend.requests, and the
 * calls and parameters recorded on the UCGameSdk instance. Setup starts the console before every
 * test and tears its app down after, so each test begins with an initialized channel. Some tests
 * capture System.out or run a local HTTP server to see output or control replies.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubs.LuaConsole.call;

import com.sun.net.httpserver.HttpServer;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.LuaConsole;
import stubs.LuaEngine;

@RunWith(RobolectricTestRunner.class)
public class FastSdkTest {
    /**
     * Shared role fields, closing brace included; a test prefixes the opening brace, func_name and
     * action to make a complete JSON command.
     */
    private static final String ROLE = "\"roleId\":\"7\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"zoneId\":\"1\",\"zoneName\":\"S1\","
            + "\"balance\":\"0\",\"vip\":\"2\",\"partyName\":\"\"}";
    /**
     * Tests read uc.calls and uc.lastParams to see what reached the channel SDK.
     */
    private final UCGameSdk uc = UCGameSdk.defaultSdk();

    @Before
    public void start() throws Exception {
        LuaConsole.start(null);
    }

    @After
    public void stop() {
        // Runs pause, stop and destroy in order, so the lifecycle forwarders run after each test.
        LuaConsole.app.pause().stop().destroy();
    }

    private JSONObject lastEvent() throws Exception {
        // The newest event sent to Lua, parsed as JSON.
        return new JSONObject(LuaEngine.events.get(LuaEngine.events.size() - 1));
    }

    /** What the app prints while Lua makes the call. */
    private String printed(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush stream; the original System.out is restored in finally even if the call
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            call(line);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private void login() {
        call("{\"func_name\":\"login\"}");
    }

    @Test
    public void startInitsTheChannelAndInstallsTheLoginCallback() {
        // Start alone must register the event receiver before initSdk and leave the channel
        // initialized with a login callback installed.
        assertEquals(List.of("registerSDKEventReceiver", "initSdk"), uc.calls);
        assertTrue(FastSdk.channel.isInit());
        assertNotNull(FastSdk.channel.loginCallback2);
    }

    @Test
    public void loginSendsTheValidatedUserToLua() throws Exception {
        login();
        JSONObject result = lastEvent();
        UserLoginResponse user = FastSdk.channel.userLoginResponse;
        assertEquals("login_result", result.getString("event_name"));
        assertEquals((long) user.getUid(), result.getLong("uid"));
        assertEquals(user.getChannelUid(), result.getString("channelUid"));
        assertEquals(1001, result.getInt("productId"));
        assertEquals("uc", result.getString("packageChannel"));
        // The validateSid request must end with the channel's sessionId as sid.
        assertTrue(Backend.requests.get(Backend.requests.size() - 1).endsWith("sid=" + FastSdk.channel.sessionId));
    }

    @Test
    public void logoutTellsLua() {
        call("{\"func_name\":\"logout\"}");
        // Logout alone produces exactly one event, logout_result, as the first one recorded.
        assertEquals("{\"event_name\":\"logout_result\"}", LuaEngine.events.get(0));
    }

    @Test
    public void realNameOfALoggedInUser() throws Exception {
        login();
        call("{\"func_name\":\"real_name\"}");
        assertEquals("{\"event_name\":\"real_name_result\",\"realNameResult\":1,\"isAdult\":true}", lastEvent().toString());
    }

    @Test
    public void realNameResultFollowsTheServersStatus() throws Exception {
        String[] body = new String[1];
        // Port 0 lets the system pick a free port; the one-element array lets the handler read the
        // body that each case sets.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        FastSdk.channel.buildPackageInfo.setAccessOpenApiUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // Each pair is a server body and the expected Lua event: status "2" gives isAdult false,
        // "0" and the unknown "9" give result 2, and a body that is not JSON gives result 3.
        String[][] cases = {
                {"{\"status\":\"2\"}", "{\"event_name\":\"real_name_result\",\"realNameResult\":1,\"isAdult\":false}"},
                {"{\"status\":\"0\"}", "{\"event_name\":\"real_name_result\",\"result\":2}"},
                {"{\"status\":\"9\"}", "{\"event_name\":\"real_name_result\",\"result\":2}"},
                {"<h1>Error 404 Not Found</h1>", "{\"event_name\":\"real_name_result\",\"result\":3}"},
                {"not json", "{\"event_name\":\"real_name_result\",\"result\":3}"},
        };
        try {
            for (String[] c : cases) {
                body[0] = c[0];
                call("{\"func_name\":\"real_name\"}");
                assertEquals(c[0], c[1], lastEvent().toString());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void payIsSignedByTheServerAndFailsUnpaid() {
        login();
        String accountId = FastSdk.channel.userLoginResponse.getChannelUid();
        String printed = printed("{\"func_name\":\"pay\",\"itemId\":\"gem\",\"itemName\":\"Gems\",\"amount\":1234,\"count\":1,\"callbackInfo\":\"role=7&zone=1\"}");
        SDKParams pay = uc.lastParams.get("pay");
        // 1234 cents divided by 100 gives 12.34.
        assertEquals("12.34", pay.get("amount"));
        assertEquals(accountId, pay.get("accountId"));
        // The sign request's parameter order is fixed: amount, cpOrderId, accountId, callbackInfo,
        // channelId=30, notifyUrl.
        assertEquals("/charge/getsign_uc.hl?amount=12.34&cpOrderId=" + pay.get("cpOrderId") + "&accountId=" + accountId + "&callbackInfo="
                + pay.get("callbackInfo") + "&channelId=30&notifyUrl=" + pay.get("notifyUrl"), Backend.requests.get(Backend.requests.size() - 1));
        // The request before the sign request carries the encoded callbackInfo, "role=7&zone=1"
        // becoming "role%3D7%26zone%3D1".
        assertTrue(Backend.requests.get(Backend.requests.size() - 2).endsWith("callbackInfo=role%3D7%26zone%3D1"));
        assertEquals(32, ((String) pay.get("sign")).length());
        // No payment completes here, so the printed output must contain the pay failure line.
        assertTrue(printed.contains("sdk pay onFail:"));
    }

    @Test
    public void aFailedSaveStopsThePay() {
        login();
        // A charge URL with a missing path makes the step before pay fail, which must show the
        // toast and never call pay.
        FastSdk.channel.buildPackageInfo.setChargeOpenApiUrl("http://127.0.0.1:" + Backend.PORT + "/missing");
        call("{\"func_name\":\"pay\",\"itemId\":\"gem\",\"itemName\":\"Gems\",\"amount\":600,\"count\":1,\"callbackInfo\":\"x\"}");
        assertEquals("网络错误，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(uc.calls.contains("pay"));
    }

    @Test
    public void setUserDataSubmitsTheRoleWithItsCreationTime() {
        login();
        call("{\"func_name\":\"set_user_data\",\"action\":\"1\"," + ROLE);
        SDKParams role = uc.lastParams.get("submitRoleData");
        assertEquals("Ann", role.get("roleName"));
        // roleLevel arrives as the string "12" and must reach the SDK as the long 12.
        assertEquals(12L, role.get("roleLevel"));
        // The creation time comes from getCreateRoleTime.hl and must be positive.
        assertTrue((Long) role.get("roleCTime") > 0);
        assertEquals(List.of("7", "1", "S1"), List.of(role.get("roleId"), role.get("zoneId"), role.get("zoneName")));
    }

    @Test
    public void onlyActionsOneAndTwoAreSubmitted() {
        login();
        call("{\"func_name\":\"set_user_data\",\"action\":\"3\"," + ROLE);
        // Action 3 still asks for the creation time, but the role is not submitted.
        assertTrue(Backend.requests.get(Backend.requests.size() - 1).contains("/getCreateRoleTime.hl"));
        assertFalse(uc.calls.contains("submitRoleData"));
    }

    @Test
    public void extendedUserDataIsSubmitted() {
        login();
        // Extra fields beyond the shared role data do not stop the submission.
        call("{\"func_name\":\"send_use_data_ex\",\"action\":\"2\",\"phylum\":\"mage\",\"classField\":\"fire\"," + ROLE);
        assertEquals("Ann", uc.lastParams.get("submitRoleData").get("roleName"));
    }

    @Test
    public void guideDataGoesToTheBiEndpoint() {
        String printed = printed("{\"func_name\":\"send_guide_data\",\"step\":\"3\"}");
        // The whole command is URL-encoded as the data of a counter event; { becomes %7B and "
        // becomes %22.
        assertTrue(Backend.requests.get(0).endsWith("type=counter&data=%7B%22func_name%22%3A%22send_guide_data%22%2C%22step%22%3A%223%22%7D"));
        // The printed result starts with code 1 and type counter.
        assertTrue(printed.contains("sdk send_guide_data{\"code\":1,\"type\":\"counter\""));
    }
}
