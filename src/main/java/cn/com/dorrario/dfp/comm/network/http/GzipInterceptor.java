/*
 * Opens the HttpURLConnection for the request, on request.network when one is given, wrapped by
 * Firebase Performance instrumentation. It fills in default request headers before passing the
 * connection down the chain. When it added Accept-Encoding itself, it also undoes gzip on the way
 * back, replacing the body with a decompressing stream of unknown length. Interceptors placed
 * before it see a null connection, since this is the step that creates it.
 */
package cn.com.dorrario.dfp.comm.network.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request;
        HttpURLConnection connection =(HttpURLConnection) FirebasePerfUrlConnection.instrument(request.network != null ? request.network.openConnection(request.url) : request.url.openConnection());

        RequestBody body = request.body;
        // Headers are written into the caller's own request.headers map, so that map must be
        // mutable. A length of -1 means unknown and switches to chunked transfer.
        if (body != null) {
            MediaType mediaType = body.contentType();
            if (mediaType != null)
                request.headers.put("Content-Type", mediaType.toString());

            long contentLength = body.contentLength();
            if (contentLength != -1L) {
                request.headers.put("Content-Length", Long.toString(contentLength));
                request.headers.remove("Transfer-Encoding");
            } else {
                request.headers.put("Transfer-Encoding", "chunked");
                request.headers.remove("Content-Length");
            }
        }

        if (request.headers.get("Host") == null) {
            request.headers.put("Host", request.url.getHost());
        }

        if (request.headers.get("Connection") == null) {
            request.headers.put("Connection", "Keep-Alive");
        }

        // If we add an "Accept-Encoding: gzip" header field we're responsible for also decompressing
        // the transfer stream.
        boolean transparentGzip = false;
        if (request.headers.get("Accept-Encoding") == null && request.headers.get("Range") == null) {
            transparentGzip = true;
            request.headers.put("Accept-Encoding", "gzip");
        }

        Response response = chain.proceed(request, connection);

        //  解压

        if (transparentGzip 
                && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                && response.body != null) {
            // The length becomes -1 because the decompressed size is unknown, and the stale
            // Content-Length header is removed to match.
            response.body = ResponseBody.create(response.body.contentType(), -1, new GZIPInputStream(response.body.byteStream()));
            response.headers.remove("Content-Encoding");
            response.headers.remove("Content-Length");
        }

        return response;
    }
}
