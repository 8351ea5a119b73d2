/* Stand-in server routes (see StandInServer): the calls of this area, computed from the request and the seed data. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class OrderRoutes {
    private OrderRoutes() {
    }

    private static final String[] TRAVEL_ITEMS = {"startFare", "distanceFee", "timeFee", "longDistanceFare"};
    private static final String[] OTHER_ITEMS = {"HighSpeedFare", "RoadFare", "ParkingFare", "ServiceFare"};

    static void register(StandInServer server) {
        // The bill of one of the calling driver's orders, computed from the fare items the order recorded
        server.route("GET", "/order/bill/detail", req -> {
            JsonElement uid = server.driver(req).get("uid");
            String orderId = req.param("orderId");
            for (JsonElement e : server.array("orders", "orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("orderId").getAsString().equals(orderId)) {
                    if (!order.get("driverId").equals(uid)) throw new StandInServer.ApiError(403, "无权查看该订单");
                    return bill(order);
                }
            }
            throw new StandInServer.ApiError(404, "订单不存在");
        });
    }

    /**
     * Travel fares are the one price (capPrice) or the sum of the item prices; with sunDeduct the driver
     * keeps deductRate percent of them (invariablePrice, orderCapFee). operatedType 2 adds the altered
     * amounts, 3 also the refunded ones (signed). The passenger pays travel, other, adjustments and the
     * platform fee (surchargeFee); the driver gets his travel share, other fares and adjustments.
     */
    static JsonObject bill(JsonObject order) {
        JsonObject b = order.deepCopy();
        b.remove("orderId");
        b.remove("driverId");
        boolean sun = b.has("sunDeduct") && b.get("sunDeduct").getAsBoolean();
        BigDecimal rate = sun ? dec(b, "deductRate").movePointLeft(2) : BigDecimal.ONE;
        int op = b.has("operatedType") ? b.get("operatedType").getAsInt() : 0;
        BigDecimal travel = BigDecimal.ZERO, altered = BigDecimal.ZERO, refunded = BigDecimal.ZERO;
        BigDecimal travelAltered = BigDecimal.ZERO, travelRefunded = BigDecimal.ZERO;
        for (String key : TRAVEL_ITEMS) {
            if (!b.has(key)) continue;
            JsonObject item = b.getAsJsonObject(key);
            BigDecimal price = dec(item, "price");
            travel = travel.add(price);
            if (sun) item.addProperty("invariablePrice", share(price, rate));
            if (item.has("spendTotal")) {
                BigDecimal free = dec(item, key.equals("timeFee") ? "startMinute" : "startMile");
                item.addProperty("spendDetail", dec(item, "spendTotal").subtract(free).max(BigDecimal.ZERO));
            }
            travelAltered = travelAltered.add(dec(item, "alteredPrice"));
            travelRefunded = travelRefunded.add(dec(item, "refundedPrice"));
        }
        int priceType = b.has("priceType") ? b.get("priceType").getAsInt() : 0;
        if (priceType == 1 || priceType == 2) {
            travel = dec(b, "capPrice");
            if (sun) b.addProperty("orderCapFee", share(travel, rate));
        }
        if (b.has("providerFromHXZ") && b.get("providerFromHXZ").getAsBoolean()) {
            b.addProperty("driverUndertakeTotalAlert", travelAltered);
            b.addProperty("driverUndertakeTotalRefund", travelRefunded);
            b.addProperty("driverUndertakeTotalAlertSun", share(travelAltered, rate));
            b.addProperty("driverUndertakeTotalRefundSun", share(travelRefunded, rate));
        }
        BigDecimal other = dec(b, "otherFare");
        for (String key : OTHER_ITEMS) {
            other = other.add(dec(b, Character.toLowerCase(key.charAt(0)) + key.substring(1)));
            altered = altered.add(dec(b, "altered" + key));
            refunded = refunded.add(dec(b, "refunded" + key));
        }
        BigDecimal adjust = BigDecimal.ZERO;
        if (op == 2 || op == 3) adjust = adjust.add(altered).add(travelAltered);
        if (op == 3) adjust = adjust.add(refunded).add(travelRefunded);
        b.addProperty("totalAmount", travel.add(other).add(adjust).add(dec(b, "surchargeFee")));
        b.addProperty("driverTotalAmount", share(travel, rate).add(other).add(adjust));
        return b;
    }

    private static BigDecimal share(BigDecimal amount, BigDecimal rate) {
        return amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal dec(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }
}
