/*
 * Stand-in backend (see StubServer): the coins. The wallet (the user's coins and the top-up
 * products of data.json), the orders that a Google Play purchase is made for (added to the data's
 * orders; UserApi binds their receipts and credits the coins), the first top-up offer (for a user
 * who has never topped up) and the discount package (for a user marked isDiscountPackage), a paid
 * room's ticket (taken once; data.state.roomPayments by room) and the appreciation's rewards.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PayApi {
    static final int SHORT_OF_COINS = 30003;
    static final int FIRST_TOP_UP = 50031;

    private final StubServer server;

    PayApi(StubServer server) {
        this.server = server;
        server.route("/apis-pay/wallet", r -> {
            JsonObject wallet = new JsonObject();
            wallet.add("amount", server.userOf(r).get("coin"));
            wallet.add("products", server.data.get("products"));
            return wallet;
        });
        server.route("/apis-pay/beans", r -> {
            JsonObject beans = new JsonObject();
            beans.add("bean", server.userOf(r).get("coin"));
            return beans;
        });
        server.route("/apis-pay/firstTopUp", r -> offer(server.userOf(r), "firstTopUp"));
        server.route("/apis-pay/discountBag", r -> offer(server.userOf(r), "discountBag"));
        server.route("/apis-pay/order/google/create", this::createOrder);
        server.route("/apis-pay/room/pay", this::payRoom);
        server.route("/apis-pay/appreciation", r -> {
            appreciating(server.userOf(r));
            return server.data.get("appreciation");
        });
        server.route("/apis-pay/appreciation/receive", r -> {
            JsonObject user = server.userOf(r);
            appreciating(user);
            credit(user, server.data.getAsJsonObject("appreciation").get("coins").getAsLong());
            user.addProperty("appreciate", false);
            return true;
        });
    }

    /** An offer ("firstTopUp", "discountBag") that the user may have, or the refusal. */
    private JsonObject offer(JsonObject user, String kind) throws StubServer.ApiError {
        boolean open = kind.equals("firstTopUp") ? !flag(user, "toppedUp") : flag(user, "isDiscountPackage");
        if (!open) throw new StubServer.ApiError(50032, "This offer is not for you");
        return server.data.getAsJsonObject(kind);
    }

    private static boolean flag(JsonObject user, String name) {
        return user.has(name) && user.get(name).getAsBoolean();
    }

    private void appreciating(JsonObject user) throws StubServer.ApiError {
        if (!flag(user, "appreciate")) throw new StubServer.ApiError(50033, "No appreciation to receive");
    }

    static void credit(JsonObject user, long coins) {
        user.addProperty("coin", user.get("coin").getAsLong() + coins);
    }

    /** The product of that id: a top-up's, or one of an offer (its kind in the answer's "offer"). */
    static JsonObject product(StubServer server, String productId) throws StubServer.ApiError {
        for (String kind : new String[] {"products", "firstTopUp", "discountBag"}) {
            JsonElement list = kind.equals("products") ? server.data.get(kind) : server.data.getAsJsonObject(kind).get("products");
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.getAsJsonObject().get("productId").getAsString().equals(productId)) continue;
                JsonObject product = e.getAsJsonObject().deepCopy();
                product.addProperty("offer", kind);
                return product;
            }
        }
        throw new StubServer.ApiError(50034, "No such product");
    }

    private Object createOrder(StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = server.userOf(r);
        JsonObject product = product(server, r.param("productId"));
        if (!product.get("offer").getAsString().equals("products")) offer(user, product.get("offer").getAsString());
        JsonArray orders = server.data.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        order.addProperty("tradeNo", "T" + (2000 + orders.size()));
        order.add("userId", user.get("userId"));
        order.add("productId", product.get("productId"));
        order.addProperty("payChannel", r.param("payChannel"));
        orders.add(order);
        JsonObject reply = new JsonObject();
        reply.add("tradeNo", order.get("tradeNo"));
        reply.add("outProductId", product.get("outProductId"));
        reply.add("usdPrice", product.get("usdPrice"));
        return reply;
    }

    /** A paid room's ticket, taken from the coins once. */
    private Object payRoom(StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = server.userOf(r);
        JsonObject room = RoomApi.room(server, r.param("roomId"));
        JsonObject payments = server.stateMap("roomPayments");
        String roomId = room.get("roomId").getAsString();
        if (!payments.has(roomId)) payments.add(roomId, new JsonArray());
        if (room.get("roomType").getAsInt() != 4 || payments.getAsJsonArray(roomId).contains(user.get("userId"))) return true;
        String ticket = room.get("roomTicket").getAsString();
        charge(user, ticket.isEmpty() ? 0 : Long.parseLong(ticket));
        payments.getAsJsonArray(roomId).add(user.get("userId"));
        return true;
    }

    /**
     * Takes the coins from the user (for a ticket, a gift); short of them, 50031 for a user who has
     * never topped up (the first top-up is on offer), else 30003.
     */
    static void charge(JsonObject user, long price) throws StubServer.ApiError {
        if (user.get("coin").getAsLong() < price) {
            if (flag(user, "toppedUp")) throw new StubServer.ApiError(SHORT_OF_COINS, "Not enough coins");
            throw new StubServer.ApiError(FIRST_TOP_UP, "Not enough coins: your first top-up is on offer");
        }
        credit(user, -price);
    }
}
