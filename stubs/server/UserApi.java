/* Stand-in backend (see StubServer): the user's orders. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserApi {
    UserApi(StubServer server) {
        // A Google Play receipt binds to an order of the user (by its trade number) once, and the
        // order's product credits its coins; an offer's product takes the offer.
        server.route("/apis-pay/order/local/bind", r -> {
            JsonObject user = server.userOf(r);
            JsonObject receipt = r.json();
            for (JsonElement e : server.data.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!order.get("tradeNo").getAsString().equals(receipt.get("tradeNo").getAsString())
                        || !order.get("userId").equals(user.get("userId"))) continue;
                if (server.stateMap("boundOrders").has(order.get("tradeNo").getAsString())) {
                    throw new StubServer.ApiError(2002, "The order is already bound");
                }
                server.stateMap("boundOrders").add(order.get("tradeNo").getAsString(), receipt);
                JsonObject product = PayApi.product(server, order.get("productId").getAsString());
                PayApi.credit(user, product.get("coins").getAsLong());
                user.addProperty("toppedUp", true);
                if (product.get("offer").getAsString().equals("discountBag")) user.addProperty("isDiscountPackage", false);
                return true;
            }
            throw new StubServer.ApiError(2001, "No such order");
        });
    }
}
