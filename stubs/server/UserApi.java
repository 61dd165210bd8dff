/* Stand-in backend (see StubServer): the user's orders. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserApi {
    UserApi(StubServer server) {
        // A Google Play receipt binds to an order of the user that is still open, once.
        server.route("/apis-pay/order/local/bind", r -> {
            String userId = server.userOf(r).get("userId").getAsString();
            JsonObject receipt = r.json();
            for (JsonElement e : server.data.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!order.get("outTradeNo").getAsString().equals(receipt.get("outTradeNo").getAsString())
                        || !order.get("userId").getAsString().equals(userId)) continue;
                if (server.stateMap("boundOrders").has(order.get("outTradeNo").getAsString())) {
                    throw new StubServer.ApiError(2002, "The order is already bound");
                }
                server.stateMap("boundOrders").add(order.get("outTradeNo").getAsString(), receipt);
                return true;
            }
            throw new StubServer.ApiError(2001, "No such order");
        });
    }
}
