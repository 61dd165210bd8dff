/* Stand-in backend (see StubServer): config, login and the signed-in user. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class LoginApi {
    private final StubServer server;

    LoginApi(StubServer server) {
        this.server = server;
        server.route("/api/config/resources", r -> ResourceApi.withHost(r, server.data.get("config")));
        server.route("/api/config/openScreen", r -> ResourceApi.withHost(r, server.data.get("openScreen")));
        server.route("/api/login/account", this::accountLogin);
        server.route("/api/login/third", this::thirdLogin);
        server.route("/api/user/info", this::userInfo);
        server.route("/api/log/agreement", r -> {
            server.stateList("agreementLogs").add(r.json());
            return true;
        });
        server.route("/agreement/user", r -> page("User Agreement"));
        server.route("/agreement/privacy", r -> page("Privacy Policy"));
    }

    private Object accountLogin(StubServer.Request r) throws StubServer.ApiError {
        JsonObject body = r.json();
        String account = body.get("account").getAsString();
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("account") && user.get("account").getAsString().equals(account)) {
                if (!user.get("password").getAsString().equals(body.get("password").getAsString())) break;
                return login(user, 0);
            }
        }
        throw new StubServer.ApiError(1001, "Incorrect account or password");
    }

    /** A Google, Facebook or LINE account: its user, made on its first sign-in. */
    private Object thirdLogin(StubServer.Request r) {
        JsonObject body = r.json();
        String key = body.get("type").getAsString() + ":" + body.get("token").getAsString();
        JsonArray users = server.data.getAsJsonArray("users");
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("thirdAccount") && user.get("thirdAccount").getAsString().equals(key)) return login(user, 0);
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(10001 + users.size()));
        user.addProperty("userCode", String.valueOf(10001 + users.size()));
        user.addProperty("thirdAccount", key);
        user.addProperty("nickname", "User" + (10001 + users.size()));
        user.addProperty("level", 1);
        user.addProperty("coin", 0);
        user.addProperty("registerAllocation", 0);
        users.add(user);
        return login(user, 1);
    }

    /** The stored user of an auto login: the token must be one that signed this user in. */
    private Object userInfo(StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = server.userOf(r);
        if (!user.get("userId").getAsString().equals(r.query.get("userId"))) {
            throw new StubServer.ApiError(401, "Login expired, please log in again");
        }
        return model(user, r.token(), 0);
    }

    private JsonObject login(JsonObject user, int isRegister) {
        String token = UUID.randomUUID().toString();
        server.stateMap("tokens").addProperty(token, user.get("userId").getAsString());
        return model(user, token, isRegister);
    }

    private JsonObject model(JsonObject user, String token, int isRegister) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"userId", "userCode", "nickname", "avatar", "level", "coin", "isScreen", "isForbidWords", "isDiscountPackage"}) {
            if (user.has(field)) info.add(field, user.get(field));
        }
        JsonObject model = new JsonObject();
        model.addProperty("token", token);
        model.add("userId", user.get("userId"));
        model.addProperty("imSign", ImApi.sign(server, user.get("userId").getAsString()));
        model.addProperty("isDailySign", server.isDailySign(user));
        model.addProperty("isRegister", isRegister);
        model.add("registerAllocation", user.get("registerAllocation"));
        model.add("userInfo", info);
        return model;
    }

    private static StubServer.Response page(String title) {
        String html = "<html><body><h1>" + title + "</h1></body></html>";
        return new StubServer.Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
