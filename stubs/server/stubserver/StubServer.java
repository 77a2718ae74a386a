// Stand-in of the app's REST server (not the real server).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the app's REST server: answers every path the app calls (ServerUrlConfig), from an
 * in-memory store seeded by /stubserver/seed.json, plus test-only calls under /test/.
 * Replies are HTTP 200 JSON with error_code (0 = success) and error_message.
 * Run alone: java stubserver.StubServer PORT
 */
public class StubServer {

	/** One API call: reads the request, returns the reply body (error_code/error_message are added). */
	interface Route {
		JSONObject handle(Req r);
	}

	/** A refused call: error_code and Chinese error_message. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message, null, false, false);
			this.code = code;
		}
	}

	static final int ERR_PARAM = 10001;
	static final int ERR_NOT_FOUND = 10002;
	static final int ERR_TOKEN = 10007;
	static final int ERR_UNPAID_ORDER_EXISTS = 10097;

	private final HttpServer server;
	private final ExecutorService executor;
	private final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	private StubServer(int port) throws IOException {
		store = new Store(loadSeed());
		new AccountHandlers(store).register(routes);
		new CatalogHandlers(store).register(routes);
		new OrderHandlers(store).register(routes);
		new MessageHandlers(store).register(routes);
		new TestHandlers(store).register(routes);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("Stand-in server: http://127.0.0.1:" + port + "/");
	}

	private static JSONObject loadSeed() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
		if (in == null) {
			throw new IOException("/stubserver/seed.json is not on the class path");
		}
		try {
			return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				reply(ex, 200, "image/png", png(path.substring(5)));
				return;
			}
			if (path.startsWith("/portraits/")) {
				byte[] image;
				synchronized (store) {
					image = store.portraits.get(path.substring(11));
				}
				if (image == null) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, imageType(image), image);
				}
				return;
			}
			if (path.startsWith("/share/")) {
				// the links the replies hand out (ads, shares): a plain page
				reply(ex, 200, "text/html;charset=UTF-8",
						"<html><body><h3>名师到</h3><p>名师名课随时学</p></body></html>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Route route = routes.get(path);
			JSONObject out;
			int status = 200;
			if (route == null) {
				status = 404;
				out = error(ERR_NOT_FOUND, "接口不存在");
			} else {
				byte[] body = readAll(ex.getRequestBody());
				try {
					Req req = new Req(ex, body);
					synchronized (store) {
						out = route.handle(req);
					}
					JSONObject head = new JSONObject(true);
					head.put("error_code", 0);
					head.put("error_message", "");
					head.putAll(out);
					out = head;
				} catch (Fail f) {
					out = error(f.code, f.getMessage());
				}
				out = (JSONObject) absolute(out, baseOf(ex));
			}
			reply(ex, status, "application/json;charset=UTF-8",
					JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "application/json;charset=UTF-8",
					JSON.toJSONString(error(500, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JSONObject error(int code, String message) {
		JSONObject o = new JSONObject(true);
		o.put("error_code", code);
		o.put("error_message", message);
		return o;
	}

	/** Seed and store keep this server's own files as paths (/img/..); replies carry full URLs. */
	private static Object absolute(Object value, String base) {
		if (value instanceof String) {
			String s = (String) value;
			if (s.startsWith("/img/") || s.startsWith("/portraits/") || s.startsWith("/media/") || s.startsWith("/share/")) {
				return base + s.substring(1);
			}
		} else if (value instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> o = (Map<String, Object>) value;
			for (Map.Entry<String, Object> e : o.entrySet()) {
				e.setValue(absolute(e.getValue(), base));
			}
		} else if (value instanceof java.util.List) {
			@SuppressWarnings("unchecked")
			java.util.List<Object> a = (java.util.List<Object>) value;
			for (int i = 0; i < a.size(); i++) {
				a.set(i, absolute(a.get(i), base));
			}
		}
		return value;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String imageType(byte[] image) {
		if (image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (image.length > 3 && image[0] == 'G' && image[1] == 'I' && image[2] == 'F') {
			return "image/gif";
		}
		return "image/png";
	}

	/** Plain placeholder: one solid colour per name, wide for banners and screenshots, square otherwise. */
	private static byte[] png(String name) {
		boolean wide = name.startsWith("ad_") || name.startsWith("banner_") || name.startsWith("video_")
				|| name.startsWith("expert_ad_") || name.startsWith("live_");
		int w = wide ? 160 : 64;
		int h = wide ? 90 : 64;
		int[] palette = { 0x3998ff, 0x2e7d32, 0xef6c00, 0x8e24aa, 0x00838f, 0xc62828, 0x5d4037, 0x546e7a };
		int rgb = palette[Math.abs(name.hashCode() % palette.length)];
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++) {
			int row = y * (w * 3 + 1);
			for (int x = 0; x < w; x++) {
				raw[row + 1 + x * 3] = (byte) (rgb >> 16);
				raw[row + 2 + x * 3] = (byte) (rgb >> 8);
				raw[row + 3 + x * 3] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		byte[] ihdr = { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16),
				(byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n }, 0, 4);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}

	private static String baseOf(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		return "http://" + host + "/";
	}

	/** One request: query and JSON body fields together, and the base URL the caller used. */
	static final class Req {
		final String path;
		final String base;
		private final Map<String, Object> params = new LinkedHashMap<String, Object>();

		Req(HttpExchange ex, byte[] body) {
			path = ex.getRequestURI().getPath();
			base = baseOf(ex);
			parseQuery(ex.getRequestURI().getRawQuery());
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				try {
					params.putAll(JSON.parseObject(text));
				} catch (RuntimeException e) {
					throw new Fail(ERR_PARAM, "请求数据格式错误");
				}
			} else if (!text.isEmpty()) {
				parseQuery(text);
			}
		}

		private void parseQuery(String query) {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				} catch (Exception e) {
					params.put(key, value);
				}
			}
		}

		/** The field as text, "" when absent. */
		String str(String key) {
			Object v = params.get(key);
			return v == null ? "" : String.valueOf(v).trim();
		}

		boolean has(String key) {
			return !str(key).isEmpty();
		}

		/** A required text field. */
		String need(String key) {
			String v = str(key);
			if (v.isEmpty() || "null".equals(v)) {
				throw new Fail(ERR_PARAM, "缺少参数" + key);
			}
			return v;
		}

		int num(String key, int def) {
			String v = str(key);
			if (v.isEmpty() || "null".equals(v)) {
				return def;
			}
			try {
				return (int) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw new Fail(ERR_PARAM, "参数" + key + "格式错误");
			}
		}

		int needNum(String key) {
			need(key);
			return num(key, 0);
		}

		double money(String key) {
			String v = need(key);
			try {
				return Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw new Fail(ERR_PARAM, "参数" + key + "格式错误");
			}
		}

		@SuppressWarnings("unchecked")
		java.util.List<Object> list(String key) {
			Object v = params.get(key);
			return v instanceof java.util.List ? (java.util.List<Object>) v : new JSONArray();
		}
	}

	// ---- small helpers shared by the handler files ----

	static JSONObject obj() {
		return new JSONObject(true);
	}

	/** One page (0-based page_no, page_size) of a list. */
	static <T> java.util.List<T> page(Req r, java.util.List<T> all, int defaultSize) {
		int pageNo = Math.max(0, r.num("page_no", 0));
		int size = r.num("page_size", defaultSize);
		if (size <= 0) {
			size = defaultSize;
		}
		long from = (long) pageNo * size;
		if (from >= all.size()) {
			return new java.util.ArrayList<T>();
		}
		return new java.util.ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}
}
