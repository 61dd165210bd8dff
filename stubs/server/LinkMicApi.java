/*
 * Stand-in backend (see StubServer): link mic in live rooms. A viewer applies (the room's
 * applicants under data.state.linkMicApplies); the host accepts the first applicant, who is then
 * linked (data.state.linkMics, one per room, with the states that the clients report); the host or
 * the linked user ends it. Each change goes to the room's group as {msgType: "linkMic", type:
 * apply, accept or exit, and the user}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LinkMicApi {
    static final int NO_LINK = 10060;

    private final StubServer server;

    LinkMicApi(StubServer server) {
        this.server = server;
        server.route("/api/linkMic/applyList", r -> {
            server.userOf(r);
            return applies(RoomApi.room(server, r.param("roomId")).get("roomId").getAsString());
        });
        server.route("/api/linkMic/apply", r -> {
            JsonObject me = server.userOf(r);
            String roomId = RoomApi.room(server, r.param("roomId")).get("roomId").getAsString();
            JsonArray applies = applies(roomId);
            for (JsonElement e : applies) if (e.getAsJsonObject().get("userId").equals(me.get("userId"))) return true;
            JsonObject user = user(me);
            applies.add(user);
            post(roomId, "apply", user);
            return true;
        });
        server.route("/api/linkMic/accept", r -> {
            JsonObject room = RoomApi.hostedRoom(server, server.userOf(r).get("userId").getAsString());
            String roomId = room.get("roomId").getAsString();
            JsonArray applies = applies(roomId);
            if (applies.isEmpty() || server.stateMap("linkMics").has(roomId)) throw new StubServer.ApiError(NO_LINK, "No one to link");
            JsonObject user = applies.remove(0).getAsJsonObject();
            server.stateMap("linkMics").add(roomId, user);
            RoomApi.onMic(room, user.get("userId"));
            post(roomId, "accept", user);
            return true;
        });
        server.route("/api/linkMic/updateState", r -> {
            JsonObject me = server.userOf(r);
            JsonObject body = r.json();
            for (java.util.Map.Entry<String, JsonElement> e : server.stateMap("linkMics").entrySet()) {
                JsonObject link = e.getValue().getAsJsonObject();
                if (link.get("userCode").getAsString().equals(body.get("userCode").getAsString()) || RoomApi.room(server, e.getKey()).get("userId").equals(me.get("userId"))) {
                    link.add("state", body.get("state"));
                    link.add("type", body.get("type"));
                }
            }
            return true;
        });
        server.route("/api/linkMic/exit", r -> {
            JsonObject me = server.userOf(r);
            String roomId = RoomApi.room(server, r.param("roomId")).get("roomId").getAsString();
            JsonElement link = server.stateMap("linkMics").get(roomId);
            boolean host = RoomApi.room(server, roomId).get("userId").equals(me.get("userId"));
            if (link == null || !host && !link.getAsJsonObject().get("userId").equals(me.get("userId"))) throw new StubServer.ApiError(NO_LINK, "No link mic");
            server.stateMap("linkMics").remove(roomId);
            post(roomId, "exit", link.getAsJsonObject());
            return true;
        });
    }

    private JsonArray applies(String roomId) {
        JsonObject applies = server.stateMap("linkMicApplies");
        if (!applies.has(roomId)) applies.add(roomId, new JsonArray());
        return applies.getAsJsonArray(roomId);
    }

    private static JsonObject user(JsonObject me) {
        JsonObject user = new JsonObject();
        for (String field : new String[] {"userId", "userCode", "nickname", "avatar"}) user.add(field, me.get(field));
        return user;
    }

    private void post(String roomId, String type, JsonObject user) {
        JsonObject msg = user.deepCopy();
        msg.addProperty("msgType", "linkMic");
        msg.addProperty("type", type);
        ImApi.postGroup(server, roomId, GiftApi.SYSTEM, msg);
    }
}
