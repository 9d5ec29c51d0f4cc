/* Stand-in for the app's API server: the endpoints of the other-version screens that have
 * a path, computed from stubs/server-data.json: the equipment store's categories and devices (list,
 * a category's further devices, a device's detail, and the users' support/oppose votes, kept in
 * memory), and the topic list and the topic as a video detail carries it. */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.galmetra.stub.ApiServer.ApiError;
import static com.galmetra.stub.ApiServer.find;
import static com.galmetra.stub.ApiServer.list;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;
import static com.galmetra.stub.ApiServer.str;

class OtherHandlers {

	/** How many of a category's devices the store's row shows. */
	private static final int ROW_DEVICES = 2;
	/** device id -> user id -> vote ("1" support, "2" oppose) */
	private static final Map<String, Map<String, String>> votes = new HashMap<>();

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
		route("game/equipment-detail", r -> device(r) == null ? List.of() : List.of(device(r)));
		// EQUIPMENT_LIKE (ApiUrls.equipmentLikeUrl): the user's vote on a device, type 1 support or 2
		// oppose; a later vote replaces the user's earlier one.
		route("game/equipment-like", r -> {
			AccountHandlers.User u = r.user();
			if (device(r) == null) throw new ApiError(999, "no such device");
			votes.computeIfAbsent(r.s("device_id"), k -> new HashMap<>()).put(u.id, r.need("type"));
			return List.of();
		});
		// SPECIAL_LIST (ApiUrls.topicListUrl): the video topics (topic_id filters), 10 a page. A
		// user's followed topics (user_id given) are none: following has no known path (followTopicUrl).
		route("vr/topic_list", r -> {
			List<JsonObject> out = new ArrayList<>();
			if (!r.s("user_id").isEmpty()) return out;
			for (JsonObject t : list("video_topics")) {
				if (CatalogueHandlers.matches(r.s("topic_id"), str(t, "id"))) out.add(special(t));
			}
			return page(out, r, 10);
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

	/** A video topic as SpecialModel: names, images, followers, and its videos' count and plays. */
	static JsonObject special(JsonObject t) {
		String id = str(t, "id");
		JsonObject topic = new JsonObject();
		topic.addProperty("topic_id", id);
		topic.addProperty("topic_name", str(t, "title"));
		topic.addProperty("name", str(t, "title"));
		topic.addProperty("type", "5");
		topic.addProperty("img", "{base}img/topic-" + id + ".png");
		topic.addProperty("logo", "{base}img/topic-" + id + "-logo.png");
		topic.addProperty("follow_count", str(t, "follow_count"));
		long plays = 0;
		for (JsonElement v : t.getAsJsonArray("items")) plays += Long.parseLong(str(find("videos", "video_id", v.getAsString()), "play_count"));
		topic.addProperty("play_count", String.valueOf(plays));
		topic.addProperty("item_count", String.valueOf(t.getAsJsonArray("items").size()));
		return topic;
	}
}
