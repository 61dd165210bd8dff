package cn.com.dorrario.dfp.comm.network.http.client;

import java.io.IOException;
import java.net.URL;

import cn.com.dorrario.dfp.comm.network.http.MediaType;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.comm.network.http.Request;
import cn.com.dorrario.dfp.comm.network.http.RequestBody;
import cn.com.dorrario.dfp.comm.network.http.Response;
import cn.com.dorrario.dfp.comm.sign.CollectResult;

/**
 * Calls through the shared chain of NetworkConfig.client, so NetworkConfig.init must have run. The
 * chain sets its own 7 s timeouts, so the timeout the callers pass is not used here. The text of a
 * 200 reply is the payload; any other status, or any exception, is the error.
 */
public class HttpClient {

    public CollectResult request(int timeout, String url) {
        return execute(url, null);
    }

    public CollectResult post(int timeout, String url, String body) {
        return execute(url, RequestBody.create(MediaType.parse("application/json"), body));
    }

    private CollectResult execute(String url, RequestBody body) {
        try {
            Request request = new Request();
            request.url = new URL(url);
            request.body = body;
            try (Response response = NetworkConfig.client.execute(request)) {
                String text = response.body.getBody();
                return response.code == 200 ? new CollectResult(text)
                        : new CollectResult(new IOException("response code " + response.code + ": " + text));
            }
        } catch (Exception e) {
            return new CollectResult(e);
        }
    }
}
