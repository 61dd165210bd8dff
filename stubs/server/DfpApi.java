/*
 * The dfp SDK's endpoints on the stand-in backend. They answer in the SDK's own formats (raw JSON
 * or text, not the app's envelope) and keep what the SDK sends in the server's state (dfp...):
 * each fingerprint id with its post count, the statistics, sign requests, CCID reports and updates.
 * The sign and CCID bodies are AES/CBC with the ccAppID that sdkConfig hands out as key and iv;
 * replies to them use the device uuid of the request the same way.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DfpApi {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final StubServer server;

    public DfpApi(StubServer server) {
        this.server = server;
        server.route("/public/sdkConfig/get", this::config);
        server.route("/public/generate/post", this::post);
        server.route("/public/generate/update", this::update);
        server.route("/public/collections", this::collections);
        server.route("/mgr/data/getSign", this::sign);
        server.route("/mgr/data/getCcid", this::ccid);
    }

    /** The customer's settings: statistics on, no wait for the CCID, the default feature list. */
    private Object config(StubServer.Request request) {
        String custId = request.query.get("custID");
        JsonObject config = new JsonObject();
        config.addProperty("merID", custId);
        config.addProperty("ccAppID", appId(custId));
        config.addProperty("upload", "1");
        config.addProperty("ccidUpload", "1");
        config.addProperty("ccidUploadMode", 1);
        config.addProperty("waitTime", 1000);
        config.addProperty("ccidWait", "0");
        return json(config);
    }

    /** The id is a hash of what was posted; the same post again gets the same id, counted. */
    private Object post(StubServer.Request request) {
        JsonObject body = request.json();
        if (!body.has("inputItem") || !body.has("bsk")) return text(400, "inputItem and bsk are required");
        String custId = request.query.get("custID");
        String id = hex("SHA-256", custId + "|" + body.get("inputItem").getAsString() + "|" + body.get("bsk").getAsString()).substring(0, 32);
        JsonObject posts = server.stateMap("dfpPosts");
        JsonObject entry = posts.has(id) ? posts.getAsJsonObject(id) : new JsonObject();
        entry.addProperty("custID", custId);
        entry.addProperty("bse", body.has("bse") ? body.get("bse").getAsString() : null);
        entry.addProperty("count", entry.has("count") ? entry.get("count").getAsInt() + 1 : 1);
        posts.add(id, entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("dfp", id);
        reply.addProperty("exp", System.currentTimeMillis() + 30 * DAY);
        reply.addProperty("cookieCode", id);
        return json(reply);
    }

    private Object update(StubServer.Request request) {
        JsonObject data = open(request, request.query.get("custID"));
        if (data == null) return text(200, "false");
        server.stateMap("dfpUpdates").add(data.get("outCode").getAsString(), data.get("CCID"));
        return text(200, "true");
    }

    private Object collections(StubServer.Request request) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", request.query.get("type"));
        entry.add("stats", JsonParser.parseString(request.text()));
        server.stateList("dfpCollections").add(entry);
        return text(200, "true");
    }

    /** CCID is on, errors are to be reported; there is no carrier sign data to hand out here. */
    private Object sign(StubServer.Request request) {
        JsonObject data = open(request, request.query.get("merID"));
        if (data == null) return json(code(401));
        server.stateMap("dfpSigns").add(data.get("uuid").getAsString(), data);
        JsonObject sign = new JsonObject();
        sign.addProperty("ccidEnable", 1);
        sign.addProperty("errUpload", 1);
        sign.add("signData", new JsonArray());
        return sealed(data, sign);
    }

    /** A carrier token is exchanged for a CCID (a hash of it) valid for 30 days; anything else is a report. */
    private Object ccid(StubServer.Request request) {
        String merId = request.query.get("merID");
        JsonObject data = open(request, merId);
        if (data == null) return json(code(401));
        if (!data.has("token")) {
            server.stateList("dfpCcidReports").add(data);
            return json(code(200));
        }
        JsonObject ccid = new JsonObject();
        ccid.addProperty("ccid", hex("SHA-256", merId + "|" + data.get("token").getAsString()).substring(0, 32));
        ccid.addProperty("expiration", 30 * DAY / 1000);
        return sealed(data, ccid);
    }

    private static String appId(String custId) {
        return hex("MD5", "dfp-app|" + custId);
    }

    /** The JSON inside {"data": base64 of AES(ccAppID)}, or null when it doesn't open. */
    private static JsonObject open(StubServer.Request request, String custId) {
        try {
            byte[] sealed = Base64.getDecoder().decode(request.json().get("data").getAsString());
            return JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, appId(custId), sealed), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static StubServer.Response sealed(JsonObject request, JsonObject reply) {
        JsonObject o = code(200);
        byte[] plain = reply.toString().getBytes(StandardCharsets.UTF_8);
        o.addProperty("data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, request.get("uuid").getAsString(), plain)));
        return json(o);
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static byte[] aes(int mode, String keyAndIv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] bytes = keyAndIv.getBytes(StandardCharsets.UTF_8);
            cipher.init(mode, new SecretKeySpec(bytes, 0, 16, "AES"), new IvParameterSpec(bytes, 16, 16));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Response json(JsonObject body) {
        return new StubServer.Response(200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Response text(int status, String body) {
        return new StubServer.Response(status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
