/*
 * Stand-in backend (see StubServer): the chat module's requests. Reports ("reports") and each
 * user's blacklist ("blacklist": userId -> blocked userIds, which the IM area checks), the system
 * notices of the data with each user's read mark ("noticeRead"), the users who follow one (from the
 * follow sets "follows": userId -> followed userIds) less those cleared ("newFollowsCleared"), a
 * room's information and another user's profile.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ChatApi {
    private final StubServer server;

    ChatApi(StubServer server) {
        this.server = server;
        server.route("/api/chat/report", r -> {
            JsonObject report = r.json();
            report.add("from", server.userOf(r).get("userId"));
            server.stateList("reports").add(report);
            return true;
        });
        server.route("/api/chat/blackJoin", r -> {
            JsonArray list = listOf("blacklist", me(r));
            JsonPrimitive uid = new JsonPrimitive(r.json().get("uid").getAsString());
            if (!list.contains(uid)) list.add(uid);
            return true;
        });
        server.route("/api/message/count", r -> {
            String me = me(r);
            JsonObject count = new JsonObject();
            count.addProperty("noticeCount", server.data.getAsJsonArray("notices").size() - noticesRead(me));
            count.addProperty("newFollowCount", newFollows(me).size());
            return count;
        });
        server.route("/api/message/noticeList", r -> {
            me(r);
            return server.data.getAsJsonArray("notices");
        });
        server.route("/api/message/noticeRead", r -> {
            server.stateMap("noticeRead").addProperty(me(r), server.data.getAsJsonArray("notices").size());
            return true;
        });
        server.route("/api/message/newFollows", r -> newFollows(me(r)));
        server.route("/api/message/newFollowsClear", r -> {
            String me = me(r);
            for (JsonElement user : newFollows(me)) listOf("newFollowsCleared", me).add(user.getAsJsonObject().get("userId"));
            return true;
        });
        server.route("/api/room/liveRoomInfo", r -> {
            me(r);
            for (JsonElement room : server.data.getAsJsonArray("rooms")) {
                if (room.getAsJsonObject().get("roomId").getAsString().equals(r.param("roomId"))) return room;
            }
            throw new StubServer.ApiError(1002, "The room has closed");
        });
        server.route("/api/user/otherInfo", r -> {
            String me = me(r);
            JsonObject user = user(r.param("userId"));
            if (user == null) throw new StubServer.ApiError(1003, "No such user");
            JsonObject profile = profile(user);
            profile.add("userCode", user.get("userCode"));
            profile.addProperty("followed", server.follows(me).contains(user.get("userId")) ? "1" : "0");
            return profile;
        });
    }

    private String me(StubServer.Request r) throws StubServer.ApiError {
        return server.userOf(r).get("userId").getAsString();
    }

    private int noticesRead(String me) {
        JsonElement read = server.stateMap("noticeRead").get(me);
        return read == null ? 0 : read.getAsInt();
    }

    /** The users who follow me and whom I haven't cleared, each as a profile. */
    private JsonArray newFollows(String me) {
        JsonArray list = new JsonArray();
        JsonArray cleared = listOf("newFollowsCleared", me);
        JsonObject follows = server.stateMap("follows");
        for (String follower : follows.keySet()) {
            if (follows.getAsJsonArray(follower).contains(new JsonPrimitive(me)) && !cleared.contains(new JsonPrimitive(follower))) {
                JsonObject user = user(follower);
                if (user != null) list.add(profile(user));
            }
        }
        return list;
    }

    private JsonObject user(String userId) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String field : new String[] {"userId", "nickname", "avatar", "level"}) profile.add(field, user.get(field));
        return profile;
    }

    private JsonArray listOf(String map, String user) {
        JsonObject all = server.stateMap(map);
        if (!all.has(user)) all.add(user, new JsonArray());
        return all.getAsJsonArray(user);
    }
}
