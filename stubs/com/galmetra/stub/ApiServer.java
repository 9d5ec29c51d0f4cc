/* Stand-in for the app's API server: a small working HTTP server (JDK com.sun.net.httpserver) on
 * 127.0.0.1 that speaks the app's protocol. Requests carry a form field "content" =
 * Base64(DES/CBC/PKCS5(JSON of the params)) with key = IV = CryptoKeys.desKey; replies are
 * Base64(DES({"status":..,"status_desc":..,"content":[..]})). Requests without "content" get the
 * same answer as plain JSON (the app's postForModel path). The catalogue comes from
 * stubs/server-data.json; users, tokens, collections, history, comments, shares, denials,
 * feedback, device votes, followed topics and ratings are kept in memory. Endpoints live in
 * CatalogueHandlers, AccountHandlers, CommunityHandlers and OtherHandlers; files (images, videos,
 * game packages, the glasses database) in FileHandlers. */
package com.galmetra.stub;

import com.galmetra.android.util.CryptoKeys;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ApiServer {

	/** The server's log: every request, and the SMS codes it sends. */
	public static final String LOG_FILE = new File(System.getProperty("java.io.tmpdir"), "galmetra-api-server.log").getPath();
	/** Where the catalogue is read from (system property galmetra.api.data overrides). */
	static final String DATA_FILE = System.getProperty("galmetra.api.data", "stubs/server-data.json");

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static String base;
	static JsonObject data;
	/** Generated files and uploads. */
	static File workDir;
	private static HttpServer server;
	private static final Map<String, Handler> routes = new HashMap<>();
	/** API calls are short; they run one at a time against the shared state. Files are served in parallel. */
	static final Object stateLock = new Object();

	/** One endpoint: returns the reply's content array or throws ApiError. */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A failure status for the envelope (see util/StatusMessages for the codes the app knows). */
	static class ApiError extends RuntimeException {
		final int status;

		ApiError(int status, String desc) {
			super(desc);
			this.status = status;
		}
	}

	/** The request's parameters, decrypted, plus uploaded files. */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		/** The parameter, or def when it is empty. */
		String s(String k, String def) {
			return s(k).isEmpty() ? def : s(k);
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String need(String k) {
			if (s(k).isEmpty()) throw new ApiError(999, "missing " + k);
			return s(k);
		}

		/** The logged-in user; an unknown token answers 3, an expired one 30. */
		AccountHandlers.User user() {
			return AccountHandlers.checkToken(s("user_id"), s("token"));
		}
	}

	public static synchronized String ensureStarted() {
		String set = System.getProperty("galmetra.api.base");
		if (set != null) return set;
		try {
			start(0);
		} catch (IOException e) {
			throw new IllegalStateException("API stand-in could not start", e);
		}
		return base;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("API stand-in serving at " + base + " (log: " + LOG_FILE + ")");
	}

	private static void start(int port) throws IOException {
		try (Reader in = Files.newBufferedReader(new File(DATA_FILE).toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		workDir = Files.createTempDirectory("galmetra-api").toFile();
		CatalogueHandlers.register();
		AccountHandlers.register();
		CommunityHandlers.register();
		OtherHandlers.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ApiServer::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("galmetra.api.base", base);
		log("started at " + base + ", files in " + workDir);
	}

	static void route(String path, Handler h) {
		routes.put(path, h);
	}

	/**
	 * The code the last SMS to this phone carried (null if none), for tests. A server started by
	 * another class loader (another Robolectric sandbox) is asked through its log.
	 */
	public static String smsCode(String phone) {
		if (server != null) {
			synchronized (stateLock) {
				return AccountHandlers.smsCode(phone);
			}
		}
		String code = null, prefix = "sms code for " + phone + " at " + System.getProperty("galmetra.api.base") + ": ";
		try {
			for (String line : Files.readAllLines(new File(LOG_FILE).toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith(prefix)) code = line.substring(prefix.length());
			}
		} catch (IOException ignored) {
		}
		return code;
	}

	static synchronized void log(String line) {
		System.out.println("[api] " + line);
		try (FileWriter w = new FileWriter(LOG_FILE, true)) {
			w.write(line + "\n");
		} catch (IOException ignored) {
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().substring(1);
			if (FileHandlers.serve(ex, path)) return;
			Handler h = routes.get(path);
			if (h == null) {
				log("404 " + path);
				send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req();
			boolean encrypted = readParams(ex, r);
			JsonObject reply = new JsonObject();
			synchronized (stateLock) {
				try {
					reply.addProperty("status", 1);
					reply.addProperty("status_desc", "ok");
					reply.add("content", GSON.toJsonTree(h.handle(r)));
				} catch (ApiError e) {
					reply.addProperty("status", e.status);
					reply.addProperty("status_desc", e.getMessage());
					reply.add("content", new JsonArray());
				}
			}
			log(path + " " + r.p.toString().replaceAll("password=[^,}]*", "password=***") + " -> " + reply.get("status") + " " + reply.get("status_desc").getAsString());
			if (!encrypted) plainFields(reply);
			String json = GSON.toJson(reply).replace("{base}", base);
			send(ex, 200, encrypted ? "text/plain" : "application/json",
					(encrypted ? des(json, Cipher.ENCRYPT_MODE) : json).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log("500 " + ex.getRequestURI() + " " + e);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The plain answer (postForModel): status, "desc" and the first item's fields at the top level. */
	private static void plainFields(JsonObject reply) {
		reply.add("desc", reply.get("status_desc"));
		JsonArray content = reply.remove("content").getAsJsonArray();
		if (content.size() > 0 && content.get(0).isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : content.get(0).getAsJsonObject().entrySet()) reply.add(e.getKey(), e.getValue());
		}
	}

	/** Query, form and multipart fields; a "content" field is decrypted into the map. True if it was. */
	private static boolean readParams(HttpExchange ex, Req r) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) parseForm(query, r.p);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), r.p);
		}
		String content = r.p.get("content");
		if (content == null) return false;
		String plain;
		try {
			// Base64 has no spaces: a space is a "+" that form decoding turned into one.
			plain = des(content.replace(' ', '+'), Cipher.DECRYPT_MODE).trim();
		} catch (Exception notEncrypted) {
			return false;
		}
		r.p.remove("content");
		if (plain.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(plain).getAsJsonObject().entrySet()) {
				r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
		} else {
			parseForm(plain, r.p);
		}
		return true;
	}

	private static void parseForm(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Text parts go to the params, file parts (those with a filename) to files. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			String name = attr(head, "name");
			if (name == null) continue;
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(head, "filename") != null) {
				r.files.put(name, bytes);
			} else {
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		if (at < 0) at = head.indexOf(";" + key + "=\"");
		if (at < 0) return null;
		int from = at + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	/** DES/CBC/PKCS5 with key = IV = CryptoKeys.desKey, Base64 outside (any line breaks accepted). */
	static String des(String text, int mode) throws Exception {
		byte[] key = CryptoKeys.desKey.getBytes(StandardCharsets.UTF_8);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- helpers for the handlers ----

	/** The catalogue list under this key (objects), as copies the handlers may change. */
	static List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
		return out;
	}

	static JsonObject find(String key, String idField, String id) {
		for (JsonElement e : data.getAsJsonArray(key)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(idField) && o.get(idField).getAsString().equals(id)) return o.deepCopy();
		}
		return null;
	}

	/** Page of a list: skips start_position items, then (page-1)*size. */
	static <T> List<T> page(List<T> all, Req r, int size) {
		int from = Math.max(0, r.i("start_position", 0)) + (Math.max(1, r.i("page", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
