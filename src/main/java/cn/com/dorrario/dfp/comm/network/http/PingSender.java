/*
 * Posts the JSON body {"code": deviceId} with an APP-ID header to the ping endpoint through the
 * shared NetworkConfig client, ignoring the response. Any failure is only logged, including the
 * NullPointerException raised when NetworkConfig.init has not run.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.net.URL;

import org.json.JSONObject;

import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.Logger;

public class PingSender {
    private static String buildPingBody(String deviceId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", deviceId);
        return body.toString();
    }

    public static void sendPing(String deviceId, String appId) {
        try {
            Request request = new Request();
            request.headers = NetworkConfig.buildAppIdHeaders(appId);
            request.url = new URL(CommConstants.BASE_URL + "/data/said/ping");
            request.body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    buildPingBody(deviceId)
            );
            // The body makes ConnectInterceptor enable output, so HttpURLConnection sends the
            // request as a POST.
            NetworkConfig.client.execute(request);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }
}
