/* Stand-in backend (see StubServer): what the home and the main screen's start ask for. */
package server;

import com.google.gson.JsonObject;

final class HomeApi {
    HomeApi(StubServer server) {
        // A new user's rooms: those of the data that are live.
        server.route("/api/home/allocationList", r -> {
            server.userOf(r);
            com.google.gson.JsonArray live = new com.google.gson.JsonArray();
            server.data.getAsJsonArray("rooms").forEach(room -> {
                if (room.getAsJsonObject().get("living").getAsBoolean()) live.add(room);
            });
            return live;
        });
        // The users that the data marks for the appreciation dialog.
        server.route("/api/home/appreciateStatus", r -> {
            JsonObject user = server.userOf(r);
            JsonObject status = new JsonObject();
            status.addProperty("isPopUp", user.has("appreciate") && user.get("appreciate").getAsBoolean());
            return status;
        });
        server.route("/api/room/agoraConfig", r -> {
            server.userOf(r);
            if (!server.data.has("agoraConfig")) throw new StubServer.ApiError(500, "No video config");
            return server.data.get("agoraConfig");
        });
        // The user's device fingerprint, or the SDK's encrypted features when it had none.
        server.route("/api/user/bsCode", r -> {
            JsonObject code = new JsonObject();
            code.add("userId", server.userOf(r).get("userId"));
            code.addProperty("bsCode", r.param("bsCode"));
            code.addProperty("isRegister", Boolean.parseBoolean(r.param("isRegister")));
            server.stateList("bsCodes").add(code);
            return true;
        });
    }
}
