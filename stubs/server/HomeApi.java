/* Stand-in backend (see StubServer): what the home and the main screen's start ask for. */
package server;

final class HomeApi {
    HomeApi(StubServer server) {
        // A new user's rooms: those of the data that are live.
        server.route("/api/home/allocationList", r -> {
            server.userOf(r);
            return server.data.getAsJsonArray("rooms");
        });
    }
}
