/* Stand-in server routes (see StandInServer): the calls of this area, computed from the request and the seed data. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AppealRoutes {
    private AppealRoutes() {
    }

    static void register(StandInServer server) {
        // 处罚列表: every punishment of the driver found by token, as one page
        server.route("GET", "/driver/punish/list", req -> {
            String uid = server.driver(req).get("uid").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : server.array("appeal", "punishments")) {
                if (uid.equals(e.getAsJsonObject().get("driverId").getAsString())) list.add(e);
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("total", list.size());
            page.addProperty("pageNum", 1);
            page.addProperty("pageSize", list.size());
            page.addProperty("size", list.size());
            page.addProperty("pages", 1);
            return page;
        });
    }
}
