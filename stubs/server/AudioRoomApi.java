/*
 * Stand-in backend (see StubServer): the voice rooms (room types 5 and 7) of the data file. Each
 * has the host's seat (0) and eight more, kept under data.state.audioSeats by room and seeded from
 * the room's "seats" (a user on a seat, with its points) and "lockedSeats": free, locked or with a user invited;
 * the seat's user, its mic (open or closed, and whether the host or an admin closed it), the
 * unique id of each taking and the seat's points. A user takes a free seat, leaves it, opens and
 * closes the mic (not one that an admin closed) and accepts an invitation; the host and the room's
 * admins invite users to seats, remove them, close and open their mics, lock and unlock seats,
 * clear the points, set the notice, the background and the room's type. A taken or locked seat and
 * an action that the caller's role may not do are refused. Emoji go to the room, games are shared
 * and invited to. Each change reaches the room's IM group as a custom message {msgType: "audio",
 * type, ...} (the app's MultipleAudioInviteIM).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.UUID;

public final class AudioRoomApi {
    static final int SEATS = 9;

    private final StubServer server;

    AudioRoomApi(StubServer server) {
        this.server = server;
        server.route("/api/audio/seats", r -> {
            String me = server.userOf(r).get("userId").getAsString();
            JsonObject room = voiceRoom(r.param("roomId"));
            JsonObject info = new JsonObject();
            info.add("maiDetailVos", seats(room));
            info.addProperty("isAdmin", room.get("userId").getAsString().equals(me) || admins(room).contains(new JsonPrimitive(me)) ? 1 : 0);
            return info;
        });
        server.route("/api/audio/mic/apply", this::apply);
        server.route("/api/audio/mic/manage", this::manage);
        server.route("/api/audio/inviteList", r -> {
            JsonObject room = managed(r, r.param("roomId"));
            String me = server.userOf(r).get("userId").getAsString();
            JsonArray list = new JsonArray();
            JsonElement members = server.stateMap("imGroups").get(room.get("roomId").getAsString());
            if (members != null) {
                for (JsonElement id : members.getAsJsonArray()) {
                    if (!id.getAsString().equals(me) && seatOf(room, id.getAsString()) == null) list.add(player(id.getAsString(), false));
                }
            }
            return list;
        });
        server.route("/api/audio/notice", r -> {
            JsonObject room = managed(r, r.json().get("roomId").getAsString());
            room.add("roomNotice", r.json().get("notice"));
            JsonObject msg = message("notice", 0);
            msg.add("roomNotice", room.get("roomNotice"));
            post(room, msg, r);
            return true;
        });
        server.route("/api/audio/config", r -> {
            voiceRoom(r.param("roomId"));
            return server.data.getAsJsonObject("audioConfig");
        });
        server.route("/api/audio/clearPoints", r -> {
            JsonObject room = managed(r, r.json().get("roomId").getAsString());
            JsonArray scores = new JsonArray();
            for (JsonElement seat : seats(room)) {
                JsonObject user = seat.getAsJsonObject().getAsJsonObject("maiUserVo");
                if (user != null) user.addProperty("integralValue", 0.0);
                JsonObject score = new JsonObject();
                score.add("maiIndex", seat.getAsJsonObject().get("maiIndex"));
                score.addProperty("integralValue", 0.0);
                scores.add(score);
            }
            JsonObject msg = message("scores", 0);
            msg.add("scores", scores);
            post(room, msg, r);
            return true;
        });
        server.route("/api/audio/backgrounds", r -> {
            server.userOf(r);
            return server.data.getAsJsonArray("audioBackgrounds");
        });
        server.route("/api/audio/background", r -> {
            JsonObject room = managed(r, r.json().get("roomId").getAsString());
            for (JsonElement e : server.data.getAsJsonArray("audioBackgrounds")) {
                if (!e.getAsJsonObject().get("id").equals(r.json().get("id"))) continue;
                room.add("audioRoomBackground", e.getAsJsonObject().get("url"));
                JsonObject msg = message("background", 0);
                msg.add("audioRoomBackground", room.get("audioRoomBackground"));
                post(room, msg, r);
                return true;
            }
            throw new StubServer.ApiError(10043, "No such background");
        });
        server.route("/api/audio/switchType", r -> {
            JsonObject room = managed(r, r.json().get("roomId").getAsString());
            int type = r.json().get("roomType").getAsInt();
            if (type != 5 && type != 7) throw new StubServer.ApiError(10044, "A voice room is private or public");
            RoomApi.changeType(server, room.get("roomId").getAsString(), type);
            return true;
        });
        server.route("/api/audio/emojis", r -> {
            server.userOf(r);
            return server.data.getAsJsonArray("audioEmojis");
        });
        server.route("/api/audio/emoji", r -> {
            String me = server.userOf(r).get("userId").getAsString();
            JsonObject room = voiceRoom(r.json().get("roomId").getAsString());
            if (seatOf(room, me) == null) throw new StubServer.ApiError(10045, "Take a seat first");
            for (JsonElement e : server.data.getAsJsonArray("audioEmojis")) {
                if (!e.getAsJsonObject().get("code").equals(r.json().get("code"))) continue;
                JsonObject emoji = e.getAsJsonObject().deepCopy();
                emoji.addProperty("userId", me);
                JsonObject msg = message("emoji", 0);
                msg.add("emoji", emoji);
                post(room, msg, r);
                return true;
            }
            throw new StubServer.ApiError(10046, "No such emoji");
        });
        server.route("/api/audio/shareList", r -> {
            String me = server.userOf(r).get("userId").getAsString();
            JsonArray list = new JsonArray();
            boolean recent = "recentlyUser".equals(r.param("type"));
            if (!"1".equals(r.param("page"))) return list;
            for (JsonElement id : recent ? server.follows(me) : fans(me)) {
                list.add(player(id.getAsString(), server.stateList("gameShares").contains(pair(me, id.getAsString()))));
            }
            return list;
        });
        server.route("/api/audio/shareInvite", r -> {
            String me = server.userOf(r).get("userId").getAsString();
            JsonObject room = voiceRoom(r.json().get("roomId").getAsString());
            String to = r.json().get("userId").getAsString();
            server.stateList("gameShares").add(pair(me, to));
            ImApi.postC2C(server, me, to, invitation(room, 1), false);
            return true;
        });
        server.route("/api/game/gameInvite", r -> {
            String me = server.userOf(r).get("userId").getAsString();
            JsonObject room = voiceRoom(r.json().get("roomId").getAsString());
            ImApi.postC2C(server, me, r.json().get("userId").getAsString(), invitation(room, 2), false);
            return true;
        });
        server.route("/api/game/fullScreenGameClose", r -> {
            JsonObject room = managed(r, r.json().get("roomId").getAsString());
            JsonArray open = server.stateList("openGames");
            for (int i = 0; i < open.size(); i++) {
                JsonObject game = open.get(i).getAsJsonObject();
                if (game.get("roomId").getAsString().equals(room.get("roomId").getAsString())
                        && game.get("gameCode").equals(r.json().get("gameCode"))) {
                    open.remove(i);
                    post(room, message("gameClose", 0), r);
                    return true;
                }
            }
            throw new StubServer.ApiError(10047, "The game is not open");
        });
    }

    /** An anchor opened a game in a voice room (HomeListApi's create): the room's seats give way to it. */
    static void gameOpened(StubServer server, JsonObject game) {
        for (JsonElement e : server.data.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (!room.get("roomId").equals(game.get("roomId")) || !isVoice(room)) continue;
            JsonObject msg = new JsonObject();
            msg.addProperty("msgType", "audio");
            msg.addProperty("type", "gameOpen");
            JsonObject entity = new JsonObject();
            entity.add("gameCode", game.get("gameCode"));
            entity.add("type", game.get("type"));
            msg.add("gameOpenEntity", entity);
            ImApi.postGroup(server, room.get("roomId").getAsString(), "admin", msg);
        }
    }

    private static boolean isVoice(JsonObject room) {
        int type = room.get("roomType").getAsInt();
        return type == 5 || type == 7;
    }

    private JsonObject voiceRoom(String roomId) throws StubServer.ApiError {
        JsonObject room = RoomApi.room(server, roomId);
        if (!isVoice(room)) throw new StubServer.ApiError(10040, "Not a voice room");
        return room;
    }

    /** The voice room, if the caller is its host or one of its admins. */
    private JsonObject managed(StubServer.Request r, String roomId) throws StubServer.ApiError {
        String me = server.userOf(r).get("userId").getAsString();
        JsonObject room = voiceRoom(roomId);
        if (!room.get("userId").getAsString().equals(me) && !admins(room).contains(new JsonPrimitive(me))) {
            throw new StubServer.ApiError(10030, "No permission");
        }
        return room;
    }

    private JsonArray admins(JsonObject room) {
        JsonElement list = server.stateMap("roomManagers").get(room.get("userId").getAsString());
        if (list == null) list = server.data.getAsJsonObject("roomManagers").get(room.get("userId").getAsString());
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** The room's nine seats, the host on the first. */
    private JsonArray seats(JsonObject room) throws StubServer.ApiError {
        JsonObject all = server.stateMap("audioSeats");
        String roomId = room.get("roomId").getAsString();
        if (!all.has(roomId)) {
            JsonArray seats = new JsonArray();
            for (int i = 0; i < SEATS; i++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("maiIndex", i);
                seat.addProperty("maiStatus", room.has("lockedSeats") && room.getAsJsonArray("lockedSeats").contains(new JsonPrimitive(i)) ? 1 : 0);
                seat.addProperty("userId", "-1");
                seats.add(seat);
            }
            seat(seats, 0, room.get("userId").getAsString());
            if (room.has("seats")) {
                for (JsonElement e : room.getAsJsonArray("seats")) {
                    JsonObject seed = e.getAsJsonObject();
                    JsonObject seat = seat(seats, seed.get("maiIndex").getAsInt(), seed.get("userId").getAsString());
                    if (seed.has("integralValue")) seat.getAsJsonObject("maiUserVo").add("integralValue", seed.get("integralValue"));
                }
            }
            all.add(roomId, seats);
        }
        return all.getAsJsonArray(roomId);
    }

    /** The user takes the seat, with the mic open and a new unique id. */
    private JsonObject seat(JsonArray seats, int index, String userId) throws StubServer.ApiError {
        JsonObject user = user(userId);
        JsonObject vo = new JsonObject();
        vo.addProperty("maiIndex", index);
        vo.addProperty("maiUniqueId", UUID.randomUUID().toString());
        for (String field : new String[] {"userId", "userCode", "nickname", "avatar"}) vo.add(field, user.get(field));
        vo.addProperty("mikeStatus", 1);
        vo.addProperty("mikeAdmin", 1);
        vo.addProperty("integralValue", 0.0);
        JsonObject seat = seats.get(index).getAsJsonObject();
        seat.addProperty("maiStatus", 0);
        seat.addProperty("userId", userId);
        seat.add("maiUserVo", vo);
        seat.remove("invitee");
        return seat;
    }

    private JsonObject seatOf(JsonObject room, String userId) throws StubServer.ApiError {
        for (JsonElement e : seats(room)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject seatAt(JsonObject room, JsonObject body) throws StubServer.ApiError {
        int index = body.get("maiIndex").getAsInt();
        if (index < 1 || index >= SEATS) throw new StubServer.ApiError(10048, "No such seat");
        return seats(room).get(index).getAsJsonObject();
    }

    /**
     * The caller's own seat: 1 take a free seat, 2 leave it (with the unique id of the taking), 3
     * open the mic, 4 close it, 6 take the seat that the caller was invited to.
     */
    private Object apply(StubServer.Request r) throws StubServer.ApiError {
        String me = server.userOf(r).get("userId").getAsString();
        JsonObject body = r.json();
        JsonObject room = voiceRoom(body.get("roomId").getAsString());
        JsonObject seat = seatAt(room, body);
        int type = body.get("type").getAsInt();
        int index = seat.get("maiIndex").getAsInt();
        JsonObject user = seat.getAsJsonObject("maiUserVo");
        switch (type) {
            case 1:
            case 6:
                if (seat.get("maiStatus").getAsInt() == 1) throw new StubServer.ApiError(10049, "The seat is locked");
                if (!seat.get("userId").getAsString().equals("-1")) throw new StubServer.ApiError(10050, "The seat is taken");
                if (seatOf(room, me) != null) throw new StubServer.ApiError(10051, "You are on a seat already");
                boolean invited = seat.has("invitee") && seat.get("invitee").getAsString().equals(me);
                if (type == 6 ? !invited : seat.get("maiStatus").getAsInt() == 2) throw new StubServer.ApiError(10052, "The seat is waiting for another user");
                seat(seats(room), index, me);
                RoomApi.onMic(room, seat.get("userId"));
                return result(room, "taken", type, seat, r);
            case 2:
                if (!seat.get("userId").getAsString().equals(me) || !user.get("maiUniqueId").equals(body.get("maiUniqueId"))) {
                    throw new StubServer.ApiError(10053, "You are not on this seat");
                }
                return result(room, "left", type, free(seat), r);
            case 3:
            case 4:
                if (!seat.get("userId").getAsString().equals(me)) throw new StubServer.ApiError(10053, "You are not on this seat");
                if (type == 3 && user.get("mikeAdmin").getAsInt() == 0) throw new StubServer.ApiError(10054, "The host closed your mic");
                user.addProperty("mikeStatus", type == 3 ? 1 : 0);
                return result(room, type == 3 ? "micOpened" : "micClosed", type, seat, r);
            default:
                throw new StubServer.ApiError(10055, "Unknown operation");
        }
    }

    /**
     * The host's or an admin's action on a seat: 1 invite the user, 2 remove its user (with the
     * unique id of the taking), 3 open a mic that an admin closed, 4 close its mic, 5 lock, 6 unlock.
     */
    private Object manage(StubServer.Request r) throws StubServer.ApiError {
        JsonObject body = r.json();
        JsonObject room = managed(r, body.get("roomId").getAsString());
        JsonObject seat = seatAt(room, body);
        int type = body.get("type").getAsInt();
        boolean free = seat.get("userId").getAsString().equals("-1");
        JsonObject user = seat.getAsJsonObject("maiUserVo");
        switch (type) {
            case 1: {
                if (!free || seat.get("maiStatus").getAsInt() != 0) throw new StubServer.ApiError(10050, "The seat is taken");
                String invitee = body.get("userId").getAsString();
                if (seatOf(room, invitee) != null) throw new StubServer.ApiError(10051, "The user is on a seat already");
                seat.addProperty("maiStatus", 2);
                seat.addProperty("invitee", invitee);
                JsonObject msg = message("invite", seat.get("maiIndex").getAsInt());
                msg.addProperty("receiverId", invitee);
                msg.addProperty("adminId", server.userOf(r).get("userId").getAsString());
                post(room, msg, r);
                return operateResult(seat, type);
            }
            case 2:
                if (free || !user.get("maiUniqueId").equals(body.get("maiUniqueId"))) throw new StubServer.ApiError(10056, "The seat has changed");
                return result(room, "left", type, free(seat), r);
            case 3:
            case 4:
                if (free) throw new StubServer.ApiError(10056, "The seat has changed");
                if (type == 3 && user.get("mikeAdmin").getAsInt() != 0) throw new StubServer.ApiError(10057, "Only its user can open this mic");
                user.addProperty("mikeStatus", type == 3 ? 1 : 0);
                user.addProperty("mikeAdmin", type == 3 ? 1 : 0);
                return result(room, type == 3 ? "micOpened" : "micClosed", type, seat, r);
            case 5:
            case 6:
                if (!free) throw new StubServer.ApiError(10050, "The seat is taken");
                seat.addProperty("maiStatus", type == 5 ? 1 : 0);
                seat.remove("invitee");
                return result(room, type == 5 ? "locked" : "unlocked", type, seat, r);
            default:
                throw new StubServer.ApiError(10055, "Unknown operation");
        }
    }

    private static JsonObject free(JsonObject seat) {
        seat.addProperty("maiStatus", 0);
        seat.addProperty("userId", "-1");
        seat.remove("maiUserVo");
        return seat;
    }

    /** The room is told of the seat's change (by the IM's server account, so that the caller hears it too); the caller gets the seat as it is now. */
    private JsonObject result(JsonObject room, String kind, int type, JsonObject seat, StubServer.Request r) throws StubServer.ApiError {
        JsonObject msg = message(kind, seat.get("maiIndex").getAsInt());
        msg.add("maiDetailVo", view(seat));
        msg.addProperty("isAdmin", r.path.endsWith("manage"));
        post(room, msg, r);
        return operateResult(seat, type);
    }

    private static JsonObject operateResult(JsonObject seat, int type) {
        JsonObject result = new JsonObject();
        result.add("index", seat.get("maiIndex"));
        result.addProperty("action", type);
        result.add("maiDetailVo", view(seat));
        return result;
    }

    /** The seat as the app sees it (without whom it waits for). */
    private static JsonObject view(JsonObject seat) {
        JsonObject copy = seat.deepCopy();
        copy.remove("invitee");
        return copy;
    }

    private static JsonObject message(String type, int index) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", "audio");
        msg.addProperty("type", type);
        msg.addProperty("index", index);
        return msg;
    }

    private JsonObject post(JsonObject room, JsonObject msg, StubServer.Request r) throws StubServer.ApiError {
        server.userOf(r);
        ImApi.postGroup(server, room.get("roomId").getAsString(), "admin", msg);
        return msg;
    }

    /** A chat invitation into the voice room (kind 1) or into its game (kind 2), as the chat shows it. */
    private static JsonObject invitation(JsonObject room, int kind) {
        JsonObject data = new JsonObject();
        for (String field : new String[] {"roomId", "userId", "userCode", "nickname", "avatar", "roomType", "roomSessionId"}) data.add(field, room.get(field));
        JsonObject msg = new JsonObject();
        msg.addProperty("type", kind == 1 ? "inviteJoinAudioRoom" : "invitePlayGame");
        msg.add("data", data);
        return msg;
    }

    private JsonArray fans(String me) {
        JsonArray fans = new JsonArray();
        JsonObject follows = server.stateMap("follows");
        for (String id : follows.keySet()) {
            if (follows.getAsJsonArray(id).contains(new JsonPrimitive(me))) fans.add(id);
        }
        return fans;
    }

    private static JsonPrimitive pair(String from, String to) {
        return new JsonPrimitive(from + ">" + to);
    }

    private JsonObject player(String userId, boolean invited) throws StubServer.ApiError {
        JsonObject user = user(userId);
        JsonObject player = new JsonObject();
        for (String field : new String[] {"userId", "nickname", "avatar"}) player.add(field, user.get(field));
        player.addProperty("isInvited", invited);
        return player;
    }

    private JsonObject user(String userId) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError(1102, "User not found");
    }
}
