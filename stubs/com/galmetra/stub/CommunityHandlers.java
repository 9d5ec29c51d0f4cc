/* Stand-in for the app's API server: community shares (list, add, edit, update, delete, deny a
 * user, posting permission) and comments on videos, games, reviews and shares, kept in memory
 * and seeded from stubs/server-data.json. */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.galmetra.stub.ApiServer.ApiError;
import static com.galmetra.stub.ApiServer.now;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;
import static com.galmetra.stub.ApiServer.str;

class CommunityHandlers {

	private static class Share {
		String id, userId, title, content, url, urlDesc;
		long time;
		/** image id -> url */
		Map<String, String> imgs = new TreeMap<>();
	}

	private static class Comment {
		String type, itemId, userId, name, avatar, text, star;
		long time;
	}

	private static final List<Share> shares = new ArrayList<>();
	private static final List<Comment> comments = new ArrayList<>();
	/** user id -> {start seconds, days} */
	private static final Map<String, long[]> denials = new HashMap<>();
	private static int nextId = 9000;

	static void register() {
		for (JsonElement e : ApiServer.data.getAsJsonArray("shares")) {
			JsonObject o = e.getAsJsonObject();
			Share s = new Share();
			s.id = str(o, "post_id");
			s.userId = AccountHandlers.userById(str(o, "user_id")) == null ? "1001" : str(o, "user_id");
			fill(s, o);
			s.time = o.get("time").getAsLong();
			shares.add(s);
		}
		for (JsonElement e : ApiServer.data.getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			Comment c = new Comment();
			c.type = str(o, "type");
			c.itemId = str(o, "item_id");
			c.userId = "0";
			c.name = str(o, "name");
			c.avatar = "{base}img/avatar-guest.png";
			c.text = str(o, "comment");
			c.star = "1";
			c.time = o.get("time").getAsLong();
			comments.add(c);
		}
		route("share/list", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (int i = shares.size() - 1; i >= 0; i--) out.add(model(shares.get(i)));
			return page(out, r, 10);
		});
		route("share/check-permission", r -> {
			long[] d = denial(r.user().id);
			if (d == null) return List.of();
			JsonObject o = new JsonObject();
			o.addProperty("start_time", String.valueOf(d[0]));
			o.addProperty("deny_days", String.valueOf(d[1]));
			return List.of(o);
		});
		route("share/add", r -> {
			AccountHandlers.User u = r.user();
			if (denial(u.id) != null) throw new ApiError(999, "posting denied");
			Share s = new Share();
			s.id = String.valueOf(++nextId);
			s.userId = u.id;
			s.time = now();
			fill(s, r);
			addImages(s, r);
			shares.add(s);
			return List.of();
		});
		route("share/edit", r -> List.of(model(own(r))));
		route("share/update", r -> {
			Share s = own(r);
			fill(s, r);
			List<String> kept = Arrays.asList(r.s("img_ids").split("\\s*,\\s*"));
			s.imgs.keySet().retainAll(kept);
			addImages(s, r);
			return List.of();
		});
		route("share/delete", r -> {
			AccountHandlers.User u = r.user();
			Share s = share(r.need("id"));
			if (!u.admin && !u.id.equals(s.userId)) throw new ApiError(999, "not allowed");
			shares.remove(s);
			return List.of();
		});
		route("share/deny_user", r -> {
			if (!r.user().admin) throw new ApiError(999, "not allowed");
			Share s = share(r.need("id"));
			denials.put(s.userId, new long[] {now(), r.i("deny_days", 7)});
			return List.of();
		});
		route("comment/list", r -> {
			List<JsonObject> out = new ArrayList<>();
			String type = r.s("type", "3");
			int count = commentCount(type, r.s("item_id"));
			for (int i = comments.size() - 1; i >= 0; i--) {
				Comment c = comments.get(i);
				if (!c.type.equals(type) || !c.itemId.equals(r.s("item_id"))) continue;
				JsonObject o = new JsonObject();
				o.addProperty("comment", c.text);
				o.addProperty("commente_time", String.valueOf(c.time));
				o.addProperty("commenter_name", c.name);
				o.addProperty("commenter_id", c.userId);
				o.addProperty("avatar", c.avatar);
				o.addProperty("star", c.star);
				o.addProperty("comment_count", String.valueOf(count));
				out.add(o);
			}
			return page(out, r, 15);
		});
		route("comment/add", r -> {
			AccountHandlers.User u = r.user();
			Comment c = new Comment();
			c.type = r.s("type", "3");
			c.itemId = r.need("item_id");
			c.userId = u.id;
			c.name = u.nick;
			c.avatar = u.avatar;
			c.text = r.need("comment");
			c.star = r.s("star", "1");
			c.time = now();
			comments.add(c);
			return List.of();
		});
	}

	static int commentCount(String type, String itemId) {
		int n = 0;
		for (Comment c : comments) if (c.type.equals(type) && c.itemId.equals(itemId)) n++;
		return n;
	}

	/** A share as the web page shows it, or null. */
	static JsonObject sharePage(String id) {
		for (Share s : shares) if (s.id.equals(id)) return model(s);
		return null;
	}

	/** The posting ban of a user, while it lasts. */
	private static long[] denial(String userId) {
		long[] d = denials.get(userId);
		return d != null && d[0] + d[1] * 86400 > now() ? d : null;
	}

	private static Share share(String id) {
		for (Share s : shares) if (s.id.equals(id)) return s;
		throw new ApiError(999, "no such share " + id);
	}

	/** The caller's own share named by post_id. */
	private static Share own(ApiServer.Req r) {
		AccountHandlers.User u = r.user();
		Share s = share(r.need("post_id"));
		if (!s.userId.equals(u.id)) throw new ApiError(999, "not your share");
		return s;
	}

	private static void fill(Share s, JsonObject o) {
		s.title = str(o, "title");
		s.content = str(o, "content");
		s.url = str(o, "share_url");
		s.urlDesc = str(o, "share_url_desc");
	}

	private static void fill(Share s, ApiServer.Req r) {
		s.title = r.need("title");
		s.content = r.need("content");
		s.url = r.s("share_url");
		s.urlDesc = r.s("share_url_desc");
	}

	/** The uploaded parts imgs[0], imgs[1], ... */
	private static void addImages(Share s, ApiServer.Req r) {
		for (int i = 0; r.files.containsKey("imgs[" + i + "]"); i++) {
			s.imgs.put(String.valueOf(++nextId), FileHandlers.saveUpload(r.files.get("imgs[" + i + "]")));
		}
	}

	/** ShareModel; status 6 marks the posts of a denied user. */
	private static JsonObject model(Share s) {
		AccountHandlers.User u = AccountHandlers.userById(s.userId);
		JsonObject o = new JsonObject();
		o.addProperty("post_id", s.id);
		o.addProperty("cate_id", "5");
		o.addProperty("type", "4");
		o.addProperty("status", denial(s.userId) == null ? 1 : 6);
		o.addProperty("rank", "1");
		o.addProperty("title", s.title);
		o.addProperty("content", s.content);
		o.addProperty("summary", s.content.length() > 60 ? s.content.substring(0, 60) : s.content);
		o.addProperty("share_url", s.url);
		o.addProperty("share_url_desc", s.urlDesc);
		o.addProperty("user_id", s.userId);
		o.addProperty("user_name", u == null ? "" : u.nick);
		o.addProperty("avatar", u == null ? "" : u.avatar);
		o.addProperty("post_url", "{base}post/" + s.id);
		o.addProperty("update_time", String.valueOf(s.time));
		o.addProperty("comment_count", String.valueOf(commentCount("4", s.id)));
		JsonArray imgs = new JsonArray();
		for (Map.Entry<String, String> e : s.imgs.entrySet()) {
			JsonObject img = new JsonObject();
			img.addProperty("id", e.getKey());
			img.addProperty("url", e.getValue());
			imgs.add(img);
		}
		o.add("imgs", imgs);
		o.addProperty("img", s.imgs.isEmpty() ? "{base}img/share-" + s.id + ".png" : s.imgs.values().iterator().next());
		return o;
	}
}
