/*
 * Stand-in for the app's HTTP backend, which can't be had here: a plain program on the JDK's HTTP
 * server. Its state lives in memory, seeded from data.json beside this file, and changes with the
 * requests it answers. Each area of the API registers its routes from its own class (LoginApi,
 * ...). Start it with StubServer.start(0) (a free loopback port) or run main.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    /** One request, as a handler sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) parseForm(q, query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = exchange.getRequestBody().readAllBytes();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or the form fields of a form body, as one object. */
        public JsonObject json() {
            String text = text().trim();
            if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
            JsonObject form = new JsonObject();
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(text, fields);
            fields.forEach(form::addProperty);
            return form;
        }

        /** A query parameter, else a body field, else null. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String token() {
            return headers.get("token");
        }

        private static void parseForm(String text, Map<String, String> into) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A reply: status, content type and body. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An error that the app's envelope carries: a non-zero code and a message. */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** Returns the data of a successful reply (put in the envelope), or a Response as it is. */
        Object handle(Request request) throws ApiError;
    }

    public JsonObject data;
    public final Gson gson = new Gson();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        reset();
        // Each area of the API registers its routes here.
        new LoginApi(this);
        new DownApi(this);
        new HomeApi(this);
        new UserApi(this);
        new DfpApi(this);
        new CheckInApi(this);
        new ResourceApi(this);
        new HomeListApi(this);
        new ImApi(this);
        new ChatApi(this);
        new UserCentreApi(this);
        new RoomApi(this);
        new GiftApi(this);
        new AudioRoomApi(this);
        new PayApi(this);
        new PkApi(this);
        new LinkMicApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Back to the state of the data file. */
    public synchronized void reset() throws IOException {
        Path file = Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A list of what requests have added, kept under data.state. */
    public JsonArray stateList(String name) {
        JsonObject state = stateRoot();
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** A map of what requests have set, kept under data.state. */
    public JsonObject stateMap(String name) {
        JsonObject state = stateRoot();
        if (!state.has(name)) state.add(name, new JsonObject());
        return state.getAsJsonObject(name);
    }

    /** The ids of the users that a user follows, kept under data.state.follows. */
    public JsonArray follows(String userId) {
        JsonObject follows = stateMap("follows");
        if (!follows.has(userId)) follows.add(userId, new JsonArray());
        return follows.getAsJsonArray(userId);
    }

    private JsonObject stateRoot() {
        if (!data.has("state")) data.add("state", new JsonObject());
        return data.getAsJsonObject("state");
    }

    /** The user that the request's token signed in. */
    public JsonObject userOf(Request request) throws ApiError {
        JsonElement id = stateMap("tokens").get(String.valueOf(request.token()));
        if (id != null) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(id.getAsString())) return e.getAsJsonObject();
            }
        }
        throw new ApiError(401, "Login expired, please log in again");
    }

    /** Whether the user has not checked in today, so that the main screen offers it. */
    public boolean isDailySign(JsonObject user) {
        return !java.time.LocalDate.now().toString().equals(user.has("lastCheckIn") ? user.get("lastCheckIn").getAsString() : "");
    }

    /** Registers a handler for a path, for any method. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The envelope of the app's API: code 0 with data, or the error's code and message. */
    public static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        o.add("data", data);
        return o;
    }

    private synchronized Response dispatch(Request request) {
        Handler handler = routes.get(request.path);
        if (handler == null) return new Response(404, "text/plain", ("no route " + request.path).getBytes());
        try {
            Object result = handler.handle(request);
            if (result instanceof Response) return (Response) result;
            return json(envelope(0, "success", gson.toJsonTree(result)));
        } catch (ApiError e) {
            return json(envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            return json(envelope(500, String.valueOf(e), null));
        }
    }

    private Response json(JsonElement body) {
        return new Response(200, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response = dispatch(new Request(exchange));
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
