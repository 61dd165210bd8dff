/*
 * Stand-in backend (see StubServer): the IM cloud that the chat SDK's stand-in
 * (stubs/com/tencent/imsdk/v2) talks to. Its state, under data.state: the messages ("imMessages",
 * one-to-one and group, each with its sequence number), each user's read marks ("imRead") and
 * deleted conversations ("imDeleted") by conversation, the uploaded files ("imFiles"), group
 * members ("imGroups") and the signatures that logins gave ("imSigns"). A one-to-one message to a
 * user who has blocked its sender (the chat area's "blacklist") is refused with 20007. The other
 * areas post messages as the IM cloud's server API would, through postC2C and postGroup.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ImApi {
    private final StubServer server;

    ImApi(StubServer server) {
        this.server = server;
        server.route("/im/login", r -> {
            user(r);
            JsonObject reply = new JsonObject();
            reply.addProperty("seq", messages(server).size());
            return reply;
        });
        server.route("/im/send", this::send);
        server.route("/im/joinGroup", r -> {
            joinGroup(server, r.json().get("groupID").getAsString(), user(r));
            return true;
        });
        server.route("/im/quitGroup", r -> {
            JsonElement members = server.stateMap("imGroups").get(r.json().get("groupID").getAsString());
            if (members != null) members.getAsJsonArray().remove(new JsonPrimitive(user(r)));
            return true;
        });
        server.route("/im/upload", r -> {
            user(r);
            String uuid = UUID.randomUUID().toString();
            server.stateMap("imFiles").addProperty(uuid, Base64.getEncoder().encodeToString(r.body));
            JsonObject file = new JsonObject();
            file.addProperty("uuid", uuid);
            file.addProperty("url", "http://" + r.headers.get("host") + "/im/file?uuid=" + uuid);
            return file;
        });
        server.route("/im/file", r -> {
            JsonElement file = server.stateMap("imFiles").get(String.valueOf(r.query.get("uuid")));
            if (file == null) return new StubServer.Response(404, "text/plain", "no such file".getBytes());
            return new StubServer.Response(200, "application/octet-stream", Base64.getDecoder().decode(file.getAsString()));
        });
        server.route("/im/sync", r -> {
            String me = user(r);
            long since = r.json().get("since").getAsLong();
            JsonArray news = new JsonArray();
            for (JsonElement e : messages(server)) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("seq").getAsLong() > since && conversationOf(m, me) != null) news.add(m);
            }
            return news;
        });
        server.route("/im/history", this::history);
        server.route("/im/conversations", r -> {
            JsonArray list = new JsonArray();
            conversations(user(r)).values().forEach(list::add);
            return list;
        });
        server.route("/im/read", r -> {
            String me = user(r);
            String id = r.json().get("conversationID").getAsString();
            for (String c : conversations(me).keySet()) {
                if (id.isEmpty() || id.equals(c)) marks("imRead", me).addProperty(c, messages(server).size());
            }
            return true;
        });
        server.route("/im/deleteConversation", r -> {
            marks("imDeleted", user(r)).addProperty(r.json().get("conversationID").getAsString(), messages(server).size());
            return true;
        });
        server.route("/im/deleteMessages", r -> {
            String me = user(r);
            JsonArray ids = r.json().getAsJsonArray("msgIDs");
            for (JsonElement e : messages(server)) {
                JsonObject m = e.getAsJsonObject();
                if (ids.contains(m.get("msgID"))) hiddenFor(m).add(me);
            }
            return true;
        });
    }

    /** The signature that a user's IM login takes; the app's login hands it out. */
    static String sign(StubServer server, String userId) {
        JsonObject signs = server.stateMap("imSigns");
        if (!signs.has(userId)) signs.addProperty(userId, UUID.randomUUID().toString());
        return signs.get(userId).getAsString();
    }

    /**
     * For the other areas: a custom message (the app's JSON) from one user, or the server, to
     * another. An online-only one (a notice to the app) reaches the user's client but no
     * conversation or history.
     */
    public static JsonObject postC2C(StubServer server, String from, String to, JsonObject data, boolean onlineOnly) {
        JsonObject m = store(server, from, to, null, custom(data));
        if (onlineOnly) m.addProperty("onlineOnly", true);
        return m;
    }

    /** For the other areas: a custom message to the members of a group (a room's: no conversation). */
    public static JsonObject postGroup(StubServer server, String groupId, String from, JsonObject data) {
        return store(server, from, null, groupId, custom(data));
    }

    /** For the other areas: the user gets the group's messages from now on. */
    public static void joinGroup(StubServer server, String groupId, String userId) {
        JsonObject groups = server.stateMap("imGroups");
        if (!groups.has(groupId)) groups.add(groupId, new JsonArray());
        JsonArray members = groups.getAsJsonArray(groupId);
        if (!members.contains(new JsonPrimitive(userId))) members.add(userId);
    }

    private static JsonObject custom(JsonObject data) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "custom");
        elem.addProperty("data", data.toString());
        return elem;
    }

    private static JsonObject store(StubServer server, String from, String to, String groupId, JsonObject elem) {
        JsonArray messages = messages(server);
        JsonObject m = new JsonObject();
        m.addProperty("seq", messages.size() + 1);
        m.addProperty("msgID", UUID.randomUUID().toString());
        m.addProperty("sender", from);
        if (to != null) m.addProperty("receiver", to);
        if (groupId != null) m.addProperty("groupID", groupId);
        m.addProperty("timestamp", System.currentTimeMillis() / 1000);
        m.add("elem", elem);
        m.add("hiddenFor", new JsonArray());
        messages.add(m);
        return m;
    }

    private Object send(StubServer.Request r) throws StubServer.ApiError {
        String me = user(r);
        JsonObject body = r.json();
        if (body.has("groupID")) {
            // A user muted in a room (the room area's "roomMutes") can't talk in its group.
            JsonElement muted = server.stateMap("roomMutes").get(body.get("groupID").getAsString());
            if (muted != null && muted.getAsJsonArray().contains(new JsonPrimitive(me))) throw new StubServer.ApiError(10017, "You are muted in this group");
            return store(server, me, null, body.get("groupID").getAsString(), body.getAsJsonObject("elem"));
        }
        String to = body.get("receiver").getAsString();
        JsonElement blocked = server.stateMap("blacklist").get(to);
        if (blocked != null && blocked.getAsJsonArray().contains(new JsonPrimitive(me))) {
            throw new StubServer.ApiError(20007, "The receiver has blocked you");
        }
        return store(server, me, to, null, body.getAsJsonObject("elem"));
    }

    /** The conversation's messages before "before" (or the latest), the latest first. */
    private Object history(StubServer.Request r) throws StubServer.ApiError {
        String me = user(r);
        JsonObject body = r.json();
        String id = body.get("conversationID").getAsString();
        long before = body.has("before") ? body.get("before").getAsLong() : Long.MAX_VALUE;
        JsonArray messages = messages(server);
        JsonArray page = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && page.size() < body.get("count").getAsInt(); i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (m.get("seq").getAsLong() < before && !m.has("onlineOnly") && id.equals(conversationOf(m, me))) page.add(m);
        }
        return page;
    }

    /** The user's one-to-one conversations by id, the latest first: last message, unread count, name and face. */
    private Map<String, JsonObject> conversations(String me) {
        Map<String, JsonObject> list = new LinkedHashMap<>();
        JsonArray messages = messages(server);
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            String id = conversationOf(m, me);
            if (id == null || m.has("onlineOnly") || m.has("groupID")) continue;
            JsonObject c = list.get(id);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("conversationID", id);
                JsonObject peer = profile(id.startsWith("c2c_") ? id.substring(4) : "");
                c.addProperty("showName", peer.has("nickname") ? peer.get("nickname").getAsString() : id.substring(id.indexOf('_') + 1));
                c.addProperty("faceUrl", peer.has("avatar") ? peer.get("avatar").getAsString() : "");
                c.addProperty("unreadCount", 0);
                c.add("lastMessage", m);
                list.put(id, c);
            }
            JsonElement read = marks("imRead", me).get(id);
            if (!m.get("sender").getAsString().equals(me) && (read == null || m.get("seq").getAsLong() > read.getAsLong())) {
                c.addProperty("unreadCount", c.get("unreadCount").getAsInt() + 1);
            }
        }
        return list;
    }

    /** The id of the user's conversation that holds the message, or null when the user doesn't see it. */
    private String conversationOf(JsonObject m, String me) {
        String id;
        if (m.has("groupID")) {
            JsonElement members = server.stateMap("imGroups").get(m.get("groupID").getAsString());
            if (members == null || !members.getAsJsonArray().contains(new JsonPrimitive(me))) return null;
            id = "group_" + m.get("groupID").getAsString();
        } else if (m.get("sender").getAsString().equals(me)) {
            id = "c2c_" + m.get("receiver").getAsString();
        } else if (m.get("receiver").getAsString().equals(me)) {
            id = "c2c_" + m.get("sender").getAsString();
        } else {
            return null;
        }
        JsonElement deleted = marks("imDeleted", me).get(id);
        if (deleted != null && m.get("seq").getAsLong() <= deleted.getAsLong()) return null;
        return hiddenFor(m).contains(new JsonPrimitive(me)) ? null : id;
    }

    /** A user of the data, or an anchor of its rooms. */
    private JsonObject profile(String userId) {
        List<JsonElement> all = new ArrayList<>();
        server.data.getAsJsonArray("users").forEach(all::add);
        server.data.getAsJsonArray("rooms").forEach(all::add);
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The user whose IM login the request carries. */
    private String user(StubServer.Request r) throws StubServer.ApiError {
        String user = r.headers.get("im-user");
        JsonElement sign = user == null ? null : server.stateMap("imSigns").get(user);
        if (sign == null || !sign.getAsString().equals(r.headers.get("im-sig"))) {
            throw new StubServer.ApiError(70001, "The IM signature is not valid");
        }
        return user;
    }

    private JsonObject marks(String name, String user) {
        JsonObject all = server.stateMap(name);
        if (!all.has(user)) all.add(user, new JsonObject());
        return all.getAsJsonObject(user);
    }

    private static JsonArray hiddenFor(JsonObject m) {
        return m.getAsJsonArray("hiddenFor");
    }

    private static JsonArray messages(StubServer server) {
        return server.stateList("imMessages");
    }
}
