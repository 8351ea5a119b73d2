/* Stand-in server routes (see StandInServer): the calls of this area, computed from the request and the seed data. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

final class DriverRoutes {
    private DriverRoutes() {
    }

    static void register(StandInServer server) {
        // 健康上报规则: the rule of the city of the driver found by token; a city without a rule has it off
        server.route("GET", "/driver/healthReport/rule", req -> {
            String cityCode = server.driver(req).get("cityCode").getAsString();
            for (JsonElement e : server.array("rules", "healthReport")) {
                JsonObject rule = e.getAsJsonObject();
                if (cityCode.equals(rule.get("cityCode").getAsString())) {
                    return Collections.singletonMap("enable", rule.get("enable").getAsBoolean());
                }
            }
            return Collections.singletonMap("enable", false);
        });
    }
}
