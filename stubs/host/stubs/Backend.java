/*
 * Stand-in for the SDK's backend (sign-in, billing and BI servers): an HTTP server on
 * 127.0.0.1:18765, the address in src/main/assets/buildPackageInfo.json. It answers from what it
 * was sent and what it has seen, prints each request and keeps it in requests.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Backend {
	public static final int PORT = 18765;
	/** The key the charge server signs UC orders with. */
	private static final String API_KEY = "backend-stand-in-key";
	public static final List<String> requests = new ArrayList<>();
	private static HttpServer server;
	private static final Map<String, Long> uids = new HashMap<>();
	private static final Map<String, Long> roleTimes = new HashMap<>();
	private static final Map<String, String> callbackInfos = new HashMap<>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", Backend::handle);
		server.start();
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		System.out.println("[backend] GET " + path + "?" + query);
		requests.add(path + "?" + query);
		Map<String, String> params = new TreeMap<>();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String body = answer(path, params);
		byte[] bytes = (body == null ? "Error 404 Not Found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String answer(String path, Map<String, String> params) {
		String sid = params.get("sid");
		switch (path) {
		case "/access/validateSid.hl":
			if (sid == null || sid.isEmpty() || sid.equals("null")) {
				return "{\"msg\":\"invalid sid\"}";
			}
			Long uid = uids.computeIfAbsent(sid, s -> 10001L + uids.size());
			return "{\"uid\":" + uid + ",\"accessToken\":\"" + md5(sid + uid + API_KEY) + "\",\"channel\":\"uc\","
					+ "\"channelUid\":\"uc" + uid + "\",\"extendInfo\":{}}";
		case "/access/ucRealName.hl":
			// A session this server validated belongs to a real-named adult; others are unknown.
			return "{\"status\":\"" + (uids.containsKey(sid) ? "1" : "0") + "\"}";
		case "/access/getCreateRoleTime.hl":
			String role = params.get("uid") + "/" + params.get("zoneId") + "/" + params.get("roleId");
			return String.valueOf(roleTimes.computeIfAbsent(role, r -> System.currentTimeMillis() / 1000));
		case "/access/bi.hl":
			return "{\"code\":1,\"type\":\"" + params.get("type") + "\",\"length\":" + params.get("data").length() + "}";
		case "/charge/saveCallbackInfo.hl":
			String id = params.get("id");
			if (id == null || id.isEmpty()) {
				return "fail";
			}
			callbackInfos.put(id, params.get("callbackInfo"));
			return "ok";
		case "/charge/getsign_uc.hl":
			params.remove("channelId");
			StringBuilder signed = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				signed.append(entry.getKey()).append('=').append(entry.getValue());
			}
			return md5(signed + API_KEY);
		default:
			return null;
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
