/*
 * Stand-in backend (see StubServer): the user centre. The signed-in user with the counts of the
 * follow sets ("follows", shared with HomeListApi), logout and account deletion, the following and
 * fans lists by cursor (lastSequence: the rows already read), the users that one blocked (the chat
 * area's "blacklist" sets) and the rooms, an anchor's room black list and managers, the avatar and
 * live cover uploads (stored and served under /files/), the profile save, tasks (a claim pays the
 * reward's coins), game history,
 * the packet, the live centre and the log service's settings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Function;

final class UserCentreApi {
    private static final int PAGE_SIZE = 20;

    private final StubServer server;

    UserCentreApi(StubServer server) {
        this.server = server;
        server.route("/api/user/myInfo", r -> myInfo(server.userOf(r)));
        server.route("/api/user/logout", r -> {
            server.userOf(r);
            server.stateMap("tokens").remove(r.token());
            return true;
        });
        server.route("/api/user/deleteAccount", r -> {
            JsonObject me = server.userOf(r);
            server.data.getAsJsonArray("users").remove(me);
            JsonObject tokens = server.stateMap("tokens");
            tokens.keySet().removeIf(token -> tokens.get(token).equals(me.get("userId")));
            JsonObject status = new JsonObject();
            status.addProperty("status", 1);
            return status;
        });
        server.route("/api/user/followsList", r -> {
            String me = id(server.userOf(r));
            return page(r, server.follows(me), uid -> followRow(uid, followsMe(uid, me) ? 2 : 1));
        });
        server.route("/api/user/fansList", r -> {
            String me = id(server.userOf(r));
            JsonArray fans = new JsonArray();
            JsonObject follows = server.stateMap("follows");
            for (String user : follows.keySet()) if (followsMe(user, me)) fans.add(user);
            return page(r, fans, uid -> followRow(uid, server.follows(me).contains(new JsonPrimitive(uid)) ? 2 : 0));
        });
        server.route("/api/user/blackList", r -> page(r, listOf("blacklist", id(server.userOf(r))), uid -> row(uid, "uid")));
        server.route("/api/user/blackRemove", r -> remove(listOf("blacklist", id(server.userOf(r))), r.json().get("uid")));
        server.route("/api/user/blackRoomList", r -> page(r, listOf("blockedRooms", id(server.userOf(r))), uid -> row(uid, "anchorId")));
        server.route("/api/user/deleteLiverRoomBlack", r -> remove(listOf("blockedRooms", id(server.userOf(r))), r.json().get("anchorId")));
        server.route("/api/user/anchorBlackList", r -> page(r, listOf("roomBlacks", id(server.userOf(r))), uid -> row(uid, "userId")));
        server.route("/api/user/anchorBlackRemove", r -> remove(listOf("roomBlacks", id(server.userOf(r))), r.json().get("uid")));
        server.route("/api/user/managerList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement uid : listOf("roomManagers", id(server.userOf(r)))) rows.add(row(uid.getAsString(), "userId"));
            return rows;
        });
        server.route("/api/user/managerRemove", r -> remove(listOf("roomManagers", id(server.userOf(r))), r.json().get("uid")));
        server.route("/api/user/liveCenter", r -> anchorData("liveCenter", server.userOf(r)));
        server.route("/api/user/liveManage", r -> {
            String me = id(anchor(server.userOf(r)));
            JsonObject manage = new JsonObject();
            manage.addProperty("managerCount", listOf("roomManagers", me).size());
            manage.add("maxManagerCount", server.data.getAsJsonObject("roomLimits").get("managers"));
            manage.addProperty("blackCount", listOf("roomBlacks", me).size());
            manage.add("maxBlackCount", server.data.getAsJsonObject("roomLimits").get("blacks"));
            return manage;
        });
        server.route("/api/user/uploadAvatar", r -> {
            JsonObject me = server.userOf(r);
            me.addProperty("avatar", store(r, "avatar_" + id(me)));
            return myInfo(me);
        });
        server.route("/api/room/uploadCover", r -> {
            JsonObject me = anchor(server.userOf(r));
            me.addProperty("liveCover", store(r, "cover_" + id(me)));
            JsonObject cover = new JsonObject();
            cover.add("cover", me.get("liveCover"));
            return cover;
        });
        server.route("/api/user/renew", r -> {
            JsonObject me = server.userOf(r);
            JsonObject body = r.json();
            if (body.has("nickname")) me.add("nickname", body.get("nickname"));
            if (body.has("gender")) me.addProperty("gender", body.get("gender").getAsInt());
            if (body.has("birthday")) {
                if (body.get("birthday").getAsLong() > System.currentTimeMillis()) throw new StubServer.ApiError(1201, "The birthday can't be later than today");
                me.add("birthday", body.get("birthday"));
            }
            return myInfo(me);
        });
        server.route("/api/user/taskList", r -> tasks(id(server.userOf(r))));
        server.route("/api/user/taskReceive", r -> {
            String me = id(server.userOf(r));
            String taskId = r.json().get("taskId").getAsString();
            for (JsonElement task : tasks(me)) {
                if (task.getAsJsonObject().get("taskId").getAsString().equals(taskId) && task.getAsJsonObject().get("status").getAsInt() == 3) {
                    listOf("taskClaims", me).add(taskId);
                    PayApi.credit(server.userOf(r), rewardCoins(task.getAsJsonObject()));
                    return true;
                }
            }
            throw new StubServer.ApiError(1301, "This task can't be claimed");
        });
        server.route("/api/user/gameHistory", r -> {
            JsonObject body = r.json();
            JsonArray list = new JsonArray();
            for (JsonElement game : listIn("gameHistory", id(server.userOf(r)))) {
                JsonObject g = game.getAsJsonObject();
                if (g.get("gameCode").equals(body.get("gameCode")) && g.get("feeType").getAsInt() == body.get("feeType").getAsInt()) list.add(g);
            }
            JsonObject model = new JsonObject();
            model.add("historyList", list);
            return model;
        });
        server.route("/api/user/packetThings", r -> {
            String me = id(server.userOf(r));
            JsonArray things = new JsonArray();
            for (JsonElement thing : listIn("packetThings", me)) {
                JsonObject t = thing.getAsJsonObject().deepCopy();
                t.addProperty("wear", t.get("thingId").equals(server.stateMap("worn").get(me)) ? 1 : 0);
                things.add(t);
            }
            JsonObject model = new JsonObject();
            model.add("thingList", things);
            return model;
        });
        server.route("/api/user/wear", r -> {
            String me = id(server.userOf(r));
            JsonElement thingId = r.json().get("thingId");
            boolean held = false;
            for (JsonElement thing : listIn("packetThings", me)) held |= thing.getAsJsonObject().get("thingId").equals(thingId);
            if (!held) throw new StubServer.ApiError(1401, "This thing is not in your packet");
            JsonObject worn = server.stateMap("worn");
            if (thingId.equals(worn.get(me))) worn.remove(me); else worn.add(me, thingId);
            return true;
        });
        server.route("/api/config/sls", r -> {
            server.userOf(r);
            return server.data.get("sls");
        });
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private JsonObject user(String userId) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (id(e.getAsJsonObject()).equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject anchor(JsonObject user) throws StubServer.ApiError {
        if (!user.has("type") || user.get("type").getAsInt() != 1) throw new StubServer.ApiError(1501, "Only anchors have a live centre");
        return user;
    }

    private Object anchorData(String name, JsonObject user) throws StubServer.ApiError {
        return server.data.getAsJsonObject(name).get(id(anchor(user)));
    }

    /** The user with the personal page's fields and counts. */
    private JsonObject myInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"userId", "nickname", "avatar", "level", "coin", "isScreen", "type", "pearl", "gender", "birthday", "inviteCountdown", "liveCover", "isDiscountPackage"}) {
            if (user.has(field)) info.add(field, user.get(field));
        }
        String me = id(user);
        info.addProperty("userCode", me);
        info.addProperty("follows", server.follows(me).size());
        int fans = 0;
        for (String follower : server.stateMap("follows").keySet()) if (followsMe(follower, me)) fans++;
        info.addProperty("fansCount", fans);
        int claimable = 0;
        for (JsonElement task : tasks(me)) if (task.getAsJsonObject().get("status").getAsInt() == 3) claimable++;
        info.addProperty("taskReceiveCount", claimable);
        return info;
    }

    private boolean followsMe(String user, String me) {
        return server.stateMap("follows").has(user) && server.follows(user).contains(new JsonPrimitive(me));
    }

    private JsonObject followRow(String uid, int followed) {
        JsonObject row = row(uid, "uid");
        row.addProperty("followed", followed);
        return row;
    }

    /** A user of a list, under the id field that the list's rows use. */
    private JsonObject row(String uid, String idField) {
        JsonObject user = user(uid);
        JsonObject row = new JsonObject();
        row.addProperty(idField, uid);
        for (String field : new String[] {"nickname", "avatar", "level"}) {
            if (user != null && user.has(field)) row.add(field, user.get(field));
        }
        return row;
    }

    /** The rows after the request's cursor (the count already read), each with its own cursor. */
    private JsonArray page(StubServer.Request r, JsonArray ids, Function<String, JsonObject> rowOf) {
        int from = Integer.parseInt(r.json().get("lastSequence").getAsString());
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(ids.size(), from + PAGE_SIZE); i++) {
            JsonObject row = rowOf.apply(ids.get(i).getAsString());
            row.addProperty("lastSequence", i + 1);
            rows.add(row);
        }
        return rows;
    }

    private static Object remove(JsonArray list, JsonElement id) throws StubServer.ApiError {
        if (!list.remove(new JsonPrimitive(id.getAsString()))) throw new StubServer.ApiError(1601, "Not in the list");
        return true;
    }

    /** A user's list in a map of the state, seeded from the data's map of that name. */
    private JsonArray listOf(String map, String user) {
        JsonObject all = server.stateMap(map);
        if (!all.has(user)) all.add(user, listIn(map, user).deepCopy());
        return all.getAsJsonArray(user);
    }

    /** A user's list in a map of the data, empty when there is none. */
    private JsonArray listIn(String map, String user) {
        JsonObject all = server.data.getAsJsonObject(map);
        return all != null && all.has(user) ? all.getAsJsonArray(user) : new JsonArray();
    }

    /** The coins of a task's reward, which names them first ("20 coins"). */
    private static long rewardCoins(JsonObject task) {
        return Long.parseLong(task.get("reward").getAsString().replaceAll("\\D.*", ""));
    }

    /** The tasks of the data with the user's state: 3 done, 4 claimed. */
    private JsonArray tasks(String me) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            if (listOf("taskClaims", me).contains(task.get("taskId"))) task.addProperty("status", 4);
            tasks.add(task);
        }
        return tasks;
    }

    /** The file part of a multipart upload, stored and served under /files/; its URL. */
    private String store(StubServer.Request r, String name) throws StubServer.ApiError {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) throw new StubServer.ApiError(1701, "No file");
        String boundary = "--" + type.substring(at + 9);
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) throw new StubServer.ApiError(1701, "No file");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        byte[] bytes = Arrays.copyOfRange(r.body, start, end);
        String path = "/files/" + name + "_" + server.stateList("files").size() + ".png";
        server.stateList("files").add(path);
        server.route(path, x -> new StubServer.Response(200, "image/png", bytes));
        return "http://" + r.headers.get("host") + path;
    }
}
