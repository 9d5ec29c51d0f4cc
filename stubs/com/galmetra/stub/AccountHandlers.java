/* Stand-in for the app's API server: accounts (SMS code, register, login, forgotten password,
 * profile, logout, feedback), tokens, collections and watch history, kept in memory. Each SMS code
 * is random, printed to the server's log and readable through ApiServer.smsCode(phone). */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.galmetra.stub.ApiServer.ApiError;
import static com.galmetra.stub.CatalogueHandlers.item;
import static com.galmetra.stub.ApiServer.now;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;

class AccountHandlers {

	static class User {
		String id, phone, passwordHash, nick, avatar;
		boolean admin;
	}

	/** A token's owner and when it stops being valid (seconds). */
	private static class Session {
		String userId;
		long expires;
	}

	/** A collected video (type 1) or game (type 2), or a watched video (history). */
	private static class Entry {
		String id, userId, type, itemId, cateId, playDuration;
		long time;
	}

	/** Seconds a token stays valid (system property galmetra.api.tokenTtl). */
	static final long TOKEN_TTL = Long.getLong("galmetra.api.tokenTtl", 7 * 86400);
	/** Seconds an SMS code stays valid, and the least wait between two codes to one phone. */
	static final long SMS_TTL = 600, SMS_INTERVAL = 60;

	private static final Map<String, User> byPhone = new HashMap<>(), byId = new HashMap<>();
	private static final Map<String, Session> sessions = new HashMap<>();
	/** phone -> {code, sent-at seconds, type}. */
	private static final Map<String, String[]> smsCodes = new HashMap<>();
	private static final List<Entry> collections = new ArrayList<>(), history = new ArrayList<>();
	private static final List<Map<String, String>> feedback = new ArrayList<>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextId = 1000;

	static void register() {
		for (JsonElement e : ApiServer.data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(o.get("phone").getAsString(), o.get("password").getAsString());
			u.nick = o.get("nick_name").getAsString();
			u.admin = o.has("admin") && o.get("admin").getAsBoolean();
		}
		route("member/sendsms", r -> {
			String phone = phone(r);
			boolean known = byPhone.containsKey(phone);
			if ("2".equals(r.s("type")) ? !known : known) throw known ? new ApiError(5, "phone already registered") : new ApiError(22, "phone not registered");
			String[] last = smsCodes.get(phone);
			if (last != null && now() - Long.parseLong(last[1]) < SMS_INTERVAL) throw new ApiError(12, "wait before asking again");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, new String[] {code, String.valueOf(now()), r.s("type")});
			ApiServer.log("sms code for " + phone + " at " + ApiServer.base + ": " + code);
			return List.of();
		});
		route("member/register", r -> {
			String phone = phone(r);
			if (byPhone.containsKey(phone)) throw new ApiError(5, "phone already registered");
			String password = password(r);
			useCode(phone, r.s("sms_check_code"), "1");
			User u = newUser(phone, password);
			return List.of(userModel(u, newToken(u)));
		});
		route("member/login", r -> {
			User u = byPhone.get(r.s("phone"));
			boolean auto = "2".equals(r.s("type"));
			if (u == null) throw auto ? new ApiError(16, "auto login: no such user") : new ApiError(22, "phone not registered");
			String given = auto ? r.s("password") : hash(r.s("password"));
			if (!given.equals(u.passwordHash)) throw auto ? new ApiError(17, "auto login: password changed") : new ApiError(6, "wrong phone or password");
			return List.of(userModel(u, newToken(u)));
		});
		route("member/forgot-pwd", r -> {
			User u = byPhone.get(phone(r));
			if (u == null) throw new ApiError(22, "phone not registered");
			String password = password(r);
			useCode(u.phone, r.s("sms_check_code"), "2");
			u.passwordHash = hash(password);
			return List.of(userModel(u, newToken(u)));
		});
		route("member/update-profile", r -> {
			User u = r.user();
			if ("2".equals(r.s("type"))) {
				byte[] avatar = r.files.get("avatar");
				if (avatar == null || avatar.length == 0) throw new ApiError(999, "no avatar file");
				u.avatar = FileHandlers.saveUpload(avatar);
			} else {
				u.nick = r.need("string");
			}
			return List.of(userModel(u, r.s("token")));
		});
		route("member/logout", r -> {
			r.user();
			sessions.remove(r.s("token"));
			return List.of();
		});
		route("member/feedback", r -> {
			if (r.s("content").length() < 10) throw new ApiError(999, "feedback shorter than 10 characters");
			feedback.add(new HashMap<>(r.p));
			ApiServer.log("feedback #" + feedback.size() + " type " + r.s("type") + " from user " + r.s("user_id") + ": " + r.s("content"));
			return List.of();
		});
		route("member/add-collection", r -> {
			User u = r.user();
			String type = "2".equals(r.s("type")) ? "2" : "1";
			String itemId = r.need("item_id");
			item(type, itemId);
			Entry c = null;
			for (Entry e : collections) if (e.userId.equals(u.id) && e.type.equals(type) && e.itemId.equals(itemId)) c = e;
			if (c == null) collections.add(c = entry(u, type, itemId, r.s("cate_id")));
			JsonObject o = new JsonObject();
			o.addProperty("collection_id", c.id);
			o.addProperty("item_id", c.itemId);
			o.addProperty("cate_id", c.cateId);
			return List.of(o);
		});
		route("member/delete-collection", r -> {
			remove(collections, r.user(), r.need("collection_ids"));
			return List.of();
		});
		route("member/collection-list", r -> page(collected(r.user(), "2".equals(r.s("type")) ? "2" : "1"), r, 18));
		route("member/all-collections", r -> {
			User u = r.user();
			JsonObject o = new JsonObject();
			o.add("video_list", ApiServer.GSON.toJsonTree(collected(u, "1")));
			o.add("game_list", ApiServer.GSON.toJsonTree(collected(u, "2")));
			return List.of(o);
		});
		route("video/add-history", r -> {
			User u = r.user();
			String videoId = r.need("video_id");
			item("1", videoId);
			history.removeIf(e -> e.userId.equals(u.id) && e.itemId.equals(videoId));
			Entry e = entry(u, "1", videoId, r.s("cate_id"));
			e.playDuration = r.s("play_duration", "0");
			history.add(e);
			return List.of();
		});
		route("video/history-list", r -> {
			User u = r.user();
			List<JsonObject> out = new ArrayList<>();
			for (int i = history.size() - 1; i >= 0; i--) {
				Entry e = history.get(i);
				if (!e.userId.equals(u.id)) continue;
				JsonObject m = item("1", e.itemId);
				m.addProperty("history_id", e.id);
				m.addProperty("play_time", String.valueOf(e.time));
				m.addProperty("play_duration", e.playDuration);
				out.add(m);
			}
			return page(out, r, 18);
		});
		route("video/delete-history", r -> {
			remove(history, r.user(), r.need("history_ids"));
			return List.of();
		});
	}

	/** The owner of a valid token (and user_id, when sent): unknown token 3, expired 30. */
	static User checkToken(String userId, String token) {
		Session s = sessions.get(token);
		if (s == null || (!userId.isEmpty() && !s.userId.equals(userId))) throw new ApiError(3, "token unknown");
		if (s.expires < now()) {
			sessions.remove(token);
			throw new ApiError(30, "token expired");
		}
		return byId.get(s.userId);
	}

	static User userById(String id) {
		return byId.get(id);
	}

	static String smsCode(String phone) {
		String[] c = smsCodes.get(phone);
		return c == null ? null : c[0];
	}

	private static String phone(ApiServer.Req r) {
		String phone = r.s("phone");
		if (!phone.matches("1\\d{10}")) throw new ApiError(21, "phone number malformed");
		return phone;
	}

	private static String password(ApiServer.Req r) {
		String p = r.s("password");
		if (p.length() < 6 || p.length() > 16) throw new ApiError(11, "password must have 6 to 16 characters");
		return p;
	}

	/** The code last sent to this phone for this purpose: wrong 13, expired 14; used once. */
	private static void useCode(String phone, String code, String type) {
		String[] sent = smsCodes.get(phone);
		if (sent == null || !sent[2].equals(type) || !sent[0].equals(code)) throw new ApiError(13, "wrong sms code");
		if (now() - Long.parseLong(sent[1]) > SMS_TTL) throw new ApiError(14, "sms code expired");
		smsCodes.remove(phone);
	}

	private static User newUser(String phone, String password) {
		User u = new User();
		u.id = String.valueOf(++nextId);
		u.phone = phone;
		u.passwordHash = hash(password);
		u.nick = "VR" + phone.substring(phone.length() - 4);
		u.avatar = "{base}img/avatar-" + u.id + ".png";
		byPhone.put(phone, u);
		byId.put(u.id, u);
		return u;
	}

	private static String newToken(User u) {
		Session s = new Session();
		s.userId = u.id;
		s.expires = now() + TOKEN_TTL;
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, s);
		return token;
	}

	/** UserModel; user_name is the phone, so the app's silent re-login (phone = user_name) works. */
	private static JsonObject userModel(User u, String token) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", u.id);
		o.addProperty("nick_name", u.nick);
		o.addProperty("avatar", u.avatar);
		o.addProperty("token", token);
		o.addProperty("user_name", u.phone);
		o.addProperty("phone", u.phone);
		o.addProperty("password_encrypt", u.passwordHash);
		if (u.admin) o.addProperty("admin", true);
		return o;
	}

	/** The stored form of a password, which the app keeps and sends back for silent re-login. */
	private static String hash(String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(("galmetra:" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Entry entry(User u, String type, String itemId, String cateId) {
		Entry e = new Entry();
		e.id = String.valueOf(++nextId);
		e.userId = u.id;
		e.type = type;
		e.itemId = itemId;
		e.cateId = cateId;
		e.time = now();
		return e;
	}

	/** The user's collected items of a type, newest first, with item_id and collection_id. */
	private static List<JsonObject> collected(User u, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (int i = collections.size() - 1; i >= 0; i--) {
			Entry e = collections.get(i);
			if (!e.userId.equals(u.id) || !e.type.equals(type)) continue;
			JsonObject m = item(type, e.itemId);
			m.addProperty("item_id", e.itemId);
			m.addProperty("collection_id", e.id);
			out.add(m);
		}
		return out;
	}

	/** Removes the user's entries whose ids the comma-separated list names. */
	private static void remove(List<Entry> from, User u, String ids) {
		List<String> wanted = Arrays.asList(ids.split("\\s*,\\s*"));
		for (Iterator<Entry> it = from.iterator(); it.hasNext(); ) {
			Entry e = it.next();
			if (e.userId.equals(u.id) && wanted.contains(e.id)) it.remove();
		}
	}
}
