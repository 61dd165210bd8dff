/* Stand-in backend (see StubServer): the resource packs, their JSON lists and the resource reports. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ResourceApi {
    private final StubServer server;

    ResourceApi(StubServer server) {
        this.server = server;
        // Each file of data.resources at /res/<name>: a ".json" list, a picture (its base64), or a
        // zip of its entries (entry name -> base64 content). Each download is kept in state
        // "resourceDownloads".
        for (String name : server.data.getAsJsonObject("resources").keySet()) {
            server.route("/res/" + name, r -> file(r, name));
        }
        // A resource kind whose JSON list the app lacks (step: its download_type code).
        server.route("/api/app/reportStep", r -> {
            server.stateList("resourceReports").add(Integer.parseInt(r.query.get("step")));
            return true;
        });
    }

    private Object file(StubServer.Request r, String name) throws StubServer.ApiError {
        JsonElement file = server.data.getAsJsonObject("resources").get(name);
        if (file == null) throw new StubServer.ApiError(404, "No resource " + name);
        server.stateList("resourceDownloads").add(name);
        if (name.endsWith(".json")) {
            return new StubServer.Response(200, "application/json; charset=UTF-8",
                server.gson.toJson(withHost(r, file)).getBytes(StandardCharsets.UTF_8));
        }
        if (file.isJsonPrimitive()) {
            return new StubServer.Response(200, "image/png", Base64.getDecoder().decode(file.getAsString()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> entry : file.getAsJsonObject().entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(Base64.getDecoder().decode(entry.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StubServer.Response(200, "application/zip", bytes.toByteArray());
    }

    /** The element with each "/res/..." string made a URL of this server, as the request reached it. */
    static JsonElement withHost(StubServer.Request r, JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), withHost(r, x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(withHost(r, x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsString().startsWith("/res/")) {
            return new JsonPrimitive("http://" + r.headers.get("host") + e.getAsString());
        }
        return e;
    }
}
