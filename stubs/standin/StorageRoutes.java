/* Stand-in server routes (see StandInServer): the object storage OSSClient's stand-in asks,
 * GET/HEAD /oss/<bucket>/<key>, answered from the objects in data/storage.json (404 when absent). */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class StorageRoutes {
    private StorageRoutes() {
    }

    static void register(StandInServer server) {
        server.route("GET", "/oss/*", req -> {
            String rest = req.path.substring("/oss/".length());
            int slash = rest.indexOf('/');
            String bucket = slash < 0 ? rest : rest.substring(0, slash);
            String key = slash < 0 ? "" : rest.substring(slash + 1);
            for (JsonElement e : server.array("storage", "objects")) {
                JsonObject o = e.getAsJsonObject();
                if (bucket.equals(o.get("bucket").getAsString()) && key.equals(o.get("key").getAsString())) {
                    return new StandInServer.Raw(200, o.get("contentType").getAsString(),
                            o.get("body").getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // A missing object gets a plain-text 404 here; real object storage answers a missing
            // key with an XML error body.
            return new StandInServer.Raw(404, "text/plain", ("no object " + bucket + "/" + key).getBytes(StandardCharsets.UTF_8));
        });
    }
}
