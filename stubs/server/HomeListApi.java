/*
 * Stand-in backend (see StubServer): the home and explore tabs' lists, following users, the user
 * search and the game service (fast match and anchor games).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

final class HomeListApi {
    private static final int PAGE_SIZE = 10;
    private static final int RANDOM_BATCH = 10;

    private final StubServer server;

    HomeListApi(StubServer server) {
        this.server = server;
        server.route("/api/home/tabList", r -> listed("homeTabs"));
        server.route("/api/explore/tabList", r -> listed("exploreTabs"));
        server.route("/api/home/languageTags", r -> listed("languageTags"));
        // The banners' pictures and pages, on this server's address.
        server.route("/api/home/banner", r -> {
            JsonArray banners = ResourceApi.withHost(r, listed("banners")).getAsJsonArray();
            for (JsonElement banner : banners) {
                banner.getAsJsonObject().addProperty("jumpUrl", "http://" + r.headers.get("host") + banner.getAsJsonObject().get("jumpUrl").getAsString());
            }
            JsonObject info = new JsonObject();
            info.add("bannerList", banners);
            return info;
        });
        server.route("/api/home/liveList", this::liveList);
        server.route("/api/home/rookieList", r -> rooms(room -> inList(room, "newStar")));
        server.route("/api/explore/socialList", r -> rooms(room -> inList(room, "social")));
        server.route("/api/explore/gameRoomList", r -> rooms(room -> inList(room, "game")));
        server.route("/api/explore/followRoomList", r -> {
            JsonArray follows = server.follows(server.userOf(r).get("userId").getAsString());
            return rooms(room -> follows.contains(room.get("userId")));
        });
        server.route("/api/explore/pkRoomList", this::pkRooms);
        server.route("/api/home/randomList", this::randomList);
        server.route("/api/user/search", this::search);
        server.route("/api/follow/add", this::addFollow);
        server.route("/api/follow/remove", r -> {
            server.follows(server.userOf(r).get("userId").getAsString()).remove(r.json().get("uid"));
            return true;
        });
        server.route("/api/game/recommend", r -> {
            JsonObject recommend = new JsonObject();
            recommend.addProperty("showGameRecommend", 1);
            recommend.add("matchGameList", games());
            return recommend;
        });
        server.route("/api/game/anchorList", r -> games());
        server.route("/api/game/config", r -> {
            RoomApi.room(server, r.param("roomId"));
            if (games().isEmpty()) throw new StubServer.ApiError(10000, "No games");
            JsonObject config = new JsonObject();
            config.addProperty("gameGuide", "0");
            return config;
        });
        server.route("/api/game/matchGameInfo", r -> matchGameInfo(r.param("gameCode")));
        server.route("/api/game/startMatch", r -> {
            JsonObject body = r.json();
            matchGameInfo(body.get("gameCode").getAsString());
            body.add("userId", server.userOf(r).get("userId"));
            server.stateMap("matchRequests").add(body.get("requestId").getAsString(), body);
            match();
            return true;
        });
        server.route("/api/game/cancelMatch", r -> {
            server.userOf(r);
            server.stateMap("matchRequests").remove(r.json().get("requestId").getAsString());
            return true;
        });
        server.route("/api/game/create", r -> {
            JsonObject body = r.json();
            matchGameInfo(body.get("gameCode").getAsString());
            body.add("userId", server.userOf(r).get("userId"));
            server.stateList("openGames").add(body);
            AudioRoomApi.gameOpened(server, body);
            match();
            JsonObject created = new JsonObject();
            created.addProperty("serverAddress", server.url() + "game/" + body.get("gameCode").getAsString());
            return created;
        });
        for (String page : new String[] {"activityList", "courtesyInvitation", "myLevel", "giveGoldenBeans", "companyPkgPay"}) {
            server.route("/h5/" + page, r -> new StubServer.Response(200, "text/html; charset=UTF-8",
                    ("<html><body><h1>" + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        }
    }

    /**
     * A waiting fast match and an anchor's open game of the same code meet: the user gets the
     * notice "23" with the anchor's room and the match's request id, and the match stops waiting.
     */
    private void match() {
        JsonObject waiting = server.stateMap("matchRequests");
        for (JsonElement g : server.stateList("openGames")) {
            JsonObject game = g.getAsJsonObject();
            JsonArray rooms = rooms(room -> room.get("userId").equals(game.get("userId")));
            for (String requestId : new ArrayList<>(waiting.keySet())) {
                JsonObject request = waiting.getAsJsonObject(requestId);
                if (rooms.isEmpty() || !request.get("gameCode").equals(game.get("gameCode"))) continue;
                waiting.remove(requestId);
                JsonObject room = rooms.get(0).deepCopy().getAsJsonObject();
                room.addProperty("requestId", requestId);
                JsonObject notice = new JsonObject();
                notice.addProperty("type", "23");
                notice.add("data", room);
                ImApi.postC2C(server, "admin", request.get("userId").getAsString(), notice, true);
            }
        }
    }

    /** A list of the data file; an error when the data has none, as a failing endpoint. */
    private JsonArray listed(String name) throws StubServer.ApiError {
        if (!server.data.has(name)) throw new StubServer.ApiError(500, "No " + name);
        return server.data.getAsJsonArray(name);
    }

    private static boolean inList(JsonObject room, String list) {
        return room.has("lists") && room.getAsJsonArray("lists").contains(new com.google.gson.JsonPrimitive(list));
    }

    private JsonArray rooms(Predicate<JsonObject> filter) {
        JsonArray rooms = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("rooms")) {
            if (filter.test(e.getAsJsonObject())) rooms.add(e);
        }
        return rooms;
    }

    /** A page of a list's rooms (popular or spotlight), in a language unless that is empty. */
    private Object liveList(StubServer.Request r) throws StubServer.ApiError {
        server.userOf(r);
        String type = r.param("type");
        String language = r.param("language") == null ? "" : r.param("language");
        int page = Integer.parseInt(r.param("page"));
        JsonArray all = rooms(room -> inList(room, type)
                && (language.isEmpty() || language.equals(room.get("language").getAsString())));
        JsonArray pageRooms = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) pageRooms.add(all.get(i));
        return pageRooms;
    }

    /** Each PK of the data with both rooms' anchors and their progress. */
    private Object pkRooms(StubServer.Request r) {
        JsonArray pks = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("pkRooms")) {
            JsonObject pk = e.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.add("pkInviter", pkAnchor(pk.get("inviter").getAsString(), pk.get("inviterProgress").getAsInt()));
            model.add("pkReceiver", pkAnchor(pk.get("receiver").getAsString(), pk.get("receiverProgress").getAsInt()));
            pks.add(model);
        }
        return pks;
    }

    private JsonObject pkAnchor(String roomId, int progress) {
        JsonObject room = rooms(x -> x.get("roomId").getAsString().equals(roomId)).get(0).getAsJsonObject();
        JsonObject anchor = new JsonObject();
        for (String field : new String[] {"userId", "userCode", "nickname", "roomId", "avatar"}) anchor.add(field, room.get(field));
        anchor.addProperty("pkProgress", progress);
        return anchor;
    }

    /** A batch of online users other than the caller, in random order, marked when followed. */
    private Object randomList(StubServer.Request r) throws StubServer.ApiError {
        String me = server.userOf(r).get("userId").getAsString();
        JsonArray follows = server.follows(me);
        List<JsonObject> online = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!user.get("userId").getAsString().equals(me) && user.has("online") && user.get("online").getAsBoolean()) online.add(user);
        }
        Collections.shuffle(online);
        JsonArray batch = new JsonArray();
        for (JsonObject user : online.subList(0, Math.min(RANDOM_BATCH, online.size()))) {
            JsonObject card = profile(user, "userId", "nickname", "avatar", "level", "gender", "age", "signature");
            card.add("userCode", user.get("userId"));
            card.addProperty("follows", follows.contains(user.get("userId")) ? 1 : 0);
            batch.add(card);
        }
        return batch;
    }

    /** The users whose name holds the keyword (in any case) or whose id is the keyword. */
    private Object search(StubServer.Request r) throws StubServer.ApiError {
        server.userOf(r);
        String keyword = r.param("keyword").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("nickname").getAsString().toLowerCase().contains(keyword) || user.get("userId").getAsString().equals(keyword)) {
                found.add(profile(user, "userId", "nickname", "avatar", "level"));
            }
        }
        return found;
    }

    private static JsonObject profile(JsonObject user, String... fields) {
        JsonObject profile = new JsonObject();
        for (String field : fields) if (user.has(field)) profile.add(field, user.get(field));
        return profile;
    }

    /** Follows a user; below the gate's level a user may follow only so many. */
    private Object addFollow(StubServer.Request r) throws StubServer.ApiError {
        JsonObject me = server.userOf(r);
        JsonElement uid = r.json().get("uid");
        boolean known = false;
        for (JsonElement e : server.data.getAsJsonArray("users")) known |= e.getAsJsonObject().get("userId").equals(uid);
        if (!known) throw new StubServer.ApiError(1102, "User not found");
        if (me.get("userId").equals(uid)) throw new StubServer.ApiError(1103, "You can't follow yourself");
        JsonArray follows = server.follows(me.get("userId").getAsString());
        if (follows.contains(uid)) return true;
        JsonObject gate = server.data.getAsJsonObject("followGate");
        if (me.get("level").getAsInt() < gate.get("level").getAsInt() && follows.size() >= gate.get("maxFollows").getAsInt()) {
            throw new StubServer.ApiError(1101, "Level up to follow more users!");
        }
        follows.add(uid);
        return true;
    }

    /** The games still listed. */
    private JsonArray games() {
        JsonArray games = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            if (game.get("listed").getAsBoolean()) games.add(profile(game, "gameCode", "name", "icon", "gameH5Url", "gameZipUrl", "gameVersion"));
        }
        return games;
    }

    /** A listed game's match settings; code 10000 for a game taken down or unknown. */
    private JsonObject matchGameInfo(String gameCode) throws StubServer.ApiError {
        for (JsonElement e : server.data.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            if (game.get("gameCode").getAsString().equals(gameCode) && game.get("listed").getAsBoolean()) {
                JsonObject info = profile(game, "gameCode", "matchTime", "detailList", "ruleList", "gameH5Url", "gameZipUrl", "gameVersion");
                info.add("gameName", game.get("name"));
                info.add("gameIconUrl", game.get("icon"));
                return info;
            }
        }
        throw new StubServer.ApiError(10000, "This game has been taken down");
    }
}
