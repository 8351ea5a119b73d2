/* Stand-in server routes (see StandInServer): the calls of this area, computed from the request and the seed data. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;
import java.util.UUID;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(StandInServer server) {
        // The codes sent to phones, by phone and purpose ("13800000001:1"; type 1 login, 2 phone change):
        // the stand-in's SMS outbox, where a test reads a code as the driver would read the message.
        JsonObject codes = new JsonObject();
        server.data.put("verifyCodes", codes);
        Random random = new Random();

        server.route("POST", "/driver/verifyCode", req -> {
            codes.addProperty(req.param("phone") + ":" + req.param("type"), String.format("%06d", random.nextInt(1_000_000)));
            return null;
        });
        server.route("POST", "/driver/login", req -> {
            String phone = req.param("phone");
            checkCode(codes, phone + ":1", req.param("verifyCode"));
            JsonObject driver = null;
            for (JsonElement e : server.array("drivers", "drivers")) {
                if (e.getAsJsonObject().has("phone") && phone.equals(e.getAsJsonObject().get("phone").getAsString())) driver = e.getAsJsonObject();
            }
            if (driver == null) throw new StandInServer.ApiError(404, "该手机号未注册");
            driver.addProperty("token", "tk-" + UUID.randomUUID());
            JsonObject dto = new JsonObject();
            for (String key : new String[]{"uid", "token", "cityCode", "driverStatus", "auditStatus"}) dto.add(key, driver.get(key));
            return dto;
        });
        server.route("GET", "/driver/info", server::driver);
        server.route("GET", "/driver/checkUpdatePhone", req -> changedToday(server.driver(req)) ? 1 : 0);
        server.route("POST", "/driver/updateMobile", req -> {
            JsonObject driver = server.driver(req);
            if (changedToday(driver)) throw new StandInServer.ApiError(400, "每日仅能修改一次");
            String phone = req.param("phone");
            checkCode(codes, phone + ":2", req.param("verifyCode"));
            driver.addProperty("phone", phone);
            driver.addProperty("phoneChangedOn", LocalDate.now().toString());
            return null;
        });
    }

    /** A code is good for one use; a wrong or missing one answers 401. */
    private static void checkCode(JsonObject codes, String key, String code) throws StandInServer.ApiError {
        if (code == null || !codes.has(key) || !code.equals(codes.get(key).getAsString())) {
            throw new StandInServer.ApiError(401, "验证码错误");
        }
        codes.remove(key);
    }

    private static boolean changedToday(JsonObject driver) {
        return driver.has("phoneChangedOn") && LocalDate.now().toString().equals(driver.get("phoneChangedOn").getAsString());
    }
}
