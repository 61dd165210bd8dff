/* Stand-in backend (see StubServer): daily check-in and the new-user gift. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;

final class CheckInApi {
    private final StubServer server;

    CheckInApi(StubServer server) {
        this.server = server;
        // The week's rewards with the days that the user has signed.
        server.route("/api/home/signList", r -> {
            JsonObject list = new JsonObject();
            list.addProperty("signDay", signDay(server.userOf(r)));
            list.add("detailList", days());
            return list;
        });
        server.route("/api/home/userCheckIn", this::checkIn);
        server.route("/api/home/newUserGift", r -> {
            JsonObject gift = server.data.getAsJsonObject("newUserGift").deepCopy();
            gift.addProperty("isReceive", server.userOf(r).has("newUserGiftAt"));
            return gift;
        });
        server.route("/api/home/receiveNewUserGift", r -> {
            JsonObject user = server.userOf(r);
            if (user.has("newUserGiftAt")) throw new StubServer.ApiError(2003, "You have already received the new user gift");
            user.addProperty("newUserGiftAt", LocalDate.now().toString());
            JsonObject received = new JsonObject();
            received.addProperty("coin", credit(user, server.data.getAsJsonObject("newUserGift").get("amount").getAsInt()));
            return received;
        });
    }

    private JsonArray days() {
        return server.data.getAsJsonObject("checkIn").getAsJsonArray("days");
    }

    /** Days signed this week; a full week starts again on a day not yet signed. */
    private int signDay(JsonObject user) {
        int signDay = user.has("signDay") ? user.get("signDay").getAsInt() : 0;
        return signDay >= days().size() && server.isDailySign(user) ? 0 : signDay;
    }

    /** Today's check-in: the next day of the week, once a day; its reward goes to the user. */
    private Object checkIn(StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = server.userOf(r);
        if (!server.isDailySign(user)) throw new StubServer.ApiError(2001, "You have already checked in today");
        int day = signDay(user) + 1;
        if (r.json().get("day").getAsInt() != day) throw new StubServer.ApiError(2002, "Today is day " + day + " of your check-in");
        JsonObject reward = days().get(day - 1).getAsJsonObject();
        user.addProperty("signDay", day);
        user.addProperty("lastCheckIn", LocalDate.now().toString());
        credit(user, reward.get("coin").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("day", day);
        int left = days().size() - day;
        result.addProperty("dayDesc", left > 0 ? left + " more days to the week's big reward" : "");
        JsonArray awards = reward.has("awards") ? reward.getAsJsonArray("awards") : new JsonArray();
        if (awards.isEmpty()) awards.add(reward);
        result.add("detailList", awards);
        return result;
    }

    private long credit(JsonObject user, int coin) {
        long total = user.get("coin").getAsLong() + coin;
        user.addProperty("coin", total);
        return total;
    }
}
