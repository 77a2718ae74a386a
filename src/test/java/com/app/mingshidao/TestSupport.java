/*
 * Helpers that tests share to reach a local HTTP server: ensureServer starts StubServer on the
 * port of server.url unless something already answers there. testCall, register and login talk to
 * it directly through http, with no app code in between. login also stores the token in
 * ServerUrlConfig.token for the app's own requests. waitFor drives Robolectric's main looper,
 * where the app's replies arrive, until a condition holds.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.server.ServerUrlConfig;

import stubserver.StubServer;

/** Test helper: the stand-in server at server.url, plain HTTP calls to it, and waiting on the main looper. */
public class TestSupport {

	private static String base() {
		String url = System.getProperty("server.url", "http://127.0.0.1:18080/");
		// A trailing slash is added so that http can join base and path without doubling or
		// dropping a slash.
		return url.endsWith("/") ? url : url + "/";
	}

	/** Starts the stand-in server unless one already answers (classes may load in more than one class loader). */
	public static synchronized void ensureServer() {
		// Probing first lets a second class loader reuse the server that an earlier loader
		// started.
		if (answers()) {
			return;
		}
		try {
			StubServer.start(new URL(base()).getPort());
		} catch (IOException | IllegalStateException e) {
			// Start may fail because the port is taken, for example by another loader between the
			// probe and the start; that is only an error if nothing answers afterwards.
			if (!answers()) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean answers() {
		try {
			http("GET", "v1/companies/aboutus", null);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** HTTP GET of a path (and query) on the server; returns the body. */
	public static String testCall(String pathAndQuery) {
		try {
			return http("GET", pathAndQuery, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers a student account with the verify code the server "sent"; returns its token. */
	public static String register(String mobile, String password) {
		ensureServer();
		// The first call makes the server issue a code; the test endpoint then reads that code
		// back for the same mobile.
		testCall("v1/verify_codes/get?mobile=" + mobile);
		String code = JSON.parseObject(testCall("test/verify_code?mobile=" + mobile)).getString("code");
		JSONObject reg = new JSONObject();
		reg.put("mobile", mobile);
		reg.put("password", password);
		reg.put("utype", 1);
		reg.put("verifycode", code);
		return token(post("v1/users/reg", reg));
	}

	/** Logs a student in and sets ServerUrlConfig.token; returns the token. */
	public static String login(String mobile, String password) {
		JSONObject login = new JSONObject();
		login.put("utype", 1);
		login.put("mobile", mobile);
		login.put("password", password);
		ServerUrlConfig.token = token(post("v1/users/login", login));
		return ServerUrlConfig.token;
	}

	private static String token(String reply) {
		JSONObject o = JSON.parseObject(reply);
		// The raw reply is the failure message, so an error reply shows its body in the test
		// output.
		assertEquals(reply, 0, o.getIntValue("error_code"));
		return o.getString("token");
	}

	private static String post(String path, JSONObject body) {
		try {
			return http("POST", path, body.toJSONString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String http(String method, String path, String body) throws IOException {
		// A leading slash on the path is dropped, since base() already ends with one.
		HttpURLConnection c = (HttpURLConnection) new URL(base() + (path.startsWith("/") ? path.substring(1) : path))
				.openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		// Replies of 400 and above are read from the error stream, so their body is returned
		// instead of getInputStream throwing an IOException.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** Idles the main looper (where loopj replies arrive) until cond holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check, so a condition that is already met returns
			// without sleeping.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition, so one last idle still counts. The
			// loop ends either by returning or when fail throws.
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}
}
