/*
 * Prepares the connection that GzipInterceptor opened. Input is always on and output only when
 * there is a body; connect and read timeouts are 7 seconds, redirects are followed and caching is
 * off. For https it also sets the client's socket factory and CertificateHostnameVerifier. It then
 * copies the request headers, connects, and hands the same connection on to CallServerInterceptor.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ConnectInterceptor implements Interceptor {

    public final NetworkClient client;

    public ConnectInterceptor(NetworkClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request;
        HttpURLConnection connection = chain.connection;

        connection.setDoInput(true);
        connection.setDoOutput(request.body !=null);
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(7000);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);

        // The casts rely on https URLs yielding an HttpsURLConnection.
        if ("https".equalsIgnoreCase(request.url.getProtocol())) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(client.sslSocketFactory);
            ((HttpsURLConnection) connection).setHostnameVerifier(CertificateHostnameVerifier.INSTANCE);
        }

        Map<String, String> headers = request.headers;
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        // Headers and output mode must be set before connect, because HttpURLConnection rejects
        // them afterwards.
        connection.connect();

        return chain.proceed(request, connection);
    }
}
