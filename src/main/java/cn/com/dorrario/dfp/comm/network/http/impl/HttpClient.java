package cn.com.dorrario.dfp.comm.network.http.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.com.dorrario.dfp.comm.network.http.HttpService;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.comm.sign.CollectResult;

/**
 * A plain connection outside the interceptor chain, set up by NetworkConfig.applyDefaults, with the
 * given value in ms as its connect and read timeout. The text of a 200 reply is the payload; any
 * other status, or any exception, is the error.
 */
public class HttpClient implements HttpService {

    @Override
    public CollectResult request(int reqId, String url) {
        return call(reqId, url, null);
    }

    @Override
    public CollectResult requestWithBody(int reqId, String url, String body) {
        return call(reqId, url, body);
    }

    private CollectResult call(int timeout, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            NetworkConfig.applyDefaults(connection);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (body != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                return new CollectResult(new IOException("response code " + code));
            }
            try (InputStream in = connection.getInputStream()) {
                return new CollectResult(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return new CollectResult(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
