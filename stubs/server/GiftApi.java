/*
 * Stand-in backend (see StubServer): a room's gifts and red packets. The gift panel's gifts by tab
 * (data.json "gifts", each with its "tab": 0 hot, 1 popular, 2 VIP, 3 special) and each user's bag
 * (data.state.giftBags, seeded from the data's "giftBags"). A send takes price x count x recipients
 * from the coins (PayApi.charge: short of them 30003, or 50031 for a user who never topped up), or
 * the count from the bag. Each gift is kept (data.state.giftRecords: room, sender,
 * receiver, value), adds its value to the receiver's "pearl", and goes to the room's group as a
 * "gift" message. A red packet follows the app's rules (at least 2000 coins in hundreds, at least 5
 * shares, no share under a coin), takes its coins, is split into equal shares (the remainder to the
 * first) and goes to the room's group ("redPacket"; from 20000 coins also a "redPacketBanner" to
 * every live room); each user opens it once, after its delay, while shares are left.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.UUID;

final class GiftApi {
    static final int BAD_RED_PACKET = 10040;
    static final int NO_SHARE = 10041;
    /** The IM account that the server posts the room's traffic from, so that senders get it too. */
    static final String SYSTEM = "admin";
    /** How long a red packet can be opened once its delay is over, in seconds. */
    static final int OPEN_SECONDS = 300;

    private final StubServer server;
    GiftApi(StubServer server) {
        this.server = server;
        server.route("/api/gift/list", r -> {
            JsonObject me = server.userOf(r);
            int type = Integer.parseInt(r.param("type"));
            JsonArray list = new JsonArray();
            if (type == 4) {
                for (JsonElement e : bag(me)) {
                    JsonObject item = gift(e.getAsJsonObject().get("giftId").getAsInt()).deepCopy();
                    item.add("packageId", e.getAsJsonObject().get("packageId"));
                    item.add("count", e.getAsJsonObject().get("count"));
                    list.add(item);
                }
            } else {
                for (JsonElement e : server.data.getAsJsonArray("gifts")) if (e.getAsJsonObject().get("tab").getAsInt() == type) list.add(e);
            }
            return list;
        });
        server.route("/api/gift/send", r -> {
            JsonObject body = r.json();
            JsonArray receivers = new JsonArray();
            receivers.add(body.get("receiverId").getAsString());
            return send(r, body, receivers);
        });
        server.route("/api/gift/sendMultiple", r -> {
            JsonObject body = r.json();
            JsonArray receivers = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("receivers")) receivers.add(e.getAsJsonObject().get("maiUserId").getAsString());
            return send(r, body, receivers);
        });
        server.route("/api/redPacket/send", this::sendRedPacket);
        server.route("/api/redPacket/open", this::openRedPacket);
    }

    /** One of the gift to each receiver, from the coins or (sourceId, a bag item) from the bag. */
    private Object send(StubServer.Request r, JsonObject body, JsonArray receivers) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        JsonObject room = room(body.get("roomId").getAsString());
        JsonObject gift = gift(body.get("giftId").getAsInt());
        int sourceId = body.has("sourceId") ? body.get("sourceId").getAsInt() : 0;
        if (sourceId != 0) {
            JsonObject item = null;
            for (JsonElement e : bag(me)) if (e.getAsJsonObject().get("packageId").getAsInt() == sourceId) item = e.getAsJsonObject();
            if (item == null || item.get("count").getAsInt() < receivers.size()) throw new StubServer.ApiError(10042, "Not enough in the bag");
            item.addProperty("count", item.get("count").getAsInt() - receivers.size());
        } else {
            PayApi.charge(me, gift.get("price").getAsLong() * receivers.size());
        }
        for (JsonElement e : receivers) {
            JsonObject receiver = profile(e.getAsString());
            long value = gift.get("price").getAsLong();
            receiver.addProperty("pearl", (receiver.has("pearl") ? receiver.get("pearl").getAsLong() : 0) + value);
            JsonObject record = new JsonObject();
            record.add("roomId", room.get("roomId"));
            record.add("senderId", me.get("userId"));
            record.add("receiverId", receiver.get("userId"));
            record.add("giftId", gift.get("id"));
            record.addProperty("value", value);
            server.stateList("giftRecords").add(record);
            PkApi.gift(server, me, receiver.get("userId").getAsString(), value);
            JsonObject msg = sender("gift", me);
            msg.add("receiverUserId", receiver.get("userId"));
            msg.add("receiverName", receiver.get("nickname"));
            msg.add("giftId", gift.get("id"));
            msg.add("giftIcon", gift.get("icon"));
            msg.add("mp4Url", gift.get("mp4Url"));
            msg.addProperty("giftNum", 1);
            msg.addProperty("isCombo", body.has("isCombo") ? body.get("isCombo").getAsInt() : 0);
            msg.addProperty("multiple", 0);
            ImApi.postGroup(server, room.get("roomId").getAsString(), SYSTEM, msg);
        }
        return balance(me);
    }

    private Object sendRedPacket(StubServer.Request r) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        JsonObject body = r.json();
        String roomId = room(body.get("roomId").getAsString()).get("roomId").getAsString();
        long amount = body.get("amount").getAsLong();
        int count = body.get("count").getAsInt();
        if (amount < 2000 || amount % 100 != 0 || count < 5 || amount < count) {
            throw new StubServer.ApiError(BAD_RED_PACKET, "At least 2000 coins in hundreds, and at least 5 shares");
        }
        PayApi.charge(me, amount);
        JsonObject packet = sender("redPacket", me);
        packet.addProperty("id", UUID.randomUUID().toString());
        packet.addProperty("roomId", roomId);
        packet.add("userId", me.get("userId"));
        packet.addProperty("senderName", me.get("nickname").getAsString());
        packet.addProperty("senderAvatar", me.get("avatar").getAsString());
        packet.addProperty("beans", String.valueOf(amount));
        packet.addProperty("count", count);
        long delay = body.get("delayTime").getAsLong();
        packet.addProperty("coldTime", delay);
        packet.addProperty("receiveTime", delay + OPEN_SECONDS);
        JsonObject kept = packet.deepCopy();
        JsonArray shares = new JsonArray();
        for (int i = 0; i < count; i++) shares.add(amount / count + (i == 0 ? amount % count : 0));
        kept.add("shares", shares);
        kept.add("opened", new JsonObject());
        kept.addProperty("openAt", System.currentTimeMillis() + delay * 1000);
        server.stateMap("redPackets").add(kept.get("id").getAsString(), kept);
        ImApi.postGroup(server, roomId, SYSTEM, packet);
        if (amount >= 20000) {
            JsonObject banner = packet.deepCopy();
            banner.addProperty("msgType", "redPacketBanner");
            for (JsonElement e : server.data.getAsJsonArray("rooms")) {
                if (e.getAsJsonObject().get("living").getAsBoolean()) ImApi.postGroup(server, e.getAsJsonObject().get("roomId").getAsString(), SYSTEM, banner);
            }
        }
        return balance(me);
    }

    private Object openRedPacket(StubServer.Request r) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        JsonElement found = server.stateMap("redPackets").get(r.json().get("redPacketId").getAsString());
        if (found == null) throw new StubServer.ApiError(NO_SHARE, "This red packet is gone");
        JsonObject packet = found.getAsJsonObject();
        JsonObject opened = packet.getAsJsonObject("opened");
        String userId = me.get("userId").getAsString();
        if (System.currentTimeMillis() < packet.get("openAt").getAsLong()) throw new StubServer.ApiError(NO_SHARE, "This red packet can't be opened yet");
        if (opened.has(userId)) throw new StubServer.ApiError(NO_SHARE, "You have opened this red packet");
        JsonArray shares = packet.getAsJsonArray("shares");
        if (shares.isEmpty()) throw new StubServer.ApiError(NO_SHARE, "All shares are taken");
        long share = shares.remove(0).getAsLong();
        opened.addProperty(userId, share);
        me.addProperty("coin", me.get("coin").getAsLong() + share);
        JsonObject reply = balance(me);
        reply.addProperty("beans", share);
        return reply;
    }

    /** A room message with its sender as the rows and tracks show it. */
    private static JsonObject sender(String type, JsonObject me) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", type);
        msg.add("senderId", me.get("userId"));
        msg.add("senderName", me.get("nickname"));
        msg.add("senderAvatar", me.get("avatar"));
        msg.add("senderLevel", me.get("level"));
        return msg;
    }

    private static JsonObject balance(JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.add("coin", user.get("coin"));
        return reply;
    }

    private JsonObject gift(int id) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("gifts")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new StubServer.ApiError(10043, "No such gift");
    }

    private JsonObject room(String roomId) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("rooms")) if (e.getAsJsonObject().get("roomId").getAsString().equals(roomId)) return e.getAsJsonObject();
        throw new StubServer.ApiError(10027, "Room not found");
    }

    /** The user's bag: {packageId, giftId, count} each. */
    private JsonArray bag(JsonObject user) {
        String userId = user.get("userId").getAsString();
        JsonObject bags = server.stateMap("giftBags");
        if (!bags.has(userId)) {
            JsonObject seed = server.data.getAsJsonObject("giftBags");
            bags.add(userId, seed != null && seed.has(userId) ? seed.get(userId).deepCopy() : new JsonArray());
        }
        return bags.getAsJsonArray(userId);
    }

    /** A user of the data, or an anchor of its rooms. */
    private JsonObject profile(String userId) throws StubServer.ApiError {
        for (String list : new String[] {"users", "rooms"}) {
            for (JsonElement e : server.data.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1102, "User not found");
    }
}
