/* Stand-in for the app's API server: the catalogue endpoints (slideshows, topics, videos, games,
 * reviews, search, ads, glasses database, versions), all computed from stubs/server-data.json. */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.galmetra.stub.ApiServer.ApiError;
import static com.galmetra.stub.ApiServer.find;
import static com.galmetra.stub.ApiServer.list;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;
import static com.galmetra.stub.ApiServer.str;

class CatalogueHandlers {

	static void register() {
		route("slideshow-list", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject s : list("slideshows")) {
				if (str(s, "page_type").equals(r.s("page_type")) && str(s, "show_type").equals(r.s("show_type"))) out.add(banner(s));
			}
			return out;
		});
		route("slideshow-item-list", r -> {
			JsonObject holder = holder(r.need("id"));
			String kind = str(holder, "type");
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement id : holder.getAsJsonArray("items")) items.add(item(kind, id.getAsString()));
			return page(items, r, "2".equals(kind) ? 18 : 10);
		});
		route("index-video-topics", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : list("video_topics")) {
				JsonObject cate = find("cates", "cate_id", str(t, "cate_id"));
				t.addProperty("cate_name", cate == null ? "" : str(cate, "cate_name"));
				t.add("list", items("1", t.remove("items").getAsJsonArray()));
				out.add(t);
			}
			return out;
		});
		ApiServer.Handler gameTopics = r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : list("game_topics")) {
				t.addProperty("img", "{base}img/topic-" + str(t, "id") + ".png");
				t.add("list", items("2", t.remove("items").getAsJsonArray()));
				out.add(t);
			}
			return out;
		};
		route("index-game-topics", gameTopics);
		route("game-index-topics", gameTopics);
		route("video/cate-tag-list", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : cates(r.s("cate_id"))) {
				JsonArray tags = new JsonArray();
				for (JsonObject t : list("tags")) if (str(t, "cate_id").equals(str(c, "cate_id"))) tags.add(t);
				c.add("tags", tags);
				c.add("sort_types", ApiServer.data.get("sort_types"));
				out.add(c);
			}
			return out;
		});
		route("video/index-cate-list", r -> {
			List<JsonObject> out = cates("0");
			for (JsonObject c : out) withMovies(c);
			return out;
		});
		// Newest first; a time cursor (the time of the last category the app holds) starts after it.
		route("video/cate-list", r -> {
			long cursor = r.i("time", 0);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : cates(r.s("cate_id"))) {
				long time = Long.parseLong(str(withMovies(c), "time"));
				if (cursor == 0 || time < cursor) out.add(c);
			}
			out.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(str(c, "time"))).reversed());
			return out;
		});
		route("video/list", r -> {
			List<JsonObject> out = movies(r.s("cate_id"), r.s("tag_id"), r.s("sort_type"));
			out.removeIf(m -> !matches(r.s("topic_id"), str(m, "topic_id")));
			return page(out, r, 18);
		});
		route("video/list-player", r -> page(movies(r.s("cate_id"), "0", r.s("sort_type")), r, 8));
		route("video/detail", r -> {
			JsonObject m = movie(r.need("video_id"));
			JsonArray related = new JsonArray();
			for (JsonObject o : movies(str(m, "cate_id"), "0", "2")) {
				if (!str(o, "video_id").equals(str(m, "video_id")) && related.size() < 4) related.add(o);
			}
			m.add("related_videos", related);
			JsonObject topic = find("video_topics", "id", str(m, "topic_id"));
			if (topic != null) m.add("topic", OtherHandlers.special(topic));
			return List.of(m);
		});
		route("video/play-url", r -> List.of(movie(r.need("video_id"))));
		route("search/hotwords", r -> list("hot_words"));
		route("search", r -> search(r));
		route("reviews/list", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : list("reviews")) {
				if (r.s("cate_id").isEmpty() || r.s("cate_id").equals(str(o, "cate_id"))) out.add(review(str(o, "post_id")));
			}
			out.sort(Comparator.comparing((JsonObject o) -> str(o, "update_time")).reversed());
			return page(out, r, 10);
		});
		route("vrapp/start_page", r -> {
			List<JsonObject> out = list("ads");
			for (JsonObject a : out) a.addProperty("img", "{base}img/ad-" + str(a, "id") + ".png");
			return out;
		});
		route("conf/glass-db", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("url", "{base}files/Glassinfo.db");
			o.add("create_time", ApiServer.data.get("glass_db_time"));
			return List.of(o);
		});
		route("game/detail-1", r -> List.of(game(r.need("app_id"))));
		route("game/related-list-1", r -> {
			JsonObject g = game(r.need("app_id"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : list("games")) {
				if (!str(o, "app_id").equals(str(g, "app_id")) && str(o, "tag").equals(str(g, "tag"))) out.add(game(str(o, "app_id")));
			}
			for (JsonObject o : list("games")) {
				if (!str(o, "app_id").equals(str(g, "app_id")) && !str(o, "tag").equals(str(g, "tag"))) out.add(game(str(o, "app_id")));
			}
			return out.subList(0, Math.min(4, out.size()));
		});
		route("game/get-server-info", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("current_time", String.valueOf(System.currentTimeMillis()));
			return List.of(o);
		});
		// The app's update check (plain ResultModel: version_code, version, update_type, content, url).
		ApiServer.Handler version = r -> {
			JsonObject app = ApiServer.data.getAsJsonObject("app").deepCopy();
			app.addProperty("url", "{base}files/app-update.apk");
			app.remove("hide_game_version");
			return List.of(app);
		};
		route("vr/version-check/vrapp", version);
		route("vrapp/app/last_version_code", version);
		// The game tab is hidden on the app version named here (GameButtonCallback).
		route("vrapp/app/checkapk", r -> {
			JsonObject o = new JsonObject();
			o.add("version", ApiServer.data.getAsJsonObject("app").get("hide_game_version"));
			return List.of(o);
		});
	}

	/** Categories: all for cate_id 0 or empty, else the one asked for. */
	private static List<JsonObject> cates(String cateId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : list("cates")) {
			if (matches(cateId, str(c, "cate_id"))) {
				c.addProperty("img", "{base}img/cate-" + str(c, "cate_id") + ".png");
				out.add(c);
			}
		}
		return out;
	}

	/** A category with its video count, its three newest videos and, as its time, the newest one's. */
	private static JsonObject withMovies(JsonObject c) {
		List<JsonObject> movies = movies(str(c, "cate_id"), "0", "1");
		c.addProperty("count", movies.size());
		JsonArray three = new JsonArray();
		for (JsonObject m : movies.subList(0, Math.min(3, movies.size()))) three.add(m);
		c.add("list", three);
		c.addProperty("time", movies.isEmpty() ? "0" : str(movies.get(0), "time"));
		return c;
	}

	/** An id filter: empty or "0" lets every value through. */
	static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
	}

	/** Videos of a category and tag ("0" = all), sorted: 1 newest, 2 most played, 3 best rated. */
	static List<JsonObject> movies(String cateId, String tagId, String sortType) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject v : list("videos")) {
			if (matches(cateId, str(v, "cate_id")) && matches(tagId, str(v, "tag_id"))) out.add(movie(str(v, "video_id")));
		}
		String key = "2".equals(sortType) ? "play_count" : "3".equals(sortType) ? "rating" : "time";
		out.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(str(o, key))).reversed());
		return out;
	}

	/** A MovieModel with its computed fields (users' ratings, images, file, size, comment count, the topic holding it). */
	static JsonObject movie(String id) {
		JsonObject v = find("videos", "video_id", id);
		if (v == null) throw new ApiError(999, "no such video " + id);
		OtherHandlers.rated(v);
		String file = "video-" + id + ".mp4";
		v.addProperty("type", "1");
		v.addProperty("img", "{base}img/video-" + id + ".png");
		v.addProperty("download_url", "{base}files/" + file);
		v.addProperty("video_url", "{base}files/" + file);
		v.addProperty("size", String.valueOf(FileHandlers.size(file)));
		v.addProperty("content", str(v, "summary"));
		v.addProperty("comment_count", String.valueOf(CommunityHandlers.commentCount("1", id)));
		for (JsonObject t : list("video_topics")) {
			if (t.getAsJsonArray("items").contains(new JsonPrimitive(id))) v.addProperty("topic_id", str(t, "id"));
		}
		return v;
	}

	/** A game as CommonModel. */
	static JsonObject game(String id) {
		JsonObject g = find("games", "app_id", id);
		if (g == null) throw new ApiError(999, "no such game " + id);
		String file = "game-" + id + "." + str(g, "file_ext");
		g.addProperty("id", id);
		g.addProperty("cate_id", "5");
		g.addProperty("name", str(g, "title"));
		g.addProperty("img", "{base}img/game-" + id + ".png");
		g.addProperty("logo_url", "{base}img/game-" + id + "-logo.png");
		JsonArray shots = new JsonArray();
		shots.add("{base}img/game-" + id + "-shot1.png");
		shots.add("{base}img/game-" + id + "-shot2.png");
		g.add("img_urls", shots);
		g.addProperty("download_url", "{base}dl/" + file);
		g.addProperty("app_size", String.valueOf(FileHandlers.size(file)));
		g.addProperty("description", str(g, "summary"));
		JsonArray tags = new JsonArray();
		JsonObject tag = find("game_tags", "id", str(g, "tag"));
		if (tag != null) tags.add(tag);
		g.add("tags", tags);
		g.addProperty("tag_names", tag == null ? "" : str(tag, "name"));
		g.addProperty("comment_count", String.valueOf(CommunityHandlers.commentCount("2", id)));
		return g;
	}

	/** A review as AppraisalModel. */
	static JsonObject review(String id) {
		JsonObject o = find("reviews", "post_id", id);
		if (o == null) throw new ApiError(999, "no such review " + id);
		o.addProperty("img", "{base}img/review-" + id + ".png");
		o.addProperty("img_url", "{base}img/review-" + id + ".png");
		o.addProperty("post_url", "{base}post/" + id);
		o.addProperty("comment_count", String.valueOf(CommunityHandlers.commentCount(str(o, "type"), id)));
		return o;
	}

	/** The video (1), game (2) or review model; fails with 999 if there is none. */
	static JsonObject item(String kind, String id) {
		return "1".equals(kind) ? movie(id) : "2".equals(kind) ? game(id) : review(id);
	}

	private static JsonArray items(String kind, JsonArray ids) {
		JsonArray out = new JsonArray();
		for (JsonElement id : ids) out.add(item(kind, id.getAsString()));
		return out;
	}

	/** A slideshow, video topic or game topic by id, with "type" = the kind of its items. */
	private static JsonObject holder(String id) {
		JsonObject h = find("slideshows", "id", id);
		if (h == null && (h = find("video_topics", "id", id)) != null) h.addProperty("type", "1");
		if (h == null && (h = find("game_topics", "id", id)) != null) h.addProperty("type", "2");
		if (h == null || !h.has("items")) throw new ApiError(999, "no such topic " + id);
		return h;
	}

	/** A slideshow as BannerModel: images, and the target item's type, definition and comments. */
	private static JsonObject banner(JsonObject s) {
		String id = str(s, "id");
		s.remove("items");
		s.addProperty("img", "{base}img/slide-" + id + ".png");
		s.addProperty("img2", "{base}img/slide-" + id + "-2.png");
		if (!s.has("browser_type")) s.addProperty("browser_type", 1);
		String item = str(s, "item_id");
		if (!item.isEmpty()) {
			JsonObject target = item(str(s, "type"), item);
			for (String k : new String[] {"video_type", "definition", "cate_id", "comment_count", "post_url"}) {
				if (target.has(k)) s.add(k, target.get(k));
			}
		}
		return s;
	}

	/** Videos and games whose name or summary holds the text (or the hot word search_string_id names). */
	private static List<JsonObject> search(ApiServer.Req r) {
		String text = r.s("search_string");
		if (text.isEmpty() && !r.s("search_string_id").isEmpty()) {
			JsonObject word = find("hot_words", "id", r.s("search_string_id"));
			if (word != null) text = str(word, "search_string");
		}
		List<JsonObject> out = new ArrayList<>();
		if (text.isEmpty()) return out;
		String q = text.toLowerCase(Locale.ROOT);
		for (JsonObject v : list("videos")) add(out, q, "1", str(v, "video_id"), str(v, "cate_id"), str(v, "name"), str(v, "summary"));
		for (JsonObject g : list("games")) add(out, q, "2", str(g, "app_id"), "5", str(g, "title"), str(g, "summary"));
		return out;
	}

	private static void add(List<JsonObject> out, String q, String type, String id, String cateId, String title, String summary) {
		if (!(title + " " + summary).toLowerCase(Locale.ROOT).contains(q)) return;
		JsonObject o = new JsonObject();
		o.addProperty("id", type + "-" + id);
		o.addProperty("item_id", id);
		o.addProperty("type", type);
		o.addProperty("cate_id", cateId);
		o.addProperty("title", title);
		o.addProperty("search_string", title);
		out.add(o);
	}
}
