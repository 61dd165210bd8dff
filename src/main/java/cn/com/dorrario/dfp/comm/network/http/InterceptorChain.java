/*
 * Walks the interceptor list. Each chain carries the index of the interceptor to run next, and
 * proceed runs that interceptor with a fresh chain pointing one further, passing along the request
 * and connection.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class InterceptorChain {
    public final List<Interceptor> interceptors;
    public final HttpURLConnection connection;
    public final int index;
    public final Request request;

    public InterceptorChain(List<Interceptor> interceptors, HttpURLConnection connection,int index, Request request) {
        this.interceptors = interceptors;
        this.connection = connection;
        this.index = index;
        this.request = request;
    }

    public Response proceed(Request request) throws IOException {
        return proceed(request, this.connection);
    }

    /**
     * There is no bounds check: the last interceptor must return without calling proceed, or get
     * throws IndexOutOfBoundsException.
     */
    public Response proceed(Request request, HttpURLConnection connection) throws IOException {
        InterceptorChain next = new InterceptorChain(interceptors, connection,index + 1, request);
        Interceptor interceptor = interceptors.get(index);
        return interceptor.intercept(next);
    }
}
