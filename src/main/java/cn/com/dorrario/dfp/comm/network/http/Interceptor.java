/*
 * One step of the request pipeline, run by InterceptorChain.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.IOException;

public interface Interceptor {
    Response intercept(InterceptorChain chain) throws IOException;
}
