/* Stand-in server routes (see StandInServer): the calls of this area, computed from the request and the seed data. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(StandInServer server) {
        // 账单列表: the bills of the driver found by token whose billType matches, in seed order
        server.route("GET", "/driver/bill/list", req -> {
            String uid = server.driver(req).get("uid").getAsString();
            String billType = req.param("billType");
            JsonArray bills = new JsonArray();
            for (JsonElement e : server.array("wallet", "bills")) {
                JsonObject b = e.getAsJsonObject();
                if (uid.equals(b.get("driverId").getAsString()) && b.get("billType").getAsString().equals(billType)) {
                    bills.add(b);
                }
            }
            return bills;
        });
        // 账单详情: one bill of the driver found by token, by its number; another driver's bill is unknown too
        server.route("GET", "/driver/bill/detail", req -> {
            String uid = server.driver(req).get("uid").getAsString();
            String transNo = req.param("transNo");
            for (JsonElement e : server.array("wallet", "bills")) {
                JsonObject b = e.getAsJsonObject();
                if (uid.equals(b.get("driverId").getAsString()) && b.get("billNo").getAsString().equals(transNo)) {
                    return b;
                }
            }
            throw new StandInServer.ApiError(404, "账单不存在");
        });
    }
}
