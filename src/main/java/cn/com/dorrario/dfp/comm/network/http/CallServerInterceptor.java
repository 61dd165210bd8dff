/*
 * Final step of the chain: sends the request body over the already connected HttpURLConnection,
 * then reads the status, headers, message and body stream into a Response. It never calls
 * chain.proceed, so it must sit last in the interceptor list. GzipInterceptor later rewraps this
 * body and edits the copied headers.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallServerInterceptor implements Interceptor {
    @Override
    public Response intercept(InterceptorChain chain) throws IOException {

        Request request = chain.request;
        HttpURLConnection connection = chain.connection;

        // ConnectInterceptor enables output only when a body exists, and the finally block
        // releases the stream even if the write fails.
        if (connection.getDoOutput() && request.body != null) {
            OutputStream out = connection.getOutputStream();
            try {
                request.body.writeTo(out);
            } finally {
                out.close();
            }

        }

        int code = connection.getResponseCode();
        Map<String, List<String>> headers = connection.getHeaderFields();

        // Falls back to JSON with UTF-8 when the server sends no Content-Type.
        MediaType contentType = MediaType.parse("text/json; charset=utf-8");
        if (connection.getContentType() != null)
            contentType = MediaType.parse(connection.getContentType());

        String message = connection.getResponseMessage();

        Response response = new Response();
        response.code = code;
        // The headers are copied because getHeaderFields returns an unmodifiable map, and
        // GzipInterceptor removes entries from it.
        response.headers = new HashMap<>(headers);
        response.message = message;
        // A 2xx status reads the normal stream; any other code, such as 404, reads the error
        // stream.
        response
                .body = ResponseBody
                .create(
                        contentType,
                        connection.getContentLength(),
                        code >= 200 && code < 300 ?
                                connection.getInputStream()
                                : connection.getErrorStream()
                );

        return response;
    }
}
