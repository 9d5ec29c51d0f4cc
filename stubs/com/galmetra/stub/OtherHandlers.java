/* Stand-in for the app's API server: the endpoints of the other-version screens that have
 * a path, computed from stubs/server-data.json: the equipment store's categories and devices (list,
 * a category's further devices, a device's detail, and the users' support/oppose votes); the
 * video topics (list, a subject with its videos, a collaborate list, a topic's info) and the topic as
 * a video detail carries it; following topics and rating videos; votes, follows and ratings are kept
 * in memory per user. */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.galmetra.stub.ApiServer.ApiError;
import static com.galmetra.stub.ApiServer.find;
import static com.galmetra.stub.ApiServer.list;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;
import static com.galmetra.stub.ApiServer.str;

/**
 * Answers the store and topic endpoints from ApiServer.data and adds what users did while this
 * process runs. Votes, follows and ratings live only in these three static maps, so they are gone
 * after a restart, and every count sent is the seed count plus theirs.
 */
class OtherHandlers {

	/** How many of a category's devices the store's row shows. */
	private static final int ROW_DEVICES = 2;
	/** device id -> user id -> vote ("1" support, "2" oppose) */
	private static final Map<String, Map<String, String>> votes = new HashMap<>();
	/** user id -> the ids of the topics the user follows. */
	private static final Map<String, Set<String>> follows = new HashMap<>();
	/** video id -> (user id -> the user's score out of ten). */
	private static final Map<String, Map<String, Double>> ratings = new HashMap<>();

	static void register() {
		// EQUIPMENT_LIST (ApiUrls.glassListUrl): categories, each with the devices its row shows and
		// their count (the "更多" list starts after them).
		route("game/glass-list", r -> {
			List<JsonObject> out = list("equipment");
			for (JsonObject c : out) {
				List<JsonObject> all = devices(str(c, "cate_id"));
				c.add("devices", ApiServer.GSON.toJsonTree(all.subList(0, Math.min(ROW_DEVICES, all.size()))));
				c.addProperty("devices_size", String.valueOf(c.getAsJsonArray("devices").size()));
			}
			return out;
		});
		// EQUIPMENT_MORE (ApiUrls.equipmentMoreUrl): a category's devices from start_position, 10 a page.
		route("game/equipment-more", r -> page(devices(r.s("cate_id")), r, 10));
		// EQUIPMENT_DETAIL (ApiUrls.equipmentDetailUrl): the device of cate_id and device_id, or none.
		route("game/equipment-detail", r -> {
			JsonObject d = device(r);
			return d == null ? List.of() : List.of(d);
		});
		// EQUIPMENT_LIKE (ApiUrls.equipmentLikeUrl): the user's vote on a device, type 1 support or 2
		// oppose; a later vote replaces the user's earlier one.
		route("game/equipment-like", r -> {
			AccountHandlers.User u = r.user();
			if (device(r) == null) throw new ApiError(999, "no such device");
			votes.computeIfAbsent(r.s("device_id"), k -> new HashMap<>()).put(u.id, r.need("type"));
			return List.of();
		});
		// SPECIAL_LIST (ApiUrls.topicListUrl): the video topics (topic_id filters), 10 a page; with
		// user_id, the topics that user follows.
		route("vr/topic_list", r -> {
			// An empty user_id lists every topic; any other user_id filters by the logged-in
			// user's follows, not by the id that was given.
			Set<String> followed = r.s("user_id").isEmpty() ? null : follows.getOrDefault(r.user().id, Set.of());
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : topics(r.s("topic_id"))) {
				if (followed == null || followed.contains(str(t, "id"))) out.add(special(t));
			}
			return page(out, r, 10);
		});
		// SUBJECT_LIST (ApiUrls.subjectListUrl): the topic topic_id names, with its videos.
		route("vr/subject-list", r -> List.of(withVideos(topic(r.need("topic_id")))));
		// COLLABORATE_LIST (ApiUrls.collaborateListUrl): the topics (topic_id filters) with their videos, 10 a page.
		route("vr/collaborate-list", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : topics(r.s("topic_id"))) out.add(withVideos(t));
			return page(out, r, 10);
		});
		// SPECIAL_INFO (ApiUrls.specialInfoUrl): the topic topic_id names.
		route("vr/special-info", r -> List.of(special(topic(r.need("topic_id")))));
		// TOPIC_ACTION and FOLLOW_TOPIC (ApiUrls.topicActionUrl, followTopicUrl): the logged-in user
		// follows (action 1) or unfollows (2) a topic.
		ApiServer.Handler follow = r -> {
			Set<String> mine = follows.computeIfAbsent(r.user().id, k -> new HashSet<>());
			String id = str(topic(r.need("topic_id")), "id");
			if ("1".equals(r.s("action"))) {
				mine.add(id);
			} else if ("2".equals(r.s("action"))) {
				mine.remove(id);
			} else {
				throw new ApiError(999, "unknown action " + r.s("action"));
			}
			return List.of();
		};
		route("vr/topic-action", follow);
		route("vr/follow-topic", follow);
		// RATE_VIDEO (ApiUrls.rateVideoUrl): the logged-in user's rating of a video in stars (0 to 5),
		// which replaces the user's earlier one.
		route("video/rating", r -> {
			String user = r.user().id;
			String id = str(CatalogueHandlers.movie(r.need("video_id")), "video_id");
			double stars = Double.parseDouble(r.need("rating"));
			if (stars < 0 || stars > 5) throw new ApiError(999, "rating out of range");
			// Stored out of ten, so 3.5 stars is kept as 7.0, the scale that rated() averages in.
			ratings.computeIfAbsent(id, k -> new HashMap<>()).put(user, stars * 2);
			return List.of();
		});
	}

	/** A category's devices as GlassModel: the data's fields, its page, and the counts of votes and comments. */
	static List<JsonObject> devices(String cateId) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject c = find("equipment", "cate_id", cateId);
		if (c == null) return out;
		for (JsonElement e : c.getAsJsonArray("devices")) {
			JsonObject d = e.getAsJsonObject();
			String id = str(d, "device_id");
			Collection<String> v = votes.getOrDefault(id, Map.of()).values();
			d.addProperty("cate_id", cateId);
			d.addProperty("url", "{base}device/" + id);
			// A seed like_count of 10, with two users voting 1 and one voting 2, sends like_count
			// 12 and adds 1 to dislike_count.
			d.addProperty("like_count", String.valueOf(count(d, "like_count") + Collections.frequency(v, "1")));
			d.addProperty("dislike_count", String.valueOf(count(d, "dislike_count") + Collections.frequency(v, "2")));
			d.addProperty("comment_count", String.valueOf(CommunityHandlers.commentCount("5", id)));
			out.add(d);
		}
		return out;
	}

	/** The device that cate_id and device_id name, or null. */
	private static JsonObject device(ApiServer.Req r) {
		for (JsonObject d : devices(r.s("cate_id"))) if (str(d, "device_id").equals(r.s("device_id"))) return d;
		return null;
	}

	private static int count(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsInt() : 0;
	}

	/** The video topics that topic_id names (all for an empty or "0" id). */
	private static List<JsonObject> topics(String topicId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : list("video_topics")) if (CatalogueHandlers.matches(topicId, str(t, "id"))) out.add(t);
		return out;
	}

	/** The video topic with this id; 999 if there is none. */
	private static JsonObject topic(String id) {
		JsonObject t = find("video_topics", "id", id);
		if (t == null) throw new ApiError(999, "no such topic " + id);
		return t;
	}

	/**
	 * A video topic as SpecialModel: names, kind, description, images, followers (the seed count
	 * plus the users following it), its videos' count and plays, and its videos as the cover slides.
	 */
	static JsonObject special(JsonObject t) {
		String id = str(t, "id");
		JsonObject topic = new JsonObject();
		topic.addProperty("topic_id", id);
		topic.addProperty("topic_name", str(t, "title"));
		topic.addProperty("name", str(t, "title"));
		for (String k : new String[] {"type", "template_type", "brand_name", "description"}) if (t.has(k)) topic.add(k, t.get(k));
		topic.addProperty("img", "{base}img/topic-" + id + ".png");
		topic.addProperty("logo", "{base}img/topic-" + id + "-logo.png");
		long followers = Long.parseLong(str(t, "follow_count"));
		for (Set<String> mine : follows.values()) if (mine.contains(id)) followers++;
		topic.addProperty("follow_count", String.valueOf(followers));
		long plays = 0;
		JsonArray slides = new JsonArray();
		for (JsonElement v : t.getAsJsonArray("items")) {
			JsonObject video = find("videos", "video_id", v.getAsString());
			plays += Long.parseLong(str(video, "play_count"));
			JsonObject slide = new JsonObject();
			slide.addProperty("type", "1");
			slide.addProperty("item_id", str(video, "video_id"));
			slide.addProperty("cate_id", str(video, "cate_id"));
			slide.addProperty("title", str(video, "name"));
			slide.addProperty("img", "{base}img/video-" + str(video, "video_id") + ".png");
			slides.add(slide);
		}
		topic.add("slideshows", slides);
		topic.addProperty("play_count", String.valueOf(plays));
		topic.addProperty("item_count", String.valueOf(t.getAsJsonArray("items").size()));
		return topic;
	}

	/** The topic as SpecialModel with its videos (MovieModel). */
	private static JsonObject withVideos(JsonObject t) {
		JsonObject topic = special(t);
		JsonArray videos = new JsonArray();
		for (JsonElement v : t.getAsJsonArray("items")) videos.add(CatalogueHandlers.movie(v.getAsString()));
		topic.add("videos", videos);
		return topic;
	}

	/**
	 * Counts the users' ratings into a video's rating (out of ten) and rating_user_count: the average
	 * over its seed raters (rating_user_count, none if absent) and the users who rated it.
	 */
	static void rated(JsonObject v) {
		Map<String, Double> users = ratings.get(str(v, "video_id"));
		if (users == null || users.isEmpty()) return;
		// Example: a seed rating of 8.0 from 4 raters plus one user's 6.0 gives (4·8.0+6.0)/5 =
		// 7.6 and a rating_user_count of 5.
		int seed = str(v, "rating_user_count").isEmpty() ? 0 : Integer.parseInt(str(v, "rating_user_count"));
		double sum = seed * Double.parseDouble(str(v, "rating"));
		for (double score : users.values()) sum += score;
		v.addProperty("rating", String.format(Locale.ROOT, "%.1f", sum / (seed + users.size())));
		v.addProperty("rating_user_count", String.valueOf(seed + users.size()));
	}
}
