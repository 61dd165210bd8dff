/* Stand-in backend (see StubServer): the upgrade check and the app's reports. */
package server;

import com.google.gson.JsonObject;

final class DownApi {
    DownApi(StubServer server) {
        // The offer for the app and channel; updatable is 0 unless it is newer than the version
        // that the request names.
        server.route("/api/app/upgrade", r -> {
            JsonObject offer = server.data.getAsJsonObject("upgrade").deepCopy();
            if (compare(offer.get("appVersion").getAsString(), String.valueOf(r.headers.get("version"))) <= 0) {
                offer.addProperty("updatable", 0);
            }
            return offer;
        });
        server.route("/api/log/upload", r -> {
            server.stateList("logs").add(r.json());
            return true;
        });
        server.route("/api/app/emulatorUser", r -> {
            server.stateList("emulatorUsers").add(server.userOf(r).get("userId"));
            return true;
        });
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
