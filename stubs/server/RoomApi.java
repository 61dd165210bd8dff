/*
 * Stand-in backend (see StubServer): the live rooms of the data file (each with its anchor, live
 * session, type, title, ticket, level limit, whether it is live, and its hot rank). Entering a room
 * is a check (a new unique id each time; 10028 when the room isn't live) and a join with that id;
 * then the after-info, the enter reports and the user's standing in the room under data.state:
 * muted users by room, and the admins and the black list by anchor, those of the user centre
 * ("roomManagers", "roomBlacks"). Each room has an IM group (its room id) into which the
 * room's events go as the IM cloud's server API would post them: a host's stop, a type change, a
 * kick, a new admin. The host's side: the room config (the tickets of data.roomConfig, whether a
 * voice live may start, the room's type, ticket, title and cover), the start (the room becomes live
 * with a new session; a voice live is a public voice room, type 7, unless private, 5), the change
 * of the room's info and the stop, with its summary: the live's seconds, those of the host's day,
 * the distinct users that joined the session, its gifts' coins (the host's own as income) and the
 * users who went on mic.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.UUID;

public final class RoomApi {
    static final int NOT_LIVE = 10028;

    private final StubServer server;

    RoomApi(StubServer server) {
        this.server = server;
        server.route("/api/room/checkJoin", this::checkJoin);
        server.route("/api/room/join", r -> join(r, false));
        server.route("/api/room/joinAfterInfo", r -> afterInfo(r, false));
        server.route("/api/room/audio/join", r -> join(r, true));
        server.route("/api/room/audio/joinAfter", r -> afterInfo(r, true));
        server.route("/api/room/enterReport", r -> report(r, "enterReports"));
        server.route("/api/room/enterTimeReport", r -> report(r, "enterTimeReports"));
        server.route("/api/room/shareReport", r -> report(r, "shareReports"));
        server.route("/api/room/followStatus", r -> {
            String userId = r.param("userId");
            JsonObject status = new JsonObject();
            status.addProperty("userId", userId);
            status.addProperty("isFollow", server.follows(me(r)).contains(new JsonPrimitive(userId)) ? 1 : 0);
            return status;
        });
        server.route("/api/room/shareInfo", r -> {
            me(r);
            JsonObject room = room(r.param("roomId"));
            JsonObject info = new JsonObject();
            info.addProperty("shareUrl", "http://" + r.headers.get("host") + "/share/room?roomId=" + room.get("roomId").getAsString());
            info.add("title", room.get("title"));
            return info;
        });
        server.route("/share/room", r -> {
            JsonObject room = room(r.param("roomId"));
            String html = "<html><body><h1>" + room.get("nickname").getAsString() + "</h1><p>" + room.get("title").getAsString() + "</p></body></html>";
            return new StubServer.Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/api/room/hotList", r -> {
            me(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : room(r.param("roomId")).getAsJsonArray("hotList")) {
                JsonObject user = user(e.getAsJsonObject().get("userId").getAsString());
                JsonObject info = new JsonObject();
                info.addProperty("userId", user.get("userId").getAsLong());
                info.add("nickname", user.get("nickname"));
                info.add("avatar", user.get("avatar"));
                info.add("level", user.get("level"));
                info.add("hotValue", e.getAsJsonObject().get("hotValue"));
                list.add(info);
            }
            return list;
        });
        server.route("/api/room/userStatus", r -> {
            me(r);
            JsonObject room = room(r.param("roomId"));
            JsonPrimitive userId = new JsonPrimitive(r.param("userId"));
            JsonObject status = new JsonObject();
            status.addProperty("isAdmin", anchorList("roomManagers", room).contains(userId) ? 1 : 0);
            status.addProperty("isForbid", members("roomMutes", room.get("roomId").getAsString()).contains(userId) ? 1 : 0);
            return status;
        });
        server.route("/api/room/forbid", r -> mute(r, true));
        server.route("/api/room/unforbid", r -> mute(r, false));
        server.route("/api/room/intoBlacklist", this::kick);
        server.route("/api/room/setAdmin", this::setAdmin);
        server.route("/api/room/config", r -> {
            JsonObject room = hostedRoom(r);
            JsonObject config = server.data.getAsJsonObject("roomConfig").deepCopy();
            for (String field : new String[] {"roomType", "roomTicket", "liveCover"}) config.add(field, room.get(field));
            config.add("roomTitle", room.get("title"));
            return config;
        });
        server.route("/api/room/startLive", this::startLive);
        server.route("/api/room/stopLive", r -> {
            JsonObject room = hostedRoom(r);
            JsonObject summary = summary(server.userOf(r), room);
            stopLive(server, room.get("roomId").getAsString());
            return summary;
        });
        server.route("/api/room/updateRoomInfo", r -> {
            JsonObject body = r.json();
            JsonObject room = hostedRoom(r);
            for (String field : new String[] {"roomTitle:title", "roomCover:liveCover", "roomTicket:roomTicket"}) {
                String[] names = field.split(":");
                if (body.has(names[0])) room.add(names[1], body.get(names[0]));
            }
            if (body.has("roomType")) changeType(server, room.get("roomId").getAsString(), body.get("roomType").getAsInt());
            return true;
        });
    }

    /** The host's live ends: the room is no longer live, and its group is told. */
    public static void stopLive(StubServer server, String roomId) throws StubServer.ApiError {
        JsonObject room = room(server, roomId);
        room.addProperty("living", false);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", "stopLive");
        for (String field : new String[] {"userId", "userCode", "nickname", "avatar", "roomId"}) msg.add(field, room.get(field));
        ImApi.postGroup(server, roomId, room.get("userId").getAsString(), msg);
    }

    /** The room becomes another type (a paid room, say): its group is told. */
    public static void changeType(StubServer server, String roomId, int roomType) throws StubServer.ApiError {
        JsonObject room = room(server, roomId);
        room.addProperty("roomType", roomType);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", "roomTypeChange");
        msg.addProperty("roomId", roomId);
        msg.addProperty("roomType", roomType);
        msg.add("roomTicket", room.get("roomTicket"));
        ImApi.postGroup(server, roomId, room.get("userId").getAsString(), msg);
    }


    /** The caller's room goes live as the body sets it up, with a new session. */
    private Object startLive(StubServer.Request r) throws StubServer.ApiError {
        JsonObject body = r.json();
        JsonObject room = hostedRoom(r);
        int type = body.get("roomType").getAsInt();
        if (body.get("roomCategory").getAsInt() == 2 && type != 5) type = 7;
        room.addProperty("roomType", type);
        room.addProperty("roomTicket", type == 4 ? body.get("roomTicket").getAsString() : "");
        if (!body.get("roomTitle").getAsString().isEmpty()) room.add("title", body.get("roomTitle"));
        if (!body.get("liveCover").getAsString().isEmpty()) room.add("liveCover", body.get("liveCover"));
        room.addProperty("roomSessionId", UUID.randomUUID().toString());
        room.addProperty("living", true);
        room.addProperty("liveStart", System.currentTimeMillis());
        room.addProperty("liveJoinsFrom", server.stateList("roomJoins").size());
        room.addProperty("liveGiftsFrom", server.stateList("giftRecords").size());
        room.add("liveMicUsers", new JsonArray());
        JsonObject model = new JsonObject();
        model.add("roomId", room.get("roomId"));
        model.add("roomSessionId", room.get("roomSessionId"));
        model.add("roomTitle", room.get("title"));
        model.addProperty("roomType", type);
        return model;
    }

    /** A user goes on mic in the room's live (a link mic, a seat): the summary counts each once. */
    static void onMic(JsonObject room, JsonElement userId) {
        if (room.has("liveMicUsers") && !room.getAsJsonArray("liveMicUsers").contains(userId)) room.getAsJsonArray("liveMicUsers").add(userId);
    }

    /**
     * The summary of the room's live that ends now (none started here: no time, no viewers): its
     * gifts' coins, the host's part of them, the users who went on mic.
     */
    private JsonObject summary(JsonObject host, JsonObject room) {
        long seconds = room.has("liveStart") ? (System.currentTimeMillis() - room.get("liveStart").getAsLong()) / 1000 : 0;
        JsonObject today = server.stateMap("liveToday");
        String key = host.get("userId").getAsString() + "/" + LocalDate.now();
        long todaySeconds = (today.has(key) ? today.get(key).getAsLong() : 0) + seconds;
        today.addProperty(key, todaySeconds);
        JsonArray joins = server.stateList("roomJoins");
        java.util.Set<JsonElement> viewers = new java.util.HashSet<>();
        for (int i = room.has("liveJoinsFrom") ? room.get("liveJoinsFrom").getAsInt() : joins.size(); i < joins.size(); i++) {
            JsonObject join = joins.get(i).getAsJsonObject();
            if (join.get("roomId").equals(room.get("roomId"))) viewers.add(join.get("userId"));
        }
        long coins = 0, income = 0;
        JsonArray gifts = server.stateList("giftRecords");
        for (int i = room.has("liveGiftsFrom") ? room.get("liveGiftsFrom").getAsInt() : gifts.size(); i < gifts.size(); i++) {
            JsonObject gift = gifts.get(i).getAsJsonObject();
            if (!gift.get("roomId").equals(room.get("roomId"))) continue;
            coins += gift.get("value").getAsLong();
            if (gift.get("receiverId").equals(host.get("userId"))) income += gift.get("value").getAsLong();
        }
        int mics = room.has("liveMicUsers") ? room.getAsJsonArray("liveMicUsers").size() : 0;
        room.remove("liveStart");
        room.remove("liveMicUsers");
        JsonObject summary = new JsonObject();
        summary.add("roomType", room.get("roomType"));
        summary.add("anchorAvatar", host.get("avatar"));
        summary.add("anchorName", host.get("nickname"));
        summary.add("anchorCode", host.get("userCode"));
        summary.add("anchorType", host.get("type"));
        summary.addProperty("coinIncomeShow", String.valueOf(coins));
        summary.addProperty("incomeShow", String.valueOf(income));
        summary.addProperty("onMicCount", String.valueOf(mics));
        summary.addProperty("liveTime", seconds);
        summary.addProperty("liveTimeToday", todaySeconds);
        summary.addProperty("watcherCount", String.valueOf(viewers.size()));
        return summary;
    }

    private String me(StubServer.Request r) throws StubServer.ApiError {
        return server.userOf(r).get("userId").getAsString();
    }

    JsonObject room(String roomId) throws StubServer.ApiError {
        return room(server, roomId);
    }

    static JsonObject room(StubServer server, String roomId) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("roomId").getAsString().equals(roomId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError(10027, "Room not found");
    }

    private JsonObject user(String userId) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError(1102, "User not found");
    }

    /** The room that the caller hosts. */
    private JsonObject hostedRoom(StubServer.Request r) throws StubServer.ApiError {
        return hostedRoom(server, me(r));
    }

    /** The room that the user hosts. */
    static JsonObject hostedRoom(StubServer server, String userId) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError(10030, "You have no room");
    }

    /** A room's list of users under data.state: its muted users, payments. */
    private JsonArray members(String list, String roomId) {
        JsonObject lists = server.stateMap(list);
        if (!lists.has(roomId)) lists.add(roomId, new JsonArray());
        return lists.getAsJsonArray(roomId);
    }

    /**
     * The admins ("roomManagers") or the black list ("roomBlacks") of a room, kept by its anchor as
     * the user centre keeps them: under data.state, seeded from the data's lists.
     */
    private JsonArray anchorList(String map, JsonObject room) {
        String anchor = room.get("userId").getAsString();
        JsonObject all = server.stateMap(map);
        if (!all.has(anchor)) {
            JsonObject seed = server.data.getAsJsonObject(map);
            all.add(anchor, seed != null && seed.has(anchor) ? seed.get(anchor).deepCopy() : new JsonArray());
        }
        return all.getAsJsonArray(anchor);
    }

    private Object checkJoin(StubServer.Request r) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        JsonObject room = room(r.param("roomId"));
        String roomId = room.get("roomId").getAsString();
        if (!room.get("living").getAsBoolean()) throw new StubServer.ApiError(NOT_LIVE, "The live has ended");
        if (anchorList("roomBlacks", room).contains(me.get("userId"))) throw new StubServer.ApiError(10031, "You have been removed from this room");
        int roomType = room.get("roomType").getAsInt();
        JsonObject check = new JsonObject();
        check.addProperty("uniqueId", UUID.randomUUID().toString());
        check.add("userId", me.get("userId"));
        check.addProperty("roomId", roomId);
        server.stateList("roomChecks").add(check);
        JsonObject reply = new JsonObject();
        reply.add("uniqueId", check.get("uniqueId"));
        reply.addProperty("roomType", roomType);
        reply.add("roomTicket", room.get("roomTicket"));
        reply.add("roomSessionId", room.get("roomSessionId"));
        reply.addProperty("isPaid", members("roomPayments", roomId).contains(me.get("userId")) ? 1 : 0);
        reply.addProperty("isLevelReject", me.get("level").getAsInt() < room.get("levelLimit").getAsInt() ? 1 : 0);
        return reply;
    }

    /** A join: a video room's with the unique id of the caller's check, a voice room's with its session. */
    private Object join(StubServer.Request r, boolean audio) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        JsonObject body = r.json();
        JsonObject room = room(body.get("roomId").getAsString());
        if (!room.get("living").getAsBoolean()) throw new StubServer.ApiError(NOT_LIVE, "The live has ended");
        if (audio ? !room.get("roomSessionId").equals(body.get("roomSessionId")) : !checked(me, room, body.get("uniqueId"))) {
            throw new StubServer.ApiError(10029, "Please enter the room again");
        }
        JsonObject join = new JsonObject();
        join.add("userId", me.get("userId"));
        join.add("roomId", room.get("roomId"));
        join.add(audio ? "roomSessionId" : "uniqueId", body.get(audio ? "roomSessionId" : "uniqueId"));
        server.stateList("roomJoins").add(join);
        // The room is told of the entrance (played with the user's entrance pack, if any).
        JsonObject enter = new JsonObject();
        enter.addProperty("msgType", "enter");
        enter.add("userId", me.get("userId"));
        enter.add("userName", me.get("nickname"));
        enter.add("userPhoto", me.get("avatar"));
        enter.addProperty("entranceId", me.has("entranceId") ? me.get("entranceId").getAsInt() : 0);
        ImApi.postGroup(server, room.get("roomId").getAsString(), GiftApi.SYSTEM, enter);
        JsonObject model = new JsonObject();
        model.add("roomId", room.get("roomId"));
        model.add("roomSessionId", room.get("roomSessionId"));
        model.add("roomTitle", room.get("title"));
        model.add("roomNotice", room.get("roomNotice"));
        model.add("audioRoomBackground", room.get("audioRoomBackground"));
        return model;
    }

    private boolean checked(JsonObject me, JsonObject room, JsonElement uniqueId) {
        for (JsonElement e : server.stateList("roomChecks")) {
            JsonObject check = e.getAsJsonObject();
            if (check.get("uniqueId").equals(uniqueId)) return check.get("userId").equals(me.get("userId")) && check.get("roomId").equals(room.get("roomId"));
        }
        return false;
    }

    /** The daily gift on the day's first join; popUp 1 on the user's first join of all (the new user's guide). */
    private Object afterInfo(StubServer.Request r, boolean audio) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        room(r.json().get("roomId").getAsString());
        int joins = 0;
        for (JsonElement e : server.stateList("roomJoins")) if (e.getAsJsonObject().get("userId").equals(me.get("userId"))) joins++;
        JsonObject info = new JsonObject();
        JsonObject gifts = server.stateMap("dailyGifts");
        String today = LocalDate.now().toString();
        if (!gifts.has(me.get("userId").getAsString()) || !gifts.get(me.get("userId").getAsString()).getAsString().equals(today)) {
            gifts.addProperty(me.get("userId").getAsString(), today);
            info.add("dailyGift", server.data.get("dailyGift"));
        }
        info.addProperty("popUp", joins == 1 ? 1 : 0);
        return info;
    }

    private Object report(StubServer.Request r, String list) throws StubServer.ApiError {
        JsonObject body = r.json();
        body.addProperty("reporter", me(r));
        server.stateList(list).add(body);
        return true;
    }

    /** Only the room's host or one of its admins may manage its users. */
    private JsonObject managedRoom(StubServer.Request r, boolean hostOnly) throws StubServer.ApiError {
        String me = me(r);
        JsonObject room = room(r.json().get("roomId").getAsString());
        boolean host = room.get("userId").getAsString().equals(me);
        if (!host && (hostOnly || !anchorList("roomManagers", room).contains(new JsonPrimitive(me)))) {
            throw new StubServer.ApiError(10030, "No permission");
        }
        return room;
    }

    private Object mute(StubServer.Request r, boolean mute) throws StubServer.ApiError {
        JsonObject room = managedRoom(r, false);
        JsonArray muted = members("roomMutes", room.get("roomId").getAsString());
        JsonElement userId = r.json().get("userId");
        if (mute && !muted.contains(userId)) muted.add(userId);
        if (!mute) muted.remove(userId);
        return true;
    }

    /** Kicks the user out and keeps the user out; the room's group is told. */
    private Object kick(StubServer.Request r) throws StubServer.ApiError {
        JsonObject room = managedRoom(r, false);
        String roomId = room.get("roomId").getAsString();
        JsonElement userId = r.json().get("userId");
        if (room.get("userId").equals(userId)) throw new StubServer.ApiError(10030, "No permission");
        JsonArray blacklist = anchorList("roomBlacks", room);
        if (!blacklist.contains(userId)) blacklist.add(userId);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", "kick");
        msg.addProperty("roomId", roomId);
        msg.add("userId", userId);
        ImApi.postGroup(server, roomId, me(r), msg);
        return true;
    }

    /** Makes the user an admin, or no longer; a new admin is told through the room's group. */
    private Object setAdmin(StubServer.Request r) throws StubServer.ApiError {
        JsonObject room = managedRoom(r, true);
        String roomId = room.get("roomId").getAsString();
        JsonElement userId = r.json().get("userId");
        JsonArray admins = anchorList("roomManagers", room);
        boolean admin = r.json().get("isAdmin").getAsInt() == 1;
        if (admin) {
            if (!admins.contains(userId)) admins.add(userId);
            JsonObject msg = new JsonObject();
            msg.addProperty("msgType", "setAdmin");
            msg.addProperty("roomId", roomId);
            msg.add("userId", userId);
            ImApi.postGroup(server, roomId, me(r), msg);
        }
        if (!admin) admins.remove(userId);
        return true;
    }
}
