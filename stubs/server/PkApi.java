/*
 * Stand-in backend (see StubServer): PK between two live hosts' video rooms. A host invites
 * another live host (kept under data.state.pkInvites, invitee to inviter), or asks for a random
 * match: two hosts who ask within data.json "pk" "matchSeconds" of each other are matched (each
 * invited by the other, pkType 1), else the ask times out (matchTimeout). The invitee accepts,
 * and the PK (data.state.pks, one per host) runs data.json "pk" "seconds", then its punishment
 * stage "punishSeconds". Gifts to either host during the contest (GiftApi.send calls gift) add to
 * that side's score and its senders' seats. Each change goes to both rooms' groups as
 * {msgType: "pk", type, ...}, told from that room's side (A is the room's own host):
 * invite (for its toUserId), match (the peer), matchTimeout, refuse, start, progress, punish (roomAResult 1 won, 0 lost, 2 draw)
 * and end.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class PkApi {
    static final int NO_PK = 10050;
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pk-clock");
        thread.setDaemon(true);
        return thread;
    });

    private final StubServer server;

    PkApi(StubServer server) {
        this.server = server;
        server.route("/api/pk/liverList", r -> {
            String me = server.userOf(r).get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                int type = room.get("roomType").getAsInt();
                String anchor = room.get("userId").getAsString();
                if (room.get("living").getAsBoolean() && type != 4 && type != 5 && type != 7 && !anchor.equals(me)
                        && !server.stateMap("pks").has(anchor)) list.add(liver(room));
            }
            return list;
        });
        server.route("/api/pk/invite", r -> {
            JsonObject me = server.userOf(r);
            JsonObject other = living(r.json().get("userId").getAsString());
            JsonObject mine = living(me.get("userId").getAsString());
            server.stateMap("pkInvites").add(other.get("userId").getAsString(), mine.get("userId"));
            JsonObject msg = message("invite", liver(mine));
            msg.add("toUserId", other.get("userId"));
            ImApi.postGroup(server, other.get("roomId").getAsString(), GiftApi.SYSTEM, msg);
            return true;
        });
        server.route("/api/pk/randomMatch", r -> {
            JsonObject mine = living(server.userOf(r).get("userId").getAsString());
            JsonArray waiting = server.stateList("pkMatching");
            for (JsonElement e : waiting) {
                if (e.equals(mine.get("userId"))) return true;
                JsonObject other = RoomApi.hostedRoom(server, e.getAsString());
                if (!other.get("living").getAsBoolean() || server.stateMap("pks").has(e.getAsString())) continue;
                waiting.remove(e);
                for (JsonObject[] side : new JsonObject[][] {{mine, other}, {other, mine}}) {
                    server.stateMap("pkInvites").add(side[0].get("userId").getAsString(), side[1].get("userId"));
                    ImApi.postGroup(server, side[0].get("roomId").getAsString(), GiftApi.SYSTEM, message("match", liver(side[1])));
                }
                server.stateMap("pkRandom").addProperty(mine.get("userId").getAsString(), true);
                server.stateMap("pkRandom").addProperty(other.get("userId").getAsString(), true);
                return true;
            }
            waiting.add(mine.get("userId"));
            CLOCK.schedule(() -> {
                synchronized (server) {
                    if (server.stateList("pkMatching") != waiting || !waiting.remove(mine.get("userId"))) return;
                    ImApi.postGroup(server, mine.get("roomId").getAsString(), GiftApi.SYSTEM, message("matchTimeout", null));
                }
            }, server.data.getAsJsonObject("pk").get("matchSeconds").getAsLong(), TimeUnit.SECONDS);
            return true;
        });
        server.route("/api/pk/accept", r -> answer(server.userOf(r), r.json().get("userId").getAsString(), r.json().get("accept").getAsInt() == 1));
        server.route("/api/pk/endTime", r -> {
            server.userOf(r);
            JsonElement pk = server.stateMap("pks").get(r.json().get("anchorUserId").getAsString());
            if (pk == null) throw new StubServer.ApiError(NO_PK, "The PK is over");
            long now = System.currentTimeMillis();
            JsonObject left = new JsonObject();
            left.addProperty("endPkLeave", (pk.getAsJsonObject().get("endAt").getAsLong() - now) / 1000);
            left.addProperty("punishLeave", (pk.getAsJsonObject().get("punishEndAt").getAsLong() - now) / 1000);
            return left;
        });
    }

    /** The invitee's answer: a refusal goes to the inviter's room, an acceptance starts the PK. */
    private Object answer(JsonObject me, String inviterId, boolean accept) throws StubServer.ApiError {
        String userId = me.get("userId").getAsString();
        JsonElement invited = server.stateMap("pkInvites").get(userId);
        if (invited == null || !invited.getAsString().equals(inviterId)) throw new StubServer.ApiError(NO_PK, "The invitation is over");
        server.stateMap("pkInvites").remove(userId);
        JsonElement back = server.stateMap("pkInvites").get(inviterId);
        if (back != null && back.getAsString().equals(userId)) server.stateMap("pkInvites").remove(inviterId);
        boolean random = server.stateMap("pkRandom").remove(userId) != null;
        server.stateMap("pkRandom").remove(inviterId);
        JsonObject a = living(inviterId);
        JsonObject b = living(userId);
        if (!accept) {
            ImApi.postGroup(server, a.get("roomId").getAsString(), GiftApi.SYSTEM, message("refuse", liver(b)));
            return true;
        }
        JsonObject settings = server.data.getAsJsonObject("pk");
        long now = System.currentTimeMillis();
        JsonObject pk = new JsonObject();
        pk.add("a", a.get("userId"));
        pk.add("b", b.get("userId"));
        pk.addProperty("endAt", now + settings.get("seconds").getAsLong() * 1000);
        pk.addProperty("punishEndAt", now + (settings.get("seconds").getAsLong() + settings.get("punishSeconds").getAsLong()) * 1000);
        pk.add("scores", new JsonObject());
        pk.add("seats", new JsonObject());
        server.stateMap("pks").add(a.get("userId").getAsString(), pk);
        server.stateMap("pks").add(b.get("userId").getAsString(), pk);
        for (JsonObject[] side : new JsonObject[][] {{a, b}, {b, a}}) {
            JsonObject start = message("start", null);
            start.add("roomId", side[0].get("roomId"));
            start.add("userCode", side[0].get("userCode"));
            start.add("otherRoomId", side[1].get("roomId"));
            start.add("otherUserCode", side[1].get("userCode"));
            start.add("otherUserId", side[1].get("userId"));
            start.add("otherNickname", side[1].get("nickname"));
            start.add("otherAvatar", side[1].get("avatar"));
            start.addProperty("pkType", random ? 1 : 0);
            ImApi.postGroup(server, side[0].get("roomId").getAsString(), GiftApi.SYSTEM, start);
        }
        CLOCK.schedule(() -> stage(pk, "punish"), pk.get("endAt").getAsLong() - now, TimeUnit.MILLISECONDS);
        CLOCK.schedule(() -> stage(pk, "end"), pk.get("punishEndAt").getAsLong() - now, TimeUnit.MILLISECONDS);
        return true;
    }

    /** The contest's end (each room's result) or the punishment's (the PK is gone). */
    private void stage(JsonObject pk, String type) {
        synchronized (server) {
            JsonObject pks = server.stateMap("pks");
            if (pks.get(pk.get("a").getAsString()) != pk) return;
            for (String[] side : new String[][] {{"a", "b"}, {"b", "a"}}) {
                JsonObject msg = message(type, null);
                long mine = score(pk, pk.get(side[0]).getAsString());
                long other = score(pk, pk.get(side[1]).getAsString());
                msg.addProperty("roomAResult", mine > other ? 1 : mine < other ? 0 : 2);
                for (JsonElement e : server.data.getAsJsonArray("rooms")) {
                    if (e.getAsJsonObject().get("userId").equals(pk.get(side[0]))) ImApi.postGroup(server, e.getAsJsonObject().get("roomId").getAsString(), GiftApi.SYSTEM, msg);
                }
            }
            if (type.equals("end")) {
                pks.remove(pk.get("a").getAsString());
                pks.remove(pk.get("b").getAsString());
            }
        }
    }

    /** A gift during a PK's contest counts for its receiving host's side. */
    static void gift(StubServer server, JsonObject sender, String receiverId, long value) throws StubServer.ApiError {
        JsonElement found = server.stateMap("pks").get(receiverId);
        if (found == null || System.currentTimeMillis() >= found.getAsJsonObject().get("endAt").getAsLong()) return;
        JsonObject pk = found.getAsJsonObject();
        JsonObject scores = pk.getAsJsonObject("scores");
        scores.addProperty(receiverId, score(pk, receiverId) + value);
        JsonObject seats = pk.getAsJsonObject("seats");
        if (!seats.has(receiverId)) seats.add(receiverId, new JsonObject());
        JsonObject side = seats.getAsJsonObject(receiverId);
        String senderId = sender.get("userId").getAsString();
        JsonObject seat = side.has(senderId) ? side.getAsJsonObject(senderId) : new JsonObject();
        seat.addProperty("userId", senderId);
        seat.add("avatar", sender.get("avatar"));
        seat.addProperty("score", (seat.has("score") ? seat.get("score").getAsLong() : 0) + value);
        side.add(senderId, seat);
        String a = pk.get("a").getAsString();
        String b = pk.get("b").getAsString();
        for (String[] room : new String[][] {{a, b}, {b, a}}) {
            JsonObject msg = message("progress", null);
            msg.addProperty("roomAProgressValue", String.valueOf(score(pk, room[0])));
            msg.addProperty("roomBProgressValue", String.valueOf(score(pk, room[1])));
            msg.add("roomASeatList", seatList(seats, room[0]));
            msg.add("roomBSeatList", seatList(seats, room[1]));
            ImApi.postGroup(server, RoomApi.hostedRoom(server, room[0]).get("roomId").getAsString(), GiftApi.SYSTEM, msg);
        }
    }

    private static long score(JsonObject pk, String userId) {
        JsonElement score = pk.getAsJsonObject("scores").get(userId);
        return score == null ? 0 : score.getAsLong();
    }

    /** A side's senders, the biggest first. */
    private static JsonArray seatList(JsonObject seats, String userId) {
        JsonArray list = new JsonArray();
        if (!seats.has(userId)) return list;
        seats.getAsJsonObject(userId).entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .sorted((x, y) -> Long.compare(y.get("score").getAsLong(), x.get("score").getAsLong())).forEach(list::add);
        return list;
    }

    private static JsonObject message(String type, JsonObject body) {
        JsonObject msg = body == null ? new JsonObject() : body;
        msg.addProperty("msgType", "pk");
        msg.addProperty("type", type);
        return msg;
    }

    /** A host as the PK list shows it. */
    private static JsonObject liver(JsonObject room) {
        JsonObject liver = new JsonObject();
        for (String field : new String[] {"userId", "userCode", "nickname", "avatar", "roomId"}) liver.add(field, room.get(field));
        return liver;
    }

    /** The live room that a host hosts. */
    private JsonObject living(String userId) throws StubServer.ApiError {
        JsonObject room = RoomApi.hostedRoom(server, userId);
        if (!room.get("living").getAsBoolean()) throw new StubServer.ApiError(NO_PK, "The host isn't live");
        return room;
    }
}
