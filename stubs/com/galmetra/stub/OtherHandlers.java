/* Stand-in for the app's API server: the endpoints of the other-version screens that have
 * a path, computed from stubs/server-data.json: the equipment store's categories and devices, and the
 * topic list. */
package com.galmetra.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.galmetra.stub.ApiServer.list;
import static com.galmetra.stub.ApiServer.page;
import static com.galmetra.stub.ApiServer.route;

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
		// SPECIAL_LIST (ApiUrls.topicListUrl): the video topics, 10 a page. A user's followed topics
		// (user_id given) are none: following has no known path (followTopicUrl).
		route("vr/topic_list", r -> {
			List<JsonObject> out = new ArrayList<>();
			if (!r.s("user_id").isEmpty()) return out;
			for (JsonObject t : list("video_topics")) {
				JsonObject topic = new JsonObject();
				topic.addProperty("topic_id", t.get("id").getAsString());
				topic.addProperty("topic_name", t.get("title").getAsString());
				topic.addProperty("type", "5");
				topic.addProperty("img", "{base}img/topic-" + t.get("id").getAsString() + ".png");
				out.add(topic);
			}
			return page(out, r, 10);
		});
	}
}
