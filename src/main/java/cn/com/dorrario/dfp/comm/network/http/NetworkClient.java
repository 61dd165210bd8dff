/*
 * Runs a request through the caller-added interceptors, then the gzip, connect and call-server
 * steps, in that order.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class NetworkClient {
    public SSLSocketFactory sslSocketFactory;
    public List<Interceptor> interceptors = new ArrayList<>();

    public Response execute(Request request) throws Exception {

        // A fresh list per call keeps the built-in steps out of the shared field, so repeated
        // execute calls don't stack them.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(this.interceptors);
        interceptors.add(new GzipInterceptor());

        interceptors.add(new ConnectInterceptor(this));
        interceptors.add(new CallServerInterceptor());

        InterceptorChain chain = new InterceptorChain(interceptors, null, 0, request);

        return chain.proceed(request);

    }
}
