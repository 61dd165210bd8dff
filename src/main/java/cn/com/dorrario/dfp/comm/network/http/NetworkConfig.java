/*
 * Builds and holds the shared NetworkClient used by PingSender. Its first interceptor aborts when
 * the device reports no network, and its SSL socket factory is backed by the platform's default
 * trust store. The class also supplies APP-ID header maps. It offers a helper that applies
 * settings similar to ConnectInterceptor's, with output always enabled, to a connection configured
 * outside the chain.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import cn.com.dorrario.dfp.util.ValidationUtils;

/**
 * Holds the shared client; init must run first or client stays null.
 */
public class NetworkConfig {
    public static NetworkClient client;
    public static HashMap<String, String> buildAppIdHeaders(String appId) {
        // Returned as a mutable HashMap because GzipInterceptor adds headers to it.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("APP-ID", appId);
        return headers;
    }

    /**
     * Failures are only printed. The client is assigned before the factory is built, so an SSL
     * setup error leaves a client whose sslSocketFactory is null.
     */
    public static void init() {
        try {
            client = new NetworkClient();
            client.interceptors.add(new Interceptor() {
                @Override
                public Response intercept(InterceptorChain chain) throws IOException {
                    // IllegalStateException is not an IOException, so it passes straight out of
                    // execute to the caller. This check runs before any connection is opened.
                    if (ValidationUtils.isNetworkDisconnected()) {
                        throw new IllegalStateException("network is not available");
                    }
                    return chain.proceed(chain.request);
                }
            });
            client.sslSocketFactory = createSslSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyDefaults(HttpURLConnection conn) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(CertificateHostnameVerifier.INSTANCE);
        }
    }

    private static SSLSocketFactory createSslSocketFactory()
            throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        // Trust the platform's default certificate authorities.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // With no key managers, no client certificate is offered; the null last argument selects
        // the default random source.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
