/*
 * Stand-in for the ride-hailing backend and its object storage, which this machine cannot reach.
 * It runs on 127.0.0.1 (port 0 in tests), answers every call of the app's Retrofit interfaces with the
 * HttpResult envelope {"code":200,"msg":..,"data":..}, and keeps its state in memory, seeded from the
 * JSON files in stubs/standin/data/. Each area registers its routes in its own *Routes class.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Computes the data of one answer from the request; throw ApiError for a failed result. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A result that is not a success: answered as {"code":code,"msg":msg,"data":null}. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer outside the envelope: a plain HTTP status with a body (object storage, failures). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** JSON object body, or the fields of a form body; empty when there is none. */
        public final JsonObject body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String method, String path, Map<String, String> query, JsonObject body) {
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, else a body field, else null. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public static final String TOKEN_HEADER = "token";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] DATA_FILES = {"drivers", "orders", "wallet", "appeal", "storage", "rules"};

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The seed data by file name (drivers, orders, ...), changed in place as requests arrive. */
    public final Map<String, JsonElement> data = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        for (String name : DATA_FILES) {
            InputStream in = StandInServer.class.getResourceAsStream("data/" + name + ".json");
            if (in != null) {
                data.put(name, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        LoginRoutes.register(this);
        OrderRoutes.register(this);
        WalletRoutes.register(this);
        AppealRoutes.register(this);
        DriverRoutes.register(this);
        StorageRoutes.register(this);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's one setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** path is matched exactly, or as a prefix when it ends with '*'. */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public JsonArray array(String file, String key) {
        return data.get(file).getAsJsonObject().getAsJsonArray(key);
    }

    /** The driver whose token the app sent; 401 when there is none. */
    public JsonObject driver(Request request) throws ApiError {
        String token = request.header(TOKEN_HEADER);
        for (JsonElement e : array("drivers", "drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (token != null && d.has("token") && token.equals(d.get("token").getAsString())) return d;
        }
        throw new ApiError(401, "登录已过期，请重新登录");
    }

    private Route find(String method, String path) {
        Route r = routes.get(method + " " + path);
        if (r != null) return r;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = new JsonObject();
            if (text.trim().startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (!text.isEmpty()) {
                for (Map.Entry<String, String> f : parseForm(text).entrySet()) body.addProperty(f.getKey(), f.getValue());
            }
            Route route = find(method.equals("HEAD") ? "GET" : method, path);
            if (route == null) {
                send(exchange, new Raw(404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Object result;
            synchronized (this) {
                result = route.handle(new Request(exchange, method, path, query, body));
            }
            if (result instanceof Raw) {
                send(exchange, (Raw) result);
            } else {
                send(exchange, envelope(200, "success", GSON.toJsonTree(result)));
            }
        } catch (ApiError e) {
            send(exchange, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            send(exchange, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static Raw envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(raw.body);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
