/* Stand-in for the app's API server: the endpoints of the other-version screens (issue 11) that have
 * a path, computed from stubs/server-data.json: the equipment store's categories and devices. */
package com.galmetra.stub;

import com.google.gson.JsonObject;

import java.util.List;

import static com.galmetra.stub.ApiServer.list;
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
	}
}
