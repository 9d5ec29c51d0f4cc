/* Stand-in for the app's API server: the endpoints of the other-version screens that have
 * a path, computed from stubs/server-data.json: the equipment store's categories and devices, and the
 * topic list and the topic as a video detail carries it. */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.galmetra.stub.ApiServer.find;
import static com.galmetra.stub.ApiServer.list;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;
import static com.galmetra.stub.ApiServer.str;

class OtherHandlers {

	static void register() {
		// EQUIPMENT_LIST (ApiUrls.glassListUrl): categories, each with its devices and their count.
		route("game/glass-list", r -> {
			List<JsonObject> out = list("equipment");
			for (JsonObject c : out) {
				c.addProperty("devices_size", String.valueOf(c.getAsJsonArray("devices").size()));
				for (com.google.gson.JsonElement d : c.getAsJsonArray("devices")) {
					JsonObject device = d.getAsJsonObject();
					device.addProperty("cate_id", c.get("cate_id").getAsString());
				}
			}
			return out;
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
